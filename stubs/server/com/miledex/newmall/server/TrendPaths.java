/*
 * The backend's 潮Show paths: posts (trends) and their page, a member's profile and posts, likes, follows,
 * and the lists of likes and followers a member has received; publishing a post; the 潮Show feed by channel
 * ("new": every post, newest first; else a 街区 name: the posts of that block), its search, and the blocks as hot keywords.
 * Tables: trends {id, memberId (author), type ("1" a member's post), title, intro, img, content, created,
 * location (the 街区, absent for posts published without one)},
 * likes {id, memberId, trendId, author, created, seen}, follows {id, memberId (follower), fkId (followed), created,
 * seen}. "seen" stays false until the liked author / followed member opens the list (unreadLikes/unreadFollows
 * count them). A member's 认证 comes from the approved application (MemberPaths.qualification).
 */
package com.miledex.newmall.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrendPaths {

    /** The address of a post's page, as the app opens and shares it. */
    static final String PAGE = "https://api.shop.example/web/trend?id=";

    static void register(final MallServer server) {
        server.route("/api/trend/memberInfo", request -> {
            JSONObject member = server.find("members", "id", request.get("fkId"));
            if (member == null) {
                return MallServer.fail("用户不存在");
            }
            String id = member.getString("id");
            return MallServer.ok("", new JSONObject().put("memberInfo", new JSONObject()
                    .put("qualifications", MemberPaths.qualification(server, id)).put("img", member.optString("headImg"))
                    .put("nickname", member.getString("nickname")).put("autograph", member.optString("autograph"))
                    .put("followNum", count(server, "follows", "fkId", id))
                    .put("likeNum", count(server, "likes", "author", id))));
        });

        server.route("/api/trend/memberList", request -> {
            String fkId = request.get("fkId");
            List<JSONObject> trends = new ArrayList<>();
            JSONArray all = server.table("trends");
            for (int i = all.length() - 1; i >= 0; i--) {
                if (all.getJSONObject(i).getString("memberId").equals(fkId)) {
                    trends.add(all.getJSONObject(i));
                }
            }
            if (request.getInt("type", 0) == 1) {
                Collections.sort(trends, (a, b) -> likes(server, b) - likes(server, a));
            }
            JSONArray rows = new JSONArray();
            for (JSONObject trend : trends) {
                rows.put(chaoShow(server, trend));
            }
            return MallServer.ok("", MallServer.page(rows, request));
        });

        server.route("/api/trend/followStatus", request -> MallServer.ok("", new JSONObject()
                .put("followStatus", follow(server, request.get("memberId"), request.get("fkId")) >= 0)));

        server.route("/api/trend/addOrDelFollow", request -> {
            String memberId = request.get("memberId");
            String fkId = request.get("fkId");
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("请先登录");
            }
            if (server.find("members", "id", fkId) == null) {
                return MallServer.fail("用户不存在");
            }
            if (memberId.equals(fkId)) {
                return MallServer.fail("不能关注自己");
            }
            int index = follow(server, memberId, fkId);
            if (request.getInt("score", 1) < 0) {
                if (index < 0) {
                    return MallServer.fail("还没有关注");
                }
                server.table("follows").remove(index);
                return MallServer.ok("已取消关注", null);
            }
            if (index >= 0) {
                return MallServer.fail("已经关注过了");
            }
            server.table("follows").put(new JSONObject().put("id", server.nextId("follows")).put("memberId", memberId)
                    .put("fkId", fkId).put("created", System.currentTimeMillis()).put("seen", false));
            return MallServer.ok("关注成功", null);
        });

        server.route("/api/trend/trendFollowList", request -> {
            String memberId = request.get("id");
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("请先登录");
            }
            JSONArray rows = new JSONArray();
            JSONArray follows = server.table("follows");
            for (int i = follows.length() - 1; i >= 0; i--) {
                JSONObject follow = follows.getJSONObject(i);
                if (follow.getString("fkId").equals(memberId)) {
                    JSONObject follower = server.find("members", "id", follow.getString("memberId"));
                    follow.put("seen", true);
                    rows.put(new JSONObject().put("fkId", follower.getString("id"))
                            .put("nickname", follower.getString("nickname")).put("headImg", follower.optString("headImg"))
                            .put("content", CommentPaths.time(follow.getLong("created")) + " 关注了你")
                            .put("status", follow(server, memberId, follower.getString("id")) >= 0 ? 3 : 2));
                }
            }
            return MallServer.ok("", MallServer.page(rows, request));
        });

        server.route("/api/trend/queryStatus", request -> {
            String memberId = request.get("memberId");
            String fkId = request.get("fkId");
            return MallServer.ok("", new JSONObject().put("trendLikeStatus", like(server, memberId, fkId) >= 0)
                    .put("trendCollectionStatus", FavoritePaths.find(server, memberId, "5", fkId) >= 0));
        });

        server.route("/api/trend/addOrDeleteTrendLike", request -> {
            String memberId = request.get("memberId");
            JSONObject trend = server.find("trends", "id", request.get("fkId"));
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("请先登录");
            }
            if (trend == null) {
                return MallServer.fail("该SHOW已被删除");
            }
            int index = like(server, memberId, trend.getString("id"));
            if (request.getInt("score", 1) < 0) {
                if (index < 0) {
                    return MallServer.fail("还没有点赞");
                }
                server.table("likes").remove(index);
                return MallServer.ok("已取消点赞", null);
            }
            if (index >= 0) {
                return MallServer.fail("已经赞过了");
            }
            String author = trend.getString("memberId");
            server.table("likes").put(new JSONObject().put("id", server.nextId("likes")).put("memberId", memberId)
                    .put("trendId", trend.getString("id")).put("author", author)
                    .put("created", System.currentTimeMillis()).put("seen", author.equals(memberId)));
            return MallServer.ok("点赞成功", null);
        });

        server.route("/api/trend/delTrend", request -> {
            JSONObject trend = server.find("trends", "id", request.get("id"));
            if (trend == null) {
                return MallServer.fail("该SHOW已被删除");
            }
            if (!trend.getString("memberId").equals(request.get("memberId"))) {
                return MallServer.fail("只能删除自己的SHOW");
            }
            String id = trend.getString("id");
            removeWhere(server, "trends", "id", id);
            removeWhere(server, "likes", "trendId", id);
            List<String> comments = new ArrayList<>();
            JSONArray rows = server.table("comments");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject comment = rows.getJSONObject(i);
                if (comment.getString("type").equals("5") && comment.getString("fkId").equals(id)
                        && comment.getString("pId").isEmpty()) {
                    comments.add(comment.getString("id"));
                }
            }
            for (String comment : comments) {
                CommentPaths.delete(server, comment);
            }
            JSONArray favorites = server.table("favorites");
            for (int i = favorites.length() - 1; i >= 0; i--) {
                JSONObject favorite = favorites.getJSONObject(i);
                if (favorite.getString("type").equals("5") && favorite.getString("fkId").equals(id)) {
                    favorites.remove(i);
                }
            }
            return MallServer.ok("删除成功", null);
        });

        server.route("/api/trend/trendLikeList", request -> {
            String memberId = request.get("id");
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("请先登录");
            }
            JSONArray rows = new JSONArray();
            JSONArray likes = server.table("likes");
            for (int i = likes.length() - 1; i >= 0; i--) {
                JSONObject like = likes.getJSONObject(i);
                if (like.getString("author").equals(memberId) && !like.getString("memberId").equals(memberId)) {
                    JSONObject liker = server.find("members", "id", like.getString("memberId"));
                    JSONObject trend = server.find("trends", "id", like.getString("trendId"));
                    like.put("seen", true);
                    rows.put(new JSONObject().put("id", trend.getString("id")).put("title", trend.getString("title"))
                            .put("intro", trend.getString("intro")).put("img", trend.getString("img"))
                            .put("nickname", liker.getString("nickname")).put("headImg", liker.optString("headImg"))
                            .put("created", CommentPaths.time(like.getLong("created"))));
                }
            }
            return MallServer.ok("", MallServer.page(rows, request));
        });

        server.route("/api/trend/add", request -> {
            String memberId = request.get("memberId");
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("请先登录");
            }
            String title = request.get("title");
            String content = request.get("content");
            if (title == null || content == null || request.get("image") == null) {
                return MallServer.fail("请填写标题、内容并选择图片");
            }
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(request.get("image"));
            } catch (IllegalArgumentException e) {
                return MallServer.fail("图片格式错误");
            }
            String format = MemberPaths.imageFormat(image);
            if (format == null) {
                return MallServer.fail("图片格式错误");
            }
            String id = server.nextId("trends");
            JSONObject trend = new JSONObject().put("id", id).put("memberId", memberId).put("type", "1")
                    .put("title", title).put("intro", content.length() > 20 ? content.substring(0, 20) : content)
                    .put("img", "trend/" + id + "." + format).put("content", content)
                    .put("created", System.currentTimeMillis());
            server.table("trends").put(trend);
            return MallServer.ok("发布成功", new JSONObject().put("id", id));
        });

        server.page("/web/trend", request -> {
            JSONObject trend = server.find("trends", "id", request.get("id"));
            if (trend == null) {
                return "<html><body><p>该SHOW已被删除</p></body></html>";
            }
            JSONObject author = server.find("members", "id", trend.getString("memberId"));
            JSONObject share = new JSONObject().put("id", trend.getString("id")).put("name", trend.getString("title"))
                    .put("info", trend.getString("intro")).put("imgIn", "http://img.market.example/" + trend.getString("img"))
                    .put("link", PAGE + trend.getString("id"));
            return "<html><head><meta charset=\"utf-8\"><title>" + html(trend.getString("title")) + "</title></head><body>"
                    + "<a href=\"javascript:me.userInfo('" + author.getString("id") + "')\">"
                    + "<img src=\"/" + html(author.optString("headImg")) + "\" width=\"32\">"
                    + html(author.getString("nickname")) + "</a>"
                    + "<h1>" + html(trend.getString("title")) + "</h1>"
                    + "<img src=\"/" + html(trend.getString("img")) + "\" style=\"width:100%\">"
                    + "<p>" + html(trend.getString("content")) + "</p>"
                    + "<p>" + count(server, "likes", "trendId", trend.getString("id")) + "人赞过</p>"
                    + "<script>me.loadInfo(" + JSONObject.quote(share.toString()) + ");</script>"
                    + "</body></html>";
        });

        server.route("/api/trend/list", request -> {
            String location = request.get("location");
            if (location == null) {
                return MallServer.fail("频道不存在");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject trend : newestFirst(server)) {
                if (location.equals("new") || location.equals(trend.optString("location"))) {
                    rows.put(chaoShow(server, trend).put("sortType", location));
                }
            }
            return MallServer.ok("", MallServer.page(rows, request));
        });

        server.route("/api/trend/search", request -> {
            String keyword = request.get("keyword") == null ? "" : request.get("keyword").trim();
            if (keyword.isEmpty()) {
                return MallServer.fail("搜索内容不能为空");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject trend : newestFirst(server)) {
                for (String field : new String[]{"title", "intro", "content", "location"}) {
                    if (trend.optString(field).contains(keyword)) {
                        rows.put(chaoShow(server, trend));
                        break;
                    }
                }
            }
            return MallServer.ok("", MallServer.page(rows, request));
        });

        server.route("/api/trend/keywords", request -> {
            List<String> blocks = new ArrayList<>();
            final Map<String, Integer> posts = new HashMap<>();
            JSONArray trends = server.table("trends");
            for (int i = 0; i < trends.length(); i++) {
                String location = trends.getJSONObject(i).optString("location");
                if (!location.isEmpty()) {
                    if (!posts.containsKey(location)) {
                        blocks.add(location);
                    }
                    posts.put(location, posts.getOrDefault(location, 0) + 1);
                }
            }
            Collections.sort(blocks, (a, b) -> posts.get(b) - posts.get(a));
            return MallServer.ok("", new JSONObject().put("keywords", new JSONArray(blocks)));
        });
    }

    /** Every post, the newest first. */
    private static List<JSONObject> newestFirst(MallServer server) throws JSONException {
        List<JSONObject> trends = new ArrayList<>();
        JSONArray all = server.table("trends");
        for (int i = 0; i < all.length(); i++) {
            trends.add(all.getJSONObject(i));
        }
        Collections.sort(trends, (a, b) -> Long.compare(b.optLong("created"), a.optLong("created")));
        return trends;
    }

    /** How many likes on this member's posts the member has not seen. */
    public static int unreadLikes(MallServer server, String memberId) throws JSONException {
        return unseen(server, "likes", "author", memberId);
    }

    /** How many new followers the member has not seen. */
    public static int unreadFollows(MallServer server, String memberId) throws JSONException {
        return unseen(server, "follows", "fkId", memberId);
    }

    /** The index of memberId's follow of fkId, or -1. */
    public static int follow(MallServer server, String memberId, String fkId) throws JSONException {
        return index(server, "follows", "memberId", memberId, "fkId", fkId);
    }

    /** The index of memberId's like of the post, or -1. */
    public static int like(MallServer server, String memberId, String trendId) throws JSONException {
        return index(server, "likes", "memberId", memberId, "trendId", trendId);
    }

    /** A post as the app reads it (ChaoShow). */
    private static JSONObject chaoShow(MallServer server, JSONObject trend) throws JSONException {
        JSONObject author = server.find("members", "id", trend.getString("memberId"));
        int qualifications = MemberPaths.qualification(server, author.getString("id"));
        return new JSONObject().put("id", trend.getString("id")).put("fkId", author.getString("id"))
                .put("type", trend.getString("type")).put("img", trend.getString("img"))
                .put("title", trend.getString("title")).put("headImg", author.optString("headImg"))
                .put("nickname", author.getString("nickname"))
                .put("likenum", String.valueOf(count(server, "likes", "trendId", trend.getString("id"))))
                .put("qualifications", String.valueOf(qualifications))
                .put("mark", qualifications == 1 ? "认证摄影师" : qualifications == 2 ? "形象大使" : "");
    }

    /** How many likes a post has (0 when the count cannot be read). */
    private static int likes(MallServer server, JSONObject trend) {
        try {
            return count(server, "likes", "trendId", trend.getString("id"));
        } catch (JSONException e) {
            return 0;
        }
    }

    private static int count(MallServer server, String table, String field, String value) throws JSONException {
        int count = 0;
        JSONArray rows = server.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(field).equals(value)) {
                count++;
            }
        }
        return count;
    }

    private static int unseen(MallServer server, String table, String field, String memberId) throws JSONException {
        int count = 0;
        JSONArray rows = server.table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString(field).equals(memberId) && !row.getBoolean("seen")) {
                count++;
            }
        }
        return count;
    }

    private static int index(MallServer server, String table, String field1, String value1, String field2,
                             String value2) throws JSONException {
        JSONArray rows = server.table(table);
        for (int i = 0; value1 != null && value2 != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString(field1).equals(value1) && row.getString(field2).equals(value2)) {
                return i;
            }
        }
        return -1;
    }

    private static void removeWhere(MallServer server, String table, String field, String value) throws JSONException {
        JSONArray rows = server.table(table);
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (rows.getJSONObject(i).getString(field).equals(value)) {
                rows.remove(i);
            }
        }
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }
}
