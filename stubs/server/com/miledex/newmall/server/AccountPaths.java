/*
 * The backend's account paths: sign up, sign in by password or SMS code, password reset, the SMS codes
 * (one per phone and purpose, with an expiry; the code is logged instead of texted), the member's info with
 * its Youzan login values, the push id binding and the share records.
 * Tables: members, smsCodes, shares.
 */
package com.miledex.newmall.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.UUID;

public class AccountPaths {

    public static final String REGISTER = "register";
    public static final String RESET = "reset";
    /** How long a code can be used. */
    static final long CODE_LIFE = 10 * 60 * 1000L;
    /** The Youzan shop that new members get. */
    static final String YZ_KDT_ID = "41580376";

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final MallServer server) {
        server.route("/api/sign/registerd", request -> MallServer.ok("",
                new JSONObject().put("registerd", member(server, request.get("phone")) != null)));

        server.route("/api/sms/sendVerifyCodeByRegister", request -> sendCode(server, request.get("phone"), REGISTER));

        server.route("/api/sms/sendVerifyCodeByRestPassword", request -> {
            if (member(server, request.get("phone")) == null) {
                return MallServer.fail("该手机号未注册");
            }
            return sendCode(server, request.get("phone"), RESET);
        });

        server.route("/api/sign/up", request -> {
            String phone = request.get("phone");
            String nickname = request.get("nickname");
            String password = request.get("password");
            if (phone == null || nickname == null || password == null) {
                return MallServer.fail("请填写完整的注册信息");
            }
            if (member(server, phone) != null) {
                return MallServer.fail("该手机号已注册");
            }
            String wrong = useCode(server, phone, REGISTER, request.get("verifyCode"));
            if (wrong != null) {
                return MallServer.fail(wrong);
            }
            JSONObject member = newMember(server, phone, nickname, password);
            return MallServer.ok("注册成功", new JSONObject().put("Member", answer(member)));
        });

        server.route("/api/sign/in", request -> {
            JSONObject member = member(server, request.get("phone"));
            String password = request.get("password");
            if (member == null || password == null || !password.equals(member.optString("password"))) {
                return MallServer.fail("手机号或密码错误");
            }
            return MallServer.ok("登录成功", new JSONObject().put("Member", answer(member)));
        });

        server.route("/api/sign/sms", request -> {
            String phone = request.get("phone");
            String wrong = useCode(server, phone, REGISTER, request.get("verifyCode"));
            if (wrong != null) {
                return MallServer.fail(wrong);
            }
            JSONObject member = member(server, phone);
            if (member == null) {
                member = newMember(server, phone, phone, "");
            }
            return MallServer.ok("登录成功", new JSONObject().put("Member", answer(member)));
        });

        server.route("/api/sign/restPassword", request -> {
            String phone = request.get("phone");
            String password = request.get("password");
            JSONObject member = member(server, phone);
            if (member == null) {
                return MallServer.fail("该手机号未注册");
            }
            if (password == null) {
                return MallServer.fail("请输入密码");
            }
            String wrong = useCode(server, phone, RESET, request.get("verifyCode"));
            if (wrong != null) {
                return MallServer.fail(wrong);
            }
            member.put("password", password);
            return MallServer.ok("密码重置成功", null);
        });

        server.route("/api/member/getInfo", request -> {
            JSONObject member = server.find("members", "id", request.get("id"));
            if (member == null) {
                return MallServer.fail("用户不存在");
            }
            return MallServer.ok("", new JSONObject().put("Member", answer(member)));
        });

        server.route("/api/member/bind", request -> {
            JSONObject member = server.find("members", "id", request.get("id"));
            if (member == null) {
                return MallServer.fail("用户不存在");
            }
            String tpId = request.get("tpId");
            if (tpId == null || tpId.equals("0")) {
                member.remove("pushId");
                member.remove("pushType");
            } else {
                member.put("pushId", tpId).put("pushType", request.get("type"));
            }
            return MallServer.ok("绑定成功", null);
        });

        server.route("/api/member/share", request -> {
            String memberId = request.get("id");
            if (server.find("members", "id", memberId) == null) {
                return MallServer.fail("用户不存在");
            }
            if (request.get("tId") == null) {
                return MallServer.fail("分享内容不存在");
            }
            server.table("shares").put(new JSONObject().put("id", server.nextId("shares")).put("memberId", memberId)
                    .put("platform", request.get("platform") == null ? "" : request.get("platform"))
                    .put("tId", request.get("tId")).put("time", System.currentTimeMillis()));
            return MallServer.ok("分享成功", null);
        });
    }

    /** The member with this phone, or null. */
    public static JSONObject member(MallServer server, String phone) throws JSONException {
        return server.find("members", "phone", phone);
    }

    /** A member as the app gets it (data.Member): every field as text, without the password and push binding. */
    public static JSONObject answer(JSONObject member) throws JSONException {
        JSONObject answer = new JSONObject();
        for (Iterator<String> keys = member.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("password") && !key.startsWith("push")) {
                answer.put(key, member.isNull(key) ? "" : member.get(key).toString());
            }
        }
        return answer;
    }

    /** The code last sent to this phone for this purpose and not yet used, or null. */
    public static String sentCode(MallServer server, String phone, String purpose) throws JSONException {
        JSONObject row = code(server, phone, purpose);
        return row == null ? null : row.getString("code");
    }

    private static JSONObject sendCode(MallServer server, String phone, String purpose) throws JSONException {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return MallServer.fail("请输入正确的手机号码");
        }
        JSONObject row = code(server, phone, purpose);
        if (row == null) {
            row = new JSONObject().put("phone", phone).put("purpose", purpose);
            server.table("smsCodes").put(row);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        row.put("code", code).put("expires", System.currentTimeMillis() + CODE_LIFE);
        System.out.println("SMS " + purpose + " code for " + phone + ": " + code);
        return MallServer.ok("验证码已发送", null);
    }

    /** Checks the code for the phone and purpose and uses it up; the reason when it is wrong, else null. */
    private static String useCode(MallServer server, String phone, String purpose, String code) throws JSONException {
        JSONObject row = code(server, phone, purpose);
        if (row == null || code == null) {
            return "请先获取验证码";
        }
        if (row.getLong("expires") < System.currentTimeMillis()) {
            return "验证码已过期，请重新获取";
        }
        if (!code.equals(row.getString("code"))) {
            return "验证码错误";
        }
        JSONArray codes = server.table("smsCodes");
        for (int i = 0; i < codes.length(); i++) {
            if (codes.get(i) == row) {
                codes.remove(i);
                break;
            }
        }
        return null;
    }

    private static JSONObject code(MallServer server, String phone, String purpose) throws JSONException {
        JSONArray codes = server.table("smsCodes");
        for (int i = 0; i < codes.length(); i++) {
            JSONObject row = codes.getJSONObject(i);
            if (row.getString("phone").equals(phone) && row.getString("purpose").equals(purpose)) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject newMember(MallServer server, String phone, String nickname, String password)
            throws JSONException {
        JSONObject member = new JSONObject().put("id", server.nextId("members")).put("phone", phone)
                .put("password", password).put("nickname", nickname).put("headImg", "").put("autograph", "")
                .put("birthday", "")
                .put("yzToken", UUID.randomUUID().toString().replace("-", ""))
                .put("yzCookieKey", "open_cookie_" + YZ_KDT_ID)
                .put("yzCookieValue", UUID.randomUUID().toString().replace("-", ""))
                .put("yzKdtId", YZ_KDT_ID);
        server.table("members").put(member);
        return member;
    }
}
