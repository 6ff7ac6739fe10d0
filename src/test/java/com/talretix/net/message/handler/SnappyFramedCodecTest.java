/*
 * Tests a codec that acts as both encoder and decoder. Outbound buffers become frames whose first
 * byte marks raw or compressed, and inbound frames are turned back into the original bytes. One
 * codec instance is reused across channels, runs and threads, so the tests check that frames still
 * round-trip when the codec is shared.
 */
package com.talretix.net.message.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class SnappyFramedCodecTest {

    static byte[] payload(int length, long seed) {
        // The bytes come only from 'a' to 'd', so the data repeats enough to compress; the seed
        // makes each payload repeatable.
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
        // The buffer is released after copying, so the tests do not leak decoded frames.
        buf.release();
        return bytes;
    }

    @Test
    public void shortPayloadGoesRawAndLongOneCompressedBothReadBackAndTheInputIsReleased() {
        SnappyFramedCodec codec = new SnappyFramedCodec();
        EmbeddedChannel writer = new EmbeddedChannel(codec);
        EmbeddedChannel reader = new EmbeddedChannel(codec);
        // 500 and 501 sit on either side of the codec's switch: the marker byte checked at index 0
        // must be 0 for 500 bytes (raw) and 1 for 501 bytes (compressed).
        int[] lengths = {500, 501};
        for (int i = 0; i < lengths.length; i++) {
            byte[] sent = payload(lengths[i], i);
            ByteBuf input = Unpooled.wrappedBuffer(sent);
            writer.writeOutbound(input);
            // The codec must release the buffer it was given once it has encoded it.
            assertEquals(0, input.refCnt());
            ByteBuf frame = writer.readOutbound();
            // getByte does not move the reader index, so the whole frame, marker included, goes to
            // the reader.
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
            // Three 1400-byte payloads in a row check that compressing one frame leaves nothing
            // behind that spoils the next.
            byte[] sent = payload(1400, 10 + i);
            writer.writeOutbound(Unpooled.wrappedBuffer(sent));
            reader.writeInbound((ByteBuf) writer.readOutbound());
            assertArrayEquals(sent, bytesOf((ByteBuf) reader.readInbound()));
        }
    }

    @Test
    public void oneCodecSharedByTwoChannelsOnTwoThreadsReadsEveryFrameBack() throws Exception {
        final SnappyFramedCodec codec = new SnappyFramedCodec();
        EmbeddedChannel writer = new EmbeddedChannel(codec);
        // Twenty frames are encoded once on the test thread; the reader threads only decode them.
        final byte[][] sent = new byte[20][];
        final ByteBuf[] frames = new ByteBuf[sent.length];
        for (int i = 0; i < sent.length; i++) {
            sent[i] = payload(1400, 100 + i);
            writer.writeOutbound(Unpooled.wrappedBuffer(sent[i]));
            frames[i] = writer.readOutbound();
        }
        ExecutorService threads = Executors.newFixedThreadPool(2);
        List<Future<Integer>> results = new ArrayList<Future<Integer>>();
        for (int t = 0; t < 2; t++) {
            results.add(threads.submit(new Callable<Integer>() {
                public Integer call() {
                    // Each thread gets its own channel, but both channels share the codec
                    // instance.
                    EmbeddedChannel reader = new EmbeddedChannel(codec);
                    int wrong = 0;
                    for (int i = 0; i < 1500; i++) {
                        try {
                            // retainedDuplicate gives each decode its own reader index and an
                            // extra reference, so a shared frame is not consumed or freed by the
                            // other thread.
                            reader.writeInbound(frames[i % frames.length].retainedDuplicate());
                            if (!Arrays.equals(sent[i % frames.length], bytesOf((ByteBuf) reader.readInbound()))) {
                                wrong++;
                            }
                        } catch (RuntimeException e) {
                            wrong++;
                        }
                    }
                    return wrong;
                }
            }));
        }
        for (Future<Integer> result : results) {
            assertEquals(0, result.get().intValue());
        }
        threads.shutdown();
    }
}
