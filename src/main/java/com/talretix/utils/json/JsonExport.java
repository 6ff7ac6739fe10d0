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
        ExportJsonNode(node, exportBuffer, false);
        return exportBuffer.toString();
    }

    /**
     * 将一个Json节点进行格式化
     * 
     * @param node   Json节点
     * @param buffer 当前缓冲区
     * @param named  是否写出节点名称
     */
    private static void ExportJsonNode(JsonNode node, StringBuilder buffer, boolean named) {
        // A null child is skipped, but the comma before it is still written.
        if (node == null) {
            return;
        }
        // Only attributes of an object are written with their name; array items and the root are
        // written as bare values. Names and string values both go through safeString. A node that
        // writes no value (ObjectValue, None) writes no name either.
        if (named && node.getNodeType() != JsonNodeType.None && node.getNodeType() != JsonNodeType.ObjectValue) {
            buffer.append("\"").append(JsonUtils.safeString(node.getName())).append("\":");
        }
        switch (node.getNodeType()) {
        case StringValue:
            buffer.append("\"").append(JsonUtils.safeString(node.GetStringValue(""))).append("\"");
            break;
        case IntegerValue:
            buffer.append(node.GetLongValue(0));
            break;
        case NumberValue:
            buffer.append(node.GetNumberValue(0));
            break;
        case BooleanValue:
            buffer.append(node.GetBoolValue(false));
            break;
        case ArrayValue:
            buffer.append("\r\n[\r\n");
            int childCount = node.getArraySize();
            for (int i = 0; i < childCount; i++) {
                if (i > 0) {
                    buffer.append(",\r\n");
                }
                ExportJsonNode(node.GetArrayItem(i), buffer, false);
            }
            buffer.append("]\r\n");
            break;
        case NullValue:
            buffer.append(node.GetStringValue("null"));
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
                ExportJsonNode(node.GetAttributeAt(i), buffer, true);
            }
            buffer.append("}\r\n");
            break;
        default:
            break;
        }
    }
}
