/*
 * STAND-IN, not the product's licensing server: a local server that answers LicensingHelper's two
 * calls and always refuses. The first call (username, password) gets an empty serial number and an
 * error; the second (serialnumber) gets validity false. It issues no licence, serial or hash.
 * Run: java stubs/licensing-server/LicensingServer.java PORT   (listens on 127.0.0.1:PORT, path /lic)
 * and point the app at it with -Dlicensing.url=http://127.0.0.1:PORT/lic
 */
package licensingserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicensingServer {

    public static final String REFUSAL = "Licence refused: this stand-in licensing server issues no licence";

    /** Starts the server on 127.0.0.1:port (0 picks a free port); stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/lic", exchange -> {
            String query = "&" + exchange.getRequestURI().getRawQuery();
            String json = query.contains("&serialnumber=")
                    ? "{\"validity\":false,\"expirydateunixtime\":0,\"expirydate\":\"\"}"
                    : "{\"serialnumber\":\"\",\"error\":\"" + REFUSAL + "\"}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Stand-in licensing server (always refuses) on http://127.0.0.1:"
                + server.getAddress().getPort() + "/lic");
    }
}
