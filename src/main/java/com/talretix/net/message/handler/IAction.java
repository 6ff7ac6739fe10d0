/*
 * Handler contract for one message type: handleMessage may pause the kilim task, and getMessageKey
 * yields a key from the session and message.
 */
package com.talretix.net.message.handler;

import com.talretix.net.channelobj.RemoteNode;
import com.talretix.net.message.AbstractMessage;

import kilim.Pausable;

public interface IAction<T extends AbstractMessage> {
    void handleMessage(RemoteNode session, T message) throws Pausable;

    Object getMessageKey(RemoteNode session, T message);
}
