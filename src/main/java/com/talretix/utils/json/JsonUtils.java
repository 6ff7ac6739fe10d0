/*
 * Escapes text so it can be placed between double quotes in JSON output.
 */
package com.talretix.utils.json;

public class JsonUtils {
    /**
     * Null or empty input gives "". Only the quote, backslash, tab, CR and LF are escaped, and
     * every other character is copied as is. Example: a"b becomes a\"b.
     */
    public static String safeString(String text){
        if(text==null)
            return "";
        int len = text.length();
        if(len<=0)
            return "";

        StringBuilder target = new StringBuilder(text.length());

        for(int i=0;i<len;i++){
            char ch = text.charAt(i);
            switch (ch) {
                case '\"':
                    target.append("\\\"");
                    break;
                case '\\':
                    target.append("\\\\");
                    break;
                case '\t':
                    target.append("\\t");
                    break;
                case '\r':
                    target.append("\\r");
                    break;
                case '\n':
                    target.append("\\n");
                    break;
                default:
                    target.append(ch);
                    break;
            }
        }
        return target.toString();
    }
    static public void main(String[] args)
    {

        // The single quotes in this sample are not escaped and come out unchanged.
        String ss = "sdfsadf,erwere\'erwere\'werwere";
        System.out.println(safeString(ss));
    }
}
