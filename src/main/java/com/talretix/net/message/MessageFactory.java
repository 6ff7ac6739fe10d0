/*
 * Process-wide registry that maps each command id to a message class, a handler and a queue of
 * reusable message objects. Registration fills all three maps together. getMessage takes a pooled
 * instance if one was freed and otherwise builds a new one by reflection, and freeMessage returns
 * a used message to its command's queue. All maps are concurrent, so lookup, reuse and freeing may
 * happen on different threads.
 */
package com.talretix.net.message;

import com.talretix.net.message.handler.IAction;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;

/**
 * 消息工厂：命令号与消息类、消息处理器的映射，以及已发送消息的复用池
 */
public class MessageFactory {
    private static final Logger logger = Logger.getLogger(MessageFactory.class);

    private static final MessageFactory instance = new MessageFactory();

    private final Map<Integer, Class<? extends AbstractMessage>> messageClasses = new ConcurrentHashMap<Integer, Class<? extends AbstractMessage>>();

    private final Map<Integer, IAction<?>> messageHandlers = new ConcurrentHashMap<Integer, IAction<?>>();

    private final Map<Integer, Queue<AbstractMessage>> freeMessages = new ConcurrentHashMap<Integer, Queue<AbstractMessage>>();

    private MessageFactory() {
    }

    public static MessageFactory getInstance() {
        return instance;
    }

    public void addMessageAndAction(int commandId, Class<? extends AbstractMessage> messageClass, IAction<?> messageHandler) {
        messageClasses.put(commandId, messageClass);
        messageHandlers.put(commandId, messageHandler);
        // Registering a command again replaces its queue, which drops any messages pooled under
        // the earlier registration.
        freeMessages.put(commandId, new ConcurrentLinkedQueue<AbstractMessage>());
    }

    /**
     * 优先复用freeMessage放回的消息；未注册的命令返回null
     */
    public AbstractMessage getMessage(int commandId) {
        // This is checked first, so an unknown command returns null before the queue map is
        // touched; that map has entries only for registered commands.
        Class<? extends AbstractMessage> messageClass = messageClasses.get(commandId);
        if (messageClass == null) {
            return null;
        }
        // A pooled message keeps the field values it had when it was freed; nothing here resets
        // it.
        AbstractMessage message = freeMessages.get(commandId).poll();
        if (message != null) {
            return message;
        }
        try {
            // Class.newInstance needs an accessible no-argument constructor; any failure is logged
            // and turned into null.
            return messageClass.newInstance();
        } catch (Exception e) {
            logger.error("create message fail, commandId=" + commandId, e);
            return null;
        }
    }

    public IAction getMessageHandler(int commandId) {
        return messageHandlers.get(commandId);
    }

    /**
     * 已发送的消息放回复用池，只接受该命令注册的消息类
     */
    public static void freeMessage(AbstractMessage message) {
        Queue<AbstractMessage> queue = instance.freeMessages.get(message.getCommandId());
        // The class must match exactly, not by instanceof, so a subclass is not pooled under the
        // command id. An id with no queue is ignored.
        if (queue != null && message.getClass() == instance.messageClasses.get(message.getCommandId())) {
            queue.offer(message);
        }
    }
}
