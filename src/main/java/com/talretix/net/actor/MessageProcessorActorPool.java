/*
 * Pool of MessageProcessorActor tasks, built by AbstractActorPool from that class and the given
 * capacity.
 */
package com.talretix.net.actor;

import actor.AbstractActorPool;

public class MessageProcessorActorPool extends AbstractActorPool<MessageProcessorActor> {

    public MessageProcessorActorPool(int capacity) {
        super(MessageProcessorActor.class, capacity);
    }
}
