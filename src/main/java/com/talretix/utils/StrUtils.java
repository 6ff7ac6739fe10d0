/*
 * Static helpers for strings that treat null input as a normal case, plus a stack dump and a
 * parser that loads semicolon-separated settings into Properties.
 */
package com.talretix.utils;

import java.util.Properties;

/**
 * 字符串工具
 */
public class StrUtils {

    /**
     * 当前线程的调用堆栈信息
     */
    public static String currentStackInfo() {
        StringBuilder result = new StringBuilder();
        // The first frames are typically getStackTrace and currentStackInfo itself, ahead of the
        // caller's frames.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackTraceElements.length; i++) {
            // Each frame becomes a tab, the frame text and a CRLF line end.
            result.append("\t").append(stackTraceElements[i].toString()).append("\r\n");
        }
        return result.toString();
    }

    /**
     * 将text中出现的每个from替换为to
     */
    public static String replace(String text, String from, String to) {
        // An empty from would match between every character, so it returns text unchanged, as it
        // also does for a null text or a null from.
        if (text == null || from == null || from.length() == 0) {
            return text;
        }
        // A null to deletes each match: replace("a-b-c", "-", null) gives "abc".
        return text.replace(from, to == null ? "" : to);
    }

    /**
     * "true"/"false"(不区分大小写)转换为布尔值，其他返回缺省值
     */
    public static boolean parseboolean(String text, boolean defaultValue) {
        // equalsIgnoreCase is false for null, so null yields the default; spaces are not trimmed,
        // so " true" also yields the default.
        if ("true".equalsIgnoreCase(text)) {
            return true;
        } else if ("false".equalsIgnoreCase(text)) {
            return false;
        }
        return defaultValue;
    }

    /**
     * null或空串
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 解析以';'分隔的name=value参数列表到props中，后出现的同名参数覆盖前者
     */
    public static void parseParamList(String paramList, Properties props) {
        if (paramList == null || props == null) {
            return;
        }
        String[] params = paramList.split(";");
        for (int i = 0; i < params.length; i++) {
            int pos = params[i].indexOf('=');
            // pos > 0 skips pieces with no '=' and pieces that start with '='. Only the first '='
            // splits, so "a=1;;=x;k=b=c" sets a to "1" and k to "b=c".
            if (pos > 0) {
                props.setProperty(params[i].substring(0, pos).trim(), params[i].substring(pos + 1).trim());
            }
        }
    }
}
