/*
 * The backend's comment paths: the comments on a thing (type 1 shop, 2 goods, 3 article, 4 web page, 5 潮Show post)
 * with their replies, adding, deleting one's own, a member's own comments, reports, and the comments and replies
 * addressed to a member (each with what it answers: the member's comment, or the post's title).
 * Table comments: {id, memberId, type, fkId, pId ("" for a comment, else the comment replied to), content, created,
 * toMemberId (who is told: the author of the post or of the comment replied to), seen (false until that member
 * has looked; CommentPaths.unread counts them)}. Table reports: {id, memberId, cId, type, created}.
 */
package com.miledex.newmall.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentPaths {

    static void register(final MallServer server) {
        server.route("/api/comment/list", request -> {
            String type = request.get("type");
            String fkId = request.get("fkId");
            JSONArray rows = new JSONArray();
            for (JSONObject comment : newestFirst(server)) {
                if (comment.getString("pId").isEmpty() && comment.getString("type").equals(type)
                        && comment.getString("fkId").equals(fkId)) {
                    rows.put(answer(server, comment, true));
                }
            }
            return MallServer.ok("", MallServer.page(rows, request));
        });

        server.route("/api/comment/add", request -> {
            JSONObject member = server.find("members", "id", request.get("id"));
            String content = request.get("content");
            String pId = request.get("pId");
            if (member == null) {
                return MallServer.fail("请先登录");
            }
            if (content == null || content.trim().isEmpty()) {
                return MallServer.fail("内容不能为空!");
            }
            String type = request.get("type");
            String fkId = request.get("fkId");
            String toMemberId = null;
            if (pId != null) {
                JSONObject parent = server.find("comments", "id", pId);
                if (parent == null) {
                    return MallServer.fail("该评论已被删除");
                }
                type = parent.getString("type");
                fkId = parent.getString("fkId");
                toMemberId = parent.getString("memberId");
            } else if (type == null || fkId == null) {
                return MallServer.fail("评论内容不存在");
            } else if (type.equals("5")) {
                JSONObject trend = server.find("trends", "id", fkId);
                if (trend == null) {
                    return MallServer.fail("该SHOW已被删除");
                }
                toMemberId = trend.getString("memberId");
            }
            String memberId = member.getString("id");
            server.table("comments").put(new JSONObject().put("id", server.nextId("comments")).put("memberId", memberId)
                    .put("type", type).put("fkId", fkId).put("pId", pId == null ? "" : pId).put("content", content)
                    .put("created", System.currentTimeMillis()).put("toMemberId", toMemberId == null ? "" : toMemberId)
                    .put("seen", toMemberId == null || toMemberId.equals(memberId)));
            return MallServer.ok(pId == null ? "评论成功" : "回复成功", null);
        });

        server.route("/api/comment/del", request -> {
            JSONObject comment = server.find("comments", "id", request.get("cId"));
            if (comment == null) {
                return MallServer.fail("该评论已被删除");
            }
            if (!comment.getString("memberId").equals(request.get("id"))) {
                return MallServer.fail("只能删除自己的评论");
            }
            delete(server, comment.getString("id"));
            return MallServer.ok("删除成功", null);
        });

        server.route("/api/comment/member", request -> {
            String memberId = request.get("id");
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("请先登录");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject comment : newestFirst(server)) {
                if (comment.getString("memberId").equals(memberId)) {
                    rows.put(answer(server, comment, false));
                }
            }
            return MallServer.ok("", MallServer.page(rows, request));
        });

        server.route("/api/comment/report", request -> {
            String memberId = request.get("id");
            String cId = request.get("cId");
            int type = request.getInt("type", 0);
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("请先登录");
            }
            if (type < 1 || type > 7) {
                return MallServer.fail("请选择举报理由");
            }
            if (server.find("comments", "id", cId) == null) {
                return MallServer.fail("该评论已被删除");
            }
            server.table("reports").put(new JSONObject().put("id", server.nextId("reports")).put("memberId", memberId)
                    .put("cId", cId).put("type", type).put("created", System.currentTimeMillis()));
            return MallServer.ok("举报成功，我们会尽快处理", null);
        });

        server.route("/api/comment/interact", request -> {
            String memberId = request.get("id");
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("请先登录");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject comment : newestFirst(server)) {
                if (comment.getString("toMemberId").equals(memberId) && !comment.getString("memberId").equals(memberId)) {
                    comment.put("seen", true);
                    JSONObject original = original(server, comment);
                    rows.put(answer(server, comment, false)
                            .put("subComments", original == null ? new JSONArray() : new JSONArray().put(original)));
                }
            }
            return MallServer.ok("", MallServer.page(rows, request));
        });
    }

    /** What a comment addressed to a member answers: the member's comment replied to, or the member's post. */
    private static JSONObject original(MallServer server, JSONObject comment) throws JSONException {
        if (!comment.getString("pId").isEmpty()) {
            JSONObject parent = server.find("comments", "id", comment.getString("pId"));
            return parent == null ? null : reply(server, parent);
        }
        JSONObject trend = comment.getString("type").equals("5") ? server.find("trends", "id", comment.getString("fkId")) : null;
        if (trend == null) {
            return null;
        }
        JSONObject author = server.find("members", "id", trend.getString("memberId"));
        return new JSONObject().put("keyID", "").put("newsID", trend.getString("id")).put("parentID", "")
                .put("parentName", "").put("realName", author.getString("nickname")).put("telePhone", author.getString("phone"))
                .put("content", trend.getString("title")).put("addTimeStr", time(trend.getLong("created")));
    }

    /** How many comments and replies to this member's posts and comments the member has not seen. */
    public static int unread(MallServer server, String memberId) throws JSONException {
        int count = 0;
        JSONArray comments = server.table("comments");
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            if (comment.getString("toMemberId").equals(memberId) && !comment.getBoolean("seen")) {
                count++;
            }
        }
        return count;
    }

    /** Deletes a comment with every reply under it. */
    static void delete(MallServer server, String id) throws JSONException {
        JSONArray comments = server.table("comments");
        List<String> gone = new ArrayList<>();
        gone.add(id);
        for (int i = 0; i < gone.size(); i++) {
            for (int j = comments.length() - 1; j >= 0; j--) {
                JSONObject comment = comments.getJSONObject(j);
                if (comment.getString("id").equals(gone.get(i))) {
                    comments.remove(j);
                } else if (comment.getString("pId").equals(gone.get(i))) {
                    gone.add(comment.getString("id"));
                }
            }
        }
    }

    /** The comment as the app reads it (CommentList), with every reply under it, oldest first, when asked. */
    private static JSONObject answer(MallServer server, JSONObject comment, boolean withReplies) throws JSONException {
        JSONObject answer = reply(server, comment);
        JSONObject member = server.find("members", "id", comment.getString("memberId"));
        answer.put("headUrl", member == null ? "" : member.optString("headImg"))
                .put("type", comment.optInt("type", 0))
                .put("link", comment.getString("type").equals("5") ? TrendPaths.PAGE + comment.getString("fkId") : "");
        JSONArray replies = new JSONArray();
        if (withReplies) {
            List<String> parents = new ArrayList<>();
            parents.add(comment.getString("id"));
            JSONArray comments = server.table("comments");
            for (int i = 0; i < comments.length(); i++) {
                JSONObject row = comments.getJSONObject(i);
                if (parents.contains(row.getString("pId"))) {
                    parents.add(row.getString("id"));
                    replies.put(reply(server, row));
                }
            }
        }
        return answer.put("subComments", replies);
    }

    /** A comment or reply as the app reads it (SubComments). */
    private static JSONObject reply(MallServer server, JSONObject comment) throws JSONException {
        JSONObject member = server.find("members", "id", comment.getString("memberId"));
        String parentName = "";
        if (!comment.getString("pId").isEmpty()) {
            JSONObject parent = server.find("comments", "id", comment.getString("pId"));
            JSONObject parentMember = parent == null ? null : server.find("members", "id", parent.getString("memberId"));
            parentName = parentMember == null ? "" : parentMember.getString("nickname");
        }
        return new JSONObject().put("keyID", comment.getString("id")).put("newsID", comment.getString("fkId"))
                .put("parentID", comment.getString("pId")).put("parentName", parentName)
                .put("realName", member == null ? "" : member.getString("nickname"))
                .put("telePhone", member == null ? "" : member.getString("phone"))
                .put("content", comment.getString("content")).put("addTimeStr", time(comment.getLong("created")));
    }

    private static List<JSONObject> newestFirst(MallServer server) throws JSONException {
        JSONArray comments = server.table("comments");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = comments.length() - 1; i >= 0; i--) {
            rows.add(comments.getJSONObject(i));
        }
        return rows;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
