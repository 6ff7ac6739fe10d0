package com.talretix.net.server.msgProcesser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talretix.net.FreePort;
import com.talretix.net.TestMessage;
import com.talretix.net.channelobj.RemoteNode;
import com.talretix.net.message.MessageFactory;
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
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SimpleChannelTest {
    static final int CMD = 2201;
    static final List<Integer> handled = Collections.synchronizedList(new ArrayList<Integer>());
    static final List<String> monitored = Collections.synchronizedList(new ArrayList<String>());
    static final AtomicInteger running = new AtomicInteger();
    static final AtomicBoolean overlapped = new AtomicBoolean();

    /** Handlers of one key; value 3 throws. */
    static class OrderedAction extends AbstractSessionAction<TestMessage> {
        public Object getMessageKey(RemoteNode remoteNode, TestMessage message) {
            return "one-key";
        }

        public void processMessage(TestMessage message, RemoteNode session) {
            if (running.incrementAndGet() > 1) {
                overlapped.set(true);
            }
            try {
                Thread.sleep(20);
                handled.add(message.value);
                if (message.value == 3) {
                    throw new IllegalStateException("handler failure");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                running.decrementAndGet();
            }
        }
    }

    static class TestInitializer extends AbstractMessageInitializer {
        TestInitializer() {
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

    static void awaitHandled(int count) throws InterruptedException {
        for (int i = 0; i < 500 && handled.size() < count; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void messagesOfOneKeyRunOneAfterAnotherInOrderOfArrival() throws Exception {
        handled.clear();
        TestInitializer initializer = new TestInitializer();
        int port = FreePort.pick();
        SimpleServer server = new SimpleServer();
        server.initialize(new SimpleSSNettyInitializer(initializer), initializer);
        server.openPort(new InetSocketAddress("127.0.0.1", port));
        SimpleClient client = new SimpleClient();
        client.initialize(new SimpleCSNettyInitializer(initializer), initializer);
        client.connectTo(new InetSocketAddress("127.0.0.1", port), 5);

        for (int i = 0; i < 6; i++) {
            client.sendMessage(TestMessage.of(CMD, i, "m"));
        }
        awaitHandled(6);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), handled);
        assertFalse(overlapped.get());
        // body: int + short + one byte; out adds the 4-byte command id
        assertTrue(monitored.contains(CMD + " in 7"));
        assertTrue(monitored.contains(CMD + " out 11"));
    }

    @Test
    public void frameBufferIsReleasedAfterItsHandlerRan() throws Exception {
        handled.clear();
        EmbeddedChannel channel = new EmbeddedChannel(new MessageProcessor(new TestInitializer()));
        ByteBuf frame = Unpooled.buffer();
        frame.writeInt(CMD);
        TestMessage.of(CMD, 42, "x").encode(frame);
        channel.writeInbound(frame);
        awaitHandled(1);
        for (int i = 0; i < 100 && frame.refCnt() > 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(42), handled);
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
        second.openPort(new InetSocketAddress("127.0.0.1", port));
    }
}
