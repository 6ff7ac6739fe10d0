/*
 * Describes the three Netty handlers a network option supplies: an encoder, a decoder and a
 * message processor.
 */
package com.talretix.net.server.netOption;

import io.netty.channel.ChannelHandler;

public interface ISimpleNetOption {
	public ChannelHandler getEncoder();
	
	public ChannelHandler getDecoder();
	
	public ChannelHandler getMessageProcesser();
}
