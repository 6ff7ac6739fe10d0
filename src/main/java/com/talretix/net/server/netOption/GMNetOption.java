/*
 * Supplies the Netty handlers for this channel: getEncoder and getDecoder build a new
 * GMMessageEncoder and GMMessageDecoder on every call, while the message processor is the one
 * handler given to the constructor and returned unchanged each time.
 */
package com.talretix.net.server.netOption;

import com.talretix.net.server.coder.GMMessageDecoder;
import com.talretix.net.server.coder.GMMessageEncoder;

import io.netty.channel.ChannelHandler;

/**
 * @ClassName: GMNetOption 
 * @Description: 通信配置,游戏的管理平台
 *
 */
public class GMNetOption implements ISimpleNetOption {

	private ChannelHandler messageProcesser;
	
	public GMNetOption(ChannelHandler messageProcesser) {
		this.messageProcesser = messageProcesser;
	}
	
	@Override
	public ChannelHandler getEncoder() {
		return new GMMessageEncoder();
	}

	@Override
	public ChannelHandler getDecoder() {
		return new GMMessageDecoder();
	}

	@Override
	public ChannelHandler getMessageProcesser() {
		return this.messageProcesser;
	}
	
}
