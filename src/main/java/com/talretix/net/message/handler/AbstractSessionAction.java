/*
 * Adapts ISubTypeAction to a session parameter. handleMessage forwards the typed message and the
 * session to processMessage, with the argument order swapped, and getMessageKey always returns
 * null.
 */
package com.talretix.net.message.handler;

import com.talretix.net.channelobj.RemoteNode;
import com.talretix.net.message.AbstractMessage;

import kilim.Pausable;

public abstract class AbstractSessionAction<T extends AbstractMessage> implements ISubTypeAction<T, RemoteNode> {
    public AbstractSessionAction() {
    }

    public void handleMessage(RemoteNode session, T message) throws Pausable {
        this.processMessage(message, session);
    }

    public Object getMessageKey(RemoteNode remoteNode, T message) {
        return null;
    }
}
