/*
 * Checks the frame codec that GMNetOption supplies. Messages pass through an EmbeddedChannel that
 * holds only its encoder or only its decoder, and the resulting bytes or objects are read back.
 * The decoder can build only command ids registered in MessageFactory, so two are registered
 * before any test runs. The tests check frames byte by byte, reassembly from split input, a
 * message with an empty body, and skipping of unknown commands and of bytes that do not start a
 * frame.
 */
package com.talretix.net.server.coder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talretix.net.TestMessage;
import com.talretix.net.channelobj.RemoteNode;
import com.talretix.net.message.AbstractMessage;
import com.talretix.net.message.MessageFactory;
import com.talretix.net.message.handler.AbstractSessionAction;
import com.talretix.net.server.netOption.GMNetOption;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class GMMessageCoderTest {
    static final int CMD = 0x0123;
    static final int PING = 0x0124;
    /**
     * Shared by all tests; each test builds a fresh EmbeddedChannel around its encoder or decoder.
     */
    static final GMNetOption option = new GMNetOption(null);

    /** A message with an empty body. */
    public static class Ping extends AbstractMessage {
        public void encode(ByteBuf buf) {
        }

        public void decode(ByteBuf buf) {
        }
    }

    @BeforeClass
    public static void register() {
        MessageFactory.getInstance().addMessageAndAction(CMD, TestMessage.class, new AbstractSessionAction<TestMessage>() {
            public void processMessage(TestMessage message, RemoteNode session) {
            }
        });
        MessageFactory.getInstance().addMessageAndAction(PING, Ping.class, new AbstractSessionAction<Ping>() {
            public void processMessage(Ping message, RemoteNode session) {
            }
        });
    }

    static byte[] encode(TestMessage message) {
        // Encodes through a channel that has only the encoder and returns the single outbound
        // frame as an array; the ByteBuf is released after copying because Netty buffers are
        // reference counted.
        EmbeddedChannel channel = new EmbeddedChannel(option.getEncoder());
        channel.writeOutbound(message);
        ByteBuf out = channel.readOutbound();
        byte[] bytes = new byte[out.readableBytes()];
        out.readBytes(bytes);
        out.release();
        return bytes;
    }

    @Test
    public void encoderWritesHeaderCommandIdAndLengthLowByteFirst() {
        // Expected layout: header bytes F8 0D, command 0x0123 as 23 01, body length 8 in three
        // bytes low first, then the int 5 big-endian, the text length 2 as a short, and 'a', 'b',
        // for 2+2+3+8 = 15 bytes.
        byte[] bytes = encode(TestMessage.of(CMD, 5, "ab"));
        // body: int + short + 2 bytes = 8
        assertArrayEquals(new byte[] {(byte) 0xF8, 0x0D, 0x23, 0x01, 8, 0, 0, 0, 0, 0, 5, 0, 2, 'a', 'b'}, bytes);
    }

    @Test
    public void decoderGivesBackTheMessageAlsoFromPieces() {
        byte[] bytes = encode(TestMessage.of(CMD, 9, "xyz"));
        EmbeddedChannel channel = new EmbeddedChannel(option.getDecoder());
        // The first five bytes hold only the header, the command id and one length byte, so the
        // decoder must wait and emit nothing until the rest arrives.
        channel.writeInbound(Unpooled.wrappedBuffer(bytes, 0, 5));
        assertNull(channel.readInbound());
        channel.writeInbound(Unpooled.wrappedBuffer(bytes, 5, bytes.length - 5));
        TestMessage message = channel.readInbound();
        assertEquals(CMD, message.getCommandId());
        assertEquals(9, message.value);
        assertEquals("xyz", message.text);
        // getTotalLength is the body length: the whole frame minus its 7 bytes of header, command
        // id and length field.
        assertEquals(bytes.length - 7, message.getTotalLength());
    }

    @Test
    public void emptyBodyMessageIsDecodedFromItsSevenByteHeader() {
        EmbeddedChannel encoder = new EmbeddedChannel(option.getEncoder());
        Ping ping = new Ping();
        ping.setCommandId(PING);
        encoder.writeOutbound(ping);
        ByteBuf frame = encoder.readOutbound();
        // With no body the frame is only 2 header bytes, 2 command bytes and 3 length bytes.
        assertEquals(7, frame.readableBytes());
        EmbeddedChannel channel = new EmbeddedChannel(option.getDecoder());
        channel.writeInbound(frame);
        Ping message = channel.readInbound();
        assertEquals(PING, message.getCommandId());
        assertEquals(0, message.getTotalLength());
    }

    @Test
    public void decoderSkipsUnregisteredCommandsAndBadHeaderBytes() throws Exception {
        byte[] unknown = encode(TestMessage.of(0x0777, 1, "skip"));
        byte[] known = encode(TestMessage.of(CMD, 2, "keep"));
        EmbeddedChannel channel = new EmbeddedChannel(option.getDecoder());
        // Both frames arrive in one buffer; the unregistered 0x0777 frame is dropped, the CMD
        // frame after it still decodes, and nothing follows.
        channel.writeInbound(Unpooled.wrappedBuffer(unknown, known));
        TestMessage message = channel.readInbound();
        assertEquals("keep", message.text);
        assertNull(channel.readInbound());

        ByteBuf bad = Unpooled.wrappedBuffer(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9});
        List<Object> out = new ArrayList<Object>();
        // Called directly with a null context; the test expects these nine bytes, which do not
        // begin with the header, to yield no message and to advance the reader past only the first
        // byte.
        new GMMessageDecoder().decode(null, bad, out);
        assertTrue(out.isEmpty());
        assertEquals(1, bad.readerIndex());
    }
}
