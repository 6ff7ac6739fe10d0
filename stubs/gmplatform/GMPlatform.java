package gmplatform;

import com.talretix.net.server.base.gm.GMSocketServer;

import org.apache.log4j.Logger;

/**
 * Stand-in for the GM management platform that MasterServer's GM client connects to: it only
 * listens on port 9123 (or the port given as the first argument) and logs each
 * connection.
 */
public class GMPlatform {
    private static final Logger logger = Logger.getLogger(GMPlatform.class);

    public static void main(String[] args) {
        GMSocketServer server = new GMSocketServer();
        server.setListeningPort(args.length > 0 ? Integer.parseInt(args[0]) : 9123);
        server.initialize();
        if (server.startService()) {
            logger.info("GM management platform stand-in listening on port " + server.getListeningPort());
        }
    }
}
