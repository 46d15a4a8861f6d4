/*
 * Stand-in for the ad-info and promo file servers: serves the files under one folder, by path,
 * to whatever host was asked for. The JVM reaches it as its HTTP proxy (http.proxyHost and
 * http.proxyPort), so the code's own server addresses stay as they are. Started alone, it serves
 * the folder given first on the port given second (any free one if none).
 */
package com.lorbefen.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class FileServer {
    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        FileServer fileServer = new FileServer(Paths.get(args[0]).toAbsolutePath(), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving " + args[0] + ": point a run at it with -Dhttp.proxyHost=localhost -Dhttp.proxyPort="
                + fileServer.server.getAddress().getPort());
    }

    public FileServer(final Path root) throws IOException {
        this(root, 0);
    }

    public FileServer(final Path root, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(1)).normalize();
            if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file, body);
                }
            }
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
