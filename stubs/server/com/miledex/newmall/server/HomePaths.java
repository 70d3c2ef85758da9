/*
 * The backend's home paths: the 折上折 discounts (WeChat and Alipay coupons).
 * Tables: discounts.
 */
package com.miledex.newmall.server;

import org.json.JSONObject;

public class HomePaths {

    static void register(final MallServer server) {
        server.route("/api/home/discount", request ->
                MallServer.ok("", new JSONObject().put("list", server.table("discounts"))));
    }
}
