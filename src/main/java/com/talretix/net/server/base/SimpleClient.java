/*
 * Netty TCP client that owns a single connection. initialize runs message registration and builds
 * the bootstrap, connectTo opens the channel, and sendMessage writes on it. initialize must come
 * before connectTo, and connectTo before sendMessage, because each later call uses a field that an
 * earlier one sets.
 */
package com.talretix.net.server.base;

import com.talretix.net.message.AbstractMessage;
import com.talretix.net.server.msgInitializer.AbstractMessageInitializer;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.SocketAddress;

/**
 * Netty客户端：initialize构建启动器，connectTo建立连接，sendMessage在该连接上发送消息
 */
public class SimpleClient {
    private Bootstrap bootstrap;

    private Channel channel;

    public void initialize(ChannelInitializer<Channel> channelInitializer, AbstractMessageInitializer messageInitializer) {
        messageInitializer.initialize();
        this.bootstrap = new Bootstrap();
        this.bootstrap.group(new NioEventLoopGroup())
                .channel(NioSocketChannel.class)
                .handler(channelInitializer);
    }

    /**
     * 在seconds秒内连接，失败时抛出异常
     */
    public void connectTo(SocketAddress address, int seconds) throws Exception {
        // The timeout is in milliseconds, so seconds=5 gives 5000. The option stays on the shared
        // bootstrap and applies to later connects too.
        this.bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, seconds * 1000);
        // sync waits for the connect and rethrows its failure, so a refused or timed-out connect
        // leaves the channel field as it was.
        this.channel = this.bootstrap.connect(address).sync().channel();
    }

    public void sendMessage(AbstractMessage message) {
        this.channel.writeAndFlush(message);
    }
}
