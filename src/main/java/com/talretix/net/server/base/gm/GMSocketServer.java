/*
 * Server side of the GM link. initialize builds the same chain as the client, but with
 * GMServerMessageProcesser and SimpleServer. startService then opens the listening port.
 * startService returns false when the port is not positive, when initialize was not run or failed,
 * or when openPort throws; otherwise it returns true.
 */
package com.talretix.net.server.base.gm;

import com.talretix.net.message.AbstractMessage;
import com.talretix.net.message.MessageFactory;
import com.talretix.net.message.handler.IAction;
import com.talretix.net.server.base.SimpleServer;
import com.talretix.net.server.base.initializer.BytesCSNettyInitializer;
import com.talretix.net.server.msgInitializer.GMMessageInitializer;
import com.talretix.net.server.msgProcesser.GMServerMessageProcesser;
import com.talretix.net.server.netOption.GMNetOption;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.apache.log4j.Logger;

public class GMSocketServer {
    private static final Logger logger = Logger.getLogger(GMSocketClient.class);
    private SimpleServer managerServer;
    private GMServerMessageProcesser messageProcesser;
    private GMMessageInitializer messageInitializer;
    private int listeningPort;

    public GMSocketServer() {
        this.messageProcesser = null;
        this.managerServer = null;
        this.listeningPort = 0;
    }

    public int getListeningPort() {
        return this.listeningPort;
    }

    public void setListeningPort(int port) {
        this.listeningPort = port;
    }

    public void initialize() {
        try {
            this.messageInitializer = new GMMessageInitializer();
            this.messageProcesser = new GMServerMessageProcesser(this.messageInitializer);
            GMNetOption netOption = new GMNetOption(this.messageProcesser);
            BytesCSNettyInitializer ssInitializer = new BytesCSNettyInitializer(netOption);
            this.managerServer = new SimpleServer();
            this.managerServer.initialize(ssInitializer, this.messageInitializer);
        } catch (Exception e) {
            e.printStackTrace();
            this.managerServer = null;
        }

    }

    public boolean startService() {
        if(this.listeningPort <= 0) {
            return false;
        } else if(this.managerServer == null) {
            return false;
        } else {
            try {
                // An InetSocketAddress built from a port alone uses the wildcard address, so the
                // server listens on all local interfaces.
                SocketAddress address = new InetSocketAddress(this.listeningPort);
                this.managerServer.openPort(address);
                logger.error("服务启动! port=" + this.listeningPort);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("=================server start error=================", e);
                return false;
            }
        }
    }

    /**
     * Like GMSocketClient.addHandler, this goes through MessageFactory.getInstance() rather than
     * any state of this server, so it works before initialize.
     */
    public void addHandler(int commandId, Class<? extends AbstractMessage> messageClass, IAction<?> messageHandler) {
        MessageFactory.getInstance().addMessageAndAction(commandId, messageClass, messageHandler);
    }
}
