/*
 * Callbacks for the stages of sending a message, each given the command id, message and session;
 * onException also receives the thrown exception.
 */
package com.talretix.net.channelobj;

import com.talretix.net.message.AbstractMessage;

public interface ISendMessageInterceptor {
    boolean before(int commandId, AbstractMessage message, RemoteNode session);

    void after(int commandId, AbstractMessage message, RemoteNode session);

    void onException(int commandId, AbstractMessage message, RemoteNode session, Exception exception);
}
