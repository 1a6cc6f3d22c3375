// Stand-in for the push server (www.pushserver.example, the host of /apns/Client.register.php,
// /apns/Mapping.sync.php and /apns/Client.setPushSound.php): a plain stand-in written from this
// project's requests only. It listens on 127.0.0.1, keeps each request it takes and answers 200.
// Point the app at it with the system property ihomekit.push.host=127.0.0.1:<port()>.
package example.pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {
    /** One entry per request taken: "GET <path>?<query>" or "POST <path> <body>". */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    /** Starts on 127.0.0.1 at port (0: any free port). */
    public PushServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apns/", this::take);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void take(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath();
        if (exchange.getRequestURI().getRawQuery() != null) {
            request += "?" + exchange.getRequestURI().getRawQuery();
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 0) {
            request += " " + new String(body, StandardCharsets.UTF_8);
        }
        requests.add(request);
        byte[] reply = "{\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
