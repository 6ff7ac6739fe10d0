/*
 * Base for protocol messages: the command id selects the message's class and handler, and
 * subclasses write and read only the body, with the command id kept outside it.
 */
package com.talretix.net.message;

import io.netty.buffer.ByteBuf;

/**
 * 协议消息基类，子类负责消息正文的编码与解码
 */
public abstract class AbstractMessage {
    protected int commandId;

    protected int totalLength;

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    /**
     * 将消息正文写入buf
     */
    public abstract void encode(ByteBuf buf);

    /**
     * 从buf读取消息正文
     */
    public abstract void decode(ByteBuf buf);
}
