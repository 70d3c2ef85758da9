/*
 * Stand-in for NewMall's backend, which is not available: an HTTP server on a loopback port that answers
 * the app's paths with the {isOk, msg, data} envelope. Its data lives in memory, loaded from seed.json beside it.
 * Routing is on the path only, whatever host the app wrote (the app reaches it through the newmall.server setting).
 */
package com.miledex.newmall.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MallServer {

    /** One path of the backend: reads the request, answers an envelope made by ok() or fail(). */
    public interface Route {
        JSONObject handle(Request request) throws JSONException;
    }

    /** A web page of the backend: answers HTML. */
    public interface Page {
        String html(Request request) throws JSONException;
    }

    /** The parameters of a call, from the query, a form body or a JSON body. */
    public static class Request {
        public final String path;
        private final Map<String, Object> params = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        /** The value sent under this name; null when absent, empty or "null". */
        public String get(String name) {
            Object value = params.get(name);
            if (value == null || value == JSONObject.NULL) {
                return null;
            }
            String text = value.toString();
            return text.isEmpty() || text.equals("null") ? null : text;
        }

        public int getInt(String name, int defaultValue) {
            String value = get(name);
            try {
                return value == null ? defaultValue : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public Object raw(String name) {
            return params.get(name);
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final JSONObject store;

    public MallServer(int port) throws IOException, JSONException {
        store = new JSONObject(read(MallServer.class.getResourceAsStream("seed.json")));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        AccountPaths.register(this);
        AppPaths.register(this);
        FavoritePaths.register(this);
        HomePaths.register(this);
        ShootPaths.register(this);
        MemberPaths.register(this);
        CommentPaths.register(this);
        TrendPaths.register(this);
        ReceivePaths.register(this);
        GoodsPaths.register(this);
        SearchPaths.register(this);
        ArticlePaths.register(this);
        DiscoveryPaths.register(this);
    }

    public MallServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address to give the app's newmall.server setting. */
    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    public synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    public synchronized void page(String path, Page page) {
        pages.put(path, page);
    }

    /** A table of the in-memory data, created empty when the seed has none. */
    public synchronized JSONArray table(String name) throws JSONException {
        if (!store.has(name)) {
            store.put(name, new JSONArray());
        }
        return store.getJSONArray(name);
    }

    /** The first row of a table whose field has this value, or null. */
    public synchronized JSONObject find(String table, String field, String value) throws JSONException {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (value != null && value.equals(row.optString(field, null))) {
                return row;
            }
        }
        return null;
    }

    /** A new id for a table: one more than the largest numeric id in it. */
    public synchronized String nextId(String table) throws JSONException {
        JSONArray rows = table(table);
        long max = 0;
        for (int i = 0; i < rows.length(); i++) {
            max = Math.max(max, rows.getJSONObject(i).optLong("id", 0));
        }
        return String.valueOf(max + 1);
    }

    /** One page of rows in the app's shape {Page:{list,totalRow,lastPage,...}}, from the page and rows parameters. */
    public static JSONObject page(JSONArray rows, Request request) throws JSONException {
        int page = Math.max(1, request.getInt("page", 1));
        int size = Math.max(1, request.getInt("rows", 10));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.length(), page * size); i++) {
            list.put(rows.get(i));
        }
        int totalPage = (rows.length() + size - 1) / size;
        return new JSONObject().put("Page", new JSONObject().put("list", list).put("totalRow", rows.length())
                .put("pageNumber", page).put("pageSize", size).put("totalPage", totalPage)
                .put("firstPage", page == 1).put("lastPage", page >= totalPage));
    }

    public static JSONObject ok(String msg, Object data) throws JSONException {
        return new JSONObject().put("isOk", true).put("msg", msg).put("data", data == null ? new JSONObject() : data);
    }

    public static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("isOk", false).put("msg", msg).put("data", new JSONObject());
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String answer;
        String contentType = "application/json; charset=utf-8";
        try {
            Request request = new Request(exchange.getRequestURI().getPath());
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            String body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json")) {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    request.params.put(key, json.get(key));
                }
            } else {
                parseForm(body, request.params);
            }
            synchronized (this) {
                Route route = routes.get(request.path);
                Page page = pages.get(request.path);
                if (page != null) {
                    answer = page.html(request);
                    contentType = "text/html; charset=utf-8";
                } else {
                    answer = (route == null ? fail("接口不存在") : route.handle(request)).toString();
                }
            }
        } catch (JSONException | RuntimeException e) {
            answer = "{\"isOk\":false,\"msg\":\"服务器错误\",\"data\":{}}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, Object> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
