/*
 * Netty handler that turns each inbound frame into a message. It passes the message, with its
 * handler, to an actor chosen by the handler's message key, so work for one key runs in order off
 * the I/O thread. Connection open and close go to the same actor pool as tasks for the connection
 * handler. Outbound messages pass through an optional interceptor before and after the write. All
 * three hooks come from the shared message initializer, which may leave any of them null.
 */
package com.talretix.net.server.msgProcesser;

import com.talretix.net.actor.MessageProcessorActorPool;
import com.talretix.net.channelobj.ISendMessageInterceptor;
import com.talretix.net.channelobj.RemoteNode;
import com.talretix.net.message.AbstractMessage;
import com.talretix.net.message.MessageFactory;
import com.talretix.net.message.handler.AbstractConnectionAction;
import com.talretix.net.message.handler.IAction;
import com.talretix.net.server.msgInitializer.AbstractMessageInitializer;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.util.ReferenceCountUtil;

import org.apache.log4j.Logger;

/**
 * 消息处理器：解码后的消息按处理器的消息键交给actor池中的同一actor依次处理，缓冲区由actor释放；
 * 连接建立与断开作为消息交给初始化器的连接处理器，发送经过初始化器的发送拦截器
 */
@ChannelHandler.Sharable
public class MessageProcessor extends GMServerMessageProcesser
{
    private final static Logger logger = Logger.getLogger(MessageProcessor.class);

    public final static int ACTOR_POOL_CAPACITY = 16;

    /**
     * The pool is a per-instance field, so when one sharable instance serves many channels, they
     * also share its actors.
     */
    private final MessageProcessorActorPool actorPool = new MessageProcessorActorPool(ACTOR_POOL_CAPACITY);

    public MessageProcessor(AbstractMessageInitializer messageInitializer)
    {
        super(messageInitializer);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception
    {
        // Anything other than a ByteBuf is dropped here; it is neither released nor passed on.
        if (!(msg instanceof ByteBuf))
        {
            return;
        }
        // This is null if nothing set the attribute on this channel, and it goes to the handler as
        // it is.
        RemoteNode remoteNode = ctx.channel().attr(RemoteNode.REMOTENODE).get();
        ByteBuf buf = (ByteBuf) msg;
        try
        {
            // command id
            int commandId = buf.readInt();
            // msg监控
            if (messageInitializer.getIoIMonitor() != null)
            {
                // readableBytes is taken after the command id was read, so it counts only the
                // body: a 4-byte id plus a 10-byte body records 10.
                messageInitializer.getIoIMonitor().recordSimpleInfo(commandId, true, buf.readableBytes());
            }
            IAction handler = MessageFactory.getInstance().getMessageHandler(commandId);
            if (handler == null)
            {
                // An unknown command drops only this frame: the buffer is released and the channel
                // stays open.
                logger.error("no handler for commandId=" + commandId);
                ReferenceCountUtil.release(buf);
                return;
            }
            AbstractMessage message = MessageFactory.getInstance().getMessage(commandId);
            // A null message can come from a failed instantiation. It is still handed to the
            // actor, with the body left unread in buf.
            if (message != null)
            {
                message.decode(buf);
                // A newly built instance starts with commandId 0, so the id read from the frame is
                // set here, after decode.
                message.setCommandId(commandId);
            }
            // The key is computed on this thread after decode, so it can depend on both the remote
            // node and the decoded message.
            actorPool.getActor(handler.getMessageKey(remoteNode, message)).addTask(handler, message, remoteNode, buf);
        }
        catch (Exception e)
        {
            // Any failure before the hand-off releases the frame and rethrows, so the pipeline's
            // exception handling still sees it.
            ReferenceCountUtil.release(buf);
            throw e;
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception
    {
        // The parent handler sees the event before the connection task is queued on an actor.
        super.channelActive(ctx);
        queueConnectionAction(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception
    {
        // As with channelActive, the parent runs first and the same queueing path follows.
        super.channelInactive(ctx);
        queueConnectionAction(ctx);
    }

    /**
     * 连接状态变化与消息一样排队处理，处理时再读取通道状态
     */
    private void queueConnectionAction(ChannelHandlerContext ctx)
    {
        AbstractConnectionAction connectionAction = messageInitializer.getConnectionAction();
        if (connectionAction != null)
        {
            RemoteNode remoteNode = ctx.channel().attr(RemoteNode.REMOTENODE).get();
            // getMessageKey and the task both get a null message, and the task gets a null buffer.
            actorPool.getActor(connectionAction.getMessageKey(remoteNode, null)).addTask(connectionAction, null, remoteNode, null);
        }
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception
    {
        ISendMessageInterceptor interceptor = messageInitializer.getSendMessageInterceptor();
        // Writes with no interceptor, and raw buffers or other objects that are not messages, go
        // through unchanged.
        if (interceptor == null || !(msg instanceof AbstractMessage))
        {
            super.write(ctx, msg, promise);
            return;
        }
        AbstractMessage message = (AbstractMessage) msg;
        int commandId = message.getCommandId();
        RemoteNode remoteNode = ctx.channel().attr(RemoteNode.REMOTENODE).get();
        // 拦截器否决时不发送
        if (!interceptor.before(commandId, message, remoteNode))
        {
            return;
        }
        try
        {
            super.write(ctx, msg, promise);
        }
        catch (Exception e)
        {
            // onException sees only exceptions that super.write throws directly; a failure
            // reported later through the promise does not reach it.
            interceptor.onException(commandId, message, remoteNode, e);
            throw e;
        }
        // after runs once the write has been passed down the pipeline, which can be before the
        // data is flushed to the socket.
        interceptor.after(commandId, message, remoteNode);
    }
}
