/*
 * Base for classes that register a protocol's messages and handlers. They may also supply a
 * monitor, a connection handler and a send interceptor, which the message processor reads.
 * initialize runs initMessages at most once, however many clients or servers share the object.
 */
package com.talretix.net.server.msgInitializer;

import com.talretix.net.channelobj.ISendMessageInterceptor;
import com.talretix.net.message.handler.AbstractConnectionAction;
import com.talretix.net.server.msgInitializer.monitor.IMonitor;

/**
 * 协议消息与处理器映射的初始化基类；initialize只执行一次initMessages
 */
public abstract class AbstractMessageInitializer
{
    /**
     * 消息监控，子类需要时设置
     */
    protected IMonitor ioIMonitor;

    /**
     * 连接建立与断开的处理器，子类需要时设置
     */
    protected AbstractConnectionAction connectionAction;

    /**
     * 发送消息拦截器，子类需要时设置
     */
    protected ISendMessageInterceptor sendMessageInterceptor;

    /**
     * The flag is set before initMessages runs, so a call from inside initMessages does not start
     * it again; if initMessages throws, it is not retried.
     */
    private boolean initialized = false;

    protected abstract void initMessages();

    public synchronized void initialize()
    {
        if (!initialized)
        {
            initialized = true;
            initMessages();
        }
    }

    public IMonitor getIoIMonitor()
    {
        return ioIMonitor;
    }

    public AbstractConnectionAction getConnectionAction()
    {
        return connectionAction;
    }

    public ISendMessageInterceptor getSendMessageInterceptor()
    {
        return sendMessageInterceptor;
    }
}
