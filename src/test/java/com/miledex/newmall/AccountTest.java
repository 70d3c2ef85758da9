/*
 * Robolectric tests of the account screens against the fake mall server from MallServerRule:
 * registering, logging in by password or SMS code, refreshing a stale Youzan token and resetting a
 * password. Each test builds an activity, fills fields and taps buttons with the rule's static
 * helpers. It then waits with waitUntil for the asynchronous replies before checking toasts, the
 * LoginAccount singleton and the server's tables. A finishing activity is the sign that a login,
 * registration or reset succeeded.
 */
package com.miledex.newmall;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.server.AccountPaths;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

import static com.miledex.newmall.MallServerRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public MallServerRule rule = new MallServerRule();

    /**
     * Typing the phone and tapping the code button makes the app request an SMS code. When the
     * button label switches to 重新发送 the request has been answered, and the code the server
     * recorded for that phone and purpose is read back.
     */
    private String askCode(Activity activity, String phone, String purpose) throws Exception {
        type(activity, R.id.editPhone, phone);
        click(activity, R.id.getCode);
        TextView getCode = (TextView) activity.findViewById(R.id.getCode);
        rule.waitUntil(() -> getCode.getText().toString().startsWith("重新发送"));
        return AccountPaths.sentCode(rule.server, phone, purpose);
    }

    /** After a login the member is saved, its Youzan token stored and this install's push id bound to it. */
    private void assertLoggedIn(String id) throws Exception {
        assertEquals(id, LoginAccount.getInstance().getLoginUserID());
        JSONObject member = rule.server.find("members", "id", id);
        String pushId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // Polled, because the token and the push id reach the member row through later requests,
        // not at the moment the activity finishes.
        rule.waitUntil(() -> member.getString("yzToken").equals(Constants.youZanToken)
                && pushId.equals(member.optString("pushId")));
        // The shop id the app keeps must equal the member's yzKdtId on the server.
        assertEquals(member.getString("yzKdtId"), LoginAccount.getInstance().getShopId());
    }

    /** The member's data that the answer carried (its Youzan token among it) is written to no log. */
    private static void assertNotLogged(String secret) {
        // Every captured log message is searched, and the message that leaks the secret is the one
        // shown in the failure.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(secret));
        }
    }

    /**
     * Builds a fresh LoginActivity and submits the form without waiting, so the caller waits for a
     * toast or for the screen to finish.
     */
    private Activity logIn(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editPhone, phone);
        type(login, R.id.editPassword, password);
        click(login, R.id.btnLogin);
        return login;
    }

    @Test
    public void registeringANewPhoneWithItsCodeLogsTheMemberIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping layout_register turns the same screen into the registration form, which the 注册
        // button label confirms.
        click(login, R.id.layout_register);
        assertEquals("注册", ((TextView) login.findViewById(R.id.btnLogin)).getText().toString());
        String code = askCode(login, "13912345678", AccountPaths.REGISTER);
        rule.waitUntil(() -> "验证码已发送到您手机，请注意查看短消息".equals(toast()));

        type(login, R.id.editNickName, "新会员");
        type(login, R.id.editCode, code);
        type(login, R.id.editPassword, "pass789");
        click(login, R.id.btnLogin);
        rule.waitUntil(login::isFinishing);

        assertEquals("恭喜您！注册成功", toast());
        // The member is looked up by phone because the server assigns its id.
        JSONObject member = AccountPaths.member(rule.server, "13912345678");
        assertEquals("新会员", member.getString("nickname"));
        assertEquals("新会员", LoginAccount.getInstance().getLoginUserRealName());
        assertLoggedIn(member.getString("id"));
        assertNotLogged(member.getString("yzToken"));
    }

    @Test
    public void aWrongPasswordGivesTheServersMessageAndTheRightOneLogsIn() throws Exception {
        Activity login = logIn("13800000001", "wrong1");
        rule.waitUntil(() -> "手机号或密码错误".equals(toast()));
        // A rejected login keeps the screen open and leaves the stored user id as the empty
        // string.
        assertFalse(login.isFinishing());
        assertEquals("", LoginAccount.getInstance().getLoginUserID());

        type(login, R.id.editPassword, "abc123");
        click(login, R.id.btnLogin);
        rule.waitUntil(login::isFinishing);
        assertEquals("恭喜您！登录成功", toast());
        assertLoggedIn("1");
        assertNotLogged(rule.server.find("members", "id", "1").getString("yzToken"));
    }

    @Test
    public void anSmsCodeLogsIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.phoneLogin);
        // The SMS login screen is built from the intent LoginActivity started, so any extras it
        // passes reach it.
        Intent next = shadowOf(login).getNextStartedActivity();
        Activity phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class, next).setup().get();

        // The SMS login requests its code under the REGISTER purpose.
        String code = askCode(phoneLogin, "13800000002", AccountPaths.REGISTER);
        type(phoneLogin, R.id.editVerification, code);
        click(phoneLogin, R.id.btnLogin);
        rule.waitUntil(phoneLogin::isFinishing);
        assertEquals("登录成功", toast());
        assertLoggedIn("2");
    }

    @Test
    public void anSmsLoginRefreshesAYouzanTokenOlderThanThreeDays() throws Exception {
        // Seeds a token stamped five days back: 5 × 24 × 3600 × 1000 = 432,000,000 ms, and the L
        // keeps the product in long arithmetic; the timestamp is stored as a string.
        LoginAccount.getInstance().saveUserToken("old", "" + (System.currentTimeMillis() - 5 * 24 * 3600 * 1000L));
        Activity phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(phoneLogin, R.id.editVerification, askCode(phoneLogin, "13800000002", AccountPaths.REGISTER));
        click(phoneLogin, R.id.btnLogin);
        rule.waitUntil(phoneLogin::isFinishing);
        String token = rule.server.find("members", "id", "2").getString("yzToken");
        // After login the stored token must be the server's token followed by a hyphen and a
        // suffix, which shows the old token was replaced.
        rule.waitUntil(() -> LoginAccount.getInstance().getUserToken().startsWith(token + "-"));
    }

    @Test
    public void aResetPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.textForget);
        Intent next = shadowOf(login).getNextStartedActivity();
        Activity find = Robolectric.buildActivity(FindPasswordActivity.class, next).setup().get();

        String code = askCode(find, "13800000002", AccountPaths.RESET);
        type(find, R.id.editVerification, code);
        type(find, R.id.editPassword, "new2024");
        click(find, R.id.btnLogin);
        rule.waitUntil(find::isFinishing);
        assertEquals("密码重置成功", toast());
        // Once used, the reset code is no longer recorded on the server.
        assertNull(AccountPaths.sentCode(rule.server, "13800000002", AccountPaths.RESET));

        // Each logIn call builds its own activity, so the attempts with the old and the new
        // password share no screen state.
        Activity old = logIn("13800000002", "qwe456");
        rule.waitUntil(() -> "手机号或密码错误".equals(toast()));
        assertFalse(old.isFinishing());
        Activity again = logIn("13800000002", "new2024");
        rule.waitUntil(again::isFinishing);
        assertLoggedIn("2");
    }

    @Test
    public void anEmptyPhoneIsAskedFor() {
        // There is no wait here, because the empty-phone check is answered on the device before
        // any request.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editPassword, "abc123");
        click(login, R.id.btnLogin);
        assertEquals("请输入手机号码", toast());
    }

    @Test
    public void registeringNeedsTheTermsTicked() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.layout_register);
        String code = askCode(login, "13912345678", AccountPaths.REGISTER);
        type(login, R.id.editNickName, "新会员");
        type(login, R.id.editCode, code);
        type(login, R.id.editPassword, "pass789");
        // One tap on click_agree unticks the terms, so the box starts out ticked.
        click(login, R.id.click_agree);
        click(login, R.id.btnLogin);
        assertEquals("请勾选服务条款", toast());
        // settle lets any stray request finish, so the null check proves that nothing was
        // registered.
        rule.settle();
        assertNull(AccountPaths.member(rule.server, "13912345678"));

        click(login, R.id.text_agree);
        // Tapping the terms text opens WebDetailActivity, and its link extra points at the
        // protocol page.
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), terms.getComponent().getClassName());
        assertNotNull(terms.getStringExtra("link"));
        assertEquals("/views/protocol.html", android.net.Uri.parse(terms.getStringExtra("link")).getPath());
    }
}
