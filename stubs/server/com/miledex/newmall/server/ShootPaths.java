/*
 * The photographer service of the stub backend (/Api/Shoot/*): each shoot of table "shoots" holds its photos,
 * how many of them the member may choose (maxNumber), the email the retouched photos go to, the chosen photo ids
 * and its status (true once the choice was sent).
 */
package com.miledex.newmall.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ShootPaths {

    static void register(final MallServer server) {
        // the shoot's photos to choose from, or status true once the choice was sent
        server.route("/Api/Shoot/PostLoadImages", new MallServer.Route() {
            @Override
            public JSONObject handle(MallServer.Request request) throws JSONException {
                JSONObject shoot = server.find("shoots", "id", request.get("id"));
                if (shoot == null) {
                    return MallServer.fail("没有找到该拍摄");
                }
                if (shoot.optBoolean("status")) {
                    return MallServer.ok("", new JSONObject().put("status", true));
                }
                JSONArray imgs = new JSONArray();
                JSONArray photos = shoot.getJSONArray("photos");
                for (int i = 0; i < photos.length(); i++) {
                    JSONObject photo = photos.getJSONObject(i);
                    imgs.put(new JSONObject().put("id", photo.getInt("id")).put("url", photo.getString("url")));
                }
                return MallServer.ok("", new JSONObject().put("status", false).put("email", shoot.optString("email"))
                        .put("maxNumber", shoot.getInt("maxNumber")).put("imgs", imgs));
            }
        });
        // the chosen photo ids (all of one shoot) and, when changed, the email to send them to
        server.route("/Api/Shoot/ChoiceImgs", new MallServer.Route() {
            @Override
            public JSONObject handle(MallServer.Request request) throws JSONException {
                List<Integer> ids = ids(request.raw("ids"));
                if (ids == null || ids.isEmpty()) {
                    return MallServer.fail("请先选择照片");
                }
                JSONObject shoot = null;
                JSONArray shoots = server.table("shoots");
                for (int i = 0; i < shoots.length() && shoot == null; i++) {
                    if (hasPhoto(shoots.getJSONObject(i), ids.get(0))) {
                        shoot = shoots.getJSONObject(i);
                    }
                }
                if (shoot == null) {
                    return MallServer.fail("照片不存在");
                }
                for (int id : ids) {
                    if (!hasPhoto(shoot, id)) {
                        return MallServer.fail("照片不存在");
                    }
                }
                if (shoot.optBoolean("status")) {
                    return MallServer.fail("已经把图片发送给摄影师");
                }
                if (ids.size() > shoot.getInt("maxNumber")) {
                    return MallServer.fail("最多只能选择" + shoot.getInt("maxNumber") + "张照片");
                }
                String email = request.get("email");
                if (email != null) {
                    shoot.put("email", email);
                }
                shoot.put("chosen", new JSONArray(ids));
                shoot.put("status", true);
                return MallServer.ok("照片已发送给摄影师", null);
            }
        });
    }

    /** The photo ids sent as a JSON array, or as one comma-separated value; null if one is not a number. */
    private static List<Integer> ids(Object raw) throws JSONException {
        List<Integer> ids = new ArrayList<>();
        if (raw instanceof JSONArray) {
            JSONArray array = (JSONArray) raw;
            for (int i = 0; i < array.length(); i++) {
                if (!add(ids, array.get(i).toString())) {
                    return null;
                }
            }
        } else if (raw != null) {
            for (String id : raw.toString().split(",")) {
                if (!id.trim().isEmpty() && !add(ids, id)) {
                    return null;
                }
            }
        }
        return ids;
    }

    private static boolean add(List<Integer> ids, String id) {
        try {
            int value = Integer.parseInt(id.trim());
            if (!ids.contains(value)) {
                ids.add(value);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean hasPhoto(JSONObject shoot, int id) throws JSONException {
        JSONArray photos = shoot.getJSONArray("photos");
        for (int i = 0; i < photos.length(); i++) {
            if (photos.getJSONObject(i).getInt("id") == id) {
                return true;
            }
        }
        return false;
    }
}
