/*
 * Checks that ExceptionInterceptor returns the result of invocation.invoke and rethrows its
 * exception unchanged. The helper builds a dynamic proxy in which every method, not only invoke,
 * returns the given result or throws the given failure. Whatever the interceptor calls on the
 * invocation therefore gets that same answer.
 */
package com.talretix.webbase.struts.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.opensymphony.xwork2.ActionInvocation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

public class ExceptionInterceptorTest {

    /** An ActionInvocation whose invoke() gives result, or throws failure when set. */
    static ActionInvocation invocation(final String result, final Exception failure) {
        return (ActionInvocation) Proxy.newProxyInstance(ActionInvocation.class.getClassLoader(),
                new Class<?>[] {ActionInvocation.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                        if (failure != null) {
                            // ActionInvocation.invoke declares Exception, so the proxy throws the
                            // failure as it is, not wrapped in UndeclaredThrowableException.
                            throw failure;
                        }
                        return result;
                    }
                });
    }

    @Test
    public void returnsTheResultAndRethrowsTheException() throws Exception {
        ExceptionInterceptor interceptor = new ExceptionInterceptor();
        assertEquals("success", interceptor.intercept(invocation("success", null)));
        Exception failure = new IllegalStateException("broken");
        try {
            interceptor.intercept(invocation(null, failure));
            fail();
        } catch (IllegalStateException e) {
            // assertSame shows that the very object thrown comes back, not a wrapper or a copy.
            assertSame(failure, e);
        }
    }
}
