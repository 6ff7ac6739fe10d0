/*
 * Static registry of Spring contexts, each keyed by a flag string. All three methods synchronize
 * on the class, which makes the lazily created map safe to share across threads.
 */
package com.talretix.utils;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.ApplicationContext;

/**
 * Spring上下文工具
 */
public class ContextUtils {

    protected static Map<String, ApplicationContext> contextMap = null;

    public static synchronized ApplicationContext regContextFlag(ApplicationContext refContext, String contextFlag) {
        if (contextMap==null) {
            contextMap = new HashMap<String, ApplicationContext>();
        }

        // The first context registered under a flag wins; a null context, or a null or empty flag,
        // is ignored.
        if (refContext != null 
                && contextFlag != null && contextFlag.length() > 0
                && !contextMap.containsKey(contextFlag)) {
            contextMap.put(contextFlag, refContext);
        }

        // The argument is returned even when nothing was stored, so callers cannot tell from this
        // value whether the registration took place.
        return refContext;
    }

    public static synchronized ApplicationContext getContextByFlag(String contextFlag) {
        // Returns null for a null flag, for an unknown flag, or before any registration has
        // happened.
        if (contextFlag != null && contextMap != null && contextMap.containsKey(contextFlag)) {
            return contextMap.get(contextFlag);
        }

        return null;
    }

    public static synchronized boolean contextRegistered(String contextFlag) {
        if (contextFlag != null && contextMap != null && contextMap.containsKey(contextFlag)) {
            return true;
        }
        return false;
    }
}
