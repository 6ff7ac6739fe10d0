/*
 * Client for a GM link that connects to a server and sends messages to it. initialize builds the
 * chain GMMessageInitializer, then GMClientMessageProcesser, then GMNetOption, then
 * BytesCSNettyInitializer, and finally SimpleClient. tryConnect requires a non-empty address, a
 * positive port and a client that initialize built; it then polls the processor until the channel
 * is active. sendMessage only sends while that channel is active. addHandler registers handlers
 * through MessageFactory.getInstance() and uses none of this client's state.
 */
package com.talretix.net.server.base.gm;

import com.talretix.net.message.AbstractMessage;
import com.talretix.net.message.MessageFactory;
import com.talretix.net.message.handler.IAction;
import com.talretix.net.server.base.SimpleClient;
import com.talretix.net.server.base.initializer.BytesCSNettyInitializer;
import com.talretix.net.server.msgInitializer.GMMessageInitializer;
import com.talretix.net.server.msgProcesser.GMClientMessageProcesser;
import com.talretix.net.server.netOption.GMNetOption;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.apache.log4j.Logger;

public class GMSocketClient {
    private static final Logger logger = Logger.getLogger(GMSocketClient.class);
    private SimpleClient managerClient;
    private GMClientMessageProcesser messageProcesser;
    private GMMessageInitializer messageInitializer;
    private String serverAddress;
    private int serverPort;

    public GMSocketClient() {
        this.messageProcesser = null;
        this.managerClient = null;
        this.serverAddress = null;
        this.serverPort = 0;
    }

    public String getServerAddress() {
        return this.serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public int getServerPort() {
        return this.serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void initialize() {
        try {
            this.messageInitializer = new GMMessageInitializer();
            this.messageProcesser = new GMClientMessageProcesser(this.messageInitializer);
            GMNetOption netOption = new GMNetOption(this.messageProcesser);
            BytesCSNettyInitializer ssInitializer = new BytesCSNettyInitializer(netOption);
            this.managerClient = new SimpleClient();
            this.managerClient.initialize(ssInitializer, this.messageInitializer);
        } catch (Exception e) {
            e.printStackTrace();
            this.managerClient = null;
        }

    }

    public boolean tryConnect() {
        if(this.serverAddress != null && this.serverAddress.length() > 0 && this.serverPort > 0) {
            if(this.managerClient == null) {
                return false;
            } else {
                try {
                    // The deadline is taken before connectTo, so time spent inside connectTo
                    // counts against the 30 seconds.
                    long expireStamp = System.currentTimeMillis() + 30000L;
                    SocketAddress managerServerAddress = new InetSocketAddress(this.serverAddress, this.serverPort);
                    this.managerClient.connectTo(managerServerAddress, 10);

                    // Wait up to 30 seconds for the channel to become active.
                    while(!this.messageProcesser.isChannelActive() && System.currentTimeMillis() < expireStamp) {
                        Thread.sleep(1L);
                    }

                    logger.error("=================manager client server startup=================");
                    // Returns false when the channel has not become active by the deadline, even
                    // though the line above has already logged.
                    return this.messageProcesser.isChannelActive();
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.error("=================manager client server start error=================", e);
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * The null check covers a client on which initialize has not run yet.
     */
    public boolean isConnected() {
        return this.messageProcesser != null && this.messageProcesser.isChannelActive();
    }

    public void sendMessage(AbstractMessage message) {
        // When the client is not initialized or the channel is not active, the message is dropped
        // without any error.
        if(this.managerClient != null && this.messageProcesser != null && this.messageProcesser.isChannelActive()) {
            this.managerClient.sendMessage(message);
        }
    }

    /**
     * Because nothing here touches the client's fields, handlers can be registered before
     * initialize or tryConnect.
     */
    public void addHandler(int commandId, Class<? extends AbstractMessage> messageClass, IAction<?> messageHandler) {
        MessageFactory.getInstance().addMessageAndAction(commandId, messageClass, messageHandler);
    }
}
