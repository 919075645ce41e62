// Stand-in for the update API that the plug-in asks for its latest published version: answers
// every request on a loopback port with the version it was started with.
// Run: java -cp stubs/target/stubs-1.0.jar stubs.UpdateApi PORT VERSION
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public final class UpdateApi {
    private UpdateApi() {
    }

    /** Port 0 takes a free port; getAddress().getPort() tells which. */
    public static HttpServer start(int port, String version) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = version.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Update API at http://127.0.0.1:" + server.getAddress().getPort() + "/?resource= answers " + args[1]);
    }
}
