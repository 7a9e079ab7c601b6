package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers, which can't be had here: one small program on this machine that
 * answers the paths the app calls, from a store loaded from stubs/server/data and kept in memory.
 * <p>
 * One port ({@link #port()}) takes the app's plain-http requests, whatever host they name, as an
 * HTTP proxy (the JVM's http.proxyHost / http.proxyPort) or directly, and tunnels the https hosts
 * written into the code (CONNECT, https.proxyHost / https.proxyPort) to an HTTPS server whose
 * certificate (stubs/server/server.p12) the run's JVM trusts through stubs/server/trust.p12.
 * Each area of the app has its own handler file ({@link Area}); all share the one {@link Store}.
 * <p>
 * Run alone: {@code java -cp <test class path> stubserver.BackendServer [port]} prints where it
 * listens.
 */
public final class BackendServer {

    private static final String PASSWORD = "changeit";
    private static BackendServer running;

    private final Store store;
    private final Routes routes = new Routes();
    private final HttpServer http;
    private final HttpsServer https;
    private final Front front;
    private final ChatServer chat;

    private BackendServer(Path home, int port) throws Exception {
        store = new Store(home.resolve("data"));
        chat = new ChatServer(store);
        // one handler file per area of the app
        Area[] areas = {
                new HomeArea(),
                new StartArea(),
                new SelfCareArea(),
                new LoyaltyArea(),
                new RewardArea(),
                new GameArea(),
                new MoneyArea(),
                new GuestBookArea(),
                new NewsArea(),
                new FeedArea(),
                new RoomArea(),
                new StrangerArea(),
                new ChatArea(chat),
                new VideoArea(),
                new MovieArea(),
                new DramaArea(),
                new MusicArea(),
                new ContactArea(),
                new ProfileArea(),
                new SettingsArea(),
                new SearchArea(),
                new ExtrasArea(chat),
        };
        for (Area area : areas) {
            area.register(routes, store);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(Front.daemons("stub-http")));
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(home.resolve("server.p12"))));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newCachedThreadPool(Front.daemons("stub-https")));
        http.start();
        https.start();
        front = new Front(port, http.getAddress().getPort(), https.getAddress().getPort());
    }

    /** Starts the stand-in once for this JVM (port 0: any free port); later calls return it. */
    public static synchronized BackendServer start(int port) throws Exception {
        if (running == null) {
            running = new BackendServer(home(), port);
        }
        return running;
    }

    /** The folder that holds data/ and the certificate: stubs/server under the working folder. */
    static Path home() {
        return Paths.get(System.getProperty("stubserver.home", "stubs/server")).toAbsolutePath();
    }

    /** The port that takes plain http (as a proxy or directly) and CONNECT tunnels for https. */
    public int port() {
        return front.port();
    }

    /** The chat (XMPP) port: the address that the OTP answer's domain_msg names. */
    public int chatPort() {
        return chat.port();
    }

    public ChatServer chat() {
        return chat;
    }

    public Store store() {
        return store;
    }

    /** Points this JVM's http and https clients at the stand-in and makes them trust its certificate. */
    public void useAsProxy() {
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", home().resolve("trust.p12").toString());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String asked = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        try {
            Req req = new Req(exchange);
            asked = req.method() + " " + req.host() + req.path();
            Handler handler = routes.find(req.path());
            reply = handler == null ? Reply.status(404, "no such path: " + req.path()) : Reply.of(handler.handle(req));
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        if (Boolean.getBoolean("stubserver.log")) {
            System.out.println("stand-in: " + asked + " -> " + reply.status());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        byte[] body = reply.body();
        exchange.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static SSLContext sslContext(Path keyStoreFile) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = java.nio.file.Files.newInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        // sets up the JDK's TLS tables now, while its own providers serve them: a test run later puts
        // Conscrypt first, whose EC parameters the JDK's engine can't use
        context.createSSLEngine();
        return context;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in backend listening on 127.0.0.1:" + server.port()
                + " (http directly or as a proxy; https through CONNECT), chat (XMPP) on 127.0.0.1:" + server.chatPort()
                + ", data from " + home().resolve("data"));
        Thread.currentThread().join();
    }
}
