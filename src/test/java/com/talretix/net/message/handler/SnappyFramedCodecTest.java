package com.talretix.net.message.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.Random;

import org.junit.Test;

public class SnappyFramedCodecTest {

    static byte[] payload(int length, long seed) {
        byte[] bytes = new byte[length];
        Random random = new Random(seed);
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) ('a' + random.nextInt(4));
        }
        return bytes;
    }

    static byte[] bytesOf(ByteBuf buf) {
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        buf.release();
        return bytes;
    }

    @Test
    public void shortPayloadGoesRawAndLongOneCompressedAndBothReadBack() {
        SnappyFramedCodec codec = new SnappyFramedCodec();
        EmbeddedChannel writer = new EmbeddedChannel(codec);
        EmbeddedChannel reader = new EmbeddedChannel(codec);
        int[] lengths = {500, 501};
        for (int i = 0; i < lengths.length; i++) {
            byte[] sent = payload(lengths[i], i);
            writer.writeOutbound(Unpooled.wrappedBuffer(sent));
            ByteBuf frame = writer.readOutbound();
            assertEquals(i, frame.getByte(0));
            reader.writeInbound(frame);
            assertArrayEquals(sent, bytesOf((ByteBuf) reader.readInbound()));
        }
    }

    @Test
    public void severalCompressedFramesInARowThroughOneCodec() {
        SnappyFramedCodec codec = new SnappyFramedCodec();
        EmbeddedChannel writer = new EmbeddedChannel(codec);
        EmbeddedChannel reader = new EmbeddedChannel(codec);
        for (int i = 0; i < 3; i++) {
            byte[] sent = payload(1400, 10 + i);
            writer.writeOutbound(Unpooled.wrappedBuffer(sent));
            reader.writeInbound((ByteBuf) writer.readOutbound());
            assertArrayEquals(sent, bytesOf((ByteBuf) reader.readInbound()));
        }
    }
}
