package com.talretix.net.message.handler;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.channel.socket.DatagramPacket;
import io.netty.handler.codec.compression.Snappy;
import io.netty.util.ReferenceCountUtil;

import org.apache.log4j.Logger;

// The first byte of each frame tells whether the rest is snappy-compressed.
@ChannelHandler.Sharable
public class SnappyFramedCodec extends ChannelDuplexHandler {
    private static final Logger logger = Logger.getLogger(SnappyFramedCodec.class);
    Snappy snappy = new Snappy();
    static final byte UNCOMPRESSED = 0;
    static final byte COMPRESSED = 1;
    private int minCompressibleLength;

    public SnappyFramedCodec(int minCompressibleLength) {
        this.minCompressibleLength = minCompressibleLength;
    }

    public SnappyFramedCodec() {
        this(500);
    }

    /**
     * Consumes the flag byte, then passes the rest through unchanged or decodes it into a new
     * buffer.
     */
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if(msg instanceof ByteBuf) {
            byte dataType = ((ByteBuf)msg).readByte();
            // Uncompressed frames are forwarded as the same buffer with the flag byte already
            // read.
            if(dataType == UNCOMPRESSED) {
                ctx.fireChannelRead(msg);
            } else if(dataType == COMPRESSED) {
                ByteBuf outBuffer = ctx.alloc().buffer();
                // Snappy keeps decoder state and this codec is shared by channels on several
                // threads, so each compressed frame is decoded by a Snappy of its own.
                new Snappy().decode((ByteBuf)msg, outBuffer);
                ctx.fireChannelRead(outBuffer);
                // The compressed input is released here because only the decoded copy travels on.
                ReferenceCountUtil.release(msg);
            } else {
                // Frames with an unknown flag are logged and released, not forwarded; non-ByteBuf
                // messages below are logged and not forwarded or released.
                logger.error("Illegal message format");
                ReferenceCountUtil.release(msg);
            }
        } else {
            logger.error("Illegal readed message format");
        }

    }

    /**
     * Prefixes each outgoing ByteBuf with a flag byte; only payloads longer than
     * minCompressibleLength are compressed.
     */
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        if(msg instanceof ByteBuf) {
            ByteBuf inBuf = (ByteBuf)msg;
            ByteBuf outBuffer = ctx.alloc().buffer();
            // Strictly greater: with the default 500, a 500-byte payload is sent raw and 501 bytes
            // is compressed.
            if(inBuf.readableBytes() > this.minCompressibleLength) {
                outBuffer.writeByte(COMPRESSED);
                this.snappy.encode(inBuf, outBuffer, inBuf.readableBytes());
            } else {
                outBuffer.writeByte(UNCOMPRESSED);
                outBuffer.writeBytes(inBuf, inBuf.readableBytes());
            }

            // The new buffer replaces the input, which is released here.
            ReferenceCountUtil.release(msg);
            ctx.write(outBuffer, promise);
        } else if(msg instanceof DatagramPacket) {
            // Datagram packets pass through with no flag byte.
            ctx.write(msg, promise);
        } else {
            logger.error("Illegal written message format");
        }

    }
}
