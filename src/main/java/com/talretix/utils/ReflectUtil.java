/*
 * Sets a named property on an object by reflection. It first looks for a one-argument setter and,
 * if that fails, for a field of the same name. Both searches look only at members declared on the
 * target's own runtime class, not at inherited ones. Every failure is silent apart from debug
 * logging.
 */
package com.talretix.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 反射工具
 *
 */
public class ReflectUtil {

    protected static final Logger logger = LogManager.getLogger(ReflectUtil.class);
    
    /**
     * 通过反射设置某个对象的某个属性值
     * @param target
     * @param fname
     * @param ftype
     * @param fvalue
     */
    public static void setFieldValue(Object target,String fname,Class ftype ,Object fvalue) {
        // The empty-name check also protects charAt(0) in the setter name below.
        if(target == null || fname == null || "".equals(fname)){
            return;
        }
        // A non-null value that is not an instance of ftype is rejected before any lookup. A null
        // value skips this check.
        if(fvalue != null && !ftype.isAssignableFrom(fvalue.getClass())){
            return;
        }

        boolean taskDone = false;
        Class  clazz = target.getClass();

        //获取方法对象
        try {
            Method method;
            // getDeclaredMethods leaves out inherited members, so a setter declared on a
            // superclass is never found.
            Method[] methodList = clazz.getDeclaredMethods();
            if(methodList != null && methodList.length >0) {
                // Example: fname "sqlExecutor" becomes the method name "setSqlExecutor".
                String setMethodName = "set" + Character.toUpperCase(fname.charAt(0)) + fname.substring(1);
                for(int i=0;!taskDone && i<methodList.length;++i) {
                    method = methodList[i];

                    if(setMethodName.equals(method.getName())) {
                        Class[] params = method.getParameterTypes();
                        // A setter qualifies only if it takes exactly one parameter whose type is
                        // ftype or a supertype of it.
                        if (params == null || params.length != 1 || !params[0].isAssignableFrom(ftype)) {
                            continue;
                        }

                        if(!Modifier.isPublic(method.getModifiers())) {
                            // Non-public setters are made accessible so they can still be invoked.
                            method.setAccessible(true);
                        }

                        method.invoke(target, fvalue);

                        taskDone = true;
                    }
                }
            }
        }
        catch(Exception me) {
             // If the invoke throws, taskDone stays false and the field search below still runs.
             if(logger.isDebugEnabled()) {
                logger.debug(me);
             }
         }

        //获取字段对象
        if(!taskDone) {
            try {
                // The fallback also sees only fields declared on the target's own class, so a
                // private field inherited from a superclass is never found.
                Field[] fieldList = clazz.getDeclaredFields();
                if(fieldList != null && fieldList.length >0) {
                    for(int i=0;!taskDone && i<fieldList.length;++i) {
                        Field field = fieldList[i];

                        // The field must match the name exactly, and its declared type must be
                        // ftype or a supertype of it.
                        if (!fname.equals(field.getName())
                                || !field.getType().isAssignableFrom(ftype)) {
                            continue;
                        }

                        if (!Modifier.isPublic(field.getModifiers())) {
                            field.setAccessible(true);
                        }

                        // Writes the field directly and skips any logic in the setter.
                        field.set(target, fvalue);

                        taskDone = true;
                    }
                }
            }
            catch(Exception fe) {
                if(logger.isDebugEnabled()) {
                    logger.debug(fe);
                }
            }
        }

        if(!taskDone) {
            // Failure is only logged at debug level; callers get no return value or exception to
            // tell them it failed.
            logger.debug(new Exception("setFieldValue fail,target=" + target + ",fname=" + fname + ",fvalue=" + fvalue));
        }
    }
}
