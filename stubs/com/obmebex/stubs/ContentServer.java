package com.obmebex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's content server: a loopback HTTP file server (JDK HttpServer on 127.0.0.1,
 * any free port) serving a folder, by default {@code stubs/content} (the content pack). GET
 * {@code /<relative path>} answers the file's bytes (200) or 404. Content packs are plain files
 * {@code /packs/<name>.list}. Every requested path is recorded, in order.
 */
public final class ContentServer {

    private final HttpServer server;
    private final Path root;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private ContentServer(HttpServer server, Path root) {
        this.server = server;
        this.root = root;
    }

    /** Starts a server over {@code stubs/content} (relative to the working directory). */
    public static ContentServer start() {
        return start(new File("stubs/content"));
    }

    /** Starts a server over root on 127.0.0.1 and a free port. */
    public static ContentServer start(File root) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ContentServer cs = new ContentServer(http, root.getAbsoluteFile().toPath().normalize());
        http.createContext("/", cs::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return cs;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URI.create(ex.getRequestURI().getRawPath()).getPath();
            requests.add(path);
            Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
            boolean ok = ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod()))
                    && file.startsWith(root) && Files.isRegularFile(file);
            if (!ok) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
                ex.sendResponseHeaders(200, -1);
                return;
            }
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } finally {
            ex.close();
        }
    }

    /** Base URL, e.g. {@code http://127.0.0.1:PORT} (no trailing slash). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Paths requested so far, in order (a copy). */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
