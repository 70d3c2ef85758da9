/*
 * The backend's profile paths for a signed-in member: password change (the old one checked), nickname, signature,
 * birthday, avatar (a base64 image, stored under a new relative path), and the photographer / ambassador
 * applications with their review status (new ones wait for review; one open or approved application per member).
 * Tables: members, headImages, qualifications.
 */
package com.miledex.newmall.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;

public class MemberPaths {

    /** Application review states, as the app reads them. */
    public static final int REVIEWING = 0;
    public static final int APPROVED = 1;
    public static final int REJECTED = 2;
    static final int SIGNATURE_MAX = 30;

    static void register(final MallServer server) {
        server.route("/api/member/resetPassword", request -> {
            JSONObject member = server.find("members", "id", request.get("id"));
            if (member == null) {
                return MallServer.fail("用户不存在");
            }
            String password = request.get("newPassword");
            if (password == null) {
                return MallServer.fail("请输入新密码");
            }
            if (request.get("rePassword") != null && !password.equals(request.get("rePassword"))) {
                return MallServer.fail("两次输入的密码不一致");
            }
            if (!member.optString("password").equals(request.get("password"))) {
                return MallServer.fail("原密码错误");
            }
            member.put("password", password);
            return answer("密码修改成功", member);
        });

        server.route("/api/member/setNickname", request -> {
            JSONObject member = server.find("members", "id", request.get("id"));
            if (member == null) {
                return MallServer.fail("用户不存在");
            }
            String nickname = request.get("nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                return MallServer.fail("昵称不能为空");
            }
            member.put("nickname", nickname.trim());
            return answer("昵称修改成功", member);
        });

        server.route("/api/member/setAutograph", request -> {
            JSONObject member = server.find("members", "id", request.get("id"));
            if (member == null) {
                return MallServer.fail("用户不存在");
            }
            String autograph = request.get("autograph");
            if (autograph == null || autograph.trim().isEmpty()) {
                return MallServer.fail("个性签名不能为空");
            }
            if (autograph.trim().length() > SIGNATURE_MAX) {
                return MallServer.fail("个性签名不能超过" + SIGNATURE_MAX + "个字");
            }
            member.put("autograph", autograph.trim());
            return answer("个性签名修改成功", member);
        });

        server.route("/api/member/setBirthDay", request -> {
            JSONObject member = server.find("members", "id", request.get("id"));
            if (member == null) {
                return MallServer.fail("用户不存在");
            }
            String birthday = request.get("birthday");
            Date date = null;
            if (birthday != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                format.setLenient(false);
                try {
                    date = format.parse(birthday);
                } catch (ParseException e) {
                    date = null;
                }
            }
            if (date == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}") || date.after(new Date())) {
                return MallServer.fail("生日格式错误");
            }
            member.put("birthday", birthday);
            return answer("生日修改成功", member);
        });

        server.route("/api/member/setHeadImg", request -> {
            String memberId = request.get("id");
            JSONObject member = server.find("members", "id", memberId);
            if (member == null) {
                return MallServer.fail("用户不存在");
            }
            if (request.get("image") == null) {
                return MallServer.fail("请选择图片");
            }
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(request.get("image"));
            } catch (IllegalArgumentException e) {
                return MallServer.fail("图片格式错误");
            }
            String format = imageFormat(image);
            if (format == null) {
                return MallServer.fail("图片格式错误");
            }
            String id = server.nextId("headImages");
            String path = "head/" + memberId + "_" + id + "." + format;
            server.table("headImages").put(new JSONObject().put("id", id).put("memberId", memberId).put("path", path)
                    .put("image", Base64.getEncoder().encodeToString(image)));
            member.put("headImg", path);
            return answer("头像修改成功", member);
        });

        server.route("/api/member/setQualifications", request -> {
            String memberId = request.get("id");
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("用户不存在");
            }
            int type = request.getInt("type", 0);
            if (type != 1 && type != 2) {
                return MallServer.fail("认证类型错误");
            }
            if (request.get("phone") == null) {
                return MallServer.fail("请填写电话");
            }
            if (request.get("name") == null) {
                return MallServer.fail("请填写名字");
            }
            JSONObject last = lastApplication(server, memberId);
            if (last != null && last.getInt("status") == REVIEWING) {
                return MallServer.fail("您的认证申请正在审核中");
            }
            if (last != null && last.getInt("status") == APPROVED) {
                return MallServer.fail("您已通过认证");
            }
            server.table("qualifications").put(new JSONObject().put("id", server.nextId("qualifications"))
                    .put("memberId", memberId).put("type", type).put("phone", request.get("phone"))
                    .put("name", request.get("name")).put("status", REVIEWING).put("time", System.currentTimeMillis()));
            return MallServer.ok("提交成功", null);
        });

        server.route("/api/member/queryQualificationsStatus", request -> {
            String memberId = request.get("id");
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("用户不存在");
            }
            JSONObject last = lastApplication(server, memberId);
            return MallServer.ok("", last == null ? new JSONObject().put("status", REJECTED).put("type", 0)
                    : new JSONObject().put("status", last.getInt("status")).put("type", last.getInt("type")));
        });
    }

    /** The member's latest photographer / ambassador application, or null. */
    public static JSONObject lastApplication(MallServer server, String memberId) throws JSONException {
        JSONArray rows = server.table("qualifications");
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("memberId").equals(memberId)) {
                return row;
            }
        }
        return null;
    }

    /** The member's 认证 (1 photographer, 2 ambassador) from the approved application, else 0. */
    public static int qualification(MallServer server, String memberId) throws JSONException {
        JSONObject last = lastApplication(server, memberId);
        return last != null && last.getInt("status") == APPROVED ? last.getInt("type") : 0;
    }

    private static JSONObject answer(String msg, JSONObject member) throws JSONException {
        return MallServer.ok(msg, new JSONObject().put("Member", AccountPaths.answer(member)));
    }

    /** The image's format name (png, jpeg, gif...) when the bytes are an image, else null. */
    static String imageFormat(byte[] bytes) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            if (in == null) {
                return null;
            }
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            return readers.hasNext() ? readers.next().getFormatName().toLowerCase() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
