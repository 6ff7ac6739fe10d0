package com.talretix.net;

import java.net.ServerSocket;

/** Picks a loopback port that is free now. */
public class FreePort {
    public static int pick() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        // Closing frees the port for the caller, but it is only free at this moment and is not
        // reserved.
        socket.close();
        return port;
    }
}
