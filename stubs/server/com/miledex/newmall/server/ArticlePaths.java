/*
 * The backend's articles (资讯, type 3) and web activities (type 4) with their pages, and the GoodPrice shape of a
 * thing of any kind (1 shop, 2 goods, 3 article, 4 web page, 5 潮Show post) in which favourites and the search
 * answer it. Tables: articles {id, type "3", name, info, imgIn, label, content, link (/web/article?id=)},
 * activities {id, type "4", name, info, imgIn, link (/web/activity?id=)}.
 */
package com.miledex.newmall.server;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticlePaths {

    /** The table holding the things of each kind, by kind number. */
    static final String[] TABLES = {"", "merchants", "goods", "articles", "activities", "trends"};

    static void register(final MallServer server) {
        server.page("/web/article", request -> {
            JSONObject article = server.find("articles", "id", request.get("id"));
            if (article == null) {
                return "<html><body><p>文章不存在</p></body></html>";
            }
            return GoodsPaths.page(article, "<p>" + TrendPaths.html(article.getString("content")) + "</p>");
        });

        server.page("/web/activity", request -> {
            JSONObject activity = server.find("activities", "id", request.get("id"));
            if (activity == null) {
                return "<html><body><p>活动已结束</p></body></html>";
            }
            return GoodsPaths.page(activity, "");
        });
    }

    /** The thing of this kind and id as a GoodPrice row, with its type and fkId; null when it is gone. */
    static JSONObject item(MallServer server, String type, String id) throws JSONException {
        int kind;
        try {
            kind = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return null;
        }
        JSONObject row = kind < 1 || kind >= TABLES.length ? null : server.find(TABLES[kind], "id", id);
        if (row == null) {
            return null;
        }
        JSONObject item = kind != 5 ? new JSONObject(row.toString()) : new JSONObject()
                .put("name", row.getString("title")).put("info", row.getString("intro")).put("imgIn", row.getString("img"))
                .put("circle", row.optString("location")).put("link", TrendPaths.PAGE + id);
        for (String field : new String[]{"label", "circle", "info", "zfbInfo", "wxInfo", "merchantsId", "link"}) {
            item.put(field, item.optString(field));
        }
        return item.put("id", id).put("type", String.valueOf(kind)).put("fkId", id);
    }
}
