/*
 * Sets up client-server channels whose frames carry a 4-byte length prefix, capped at 204800 bytes
 * on input. The constructor builds one prepender and one MessageProcessor from the given message
 * initializer. Those same two instances are added to every channel's pipeline, so they see traffic
 * from all channels. getMessageProcessor hands that one processor to callers.
 */
package com.talretix.net.server.base.initializer;

import com.talretix.net.server.msgInitializer.AbstractMessageInitializer;
import com.talretix.net.server.msgProcesser.MessageProcessor;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;

import java.util.concurrent.atomic.AtomicInteger;

public class SimpleCSNettyInitializer extends ChannelInitializer<Channel>
{
    static AtomicInteger                         handlerId         = new AtomicInteger(0);
    
    AbstractMessageInitializer messageInitializer;
    
    LengthFieldPrepender lengthFieldPrepender;
    
    MessageProcessor messageProcessor;

    public SimpleCSNettyInitializer(AbstractMessageInitializer messageInitializer)
    {
        super();
        
        this.messageInitializer = messageInitializer;
        lengthFieldPrepender = new LengthFieldPrepender(4, false);
        messageProcessor = new MessageProcessor(messageInitializer);
    }

    @Override
    protected void initChannel(Channel ch) throws Exception
    {
        ChannelPipeline p = ch.pipeline();
        // The static counter gives the handler names of each initialized channel their own suffix,
        // across all instances of this class.
        String nameId = "-" + handlerId.incrementAndGet();
        // The decoder is created new for each channel because it buffers partial frames. A header
        // of 100 makes it wait for 104 bytes, then pass on the 100-byte body without the header.
        p.addLast("FrameDecoder" + nameId, new LengthFieldBasedFrameDecoder(204800, 0, 4, 0, 4));
        p.addLast("LengthFieldPrepender" + nameId, lengthFieldPrepender);
        p.addLast("MessageProcessor" + nameId, messageProcessor);
    }
    
    public MessageProcessor getMessageProcessor()
    {
        return messageProcessor;
    }
}
