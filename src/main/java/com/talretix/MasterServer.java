/*
 * Starts the process from main by creating, configuring and starting a socket server on port 3804,
 * logging the start time, and then creating a client that tries to connect to port 9123 on the
 * local machine. Any exception thrown during this setup is logged and not rethrown. getInstance
 * and systemExit give a lazily created single instance and a logged JVM shutdown.
 */
package com.talretix;

import com.talretix.net.server.base.gm.GMSocketClient;
import com.talretix.net.server.base.gm.GMSocketServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class MasterServer {
	private static final Logger logger = Logger.getLogger(MasterServer.class);
	public static MasterServer instance;
	
	private MasterServer() {
		
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static MasterServer getInstance() {
		if(instance == null) {
			instance = new MasterServer();
		}
		return instance;
	}
	
	/**
	 * Logs the shutdown at error level, then ends the JVM with status 0, so no code after this
	 * call runs.
	 */
	public void systemExit() {
		logger.error("系统进程关闭！System.exit(0)");
		System.exit(0);
	}
	
	public static void startGameServer() {
		// The server is started before the client is created, so if server setup throws, no client
		// connection is attempted.
		try {
			GMSocketServer sServer = new GMSocketServer();
			sServer.setListeningPort(3804);
			sServer.initialize();
			sServer.startService();
			
			logger.error("============当前版本启动时间：" + getCurrentTime() + "============");
			
			GMSocketClient sClient = new GMSocketClient();
			sClient.setServerAddress("127.0.0.1");
			sClient.setServerPort(9123);
			sClient.initialize();
			sClient.tryConnect();
		} catch (Exception e) {
			logger.error("服务初始失败!", e);
		}
	}

	public static void main(String[] args) {
		startGameServer();
	}
	
	/**
	 * Formats the current local time as yyyy-MM-dd HH:mm:ss, or returns an empty string if
	 * formatting throws.
	 */
	private final static String getCurrentTime() {
		String currentTime = "";
        try 
        {
        	SimpleDateFormat sdf =  new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
            currentTime = sdf.format(new Date());
        } catch (Exception e) 
        {
        	logger.error("auth服务启动时获取启动时间失败，错误信息："+e.getMessage(), e);
        }
        return currentTime;
    }
}
