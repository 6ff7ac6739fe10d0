/*
 * Pairs a text with a type label taken from three string constants, and offers static factories
 * that fill in the label so callers pass only the text.
 */
package com.talretix.webbase.common.message;

import java.io.Serializable;

/**
 * Package: com.talretix.webbase.common.message
 * Description 消息对象
 */
public class Message implements Serializable {
	private static final long serialVersionUID = -3015058340768164740L;
	public static final String TYPE_INFO = "info";
	public static final String TYPE_WARN = "warning";
	public static final String TYPE_ERROR = "error";

	private String message;
	private String messageType;

	/**
	 * The type is stored as given; nothing limits it to the three constants.
	 */
	public Message(String message, String messageType) {
		setMessage(message);
		setMessageType(messageType);
	}

	public String getMessage() {
		return message;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public static final Message getError(String message) {
		return new Message(message, Message.TYPE_ERROR);
	}

	public static final Message getInfo(String message) {
		return new Message(message, Message.TYPE_INFO);
	}

	public static final Message getWarn(String message) {
		return new Message(message, Message.TYPE_WARN);
	}
}
