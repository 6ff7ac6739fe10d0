/*
 * Builds each new channel's pipeline for length-prefixed byte frames. Outgoing buffers get a
 * 4-byte big-endian length header that does not count itself, and incoming bytes are cut into
 * frames of at most 204800 bytes with that header removed. Each frame then goes to the processor
 * that the supplied net option returns.
 */
package com.talretix.net.server.base.initializer;

import com.talretix.net.server.netOption.ISimpleNetOption;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;

import java.util.concurrent.atomic.AtomicInteger;

public class BytesCSNettyInitializer extends ChannelInitializer<Channel>
{
    /**
     * Static, so it counts across all instances and gives each channel's handler names their own
     * suffix, such as -1 and then -2.
     */
    private static AtomicInteger handlerId = new AtomicInteger(0);
    private ISimpleNetOption netOption;

    public BytesCSNettyInitializer(ISimpleNetOption netOption)
    {
        super();
        this.netOption = netOption;
    }

    @Override
    protected void initChannel(Channel ch) throws Exception
    {
        ChannelPipeline p = ch.pipeline();
        String nameId = "-" + handlerId.incrementAndGet();
        
        // 黏包处理
        p.addLast("Encoder" + nameId, new LengthFieldPrepender(4, false));
        // The arguments are: maximum frame 204800, length field at offset 0 and 4 bytes long, no
        // adjustment, strip 4. A header holding 10 therefore yields the next 10 bytes as one
        // frame.
        p.addLast("Decoder" + nameId, new LengthFieldBasedFrameDecoder(204800, 0, 4, 0, 4));
        
        p.addLast("MessageProcessor" + nameId, this.netOption.getMessageProcesser());
    }
}
