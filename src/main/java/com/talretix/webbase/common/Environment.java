/*
 * Holds the application's home path and servlet context in static fields set by init, and builds
 * the classes path from them. getRootPath instead finds the web root from where the class-path
 * root resolves.
 */
package com.talretix.webbase.common;

import javax.servlet.ServletContext;

import org.apache.commons.io.IOUtils;

public class Environment {
    /*
     * WEB-INF/classes路径
     */
    public static final String CLASSPATH = "/WEB-INF/classes";

    /*
     * HOME目录
     */
    private static String HOMEPATH;
    /*
     * 上下文
     */
    private static ServletContext CONTEXT;

    /**
     * 程序开始调用此静态方法,初始化HOMEPATH与CONTEXT
     */
    public static void init(String homePath, ServletContext context) {
        // Until init runs, both fields are null, so the path getters return strings that begin
        // with "null".
        HOMEPATH = homePath;
        CONTEXT = context;
    }

    public static String getHomePath() {
        return HOMEPATH;
    }

    public static String getStrutsPath() {
        return HOMEPATH + Environment.CLASSPATH;
    }

    public static String getClassesPath() {
        return HOMEPATH + Environment.CLASSPATH;
    }

    public static ServletContext getContext() {
        return CONTEXT;
    }

    public static String getRootPath() {
        String tmpWebPath = IOUtils.class.getResource("/").getFile();
        System.out.println(tmpWebPath);
        int tmpPos = tmpWebPath.lastIndexOf("WEB-INF");
        // Cuts at the last WEB-INF: a root of /app/WEB-INF/classes/ gives /app/. Without WEB-INF
        // the path is returned unchanged.
        if (tmpPos > 0)
            tmpWebPath = tmpWebPath.substring(0, tmpPos);
        return tmpWebPath;
    }

    //test
    public static void main(String[] args) {
        System.out.println(getRootPath());
    }
}
