/*
 * The backend's home paths: the banners of the 福利 home (each pointing at a seeded shop, goods or article; a banner
 * whose row is gone is left out) and the 折上折 discounts (WeChat and Alipay coupons).
 * Tables: banners (Headers {id, img, type 1 shop / 2 goods / 3 article, link, fkId}), discounts.
 */
package com.miledex.newmall.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePaths {

    private static final String[] TARGETS = {null, "merchants", "goods", "articles"};

    static void register(final MallServer server) {
        server.route("/api/home/index", request -> {
            JSONArray headers = new JSONArray();
            JSONArray banners = server.table("banners");
            for (int i = 0; i < banners.length(); i++) {
                JSONObject banner = banners.getJSONObject(i);
                int type = banner.getInt("type");
                if (type > 0 && type < TARGETS.length
                        && server.find(TARGETS[type], "id", banner.getString("fkId")) != null) {
                    headers.put(banner);
                }
            }
            return MallServer.ok("", new JSONObject().put("Headers", headers));
        });

        server.route("/api/home/discount", request ->
                MallServer.ok("", new JSONObject().put("list", server.table("discounts"))));
    }
}
