/*
 * A single local HTTP server is shared by all tests in a run. get() starts it on first use and
 * empties its queue. Each request is answered and then queued as its path plus its decoded body.
 * await takes queued requests until one matches.
 */
package com.dorberio.adobepushnotification;

import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Test helper: the marketing and tracking server on 127.0.0.1, recording "path?decoded form" of each request. */
public final class CampaignServer {
    private static CampaignServer instance;
    public final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
    public final String host;

    public static synchronized CampaignServer get() throws IOException {
        if (instance == null) {
            instance = new CampaignServer();
        }
        // Clearing here stops requests left over from an earlier test from satisfying this test's
        // await.
        instance.requests.clear();
        return instance;
    }

    private CampaignServer() throws IOException {
        // Port 0 lets the system pick a free port, and host is read back only after start.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String request = exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(form, "UTF-8");
            byte[] answer = ("registered " + request.hashCode()).getBytes(StandardCharsets.UTF_8);
            // A body containing token=bad gets status 500, which drives the client's error path;
            // the reply body is the same either way.
            exchange.sendResponseHeaders(form.contains("token=bad") ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            requests.add(request);
        });
        server.start();
        host = "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next request that contains the text, waiting up to five seconds. */
    public String await(String text) throws InterruptedException {
        // Requests that don't match are taken off the queue and dropped, and each poll waits up to
        // five seconds anew.
        for (String request; (request = requests.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (request.contains(text)) {
                return request;
            }
        }
        assertNotNull("no request with " + text, null);
        return null;
    }
}
