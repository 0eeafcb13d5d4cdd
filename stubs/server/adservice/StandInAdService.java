/*
 * Stand-in for the ad service that HomeSdk talks to; the real service is not rebuilt here.
 * It serves files of a data folder by host and path: a file answers as it is, a file named
 * PATH.redirect answers 302 to the address it holds. A POST (the click report of
 * SendDataToServer) to a path that the folder holds as a file is kept, printed and answered
 * with JSON that echoes its form fields; any other POST is answered as a GET of its path
 * (404 where the folder holds nothing for it).
 * It binds 127.0.0.1:80 (http) and 127.0.0.1:443 (https, with the keystore named by the
 * stub.keystore and stub.storepass system properties); a hosts file points the hosts at it.
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class StandInAdService {

    private static StandInAdService running;

    private volatile Path data;
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    /** Starts the service on first use; later calls make it answer from another data folder. */
    public static synchronized StandInAdService start(Path data) throws Exception {
        if (running == null) {
            running = new StandInAdService();
            running.listen();
        }
        running.data = data;
        running.received.clear();
        return running;
    }

    /** The form fields of each POST received since the last start, in order. */
    public List<Map<String, String>> received() {
        return received;
    }

    private void listen() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] pass = System.getProperty("stub.storepass").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Path file = data.resolve(host + path);
        if ("POST".equals(exchange.getRequestMethod()) && Files.isRegularFile(file)) {
            Map<String, String> form = new LinkedHashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            received.add(form);
            System.out.println("stand-in ad service: POST " + host + path + " " + form);
            JSONObject reply = new JSONObject();
            try {
                reply.put("status", true).put("received", new JSONObject(form));
            } catch (Exception e) {
                throw new IOException(e);
            }
            answer(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path redirect = data.resolve(host + path + ".redirect");
        if (Files.isRegularFile(file)) {
            String name = file.getFileName().toString();
            String type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".html") ? "text/html" : "application/json";
            answer(exchange, 200, type, Files.readAllBytes(file));
        } else if (Files.isRegularFile(redirect)) {
            exchange.getResponseHeaders().set("Location", Files.readString(redirect).trim());
            answer(exchange, 302, "text/plain", new byte[0]);
        } else {
            answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
