/*
 * Stand-in for the ad-info and promo file servers: serves the files under one folder, by path,
 * to whatever host was asked for, over http and over https with the self-signed certificate in
 * standin.p12 (password "standin", for the code's *.example hosts). The JVM reaches it as its
 * proxy (http.proxyHost and http.proxyPort; https.proxyHost and https.proxyPort, a CONNECT tunnel
 * to the https side), so the code's own server addresses stay as they are; it trusts the
 * certificate through javax.net.ssl.trustStore, or, in the JVM that started the server, through
 * the default socket factory of HttpsURLConnection. Started alone, it serves the folder given
 * first, as the proxy for http on the port given second and for https on the one after it (any
 * free ones if none).
 */
package com.lorbefen.standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class FileServer {
    /** Each request served, as scheme://host/path. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Hosts whose https tunnel is refused, as a server that does not answer. */
    public final Set<String> refused = Collections.synchronizedSet(new HashSet<String>());

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnels;
    private final SSLSocketFactory previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    public static void main(String[] args) throws IOException {
        FileServer fileServer = new FileServer(Paths.get(args[0]).toAbsolutePath(), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving " + args[0] + ": point a run at it with -Dhttp.proxyHost=localhost -Dhttp.proxyPort="
                + fileServer.server.getAddress().getPort() + " -Dhttps.proxyHost=localhost -Dhttps.proxyPort="
                + fileServer.tunnels.getLocalPort()
                + " -Djavax.net.ssl.trustStore=src/test/resources/standin.p12 -Djavax.net.ssl.trustStorePassword=standin");
    }

    public FileServer(final Path root) throws IOException {
        this(root, 0);
    }

    public FileServer(final Path root, int port) throws IOException {
        HttpHandler files = exchange -> {
            String scheme = exchange instanceof HttpsExchange ? "https://" : "http://";
            requests.add(scheme + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath());
            // Every host is answered from this one folder, so two hosts asking for one path get
            // the same file.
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
        };
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", files);
        server.start();
        SSLContext tls = standInContext();
        tlsServer = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        tlsServer.createContext("/", files);
        tlsServer.start();
        tunnels = new ServerSocket(port == 0 ? 0 : port + 1, 50, server.getAddress().getAddress());
        Thread accepting = new Thread(this::acceptTunnels);
        accepting.setDaemon(true);
        accepting.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", Integer.toString(tunnels.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** Holds the stand-in certificate and trusts it, and only it. */
    private static SSLContext standInContext() throws IOException {
        try (InputStream in = FileServer.class.getResourceAsStream("/standin.p12")) {
            char[] password = "standin".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void acceptTunnels() {
        while (!tunnels.isClosed()) {
            try {
                Socket client = tunnels.accept();
                new Thread(() -> tunnel(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one CONNECT request and then carries the bytes both ways to the https side. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket target = new Socket("localhost", tlsServer.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            String host = head.toString().split(" ")[1].split(":")[0];
            OutputStream out = client.getOutputStream();
            // The 502 makes HttpsURLConnection fail to open the tunnel with an IOException, much
            // as a host that can't be reached.
            if (refused.contains(host)) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> copy(target, client));
            back.start();
            copy(client, target);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the connection ended
        }
    }

    /** Ends the other side's stream however this one ends, so neither side waits for ever. */
    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // the other side closed
        } finally {
            try {
                to.shutdownOutput();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        try {
            tunnels.close();
        } catch (IOException e) {
            // already closed
        }
        tlsServer.stop(0);
        server.stop(0);
    }
}
