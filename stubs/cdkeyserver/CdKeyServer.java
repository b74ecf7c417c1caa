/*
 * Stand-in for the CD key server, on 127.0.0.1. It checks each request's X-Client-Sign and its
 * parameters as the real server would, but the key check is a licence check that it always
 * refuses: cdkey_auth answers 416 (a key is needed) and cdkey_activate refuses every key.
 * Start: CdKeyServer PORT SIGN_KEY.
 */
package cdkeyserver;

import com.netease.ntunisdk.base.utils.Crypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class CdKeyServer {
    private static final String[] AUTH_PARAMS = {"subtype", "aid", "login_channel", "username"};
    private static final String[] ACTIVATE_PARAMS = {"subtype", "aid", "login_channel", "username", "sn"};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("CD key server stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Port 0 takes a free port. */
    public static HttpServer start(int port, String signKey) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sdk/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply = answer(exchange, body, signKey);
            System.out.println("key server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body + " -> " + reply);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // Every reply goes out with HTTP status 200, so a client learns the outcome only from
            // the retcode in the JSON body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static String answer(HttpExchange exchange, String body, String signKey) {
        String method = exchange.getRequestMethod();
        String uri = exchange.getRequestURI().toString();
        String[] path = exchange.getRequestURI().getPath().split("/");
        // "/sdk/{gameid}/cdkey_auth" splits into "", "sdk", gameid, name
        if (path.length != 4 || path[2].isEmpty()) {
            return reply(404, "unknown path " + exchange.getRequestURI().getRawPath());
        }
        boolean auth = path[3].equals("cdkey_auth");
        if (!auth && !path[3].equals("cdkey_activate")) {
            return reply(404, "unknown path " + exchange.getRequestURI().getRawPath());
        }
        if (!method.equals(auth ? "GET" : "POST")) {
            return reply(405, path[3] + " takes " + (auth ? "GET" : "POST"));
        }
        try {
            String sign = Crypto.hmacSHA256Signature(signKey, Crypto.getSignSrc(method, uri, body));
            if (!sign.equals(exchange.getRequestHeaders().getFirst("X-Client-Sign"))) {
                return reply(401, "bad or missing X-Client-Sign");
            }
        } catch (Exception e) {
            return reply(500, "cannot sign: " + e.getMessage());
        }
        Map<String, String> params = parse(auth ? exchange.getRequestURI().getRawQuery() : body);
        for (String name : auth ? AUTH_PARAMS : ACTIVATE_PARAMS) {
            if (params.getOrDefault(name, "").isEmpty()) {
                return reply(400, "missing " + name);
            }
        }
        // Once the sign and parameter checks pass, the reply is fixed: cdkey_auth always gives 416
        // and cdkey_activate always gives 403, whatever sn holds, so no key ever activates an
        // account here.
        return auth ? reply(416, "account not activated, a cd key is needed")
                : reply(403, "cd key refused");
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : null == form ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    /** The messages hold no quote or backslash, so they go into the JSON as they are. */
    private static String reply(int retcode, String msg) {
        return "{\"retcode\":" + retcode + ",\"msg\":\"" + msg + "\"}";
    }
}
