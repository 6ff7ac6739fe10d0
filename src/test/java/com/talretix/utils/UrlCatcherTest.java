/*
 * Starts the JDK's HttpServer on loopback with a handler that echoes the request method, the
 * Content-Type header and the UTF-8 body. It checks that UrlCatcher.urlPost sends those bytes as a
 * POST with the given content type and returns the reply as text. After the server stops,
 * urlCatcher must give null for a URL on a freshly picked port.
 */
package com.talretix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talretix.net.FreePort;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

public class UrlCatcherTest {

    @Test
    public void postSendsBytesWithContentTypeAndGivesTheReply() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                // Reads the request body byte by byte until read returns -1.
                for (int b = in.read(); b >= 0; b = in.read()) {
                    body.write(b);
                }
                byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                        + " " + body.toString("UTF-8")).getBytes("UTF-8");
                // Declares a fixed length equal to the reply's byte count before writing the
                // reply.
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/post";
            // The non-ASCII text checks that the body survives UTF-8 encoding on both sides.
            assertEquals("POST application/json {\"a\":\"数据\"}",
                    UrlCatcher.urlPost(url, "{\"a\":\"数据\"}".getBytes("UTF-8"), "application/json", "utf-8"));
        } finally {
            http.stop(0);
        }
        // Nothing serves this port, so the request fails and null is expected.
        assertNull(UrlCatcher.urlCatcher("http://127.0.0.1:" + FreePort.pick() + "/"));
    }
}
