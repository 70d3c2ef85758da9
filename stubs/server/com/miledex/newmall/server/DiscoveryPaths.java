/*
 * The backend's discovery feed: nearby (the shops and goods within 3 km of the caller's lng/lat, the nearest first,
 * each with its distance as text in "len") and recommended (shops, goods and articles, the most commented first,
 * each with its number of comments). Rows are the merchants, goods and articles tables' (DiscoverBean).
 */
package com.miledex.newmall.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DiscoveryPaths {

    private static final double RADIUS = 3000;

    static void register(final MallServer server) {
        server.route("/api/home/nearby", request -> {
            double[] here = SearchPaths.location(request);
            if (here == null) {
                return MallServer.fail("无法获取您的位置，请开启定位后刷新");
            }
            List<JSONObject> found = new ArrayList<>();
            for (String table : new String[]{"merchants", "goods"}) {
                JSONArray rows = server.table(table);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    double metres = SearchPaths.distance(here, row.getDouble("lat"), row.getDouble("lng"));
                    if (metres <= RADIUS) {
                        found.add(new JSONObject(row.toString()).put("metres", metres).put("len", metres < 1000
                                ? String.format(Locale.ROOT, "%.0fm", metres)
                                : String.format(Locale.ROOT, "%.1fkm", metres / 1000)));
                    }
                }
            }
            Collections.sort(found, (a, b) -> Double.compare(a.optDouble("metres"), b.optDouble("metres")));
            for (JSONObject row : found) {
                row.remove("metres");
            }
            return MallServer.ok("", MallServer.page(new JSONArray(found), request));
        });

        server.route("/api/home/recommend", request -> {
            List<JSONObject> found = new ArrayList<>();
            for (String table : new String[]{"merchants", "goods", "articles"}) {
                JSONArray rows = server.table(table);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    found.add(new JSONObject(row.toString())
                            .put("commentNumber", String.valueOf(comments(server, row.getString("type"), row.getString("id")))));
                }
            }
            Collections.sort(found, (a, b) -> b.optInt("commentNumber") - a.optInt("commentNumber"));
            return MallServer.ok("", MallServer.page(new JSONArray(found), request));
        });
    }

    /** How many comments a thing of this kind has (replies not counted). */
    private static int comments(MallServer server, String type, String fkId) throws JSONException {
        int count = 0;
        JSONArray comments = server.table("comments");
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            if (comment.getString("type").equals(type) && comment.getString("fkId").equals(fkId)
                    && comment.getString("pId").isEmpty()) {
                count++;
            }
        }
        return count;
    }
}
