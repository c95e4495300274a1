// Stand-in for the FCM HTTP server (not reachable here): answers POST /fcm/send with success and
// prints each message it gets. Start it alone with: java stubs/fcm/FcmServer.java [port] (8099 by
// default), and point the app at it with -Dfcm.url=http://127.0.0.1:8099/
package fcm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FcmServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("FCM stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/fcm/send", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                String json = new String(body.toByteArray(), StandardCharsets.UTF_8);
                System.out.println("FCM message to=" + field(json, "to") + " title=" + field(json, "title")
                        + " body=" + field(json, "body"));
                // Every request gets success 1, whatever its Authorization header or target. The
                // FCM legacy endpoint instead answers 401 for a missing or bad server key.
                byte[] answer = "{\"success\":1,\"failure\":0}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
        server.start();
        return server;
    }

    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }
}
