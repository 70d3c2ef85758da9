/*
 * The backend's favourite paths: whether a member has favourited a thing, the toggle, a member's favourites
 * (newest first, in ArticlePaths' GoodPrice shape) and deleting some of them by fkId.
 * Table favorites: one row per (memberId, type, fkId); "has" matches on the member and fkId only,
 * as the app asks it without a type.
 */
package com.miledex.newmall.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FavoritePaths {

    static void register(final MallServer server) {
        server.route("/api/favorite/has", request -> MallServer.ok("",
                new JSONObject().put("has", find(server, request.get("id"), null, request.get("fkId")) >= 0)));

        server.route("/api/favorite/add", request -> {
            String memberId = request.get("id");
            String fkId = request.get("fkId");
            String type = request.get("type") == null ? "" : request.get("type");
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("请先登录");
            }
            if (fkId == null) {
                return MallServer.fail("收藏内容不存在");
            }
            JSONArray favorites = server.table("favorites");
            int index = find(server, memberId, type, fkId);
            if (index >= 0) {
                favorites.remove(index);
                return MallServer.ok("取消收藏", new JSONObject().put("cancel", true));
            }
            favorites.put(new JSONObject().put("id", server.nextId("favorites")).put("memberId", memberId)
                    .put("type", type).put("fkId", fkId).put("time", System.currentTimeMillis()));
            return MallServer.ok("收藏成功", new JSONObject().put("cancel", false));
        });

        server.route("/api/favorite/list", request -> {
            String memberId = request.get("id");
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("请先登录");
            }
            JSONArray rows = new JSONArray();
            JSONArray favorites = server.table("favorites");
            for (int i = favorites.length() - 1; i >= 0; i--) {
                JSONObject favorite = favorites.getJSONObject(i);
                JSONObject item = favorite.getString("memberId").equals(memberId)
                        ? ArticlePaths.item(server, favorite.getString("type"), favorite.getString("fkId")) : null;
                if (item != null) {
                    rows.put(item);
                }
            }
            return MallServer.ok("", MallServer.page(rows, request));
        });

        server.route("/api/favorite/del", request -> {
            String memberId = request.get("id");
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("请先登录");
            }
            List<String> fkIds = new ArrayList<>();
            for (String fkId : (request.get("rIds") == null ? "" : request.get("rIds")).split(",")) {
                if (!fkId.trim().isEmpty()) {
                    fkIds.add(fkId.trim());
                }
            }
            if (fkIds.isEmpty()) {
                return MallServer.fail("请选择要删除的收藏列表");
            }
            JSONArray favorites = server.table("favorites");
            for (int i = favorites.length() - 1; i >= 0; i--) {
                JSONObject favorite = favorites.getJSONObject(i);
                if (favorite.getString("memberId").equals(memberId) && fkIds.contains(favorite.getString("fkId"))) {
                    favorites.remove(i);
                }
            }
            return MallServer.ok("删除成功", null);
        });
    }

    /** The index of the member's favourite of fkId (of this type, when one is given), or -1. */
    public static int find(MallServer server, String memberId, String type, String fkId) throws JSONException {
        JSONArray favorites = server.table("favorites");
        for (int i = 0; memberId != null && fkId != null && i < favorites.length(); i++) {
            JSONObject row = favorites.getJSONObject(i);
            if (row.getString("memberId").equals(memberId) && row.getString("fkId").equals(fkId)
                    && (type == null || row.getString("type").equals(type))) {
                return i;
            }
        }
        return -1;
    }
}
