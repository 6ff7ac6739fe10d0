/*
 * Overrides initMessages with an empty body, so it registers no mappings itself.
 */
package com.talretix.net.server.msgInitializer;

public class GMMessageInitializer extends AbstractMessageInitializer
{
    @Override
    protected void initMessages()
    {
        // 在这里为不同的协议消息和消息处理器构建映射关系
    }
}
