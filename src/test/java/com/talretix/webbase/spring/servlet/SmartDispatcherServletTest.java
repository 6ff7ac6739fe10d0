/*
 * Checks that SmartDispatcherServlet registers its web application context in ContextUtils under
 * the servlet name, and that a second servlet with the same name leaves the first one registered.
 * start sets up a servlet on a mock servlet context with an annotation-config context class, so no
 * XML configuration is needed.
 */
package com.talretix.webbase.spring.servlet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.talretix.utils.ContextUtils;

import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

public class SmartDispatcherServletTest {

    static SmartDispatcherServlet start(String name) throws Exception {
        MockServletConfig config = new MockServletConfig(new MockServletContext(), name);
        config.addInitParameter("contextClass", AnnotationConfigWebApplicationContext.class.getName());
        SmartDispatcherServlet servlet = new SmartDispatcherServlet();
        servlet.init(config);
        return servlet;
    }

    @Test
    public void contextIsRegisteredUnderTheServletNameOnce() throws Exception {
        SmartDispatcherServlet first = start("dispatch");
        assertNotNull(first.getWebApplicationContext());
        assertSame(first.getWebApplicationContext(), ContextUtils.getContextByFlag("dispatch"));
        // The second servlet's context is expected to stay unregistered, so the flag still maps to
        // the first context.
        start("dispatch");
        assertSame(first.getWebApplicationContext(), ContextUtils.getContextByFlag("dispatch"));
    }
}
