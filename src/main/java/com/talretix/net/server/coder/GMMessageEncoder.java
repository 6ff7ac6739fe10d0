/*
 * Serializes an AbstractMessage into a GM frame: two marker bytes, the command id as 2
 * little-endian bytes, the body length as 3 little-endian bytes, then the body. The body is first
 * encoded into a separate buffer so that its length is known before the header is finished. That
 * buffer is released in finally once its bytes have been copied.
 */
package com.talretix.net.server.coder;

import com.talretix.net.message.AbstractMessage;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.util.ReferenceCountUtil;

public class GMMessageEncoder extends MessageToByteEncoder<AbstractMessage>
{
    public final static int MESSAGE_SENDBUFFER_DEFAULTSIZE = 256;

    @Override
    protected void encode(ChannelHandlerContext context, AbstractMessage message, ByteBuf out) throws Exception
    {
        //======================================================================
        //-------------------------G----M-------消息包头-------------------------
        //----0xF8--0x0D--(2字节CMDID)--------(3字节消息长度)--------消息正文=====
        //======================================================================
        // 2个起始标记ID ：两个byte
        out.writeByte(GMMessageConst.MESSAGE_FLAG1);
        out.writeByte(GMMessageConst.MESSAGE_FLAG2);
        // 写入消息id
        out.writeByte(message.getCommandId() & 0xFF);
        out.writeByte((message.getCommandId() >> 8) & 0xFF);
        ByteBuf messageBuf = null;
        try
        {
            // This is only a starting capacity; the buffer grows if the body is larger.
            messageBuf = ByteBufAllocator.DEFAULT.ioBuffer(MESSAGE_SENDBUFFER_DEFAULTSIZE);
            // 获取消息的实际数据
            message.encode(messageBuf);
            // writerIndex equals the body size because encode starts from an empty buffer at index
            // 0. The 3-byte field holds lengths below 16777216.
            int msgLength = messageBuf.writerIndex();
            // 写入实际消息长度
            out.writeByte(msgLength & 0xFF);
            out.writeByte((msgLength >> 8) & 0xFF);
            out.writeByte((msgLength >> 16) & 0xFF);
            if (msgLength > 0)
            {
                // 写入消息实际内容
                out.writeBytes(messageBuf, messageBuf.readerIndex(), messageBuf.readableBytes());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            if (messageBuf.refCnt() > 0)
            {
                ReferenceCountUtil.release(messageBuf);
            }
            messageBuf = null;
        }
    }
}
