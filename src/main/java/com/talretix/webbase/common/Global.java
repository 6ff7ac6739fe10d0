/*
 * Serves settings from a global.properties file through a lazily created singleton that keeps all
 * its state in static fields. The constructor looks for the file under the web root's classes
 * folder, falling back to a class-path resource, then loads it and records its modification time.
 * getProperty reloads the file whenever that time changes, then decodes the value again. To use a
 * different file name, call getInstance(String) before any getProperty call, because the name is
 * read only when the singleton is first built.
 */
package com.talretix.webbase.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class Global {
    protected static final Logger log = Logger.getLogger(Global.class);

    static Global instance;
    static String GLOBAL_PROPERTIES_FILE = "/global.properties";

    static Properties props;
    static File file;
    static long lastModifiedTime;

    private Global() {
        String tmpFileName = Environment.getRootPath() + Environment.CLASSPATH + GLOBAL_PROPERTIES_FILE;
        file = new File(tmpFileName);
        if (!file.exists())
            file = new File(Global.class.getResource(GLOBAL_PROPERTIES_FILE).getFile());
        props = new Properties();
        // Recorded before loading so that getProperty can detect later edits by comparing
        // timestamps.
        lastModifiedTime = file.lastModified();
        FileInputStream in = null;
        try {
            // If neither file exists, the properties stay empty and every lookup returns null.
            if (file.exists()) {
                in = new FileInputStream(file);
                props.load(in);
                log.info("Global has been init use the properties file '"
                        + GLOBAL_PROPERTIES_FILE + "'");
                log.debug("the global props is "
                        + props.toString());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace(System.err);
            log.fatal("error when init Global use the properties file '"
                    + GLOBAL_PROPERTIES_FILE + "<" + file.getAbsolutePath() + ">'", e);
        } catch (NullPointerException e) {
            e.printStackTrace(System.err);
            log.fatal("error when init Global use the properties file '"
                    + GLOBAL_PROPERTIES_FILE + "<" + file.getAbsolutePath() + ">'", e);
        } catch (IOException e) {
            e.printStackTrace(System.err);
            log.fatal("error when init Global use the properties file '"
                    + GLOBAL_PROPERTIES_FILE + "<" + file.getAbsolutePath() + ">'", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Global getInstance() {
        if (instance == null)
            instance = new Global();
        return instance;
    }

    /**
     * Once the singleton exists, this only changes the name used in log messages; getInstance
     * keeps the already loaded file.
     */
    public static void getInstance(String file) {
        GLOBAL_PROPERTIES_FILE = file;
        Global.getInstance();
    }

    public static String getProperty(String key) {
        if (key == null)
            return null;
        Global.getInstance();
        // 如果修改了设置文件则重新加载
        if (lastModifiedTime != file.lastModified()) {
            lastModifiedTime = file.lastModified();
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                // Cleared first so that keys removed from the file disappear.
                props.clear();
                props.load(in);
                Global.log.info("Global has been reload use the properties file '"
                        + GLOBAL_PROPERTIES_FILE + "'");
            } catch (IOException e) {
                e.printStackTrace(System.err);
                Global.log.error("error when reload Global use the properties file '"
                        + GLOBAL_PROPERTIES_FILE + "'", e);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                        in = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String property = props.getProperty(key);
        if (property == null)
            return null;
        String value = null;
        try {
            // Properties.load reads ISO-8859-1, so the raw bytes are recovered and decoded again
            // as GB2312. If the decoding fails, the method returns null.
            value = new String(property.getBytes("ISO-8859-1"), "gb2312");
        } catch (Exception e) {
            e.printStackTrace(System.err);
            Global.log.error("error when get property's value from Global(encodeing)", e);
        }
        return value;
    }
}
