/*
 * Runs a real GM server and client on a loopback port. It checks that a request reaches the
 * server's handler and the reply reaches the client, that an unknown command or a dropped link
 * does not stop the client, and that both processer types release the frames they read. The server
 * and client are set up once and shared by all tests; the queues the handlers fill are cleared
 * before each test.
 */
package com.talretix.net.server.base.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talretix.net.FreePort;
import com.talretix.net.TestMessage;
import com.talretix.net.channelobj.RemoteNode;
import com.talretix.net.message.handler.AbstractSessionAction;
import com.talretix.net.server.msgInitializer.GMMessageInitializer;
import com.talretix.net.server.msgProcesser.GMClientMessageProcesser;
import com.talretix.net.server.msgProcesser.GMServerMessageProcesser;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GMLinkTest {
    static final int REQUEST = 2101;
    static final int REPLY = 2102;
    static final BlockingQueue<TestMessage> serverGot = new LinkedBlockingQueue<TestMessage>();
    static final BlockingQueue<TestMessage> clientGot = new LinkedBlockingQueue<TestMessage>();
    static GMSocketClient client;
    /**
     * The server handler writes this on another thread and the test thread reads it, so it is
     * volatile.
     */
    static volatile RemoteNode serverSession;

    @BeforeClass
    public static void connect() throws Exception {
        // The port is free when picked, but nothing holds it until the server binds.
        int port = FreePort.pick();
        GMSocketServer server = new GMSocketServer();
        server.setListeningPort(port);
        server.initialize();
        assertTrue(server.startService());
        server.addHandler(REQUEST, TestMessage.class, new AbstractSessionAction<TestMessage>() {
            public void processMessage(TestMessage message, RemoteNode session) {
                serverSession = session;
                serverGot.add(message);
                // The reply adds 1 to the value and prefixes "re:", so 7 with "你好" comes back as 8
                // with "re:你好".
                session.getChannel().writeAndFlush(TestMessage.of(REPLY, message.value + 1, "re:" + message.text));
            }
        });

        client = new GMSocketClient();
        client.setServerAddress("127.0.0.1");
        client.setServerPort(port);
        client.initialize();
        client.addHandler(REPLY, TestMessage.class, new AbstractSessionAction<TestMessage>() {
            public void processMessage(TestMessage message, RemoteNode session) {
                clientGot.add(message);
            }
        });
        assertTrue(client.tryConnect());
    }

    @Before
    public void clearQueues() {
        serverGot.clear();
        clientGot.clear();
    }

    @Test
    public void handlerReceivesWhatTheClientSentAndItsReplyComesBack() throws Exception {
        // The Chinese text checks that multi-byte UTF-8 survives encode and decode on both legs.
        client.sendMessage(TestMessage.of(REQUEST, 7, "你好"));
        TestMessage got = serverGot.poll(5, TimeUnit.SECONDS);
        assertNotNull(got);
        // The command id is set by the receiving side, not carried in TestMessage's body.
        assertEquals(REQUEST, got.getCommandId());
        assertEquals(7, got.value);
        assertEquals("你好", got.text);

        TestMessage reply = clientGot.poll(5, TimeUnit.SECONDS);
        assertNotNull(reply);
        assertEquals(REPLY, reply.getCommandId());
        assertEquals(8, reply.value);
        assertEquals("re:你好", reply.text);
    }

    @Test
    public void unregisteredCommandDoesNotStopTheConnection() throws Exception {
        // The server has no handler for 2199; the next message on the same connection must still
        // arrive, and it is the only one that reaches serverGot.
        client.sendMessage(TestMessage.of(2199, 1, "nobody"));
        client.sendMessage(TestMessage.of(REQUEST, 2, "next"));
        TestMessage got = serverGot.poll(5, TimeUnit.SECONDS);
        assertNotNull(got);
        assertEquals("next", got.text);
        assertTrue(client.isConnected());
    }

    @Test
    public void clientConnectsAgainAfterTheServerClosedTheLink() throws Exception {
        client.sendMessage(TestMessage.of(REQUEST, 1, "first"));
        assertNotNull(serverGot.poll(5, TimeUnit.SECONDS));
        // The server closes its end, and the loop below waits up to about 5 seconds (500 × 10 ms)
        // for the client to notice.
        serverSession.getChannel().close();
        for (int i = 0; i < 500 && client.isConnected(); i++) {
            Thread.sleep(10);
        }
        assertFalse(client.isConnected());

        // The same client object connects to the same server again.
        assertTrue(client.tryConnect());
        client.sendMessage(TestMessage.of(REQUEST, 2, "again"));
        TestMessage got = serverGot.poll(5, TimeUnit.SECONDS);
        assertNotNull(got);
        assertEquals("again", got.text);
    }

    @Test
    public void serverAndClientProcessersReleaseEachFrameTheyRead() throws Exception {
        GMMessageInitializer initializer = new GMMessageInitializer();
        // Both processer types are built on one initializer. REPLY's handler from connect is found
        // for both, so each decoded frame lands in clientGot.
        ChannelHandler[] processers = {new GMServerMessageProcesser(initializer), new GMClientMessageProcesser(initializer)};
        for (ChannelHandler processer : processers) {
            ByteBuf frame = Unpooled.buffer();
            // The frame is laid out as the processer reads it: the 4-byte command id first, then
            // the body.
            frame.writeInt(REPLY);
            TestMessage.of(REPLY, 3, "x").encode(frame);
            new EmbeddedChannel(processer).writeInbound(frame);
            assertEquals(3, clientGot.poll(5, TimeUnit.SECONDS).value);
            // A refCnt of 0 shows that the frame was released after handling.
            assertEquals(0, frame.refCnt());
        }
    }

    @Test
    public void connectAndStartFailures() throws Exception {
        GMSocketClient lonely = new GMSocketClient();
        lonely.setServerAddress("127.0.0.1");
        // The newly picked port has no listener, so the connect fails and tryConnect reports false
        // instead of throwing.
        lonely.setServerPort(FreePort.pick());
        lonely.initialize();
        assertFalse(lonely.tryConnect());

        GMSocketServer portless = new GMSocketServer();
        // The test expects startService to refuse port 0 and return false rather than bind some
        // other port.
        portless.setListeningPort(0);
        portless.initialize();
        assertFalse(portless.startService());
    }
}
