/*
 * Checks ReflectUtil.setFieldValue. It should use a matching setter when one exists and otherwise
 * set the declared field directly, even when private. A value of the wrong type, a null target and
 * an unknown field name must all be ignored without throwing.
 */
package com.talretix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ReflectUtilTest {

    static class Target {
        private String hidden;
        private Number viaSetter;
        /**
         * Counts setter calls, so the test can tell the setter was used and not direct field
         * access.
         */
        int setterCalls;

        void setViaSetter(Number value) {
            setterCalls++;
            viaSetter = value;
        }
    }

    @Test
    public void setsThroughSetterOrDeclaredFieldAndIgnoresBadInput() {
        Target target = new Target();
        ReflectUtil.setFieldValue(target, "viaSetter", Number.class, 5);
        assertEquals(5, target.viaSetter);
        assertEquals(1, target.setterCalls);
        ReflectUtil.setFieldValue(target, "hidden", String.class, "secret");
        assertEquals("secret", target.hidden);

        // A number for a String field, a null target and an unknown field must all leave hidden at
        // "secret".
        ReflectUtil.setFieldValue(target, "hidden", String.class, 7);
        ReflectUtil.setFieldValue(null, "hidden", String.class, "x");
        ReflectUtil.setFieldValue(target, "unknown", String.class, "x");
        assertEquals("secret", target.hidden);

        Target empty = new Target();
        // A rejected value leaves a null field null.
        ReflectUtil.setFieldValue(empty, "hidden", String.class, 7);
        assertNull(empty.hidden);
    }
}
