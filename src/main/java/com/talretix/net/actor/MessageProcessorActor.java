/*
 * Runs message handlers on a kilim task. addTask packs a handler, message, session and optional
 * buffer into one MessageTask and hands it to sendReqNB. execute takes each request with
 * waitForReq and calls its handler, in a loop that never exits.
 */
package com.talretix.net.actor;

import actor.IActor;
import actor.IActorParam;

import com.talretix.net.channelobj.RemoteNode;
import com.talretix.net.message.AbstractMessage;
import com.talretix.net.message.handler.IAction;

import io.netty.buffer.ByteBuf;
import io.netty.util.ReferenceCountUtil;

import kilim.Pausable;
import kilim.Task;

public class MessageProcessorActor extends Task<MessageProcessorActor.MessageTask> {
    public void execute() throws Pausable, Exception {
        while (true) {
            MessageTask t = waitForReq();
            // A handler that throws only has its stack trace printed, so one bad message does not
            // end the loop.
            try {
                t.handler.handleMessage(t.session, t.message);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block releases the buffer whether or not the handler threw. A
                // handler that needs the bytes after handleMessage returns must retain or copy
                // them.
                if (t.buff != null) {
                    ReferenceCountUtil.release(t.buff);
                }
            }
        }
    }

    public void addTask(IAction handler, AbstractMessage message, RemoteNode session, ByteBuf buff) {
        MessageTask t = new MessageTask();
        t.handler = handler;
        t.message = message;
        t.session = session;
        t.buff = buff;
        sendReqNB(t);
    }

    /**
     * getCaller always returns null and setCaller ignores its argument.
     */
    class MessageTask implements IActorParam {
        IAction handler;
        AbstractMessage message;
        RemoteNode session;
        ByteBuf buff;

        public IActor<?> getCaller() {
            return null;
        }

        public void setCaller(IActor iActor) {
        }
    }
}
