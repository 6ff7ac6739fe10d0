/*
 * Holds the Spring context in a static field so static code can reach it. Spring fills the field
 * when this class is registered as an ApplicationContextAware bean.
 */
package com.talretix.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Spring上下文访问工具类
 */
public class ApplicationContextUtils implements ApplicationContextAware {

    private static ApplicationContext context;

    public void setApplicationContext(ApplicationContext acx)
            throws BeansException {
        context = acx;
    }

    public static ApplicationContext getContext() {
        // Returns null until either setter has run; a later call to either setter replaces the
        // earlier context.
        return context;
    }

    public static void setContext(ApplicationContext context) {
        ApplicationContextUtils.context = context;
    }
}
