package com.talretix.utils.json;

/**
 * JSON导出类
 * 
 */
public class JsonExport {
    /**
     * Writes node as compact text with "\r\n" after arrays and objects. A null node gives an empty
     * string.
     */
    public static String ExportJson(JsonNode node) {
        StringBuilder exportBuffer = new StringBuilder();
        ExportJsonNode(node, exportBuffer);
        return exportBuffer.toString();
    }

    /**
     * 将一个Json节点进行格式化
     * 
     * @param node   Json节点
     * @param buffer 当前缓冲区
     */
    private static void ExportJsonNode(JsonNode node, StringBuilder buffer) {
        // A null child is skipped, but the comma before it is still written.
        if (node == null) {
            return;
        }
        switch (node.getNodeType()) {
        case StringValue:
            // Each value is written as a named pair, including array items, so array elements
            // carry their own names. String values are appended without escaping; only the name
            // goes through safeString.
            buffer.append("\"").append(JsonUtils.safeString(node.getName())).append("\":\"")
                    .append(node.GetStringValue("")).append("\"");
            break;
        case IntegerValue:
            buffer.append("\"").append(JsonUtils.safeString(node.getName())).append("\":").append(node.GetLongValue(0));
            break;
        case NumberValue:
            buffer.append("\"").append(JsonUtils.safeString(node.getName())).append("\":")
                    .append(node.GetNumberValue(0));
            break;
        case BooleanValue:
            buffer.append("\"").append(JsonUtils.safeString(node.getName())).append("\":")
                    .append(node.GetBoolValue(false));
            break;
        case ArrayValue:
            buffer.append("\"").append(JsonUtils.safeString(node.getName())).append("\":\r\n[\r\n");
            int childCount = node.getArraySize();
            for (int i = 0; i < childCount; i++) {
                if (i > 0) {
                    buffer.append(",\r\n");
                }
                ExportJsonNode(node.GetArrayItem(i), buffer);
            }
            buffer.append("]\r\n");
            break;
        case NullValue:
            // Unlike the other cases, the name is not passed through safeString.
            buffer.append("\"").append(node.getName()).append("\":").append(node.GetStringValue("null"));
            break;
        // Only the Object type has a case. ObjectValue and None nodes fall to default and write
        // nothing.
        case Object:
            buffer.append("{");
            int attCount = node.getAttributeCount();
            for (int i = 0; i < attCount; i++) {
                if (i > 0) {
                    buffer.append(",");
                }
                ExportJsonNode(node.GetAttributeAt(i), buffer);
            }
            buffer.append("}\r\n");
            break;
        default:
            break;
        }
    }
}
