/*
 * Tests two behaviours of PageAction through the TestItemGridAction subclass borrowed from
 * PageEditGridActionTest. The first is how the namespace and default function name come from the
 * current Struts invocation. The second is how error, warning and info messages pile up in call
 * order until actionDefault clears them. The first test builds dynamic proxies for ActionProxy and
 * ActionInvocation and puts them in a fresh ActionContext, and this must happen before the getters
 * are called.
 */
package com.talretix.webbase.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.ActionProxy;
import com.talretix.webbase.common.message.Message;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.Test;

public class PageActionTest {

    @Test
    public void namespaceDropsTheMethodFromTheActionName() {
        // Answers getNamespace with /user and getActionName with listsearch; every other method,
        // getMethod included, returns search.
        final ActionProxy proxy = (ActionProxy) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ActionProxy.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method method, Object[] args) {
                        String name = method.getName();
                        return name.equals("getNamespace") ? "/user" : name.equals("getActionName") ? "listsearch" : "search";
                    }
                });
        // Every call on this invocation, getProxy included, returns the proxy above, whatever its
        // arguments.
        ActionInvocation invocation = (ActionInvocation) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ActionInvocation.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method method, Object[] args) {
                        return proxy;
                    }
                });
        // A new ActionContext keeps state left by other tests out of the thread-local context that
        // PageAction reads.
        ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
        ActionContext.getContext().setActionInvocation(invocation);
        PageAction action = new PageEditGridActionTest.TestItemGridAction();
        // The method name search is dropped from the end of listsearch, which leaves list, and the
        // namespace /user goes in front.
        assertEquals("/user/list", action.getNamespace());
        assertEquals("search", action.getDefaultFuncName());
    }

    @Test
    public void messagesKeepTypeAndOrderUntilActionDefault() {
        PageAction action = new PageEditGridActionTest.TestItemGridAction();
        action.addErrorMessages("e");
        action.addWaringMessages("w");
        action.addInfoMessages("i");
        String seen = "";
        // getInfoMsg returns one list holding all three message types in the order they were
        // added.
        for (Message message : action.getInfoMsg()) {
            seen += message.getMessageType() + ":" + message.getMessage() + " ";
        }
        assertEquals("error:e warning:w info:i ", seen);
        action.actionDefault();
        assertTrue(action.getInfoMsg().isEmpty());
    }
}
