/*
 * The backend's list search: the filter menus (categories and distances) and the filtered, paged list of
 * merchants (type 0) or goods (1 好价, 2 好物, 3 上新, 101 福利) with their distance from the caller's lng/lat;
 * the home search: hot tags (the business districts with the most shops and goods) and a keyword search over
 * shops, goods, articles, web activities and 潮Show posts (in ArticlePaths' GoodPrice shape).
 * Reads the merchants and goods tables of GoodsPaths; a goods row's category is its merchant's.
 */
package com.miledex.newmall.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchPaths {

    private static final String[][] CATEGORIES = {{"0", "全部"}, {"1", "商场"}, {"2", "超市"}, {"3", "家居"}, {"4", "美食"}};
    private static final String[][] DISTANCES = {{"0", "全部"}, {"500", "500米内"}, {"1000", "1千米内"},
            {"3000", "3千米内"}, {"5000", "5千米内"}};

    static void register(final MallServer server) {
        server.route("/api/search/filters", request ->
                MallServer.ok("", new JSONObject().put("Field", options(CATEGORIES)).put("R", options(DISTANCES))));

        server.route("/api/search/index", request -> {
            int type = request.getInt("type", 0);
            int category = request.getInt("field", 0);
            int radius = request.getInt("R", 0);
            String mchId = request.get("mchId");
            String keyword = request.get("keyword");
            double[] here = location(request);
            List<JSONObject> found = new ArrayList<>();
            JSONArray rows = server.table(type == 0 ? "merchants" : "goods");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject merchant = server.find("merchants", "id", row.getString("merchantsId"));
                if ((type != 0 && row.getInt("goodsType") != goodsType(type))
                        || (category != 0 && merchant.getInt("category") != category)
                        || (mchId != null && !mchId.equals("0") && !row.getString("merchantsId").equals(mchId))
                        || !GoodsPaths.matches(row, keyword)) {
                    continue;
                }
                JSONObject answer = new JSONObject(row.toString());
                if (here != null) {
                    double metres = distance(here, row.getDouble("lat"), row.getDouble("lng"));
                    if (radius > 0 && metres > radius) {
                        continue;
                    }
                    answer.put("distance", String.format(Locale.ROOT, "%.2f", metres));
                }
                found.add(answer);
            }
            if (here != null) {
                Collections.sort(found, (a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
            }
            return MallServer.ok("", MallServer.page(new JSONArray(found), request));
        });

        server.route("/api/search/tags", request -> {
            List<String> circles = new ArrayList<>();
            final Map<String, Integer> items = new HashMap<>();
            for (String table : new String[]{"merchants", "goods"}) {
                JSONArray rows = server.table(table);
                for (int i = 0; i < rows.length(); i++) {
                    String circle = rows.getJSONObject(i).optString("circle");
                    if (!circle.isEmpty()) {
                        if (!items.containsKey(circle)) {
                            circles.add(circle);
                        }
                        items.put(circle, items.getOrDefault(circle, 0) + 1);
                    }
                }
            }
            Collections.sort(circles, (a, b) -> items.get(b) - items.get(a));
            return MallServer.ok("", new JSONObject().put("Tags", new JSONArray(circles)));
        });

        server.route("/api/search/home", request -> {
            String keyword = request.get("keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                return MallServer.fail("搜索内容不能为空");
            }
            JSONArray found = new JSONArray();
            for (int kind = 1; kind < ArticlePaths.TABLES.length; kind++) {
                JSONArray rows = server.table(ArticlePaths.TABLES[kind]);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject item = ArticlePaths.item(server, String.valueOf(kind), rows.getJSONObject(i).getString("id"));
                    if (GoodsPaths.matches(item, keyword)) {
                        found.put(item);
                    }
                }
            }
            return MallServer.ok("", MallServer.page(found, request));
        });
    }

    /** The goods kind (goodsType) a search type asks for: the search numbers 上新 3 and 好物 2 the other way round. */
    private static int goodsType(int searchType) {
        return searchType == 2 ? 3 : searchType == 3 ? 2 : searchType;
    }

    private static JSONArray options(String[][] pairs) throws JSONException {
        JSONArray options = new JSONArray();
        for (String[] pair : pairs) {
            options.put(new JSONObject().put("key", pair[0]).put("val", pair[1]));
        }
        return options;
    }

    /** The caller's {lat, lng}, or null when it sent none (0,0 is what the app sends before its first fix). */
    static double[] location(MallServer.Request request) {
        try {
            double lat = Double.parseDouble(request.get("lat"));
            double lng = Double.parseDouble(request.get("lng"));
            return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    /** Metres between two points on the earth (haversine). */
    static double distance(double[] here, double lat, double lng) {
        double dLat = Math.toRadians(lat - here[0]);
        double dLng = Math.toRadians(lng - here[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(here[0]))
                * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
