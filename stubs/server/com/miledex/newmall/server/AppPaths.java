/*
 * The backend's app-shell paths: the latest app version, the unread counters of a member, the member's last
 * position, and the notices and activities of the 消息 tab. A member's notice is unread until the notice list
 * has sent it to the member.
 * Tables: versions {version, force, jumpLink}, notices {id, title, info, created}, noticeReads {memberId, noticeId},
 * events {id, title, content, img, startTime, endTime} (the activities of the 消息 tab).
 */
package com.miledex.newmall.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPaths {

    static void register(final MallServer server) {
        server.route("/api/version", request -> {
            JSONArray versions = server.table("versions");
            JSONObject latest = versions.getJSONObject(versions.length() - 1);
            String version = request.get("version");
            return MallServer.ok("", new JSONObject().put("version", latest.getString("version"))
                    .put("update", version == null || newer(latest.getString("version"), version))
                    .put("force", latest.getBoolean("force")).put("jumpLink", latest.getString("jumpLink")));
        });

        server.route("/api/unread/queryUnreadNumber", request -> {
            String memberId = request.get("id");
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("请先登录");
            }
            return MallServer.ok("", new JSONObject()
                    .put("TrendLikeUnread", TrendPaths.unreadLikes(server, memberId))
                    .put("CommentUnread", CommentPaths.unread(server, memberId))
                    .put("TrendFollowUnread", TrendPaths.unreadFollows(server, memberId))
                    .put("NoticeUnread", server.table("notices").length() - reads(server, memberId)));
        });

        server.route("/api/member/location", request -> {
            JSONObject member = server.find("members", "id", request.get("id"));
            if (member == null) {
                return MallServer.fail("请先登录");
            }
            member.put("lng", request.get("lng")).put("lat", request.get("lat"));
            return MallServer.ok("", null);
        });

        server.route("/api/notice/list", request -> {
            String memberId = request.get("id");
            JSONArray notices = server.table("notices");
            JSONArray newest = new JSONArray();
            for (int i = notices.length() - 1; i >= 0; i--) {
                newest.put(notices.getJSONObject(i));
            }
            JSONObject page = MallServer.page(newest, request);
            JSONArray rows = page.getJSONObject("Page").getJSONArray("list");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject notice = rows.getJSONObject(i);
                rows.put(i, new JSONObject().put("title", notice.getString("title")).put("info", notice.getString("info"))
                        .put("created", notice.getString("created")));
                if (memberId != null && !read(server, memberId, notice.getString("id"))) {
                    server.table("noticeReads").put(new JSONObject().put("memberId", memberId)
                            .put("noticeId", notice.getString("id")));
                }
            }
            return MallServer.ok("", page);
        });

        server.route("/api/activity/list", request ->
                MallServer.ok("", MallServer.page(server.table("events"), request)));
    }

    /** Whether version a is newer than b, comparing their numbers part by part. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static boolean read(MallServer server, String memberId, String noticeId) throws JSONException {
        JSONArray rows = server.table("noticeReads");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("memberId").equals(memberId) && row.getString("noticeId").equals(noticeId)) {
                return true;
            }
        }
        return false;
    }

    private static int reads(MallServer server, String memberId) throws JSONException {
        int count = 0;
        JSONArray rows = server.table("noticeReads");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("memberId").equals(memberId)) {
                count++;
            }
        }
        return count;
    }
}
