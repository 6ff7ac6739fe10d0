/*
 * Converts between byte frames and message objects for the server side; it is marked sharable, so
 * one instance can serve many channels. An incoming buffer gives up a 4-byte command id, and the
 * rest is decoded into the message MessageFactory registers for that id. That message then goes to
 * the id's handler along with the RemoteNode that channelActive stored on the channel. An outgoing
 * message is written as the id followed by its encoded body, after being passed to
 * MessageFactory.freeMessage and reported to the optional monitor.
 */
package com.talretix.net.server.msgProcesser;

import com.talretix.net.channelobj.RemoteNode;
import com.talretix.net.message.AbstractMessage;
import com.talretix.net.message.MessageFactory;
import com.talretix.net.message.handler.IAction;
import com.talretix.net.server.msgInitializer.AbstractMessageInitializer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.util.ReferenceCountUtil;

import java.io.IOException;

import org.apache.log4j.Logger;

@ChannelHandler.Sharable
public class GMServerMessageProcesser extends ChannelDuplexHandler
{
    private final static Logger logger = Logger.getLogger(GMServerMessageProcesser.class);
    
    /**
     * Starting capacity of each outgoing buffer; it grows when needed.
     */
    public final static int     MESSAGE_SENDBUFFER_DEFAULTSIZE = 256;
    
    final AbstractMessageInitializer messageInitializer;

    public GMServerMessageProcesser(
            AbstractMessageInitializer messageInitializer)
    {
        super();
        this.messageInitializer = messageInitializer;
    }


    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception
    {
        try
        {
            if (ByteBuf.class.isAssignableFrom(msg.getClass()))
            {
                // No RemoteNode is stored for datagram channels, so this is null for them.
                RemoteNode remoteNode = ctx.channel().attr(RemoteNode.REMOTENODE).get();
                // The next 4 bytes are the big-endian id that write puts first. The monitor's
                // length is what remains, so a 14-byte buffer reports 10.
                ByteBuf buf = (ByteBuf) msg;
                // command id
                int commandId = buf.readInt();
                // length
                int length = buf.readableBytes();
                // msg监控
                if(messageInitializer.getIoIMonitor() != null)
                {
                    messageInitializer.getIoIMonitor().recordSimpleInfo(commandId, true, length);
                }
                // If no message type is registered for the id, message stays null and the handler
                // is called with null.
                AbstractMessage message = MessageFactory.getInstance().getMessage(commandId);
                if (message != null)
                {
                    // decode
                    message.decode(buf);
                    // command id
                    message.setCommandId(commandId);
                }
                // The handler runs before finally releases the buffer.
                IAction handler = MessageFactory.getInstance().getMessageHandler(commandId);
                handler.handleMessage(remoteNode, message);
            }
        }
        catch (Exception e)
        {
            // Rethrowing hands the error to exceptionCaught after msg is released.
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // 消息已处理完毕，释放读入的缓冲区
            ReferenceCountUtil.release(msg);
        }
    }
    
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception
    {
        // UDP channels have no single remote peer, so they get no RemoteNode and no connection
        // logging.
        if (!NioDatagramChannel.class.isAssignableFrom(ctx.channel().getClass()))
        {
            System.out.println("connection create ~~~~~~~~~~~~~~~~~~" + ctx.channel().remoteAddress().toString());
            RemoteNode remoteNode=new RemoteNode();
            remoteNode.setAddress(ctx.channel().remoteAddress());
            remoteNode.setChannel(ctx.channel());
            // Stored as a channel attribute, so every later read on this channel finds the same
            // node.
            ctx.channel().attr(RemoteNode.REMOTENODE).set(remoteNode);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception
    {
        if (!NioDatagramChannel.class.isAssignableFrom(ctx.channel().getClass()))
        {
            System.out.println("connection closed ~~~~~~~~~~~~~~~~~~" + ctx.channel().remoteAddress().toString());
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception
    {
        // Only logs the error; the channel is neither closed nor is the exception forwarded.
        if (IOException.class.isAssignableFrom(cause.getClass()))
        {
            logger.error("Remote Peer:{} {}" + ctx.channel().remoteAddress(), cause);
        }
        else
        {
            logger.error("Exeption:", cause);
        }
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception
    {
        // Datagram packets on UDP channels are passed on unchanged.
        if (DatagramPacket.class.isAssignableFrom(msg.getClass()) && NioDatagramChannel.class.isAssignableFrom(ctx.channel().getClass()))
        {
            ctx.write(msg, promise);
        }
        else
        {
            ByteBuf outBuffer = null;
            try
            {
                int commandId = 0;
                if (msg instanceof AbstractMessage)
                {
                    AbstractMessage message = (AbstractMessage) msg;
                    commandId = message.getCommandId();
                    // 4字节CMDID + 消息正文
                    outBuffer = ByteBufAllocator.DEFAULT.ioBuffer(MESSAGE_SENDBUFFER_DEFAULTSIZE);
                    // Big-endian 4-byte id first, matching readInt in channelRead.
                    outBuffer.writeInt(commandId);
                    message.encode(outBuffer);
                    
                    // Runs after encode has copied the message into outBuffer; the monitor
                    // afterwards uses only the id and the buffer.
                    MessageFactory.freeMessage(message);
                    
                    if(messageInitializer.getIoIMonitor() != null)
                    {
                        messageInitializer.getIoIMonitor().recordSimpleInfo(commandId, false, outBuffer.writerIndex());
                    }
                }
                
                // Netty now owns the buffer, so the local is cleared to keep finally from
                // releasing it.
                ctx.write(outBuffer, promise);
                // 写出后缓冲区归netty管理，不再释放
                outBuffer = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw e;
            }
            finally
            {
                // A buffer is still held here only if a step threw before ownership passed to
                // Netty.
                if (outBuffer != null && outBuffer.refCnt() > 0)
                {
                    ReferenceCountUtil.release(outBuffer);
                }
            }
        }
    }
}
