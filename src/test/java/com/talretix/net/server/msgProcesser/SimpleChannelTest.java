/*
 * Sends TestMessage traffic between a SimpleServer and a SimpleClient on loopback, wired by
 * initializers whose action, monitor, connection action and send interceptor record into static
 * lists and queues. The tests check that handlers of one key run one at a time in arrival order
 * even when one throws, and that connection open and close reach the connection action with the
 * channel's session. They also check that the interceptor sees sends, vetoes and failures, that
 * MessageProcessor releases a frame after its handler, and that openPort throws for a taken port.
 * Handlers run on other threads, so tests poll before asserting.
 */
package com.talretix.net.server.msgProcesser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talretix.net.FreePort;
import com.talretix.net.TestMessage;
import com.talretix.net.channelobj.ISendMessageInterceptor;
import com.talretix.net.channelobj.RemoteNode;
import com.talretix.net.message.AbstractMessage;
import com.talretix.net.message.MessageFactory;
import com.talretix.net.message.handler.AbstractConnectionAction;
import com.talretix.net.message.handler.AbstractSessionAction;
import com.talretix.net.server.base.SimpleClient;
import com.talretix.net.server.base.SimpleServer;
import com.talretix.net.server.base.initializer.SimpleCSNettyInitializer;
import com.talretix.net.server.base.initializer.SimpleSSNettyInitializer;
import com.talretix.net.server.msgInitializer.AbstractMessageInitializer;
import com.talretix.net.server.msgInitializer.monitor.IMonitor;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SimpleChannelTest {
    static final int CMD = 2201;
    /**
     * Static and written by server threads, hence synchronized lists; each test that reads handled
     * clears it first.
     */
    static final List<Integer> handled = Collections.synchronizedList(new ArrayList<Integer>());
    static final List<String> monitored = Collections.synchronizedList(new ArrayList<String>());
    /**
     * running counts handlers inside processMessage at the same moment; overlapped turns true if
     * it ever exceeds 1, which would mean two messages of one key ran concurrently.
     */
    static final AtomicInteger running = new AtomicInteger();
    static final AtomicBoolean overlapped = new AtomicBoolean();

    /** Handlers of one key; value 3 throws. */
    static class OrderedAction extends AbstractSessionAction<TestMessage> {
        /**
         * Every message gets the same key, so all CMD messages fall into one ordered sequence.
         */
        public Object getMessageKey(RemoteNode remoteNode, TestMessage message) {
            return "one-key";
        }

        public void processMessage(TestMessage message, RemoteNode session) {
            if (running.incrementAndGet() > 1) {
                overlapped.set(true);
            }
            try {
                // The 20 ms pause widens the window in which a second handler of the same key
                // could start, so any overlap would be caught.
                Thread.sleep(20);
                handled.add(message.value);
                // Throwing after recording lets the ordering test show that a failing handler does
                // not stop later messages of the key: values 4 and 5 must still be handled.
                if (message.value == 3) {
                    throw new IllegalStateException("handler failure");
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            } finally {
                // Decremented in finally so that the throw on value 3 still brings running back to
                // zero.
                running.decrementAndGet();
            }
        }
    }

    static class TestInitializer extends AbstractMessageInitializer {
        TestInitializer() {
            // Records each message as "command in|out length", e.g. "2201 in 7".
            ioIMonitor = new IMonitor() {
                public void recordSimpleInfo(int commandId, boolean inMesage, int length) {
                    monitored.add(commandId + (inMesage ? " in " : " out ") + length);
                }
            };
        }

        protected void initMessages() {
            MessageFactory.getInstance().addMessageAndAction(CMD, TestMessage.class, new OrderedAction());
        }
    }

    static final BlockingQueue<Object[]> connectionEvents = new LinkedBlockingQueue<Object[]>();
    static final List<String> intercepted = Collections.synchronizedList(new ArrayList<String>());

    /** Records connection events on the server, and vetoes value 11 on the client's sends. */
    static class HookedInitializer extends TestInitializer {
        HookedInitializer() {
            // Connection events go into a blocking queue so tests can wait for them with a
            // timeout.
            connectionAction = new AbstractConnectionAction() {
                public void handleConnectionActive(RemoteNode session) {
                    connectionEvents.add(new Object[] {"active", session});
                }

                public void handleConnectionInactive(RemoteNode session) {
                    connectionEvents.add(new Object[] {"inactive", session});
                }
            };
            sendMessageInterceptor = new ISendMessageInterceptor() {
                public boolean before(int commandId, AbstractMessage message, RemoteNode session) {
                    // Adds " no session" when called without a session; the test expects no such
                    // entries, so the client's sends carry their session.
                    intercepted.add("before " + ((TestMessage) message).value + (session == null ? " no session" : ""));
                    // Returning false vetoes the send: value 11 never reaches the server and gets
                    // no "after" entry.
                    return ((TestMessage) message).value != 11;
                }

                public void after(int commandId, AbstractMessage message, RemoteNode session) {
                    intercepted.add("after " + commandId);
                }

                public void onException(int commandId, AbstractMessage message, RemoteNode session, Exception exception) {
                    // Only the exception's simple class name is kept, e.g. "NullPointerException"
                    // for a message with null text.
                    intercepted.add("exception " + exception.getClass().getSimpleName());
                }
            };
        }
    }

    static SimpleClient connect(AbstractMessageInitializer serverSide, AbstractMessageInitializer clientSide) throws Exception {
        // A fresh free port per call keeps tests from colliding; the server is bound before the
        // client connects so that the connect finds a listener.
        int port = FreePort.pick();
        SimpleServer server = new SimpleServer();
        server.initialize(new SimpleSSNettyInitializer(serverSide), serverSide);
        server.openPort(new InetSocketAddress("127.0.0.1", port));
        SimpleClient client = new SimpleClient();
        client.initialize(new SimpleCSNettyInitializer(clientSide), clientSide);
        client.connectTo(new InetSocketAddress("127.0.0.1", port), 5);
        return client;
    }

    static void awaitHandled(int count) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about five seconds, and stops early once count
        // handlers have run; it never fails on its own, leaving that to the asserts that follow.
        for (int i = 0; i < 500 && handled.size() < count; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void messagesOfOneKeyRunOneAfterAnotherInOrderOfArrival() throws Exception {
        handled.clear();
        TestInitializer initializer = new TestInitializer();
        // One initializer serves both sides, so both sides record to the monitor and the server
        // runs OrderedAction.
        SimpleClient client = connect(initializer, initializer);

        for (int i = 0; i < 6; i++) {
            client.sendMessage(TestMessage.of(CMD, i, "m"));
        }
        awaitHandled(6);
        // Value 3 throws inside its handler, yet 4 and 5 still follow in order.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), handled);
        assertFalse(overlapped.get());
        // body: int + short + one byte; out adds the 4-byte command id
        assertTrue(monitored.contains(CMD + " in 7"));
        assertTrue(monitored.contains(CMD + " out 11"));
    }

    @Test
    public void connectionActionRunsWhenAConnectionOpensAndCloses() throws Exception {
        connectionEvents.clear();
        connect(new HookedInitializer(), new TestInitializer());
        Object[] active = connectionEvents.poll(5, TimeUnit.SECONDS);
        assertEquals("active", active[0]);
        RemoteNode session = (RemoteNode) active[1];
        // The session handed to the connection action is the same object kept in the channel's
        // REMOTENODE attribute.
        assertSame(session, session.getChannel().attr(RemoteNode.REMOTENODE).get());

        // Closing the server-side channel must produce the inactive event for that very session.
        session.getChannel().close();
        Object[] inactive = connectionEvents.poll(5, TimeUnit.SECONDS);
        assertEquals("inactive", inactive[0]);
        assertSame(session, inactive[1]);
    }

    @Test
    public void sendInterceptorSeesEachSendVetoesAndFailures() throws Exception {
        handled.clear();
        intercepted.clear();
        // Only the client side is hooked, so the interceptor sees the client's four sends.
        SimpleClient client = connect(new TestInitializer(), new HookedInitializer());
        client.sendMessage(TestMessage.of(CMD, 10, "a"));
        client.sendMessage(TestMessage.of(CMD, 11, "vetoed"));
        client.sendMessage(TestMessage.of(CMD, 12, "b"));
        // A null text is expected to fail with NullPointerException, which is reported through
        // onException instead of after; the server never handles 13.
        client.sendMessage(TestMessage.of(CMD, 13, null));
        awaitHandled(2);
        // Waits up to about one second for all seven expected interceptor entries.
        for (int i = 0; i < 100 && intercepted.size() < 7; i++) {
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(10, 12), handled);
        assertEquals(Arrays.asList("before 10", "after " + CMD, "before 11", "before 12", "after " + CMD, "before 13",
                "exception NullPointerException"), intercepted);
    }

    @Test
    public void frameBufferIsReleasedAfterItsHandlerRan() throws Exception {
        handled.clear();
        // MessageProcessor alone, without the decoder, takes a raw frame: a 4-byte command id
        // followed by the message body.
        EmbeddedChannel channel = new EmbeddedChannel(new MessageProcessor(new TestInitializer()));
        ByteBuf frame = Unpooled.buffer();
        frame.writeInt(CMD);
        TestMessage.of(CMD, 42, "x").encode(frame);
        channel.writeInbound(frame);
        awaitHandled(1);
        // The handler runs off the test thread, so the release can lag; this waits up to about one
        // second for the reference count to reach zero.
        for (int i = 0; i < 100 && frame.refCnt() > 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(42), handled);
        // Zero means the processor released the frame itself after the handler ran; the test never
        // releases it.
        assertEquals(0, frame.refCnt());
    }

    @Test(expected = Exception.class)
    public void openPortThrowsWhenThePortIsTaken() throws Exception {
        TestInitializer initializer = new TestInitializer();
        int port = FreePort.pick();
        SimpleServer first = new SimpleServer();
        first.initialize(new SimpleSSNettyInitializer(initializer), initializer);
        first.openPort(new InetSocketAddress("127.0.0.1", port));
        SimpleServer second = new SimpleServer();
        second.initialize(new SimpleSSNettyInitializer(initializer), initializer);
        // The second bind to the same port must throw; any Exception type satisfies the test.
        second.openPort(new InetSocketAddress("127.0.0.1", port));
    }
}
