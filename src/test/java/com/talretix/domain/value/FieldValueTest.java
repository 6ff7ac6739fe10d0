/*
 * Tests the field value types and their pooling. The factory creates each type, and reclaiming a
 * value resets it and hands it to the next create. A per-type cache refuses null and values of
 * another type, and one pooled value survives concurrent take-and-return. The utility maps type
 * codes to parameter classes and unwraps values.
 */
package com.talretix.domain.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.talretix.domain.value.support.FieldBool;
import com.talretix.domain.value.support.FieldBytes;
import com.talretix.domain.value.support.FieldDate;
import com.talretix.domain.value.support.FieldFloat;
import com.talretix.domain.value.support.FieldInt;
import com.talretix.domain.value.support.FieldLong;
import com.talretix.domain.value.support.FieldNone;
import com.talretix.domain.value.support.FieldPString;
import com.talretix.domain.value.support.FieldShort;
import com.talretix.domain.value.support.FieldString;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class FieldValueTest {

    @Test
    public void createGivesEachTypeAndReclaimedValuesAreDisposedAndReused() {
        // Each create method must return an object whose dataType is the matching constant.
        assertEquals(IFieldValue.DATA_TYPE_PSTRING, FieldObjFactory.createPString().dataType());
        assertEquals(IFieldValue.DATA_TYPE_SHORT, FieldObjFactory.createShort().dataType());
        assertEquals(IFieldValue.DATA_TYPE_BYTE, FieldObjFactory.createByte().dataType());
        assertEquals(IFieldValue.DATA_TYPE_DATE, FieldObjFactory.createDate().dataType());
        assertEquals(IFieldValue.DATA_TYPE_FLOAT, FieldObjFactory.createFloat().dataType());
        assertEquals(IFieldValue.DATA_TYPE_BYTES, FieldObjFactory.createBytes().dataType());
        assertEquals(IFieldValue.DATA_TYPE_STRING, FieldObjFactory.createString().dataType());
        assertEquals(IFieldValue.DATA_TYPE_LONG, FieldObjFactory.createLong().dataType());

        FieldInt number = FieldObjFactory.createInt();
        number.value = 9;
        // Reclaim resets the int to 0, and the next createInt must return that same object.
        FieldObjFactory.reclaim(number);
        assertEquals(0, number.value);
        assertSame(number, FieldObjFactory.createInt());

        FieldBool flag = FieldObjFactory.createBool();
        flag.value = true;
        // The boolean case checks the same reset, to false, and the same reuse.
        FieldObjFactory.reclaim(flag);
        assertFalse(flag.value);
        assertSame(flag, FieldObjFactory.createBool());
    }

    @Test
    public void cacheRefusesNullAndValuesOfAnotherType() {
        FieldObjCache cache = new FieldObjCache(IFieldValue.DATA_TYPE_LONG);
        // This comes from an empty cache, so it is newly built.
        FieldLong first = (FieldLong) cache.applyData();
        // If either of these were kept, the next applyData would hand it out, and the FieldLong
        // cast or the check below would fail.
        cache.reclaimData(null);
        cache.reclaimData(new FieldInt());
        FieldLong second = (FieldLong) cache.applyData();
        assertNotSame(first, second);
        // A cache for the NONE type has nothing to build and returns null.
        assertNull(new FieldObjCache(IFieldValue.DATA_TYPE_NONE).applyData());
    }

    @Test
    public void threadsTakingTheOnePooledValueAlwaysGetOne() throws Exception {
        final FieldObjCache cache = new FieldObjCache(IFieldValue.DATA_TYPE_INT);
        final FieldInt pooled = new FieldInt();
        // Exactly one value is pooled, and a thread that takes it puts it back, so the pool is
        // empty only while some thread holds it.
        cache.reclaimData(pooled);
        ExecutorService threads = Executors.newFixedThreadPool(4);
        List<Future<Integer>> results = new ArrayList<Future<Integer>>();
        for (int t = 0; t < 4; t++) {
            results.add(threads.submit(new Callable<Integer>() {
                public Integer call() {
                    int missing = 0;
                    for (int i = 0; i < 300000; i++) {
                        // With four threads sharing one pooled value, applyData must build a new
                        // value when the pool is empty instead of returning null; each null counts
                        // as missing.
                        IFieldValue value = cache.applyData();
                        if (value == null) {
                            missing++;
                        } else if (value == pooled) {
                            cache.reclaimData(value);
                        }
                    }
                    return missing;
                }
            }));
        }
        for (Future<Integer> result : results) {
            // Each thread must report 0 missing over 300000 takes; get also rethrows any exception
            // raised in the thread.
            assertEquals(0, result.get().intValue());
        }
        threads.shutdown();
    }

    @Test
    public void typeCodesMapToParamClassesAndValues() {
        // Expected parameter classes by code, starting at code 1: index code - 1 picks the entry,
        // so code 2 expects int.class, and the first and last entries are both String.
        Class<?>[] classes = {String.class, int.class, long.class, short.class, byte.class, Date.class, boolean.class,
                float.class, byte[].class, String.class};
        for (int code = 1; code < IFieldValue.DATA_TYPE_COUNT; code++) {
            assertEquals(classes[code - 1], FieldValueUtils.fieldParamClass(code));
        }
        // The count is one past the last code and maps to null.
        assertNull(FieldValueUtils.fieldParamClass(IFieldValue.DATA_TYPE_COUNT));

        FieldPString pstring = new FieldPString();
        pstring.value = "p";
        FieldShort shortValue = new FieldShort();
        shortValue.value = 4;
        FieldFloat floatValue = new FieldFloat();
        floatValue.value = 1.5f;
        FieldDate date = new FieldDate();
        date.value = new Date(0);
        FieldBytes bytes = new FieldBytes();
        bytes.value = new byte[] {1};
        FieldString string = new FieldString();
        string.value = "s";
        assertEquals("p", FieldValueUtils.getFieldValue(pstring));
        assertEquals((short) 4, FieldValueUtils.getFieldValue(shortValue));
        // The float is compared as a boxed Float, so 1.5f must come back exactly.
        assertEquals(1.5f, FieldValueUtils.getFieldValue(floatValue));
        assertEquals(new Date(0), FieldValueUtils.getFieldValue(date));
        // The byte array comes back as the same object, not a copy.
        assertSame(bytes.value, FieldValueUtils.getFieldValue(bytes));
        assertEquals("s", FieldValueUtils.getFieldValue(string));
        // The NONE type and a null field both unwrap to null.
        assertNull(FieldValueUtils.getFieldValue(new FieldNone()));
        assertNull(FieldValueUtils.getFieldValue(null));
    }
}
