/*
 * Adds processMessage, which takes the typed message plus a parameter of any type P.
 */
package com.talretix.net.message.handler;

import com.talretix.net.message.AbstractMessage;

import kilim.Pausable;

public interface ISubTypeAction<T extends AbstractMessage, P> extends IAction<T> {
    void processMessage(T message, P param) throws Pausable;
}
