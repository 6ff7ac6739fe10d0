/*
 * Reformats JSON text by scanning it one character at a time. String literals are copied through
 * unchanged. Braces, brackets and commas outside strings start a CRLF line, indented by
 * appendIndent from the shared Indent string times the current depth. For example, {"a":1} becomes
 * {, then a line with three spaces and "a" : 1, then }.
 */
package com.talretix.utils.json;

/**
 * JSON 格式化
 * 
 */
public class Formatter {
    /**
     * 缩进多个字符
     */
    public static String Indent = "   ";

    /**
     * 按缩进级别添加缩进字符串
     * 
     * @param sb    目标字符串构造器
     * @param level 缩进级别
     */
    public static void appendIndent(StringBuilder sb, int level) {
        // A zero or negative level appends nothing, so an unmatched closer that drives depth below
        // zero just gets no indent.
        for (; level > 0; level--) {
            sb.append(Indent);
        }
    }

    /**
     * 对Json代码进行格式化输出
     * 
     * @param inputString 输入的Json字符串
     * 
     * @return 格式化输出Json字符串
     */
    public static String PrettyPrint(String inputString) {
        StringBuilder output = new StringBuilder();
        int depth = 0;
        int len = inputString.length();
        char[] tokens = inputString.toCharArray();
        for (int i = 0; i < len; i++) {
            char token = tokens[i];
            if (token == '"') {
                // 跳出字符串
                boolean inString = true;
                while (inString) {
                    output.append(token);
                    i++;
                    // Every string must be closed; an unterminated one moves i past the end of
                    // tokens and throws ArrayIndexOutOfBoundsException.
                    token = tokens[i];
                    // The character after a backslash is read but never tested, so an escaped
                    // quote does not end the string; the next pass of the loop appends it.
                    if (token == '\\') {
                        output.append(token);
                        i++;
                        token = tokens[i];
                    } else if (token == '"') {
                        inString = false;
                    }
                }
            }
            // When a string was just copied, token holds its closing quote, which falls to the
            // default case and is appended.
            switch (token) {
            case '{':
            case '[':
                // 新行显示缩进
                output.append(token);
                output.append("\r\n");
                depth++;
                appendIndent(output, depth);
                break;
            case '}':
            case ']':
                // 断行在新行
                output.append("\r\n");
                depth--;
                appendIndent(output, depth);
                output.append(token);
                break;
            case ',':
                // 断行逗号
                output.append(token);
                output.append("\r\n");
                appendIndent(output, depth);
                break;
            case ':':
                // 冒号
                output.append(" : ");
                break;
            // Only plain spaces outside strings are dropped; tabs and line breaks pass through the
            // default case unchanged.
            case ' ':
                break;
            default:
                output.append(token);
                break;
            }
        }
        return output.toString();
    }
}
