// Stand-in for the SDK's own servers (config and tracking, the ad exchange): one HTTP server on
// loopback, on a free port, started in-process by the tests and the example. Each part registers
// its handlers here; the data it serves lies in stubs/server.
package com.tornerel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** The folder that holds what the server serves. */
    public static final File DATA_DIR = new File("stubs/server");

    private final HttpServer server;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        ExchangeServer.register(this);
        AdServer.register(this);
        NetworkBidServer.register(this);
    }

    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.server.start();
        return s;
    }

    /** http://127.0.0.1:PORT, with no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public void stop() {
        server.stop(0);
    }

    public static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean empty = body == null || body.length == 0;
        exchange.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
