/*
 * The photographer service's receipt path (/Api/Shoot/ReceiveImgs): the member says the retouched photos of a
 * shoot arrived. Works on table "shoots" (one row per shoot, see the photographer paths), flag "received".
 * type 1 asks whether receipt was confirmed, type 2 confirms it (once).
 */
package com.miledex.newmall.server;

import org.json.JSONObject;

class ReceivePaths {

    static void register(final MallServer server) {
        server.route("/Api/Shoot/ReceiveImgs", request -> {
            JSONObject shoot = server.find("shoots", "id", request.get("id"));
            if (shoot == null) {
                return MallServer.fail("没有找到该拍摄");
            }
            int type = request.getInt("type", 1);
            if (type == 1) {
                return MallServer.ok("", new JSONObject().put("status", shoot.optBoolean("received")));
            }
            if (type != 2) {
                return MallServer.fail("参数错误");
            }
            if (shoot.optBoolean("received")) {
                return MallServer.fail("已经收过图了");
            }
            shoot.put("received", true).put("receivedTime", System.currentTimeMillis());
            return MallServer.ok("已确认收图", null);
        });
    }
}
