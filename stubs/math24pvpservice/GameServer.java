/*
 * Plain stand-in for the game's server, which can't be had: a small HTTP server on loopback that
 * serves math24pvpservice/user_info.php and update_exp.php, keeping players in memory by id.
 * Start: java math24pvpservice.GameServer [port] (default 8024); point the game at it with
 * -Dmath24pvp.service_url=http://127.0.0.1:PORT/math24pvpservice/
 */
package math24pvpservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
    private final Map<String, Map<String, String>> players = new ConcurrentHashMap<>();
    private final HttpServer server;

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/math24pvpservice/user_info.php", exchange -> {
            Map<String, String> query = query(exchange);
            Map<String, String> player = players.computeIfAbsent(query.get("id"), id -> {
                Map<String, String> created = new HashMap<>();
                created.put("id", id);
                created.put("lv", "1");
                created.put("exp", "0");
                created.put("gold", "0");
                return created;
            });
            player.put("name", query.get("name"));
            player.put("image", query.get("image"));
            player.put("os", query.get("os"));
            answer(exchange, "{\"id\":\"" + player.get("id") + "\",\"name\":\"" + player.get("name")
                    + "\",\"image\":\"" + player.get("image") + "\",\"os\":\"" + player.get("os")
                    + "\",\"lv\":" + player.get("lv") + ",\"exp\":" + player.get("exp") + ",\"gold\":" + player.get("gold") + "}");
        });
        server.createContext("/math24pvpservice/update_exp.php", exchange -> {
            Map<String, String> query = query(exchange);
            Map<String, String> player = players.computeIfAbsent(query.get("id"), id -> new HashMap<>());
            player.put("id", query.get("id"));
            player.put("lv", query.get("lv"));
            player.put("exp", query.get("exp"));
            player.put("gold", query.get("gold"));
            answer(exchange, "{\"result\":true}");
        });
    }

    public GameServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The stored fields of a player (id, name, image, os, lv, exp, gold), or null. */
    public Map<String, String> getPlayer(String id) {
        return players.get(id);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8024).start();
        System.out.println("Game server stand-in on http://127.0.0.1:" + server.getPort() + "/math24pvpservice/");
    }
}
