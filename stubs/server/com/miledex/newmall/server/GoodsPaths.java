/*
 * The backend's shop and goods paths: merchants of a category, a merchant's goods of a kind, and their pages.
 * Tables: merchants (GoodPrice rows of type "1", with category 1 商场 / 2 超市 / 3 家居 / 4 美食 and a phone),
 * goods (GoodPrice rows of type "2", with goodsType 1 好价 / 2 上新 / 3 好物 / 101 福利 and their merchant's
 * place and coupons). Both carry lng/lat and the link of their page (/web/shop?id=, /web/goods?id=).
 */
package com.miledex.newmall.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsPaths {

    static void register(final MallServer server) {
        server.route("/api/merchant/list", request -> {
            int category = request.getInt("type", 0);
            String keyword = request.get("keyword");
            JSONArray rows = new JSONArray();
            JSONArray merchants = server.table("merchants");
            for (int i = 0; i < merchants.length(); i++) {
                JSONObject merchant = merchants.getJSONObject(i);
                if ((category == 0 || merchant.getInt("category") == category) && matches(merchant, keyword)) {
                    rows.put(merchant);
                }
            }
            return MallServer.ok("", MallServer.page(rows, request));
        });

        server.route("/api/goods/list", request -> {
            int kind = request.getInt("type", 0);
            String mchId = request.get("mchId");
            JSONArray rows = new JSONArray();
            JSONArray goods = server.table("goods");
            for (int i = 0; i < goods.length(); i++) {
                JSONObject item = goods.getJSONObject(i);
                if ((kind == 0 || item.getInt("goodsType") == kind)
                        && (mchId == null || mchId.equals("0") || item.getString("merchantsId").equals(mchId))) {
                    rows.put(item);
                }
            }
            return MallServer.ok("", MallServer.page(rows, request));
        });

        server.page("/web/shop", request -> {
            JSONObject merchant = server.find("merchants", "id", request.get("id"));
            if (merchant == null) {
                return "<html><body><p>商户不存在</p></body></html>";
            }
            return page(merchant, "<p>" + TrendPaths.html(merchant.getString("circle")) + "</p>"
                    + "<a href=\"javascript:me.call('" + merchant.getString("phone") + "')\">"
                    + TrendPaths.html(merchant.getString("phone")) + "</a>");
        });

        server.page("/web/goods", request -> {
            JSONObject item = server.find("goods", "id", request.get("id"));
            if (item == null) {
                return "<html><body><p>商品已下架</p></body></html>";
            }
            JSONObject merchant = server.find("merchants", "id", item.getString("merchantsId"));
            String price = item.getString("discount").isEmpty() ? item.getString("price") : item.getString("discount");
            return page(item, "<p>" + (price.matches("[0-9.]+") ? "¥" : "") + TrendPaths.html(price) + "</p><p>"
                    + TrendPaths.html(item.getString("merchantsName")) + "</p>"
                    + "<a href=\"javascript:me.call('" + merchant.getString("phone") + "')\">联系商户</a>");
        });
    }

    /** Whether the row's name, place or description holds the keyword (any row when there is none). */
    static boolean matches(JSONObject row, String keyword) throws JSONException {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        for (String field : new String[]{"name", "merchantsName", "circle", "info", "brand", "tag"}) {
            if (row.optString(field).contains(keyword.trim())) {
                return true;
            }
        }
        return false;
    }

    /** A shop's or goods' page: its picture, name and text, and the data the app shares, handed to it on load. */
    static String page(JSONObject row, String body) throws JSONException {
        JSONObject share = new JSONObject(row.toString())
                .put("imgIn", "http://static.mall-cdn.example/" + row.getString("imgIn"));
        String name = TrendPaths.html(row.getString("name"));
        return "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                + "<img src=\"/" + TrendPaths.html(row.getString("imgIn")) + "\" style=\"width:100%\">"
                + "<h1>" + name + "</h1><p>" + TrendPaths.html(row.getString("info")) + "</p>" + body
                + "<script>me.loadInfo(" + JSONObject.quote(share.toString()) + ");</script></body></html>";
    }
}
