/*
 * Starts the game server in-process and checks two effects: it opens a connection to loopback port
 * 9123, where the test listens, and it accepts a connection on port 3804.
 */
package com.talretix;

import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MasterServerTest {

    @Test
    public void startGameServerListensOn3804AndConnectsToTheManagementPlatform() throws Exception {
        final CountDownLatch platformSawClient = new CountDownLatch(1);
        // The listener opens before the server starts, so the server's outgoing connect finds it.
        // accept blocks, so it runs on its own thread.
        final ServerSocket platform = new ServerSocket(9123, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                try {
                    platform.accept();
                    platformSawClient.countDown();
                } catch (Exception e) {
                    // the test fails on the latch
                }
            }
        });
        acceptor.start();
        try {
            MasterServer.startGameServer();
            // The wait lasts up to 10 seconds; the latch reaches zero only after accept has
            // returned a connection.
            assertTrue(platformSawClient.await(10, TimeUnit.SECONDS));
            Socket gm = new Socket("127.0.0.1", 3804);
            assertTrue(gm.isConnected());
            gm.close();
        } finally {
            // Closing the listener also ends an accept that is still blocked, which then exits
            // through its catch.
            platform.close();
        }
    }
}
