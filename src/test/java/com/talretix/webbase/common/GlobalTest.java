/*
 * Checks that Global reads global.properties from the classpath folder under the root path and
 * decodes a value written as gb2312 bytes. It also checks that the file is read again when its
 * modification time moves forward, and that a null key gives null.
 */
package com.talretix.webbase.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class GlobalTest {

    static void write(File file, String value) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // The key is plain ASCII, so ISO-8859-1 is enough for it, while the value carries gb2312
        // bytes.
        out.write("title=".getBytes("ISO-8859-1"));
        out.write(value.getBytes("gb2312"));
        out.close();
    }

    @Test
    public void readsGb2312ValuesAndReloadsWhenTheFileChanges() throws Exception {
        File file = new File(Environment.getRootPath() + Environment.CLASSPATH + "/global.properties");
        file.getParentFile().mkdirs();
        write(file, "主服务器");
        assertEquals("主服务器", Global.getProperty("title"));

        write(file, "管理平台");
        // Moving the timestamp 2 seconds ahead lets the reload be noticed even when both writes
        // fall within the file system's timestamp resolution.
        file.setLastModified(file.lastModified() + 2000);
        assertEquals("管理平台", Global.getProperty("title"));
        assertNull(Global.getProperty(null));
    }
}
