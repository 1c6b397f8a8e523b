// Stand-in for the DingTalk custom-robot server (a sign-in-guarded messaging service, not rebuilt):
// a single-file program, `java stubs/DingTalkRobot.java PORT SECRET`, that answers the robot's send
// path on 127.0.0.1:PORT. It checks each message's timestamp and sign against SECRET as the robot
// does (errcode 310000 when they don't match, 0 when they do) and prints the text of each message
// it accepts. A credit order's dingUrl is then http://127.0.0.1:PORT/robot/send?access_token=any.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DingTalkRobot {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String secret = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/robot/send", exchange -> answer(exchange, secret));
        server.start();
        System.out.println("DingTalk robot stand-in on port " + port);
    }

    private static void answer(HttpExchange exchange, String secret) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        if (signed(query.get("timestamp"), query.get("sign"), secret)) {
            System.out.println(text(body));
            answer = "{\"errcode\":0,\"errmsg\":\"ok\"}";
        } else {
            answer = "{\"errcode\":310000,\"errmsg\":\"sign not match\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The sign is Base64 of HmacSHA256, keyed by the secret, over timestamp + "\n" + secret; the
     * timestamp (ms) may be at most an hour off.
     */
    private static boolean signed(String timestamp, String sign, String secret) {
        try {
            if (Math.abs(System.currentTimeMillis() - Long.parseLong(timestamp)) > 3600000L) {
                return false;
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = mac.doFinal((timestamp + "\n" + secret).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(expected).equals(sign);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The content of {"msgtype":"text","text":{"content":"..."}}, with its JSON escapes undone.
     */
    private static String text(String body) {
        int start = body.indexOf("\"content\"");
        start = body.indexOf('"', body.indexOf(':', start) + 1) + 1;
        StringBuilder text = new StringBuilder();
        for (int i = start; i < body.length() && body.charAt(i) != '"'; i++) {
            char c = body.charAt(i);
            if (c == '\\') {
                c = body.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(body.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                }
            }
            text.append(c);
        }
        return text.toString();
    }
}
