/*
 * Netty TCP server: initialize runs message registration and builds the bootstrap, then openPort
 * binds the listening address. Each accepted connection gets the pipeline set up by
 * channelInitializer.
 */
package com.talretix.net.server.base;

import com.talretix.net.server.msgInitializer.AbstractMessageInitializer;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.net.SocketAddress;

/**
 * Netty服务端：initialize构建启动器，openPort绑定监听地址
 */
public class SimpleServer {
    private ServerBootstrap bootstrap;

    public void initialize(ChannelInitializer<Channel> channelInitializer, AbstractMessageInitializer messageInitializer) {
        messageInitializer.initialize();
        this.bootstrap = new ServerBootstrap();
        // One thread accepts connections, and a second group with Netty's default thread count
        // serves the accepted channels.
        this.bootstrap.group(new NioEventLoopGroup(1), new NioEventLoopGroup())
                .channel(NioServerSocketChannel.class)
                .childHandler(channelInitializer);
    }

    /**
     * 绑定失败时抛出异常
     */
    public void openPort(SocketAddress address) throws Exception {
        // sync blocks until the bind completes and rethrows its failure. The listening channel is
        // not kept, so nothing here closes it.
        this.bootstrap.bind(address).sync();
    }
}
