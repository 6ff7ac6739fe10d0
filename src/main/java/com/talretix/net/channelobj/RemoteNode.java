/*
 * Holds the remote address and Netty channel of one connection, and is stored on that channel
 * under the REMOTENODE attribute so handlers can reach it from the channel.
 */
package com.talretix.net.channelobj;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.net.SocketAddress;

/**
 * 连接的远端节点，作为属性挂在channel上
 */
public class RemoteNode {
    /**
     * AttributeKey.valueOf returns the same key for the same name, so every lookup by this name
     * reaches one attribute slot.
     */
    public static final AttributeKey<RemoteNode> REMOTENODE = AttributeKey.valueOf("REMOTENODE");

    private SocketAddress address;

    private Channel channel;

    public void setAddress(SocketAddress address) {
        this.address = address;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}
