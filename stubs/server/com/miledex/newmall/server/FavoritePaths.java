/*
 * The backend's favourite paths: whether a member has favourited a thing, and the toggle.
 * Table favorites: one row per (memberId, type, fkId); "has" matches on the member and fkId only,
 * as the app asks it without a type.
 */
package com.miledex.newmall.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
