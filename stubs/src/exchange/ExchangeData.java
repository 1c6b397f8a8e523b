// Stand-in for the exchanges' servers (Huobi and Binance), shared by the SDK stand-ins under
// com.huobi and com.binance. The exchanges are one JSON data file whose path is the system
// property exchange.data; it is read at each call, so an edit shows at the next one. Every answer
// is computed from that file and the request. A time below zero in the file counts back from now,
// in milliseconds.
package exchange;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class ExchangeData {

    public static final String PROPERTY = "exchange.data";

    private ExchangeData() {
    }

    /**
     * The part of the data file of one exchange: "huobi" or "binance".
     */
    public static JSONObject read(String exchange) {
        String path = System.getProperty(PROPERTY);
        if (path == null) {
            throw new IllegalStateException("No exchange data: start with -D" + PROPERTY + "=<file>");
        }
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
                    .getJSONObject(exchange);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The account of an API key. A secret that doesn't match fails as the exchange's signature
     * check does.
     */
    public static JSONObject account(JSONObject exchange, String apiKey, String secretKey) {
        for (JSONObject account : list(exchange, "accounts", JSONObject.class)) {
            if (account.getString("apiKey").equals(apiKey)) {
                if (!account.getString("secretKey").equals(secretKey)) {
                    throw new IllegalStateException("Signature for this request is not valid.");
                }
                return account;
            }
        }
        throw new IllegalStateException("Invalid API-key: " + apiKey);
    }

    public static <T> List<T> list(JSONObject object, String key, Class<T> type) {
        JSONArray array = object.getJSONArray(key);
        return array == null ? new ArrayList<>() : array.toJavaList(type);
    }

    public static BigDecimal price(JSONObject prices, String name) {
        BigDecimal price = prices.getBigDecimal(name);
        if (price == null) {
            throw new IllegalArgumentException("Invalid symbol or currency: " + name);
        }
        return price;
    }

    /**
     * An empty or absent filter takes any value.
     */
    public static boolean matches(String asked, String value) {
        return asked == null || asked.isEmpty() || asked.equals(value);
    }

    public static long time(long time) {
        return time < 0 ? System.currentTimeMillis() + time : time;
    }

    /**
     * Page pageNumber (from 1) of pageSize items.
     */
    public static <T> List<T> page(List<T> list, int pageNumber, int pageSize) {
        int from = Math.min(list.size(), (pageNumber - 1) * pageSize);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }
}
