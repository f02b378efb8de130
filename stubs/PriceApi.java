// Stand-in for the public simple-price API, for machines without internet: listens on loopback and
// answers GET /api/v3/simple/price?ids=...&vs_currencies=... with the prices given on its command line.
// Start: java stubs/PriceApi.java 8089 bitcoin.usd=43000 ethereum.usd=2300
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

public class PriceApi {
    public static void main(String[] args) throws Exception {
        // Prices come only from the command line and never change, unlike the public API, which
        // reports live market prices.
        Map<String, String> prices = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            prices.put(pair[0], pair[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/api/v3/simple/price", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getQuery();
            for (String param : raw == null ? new String[0] : raw.split("&")) {
                String[] pair = param.split("=", 2);
                query.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
            StringJoiner body = new StringJoiner(",", "{", "}");
            for (String id : query.getOrDefault("ids", "").split(",")) {
                StringJoiner inner = new StringJoiner(",", "{", "}");
                for (String currency : query.getOrDefault("vs_currencies", "").split(",")) {
                    String price = prices.get(id + "." + currency);
                    if (price != null) inner.add("\"" + currency + "\":" + price);
                }
                if (inner.length() > 2) body.add("\"" + id + "\":" + inner);
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("Price API stand-in listening on http://localhost:" + args[0]);
    }
}
