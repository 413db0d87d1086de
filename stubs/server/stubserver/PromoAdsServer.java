// Stand-in for the promo server (http://promo.example/selfpromo/...) and the ads server
// (http://ads.example/inzynierka/ads/...), which can't be had here: one small HTTP server on 127.0.0.1:80
// that answers from the data in stubs/data. stubs/hosts points both host names at this machine.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PromoAdsServer {
    static final File PROMO = new File("stubs/data/promo");
    static final File ADS = new File("stubs/data/ads");

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/selfpromo/", exchange -> answer(exchange, PROMO));
        server.createContext("/inzynierka/ads/", exchange -> answer(exchange, ADS));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    private static void answer(HttpExchange exchange, File folder) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File file = new File(folder, name);
        if (name.equals("interstitiallockers.php"))
            send(exchange, 200, "application/json", promoList(exchange.getRequestHeaders().getFirst("Host")));
        else if (name.equals("dialog.php"))
            send(exchange, 200, "application/json", Files.readAllBytes(new File(folder, "dialog.json").toPath()));
        else if (name.endsWith(".png") && file.isFile())
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        else
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** {"img": image urls joined by ::, "url": app ids joined by ::}, one for each image of the promo folder. */
    private static byte[] promoList(String host) {
        String[] names = PROMO.list((dir, name) -> name.endsWith(".png"));
        Arrays.sort(names);
        List<String> images = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (String name : names) {
            images.add("http://" + host + "/selfpromo/" + name);
            ids.add(name.substring(0, name.length() - ".png".length()));
        }
        String json = "{\"img\": \"" + String.join("::", images) + "\", \"url\": \"" + String.join("::", ids) + "\"}";
        return json.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
