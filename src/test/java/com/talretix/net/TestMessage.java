/*
 * Test message whose body is an int followed by a UTF-8 string with a 2-byte length prefix; of
 * builds one with a command id, which is not part of the body.
 */
package com.talretix.net;

import com.talretix.net.message.AbstractMessage;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/** Test message: an int and a string. */
public class TestMessage extends AbstractMessage {
    public int value;
    public String text = "";

    public static TestMessage of(int commandId, int value, String text) {
        TestMessage message = new TestMessage();
        message.setCommandId(commandId);
        message.value = value;
        message.text = text;
        return message;
    }

    public void encode(ByteBuf buf) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        buf.writeInt(value);
        // The prefix is a short, so "你好" (6 UTF-8 bytes) gives a body of 4 + 2 + 6 = 12 bytes.
        buf.writeShort(bytes.length);
        buf.writeBytes(bytes);
    }

    public void decode(ByteBuf buf) {
        value = buf.readInt();
        // decode reads the fields in the order encode wrote them, so the frame's command id must
        // already have been consumed.
        byte[] bytes = new byte[buf.readShort()];
        buf.readBytes(bytes);
        text = new String(bytes, StandardCharsets.UTF_8);
    }
}
