/*
 * Turns a connection event into one of two callbacks. handleMessage ignores the message itself and
 * checks whether the session's channel is active. It calls handleConnectionActive if the channel
 * is active and handleConnectionInactive otherwise, so subclasses only supply those two methods.
 */
package com.talretix.net.message.handler;

import com.talretix.net.channelobj.RemoteNode;
import com.talretix.net.message.AbstractMessage;

import kilim.Pausable;

public abstract class AbstractConnectionAction implements IAction {
    public AbstractConnectionAction() {
    }

    public void handleMessage(RemoteNode session, AbstractMessage message) throws Pausable {
        if(session.getChannel().isActive()) {
            this.handleConnectionActive(session);
        } else {
            this.handleConnectionInactive(session);
        }

    }

    /**
     * Returns null as the key for every session and message.
     */
    public Object getMessageKey(RemoteNode remoteNode, AbstractMessage message) {
        return null;
    }

    public abstract void handleConnectionActive(RemoteNode session) throws Pausable;

    public abstract void handleConnectionInactive(RemoteNode session) throws Pausable;
}
