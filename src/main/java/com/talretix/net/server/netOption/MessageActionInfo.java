/*
 * Holds a command id together with a message class and the session action that handles it; the
 * fields are set only in the constructor and are only read through getters.
 */
package com.talretix.net.server.netOption;

import com.talretix.net.message.handler.AbstractSessionAction;

/**
 * @ClassName: MessageActionInfo 
 * @Description: 命令与CODE  对应
 *
 */
public class MessageActionInfo {
	private int commandId;
	/**
	 * A raw Class, so nothing at compile time checks it against the action's type parameter.
	 */
	private Class messageClass;
	private AbstractSessionAction<?>  action;
	
	public MessageActionInfo(int commandId, Class  messageClass,
			AbstractSessionAction<?> action) {
		super();
		this.commandId = commandId;
		this.messageClass = messageClass;
		this.action = action;
	}

	public int getCommandId() {
		return commandId;
	}

	public Class getMessageClass() {
		return messageClass;
	}

	public AbstractSessionAction<?>  getAction() {
		return action;
	}
	
}
