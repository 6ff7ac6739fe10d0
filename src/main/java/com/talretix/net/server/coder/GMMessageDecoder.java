/*
 * Turns a byte stream into message objects. It scans for the two marker bytes, reads a
 * little-endian 2-byte command id and a 3-byte body length, then waits until the whole body has
 * arrived. The id picks a message object from MessageFactory, which is given the buffer to decode;
 * bodies whose id has no registered message are read past and dropped.
 */
package com.talretix.net.server.coder;

import com.talretix.net.message.AbstractMessage;
import com.talretix.net.message.MessageFactory;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

public class GMMessageDecoder extends ByteToMessageDecoder
{
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception
    {
        System.out.println("decode");
        // 消息长度小于7个字节（包头长度），就不处理
        if (in.readableBytes() < 7)
            return;

        // Marked so that a short body can rewind to the first marker byte and be retried once more
        // bytes arrive.
        in.markReaderIndex();
        //==========================消息包头==========================
        // 1-2(2) 消息头：0xf8 0x0d
        byte f1 = in.readByte();
        byte f2 = in.readByte();
        // 消息头
        if (f1 != GMMessageConst.MESSAGE_FLAG1 || f2 != GMMessageConst.MESSAGE_FLAG2)
        {
            // 消息头错误，跳过一个字节后重新查找消息头
            in.resetReaderIndex();
            // Skipping one byte moves the search forward, so the decoder can find the next marker
            // pair in later calls.
            in.skipBytes(1);
            return;
        }
        // 3-4(2) 消息ID
        int commandId = (in.readByte() & 0xFF) + ((in.readByte() & 0xFF) << 8);
        // 5-7(3) 消息长度
        int dataLength = (in.readByte() & 0xFF) + ((in.readByte() & 0xFF) << 8) + ((in.readByte() & 0xFF) << 16);
        // For example, length bytes 0x10 0x02 0x00 give 16 + 2*256 = 528, so 528 body bytes must
        // be readable after the 7-byte header.
        if (in.readableBytes() < dataLength)
        {
            in.resetReaderIndex();
            return;
        }
        // 当前消息id是否有注册消息体
        AbstractMessage message = MessageFactory.getInstance().getMessage(commandId);
        // 无消息处理器对应，尝试跳过数据(必须处理，否则会因为一直有消息，但无法处理构造消息包而导致当前连接异常)
        if (message == null)
        {
            for (; dataLength > 0; dataLength--)
            {
                in.readByte();
            }
            return;
        }
        message.setCommandId(commandId);
        // 总长度
        message.setTotalLength(dataLength);
        message.decode(in);
        out.add(message);
    }
}
