/*
 * Robolectric tests for the signed-in member's account screens: password change, logout, the
 * profile's nickname, signature, birthday and avatar, photographer applications, feedback, the
 * identity card and empty-field checks. Each test signs a fixture member in through the rule,
 * drives real activities by clicks and typing, waits for the rule's server to answer, and then
 * checks the UI, the LoginAccount singleton and the records on that server. Screens are opened
 * from one another as the app does, by catching the started Intent and building the next activity
 * from it.
 */
package com.miledex.newmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.server.MemberPaths;
import com.miledex.newmall.system.MyApplication;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import static com.miledex.newmall.MallServerRule.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public MallServerRule rule = new MallServerRule();

    /** Taps a row and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The profile screen as "我的" opens it. */
    private static ActivityController<ChangeUserInfoActivty> profile() {
        // The extras are read from LoginAccount at call time, so rule.logIn must run first or the
        // screen gets the empty account's values.
        LoginAccount account = LoginAccount.getInstance();
        return Robolectric.buildActivity(ChangeUserInfoActivty.class, new Intent()
                .putExtra("headImg", account.getLoginUserHeadImg())
                .putExtra("nickName", account.getLoginUserRealName())).setup();
    }

    /** Back on the profile screen after another screen closed. */
    private static void backTo(ActivityController<?> controller) {
        // Runs onPause and then onResume again on the same instance, so work the profile does on
        // resuming (such as reloading shown fields) runs after a child screen has saved a change.
        controller.pause().resume();
    }

    /**
     * Depth-first, pre-order search that returns the first match. With a null text any instance of
     * type matches. With a text, the view is cast to TextView, so type must be a TextView subtype
     * (Button is). For example, the date dialog's decor view is walked until the first Button
     * whose text equals the confirm label.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the same activity it was given; the button shares the btnLogin id with the login
     * screen.
     */
    private Activity changePassword(Activity fix, String old, String now) {
        type(fix, R.id.editOldPassword, old);
        type(fix, R.id.editNewPassword, now);
        click(fix, R.id.btnLogin);
        return fix;
    }

    @Test
    public void aChangedPasswordLogsInAndAWrongOldOneGetsTheServersMessage() throws Exception {
        // Member 1's stored password is the "abc123" used as the correct old password below.
        rule.logIn("1");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Activity fix = open(settings, R.id.changePassWord, FixPasswordActivity.class);

        // A wrong old password must leave the screen open with the server's message shown, so the
        // same activity can be reused for the second try.
        changePassword(fix, "wrong1", "new789");
        rule.waitUntil(() -> "原密码错误".equals(toast()));
        assertFalse(fix.isFinishing());

        changePassword(fix, "abc123", "new789");
        rule.waitUntil(fix::isFinishing);
        assertEquals("密码修改成功", toast());

        // Clears only the local login, so the next sign-in proves the server now accepts the new
        // password and rejects nothing else.
        LoginAccount.getInstance().clearLoginInfo();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editPhone, "13800000001");
        type(login, R.id.editPassword, "new789");
        click(login, R.id.btnLogin);
        rule.waitUntil(login::isFinishing);
        assertEquals("1", LoginAccount.getInstance().getLoginUserID());
    }

    @Test
    public void loggingOutClearsTheLoginAndThePushBinding() throws Exception {
        rule.logIn("1");
        // The push binding is planted directly on the server record, so the only way it can
        // disappear is through the logout request.
        JSONObject member = rule.server.find("members", "id", "1");
        member.put("pushId", "push-1").put("pushType", "jpush");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        click(settings, R.id.layout_quit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("退出后你将不能再享受海量的\n商品信息和优惠活动",
                ((TextView) confirm.findViewById(R.id.chat_dialog_title)).getText().toString());
        confirm.findViewById(R.id.custom_chat_sure).performClick();

        // The local state is checked right after the confirm click with no wait, so it is cleared
        // synchronously; only the server-side unbinding is awaited.
        assertTrue(settings.isFinishing());
        assertFalse(MyApplication.getInstance().isLoginState());
        assertEquals("", LoginAccount.getInstance().getLoginUserID());
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences(LoginAccount.LOGIN_SP_INFO, 0).getAll().isEmpty());
        rule.waitUntil(() -> !member.has("pushId"));
    }

    @Test
    public void nicknameSignatureAndBirthdayAreShownOnTheProfile() throws Exception {
        rule.logIn("2");
        ActivityController<ChangeUserInfoActivty> controller = profile();
        Activity profile = controller.get();
        assertEquals("个人资料", text(profile, R.id.text_Title));
        assertEquals("小红", text(profile, R.id.name));
        assertEquals("请设置个性签名", text(profile, R.id.sign));
        // Member 2 has no signature or birthday, so both rows show their placeholder texts.
        assertEquals("请设置生日", text(profile, R.id.birthday));

        Activity nickname = open(profile, R.id.changeName, FixNickNameActivity.class);
        type(nickname, R.id.editNickName, "小红红");
        click(nickname, R.id.btnLogin);
        rule.waitUntil(nickname::isFinishing);
        assertEquals("昵称修改成功", toast());
        backTo(controller);
        assertEquals("小红红", text(profile, R.id.name));

        Activity signature = open(profile, R.id.signRelative, PersonalitySignatureActivity.class);
        type(signature, R.id.editTex, "今天也要好好拍照");
        // The counter reads 22 once the eight-character signature is typed.
        assertEquals("22", text(signature, R.id.allNumber));
        click(signature, R.id.btnLogin);
        rule.waitUntil(signature::isFinishing);
        assertEquals("个性签名修改成功", toast());
        backTo(controller);
        assertEquals("今天也要好好拍照", text(profile, R.id.sign));

        click(profile, R.id.birthdayRelative);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // DatePicker months are zero-based, so month 2 is March and the expected text is
        // 1998-03-14.
        find(picker, DatePicker.class, null).updateDate(1998, 2, 14);
        find(picker, Button.class, "确定").performClick();
        // The birthday is edited in place on the profile, so the label itself is awaited instead
        // of a screen finishing.
        rule.waitUntil(() -> "1998-03-14".equals(text(profile, R.id.birthday)));
        assertEquals("生日修改成功", toast());
        assertEquals("1998-03-14", LoginAccount.getInstance().getBirthDay());

        // The server record is read last to show that each of the three edits was sent, not only
        // shown locally.
        JSONObject member = rule.server.find("members", "id", "2");
        assertEquals("小红红", member.getString("nickname"));
        assertEquals("今天也要好好拍照", member.getString("autograph"));
        assertEquals("1998-03-14", member.getString("birthday"));
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        rule.logIn("1");
        Activity profile = profile().get();
        Activity modify = open(profile, R.id.ChangeHeader, ModifyHeadActivity.class);
        // ModifyHeadActivity asks for an image with ACTION_GET_CONTENT as soon as it starts; the
        // request is captured so a result can be delivered to it.
        Intent pick = shadowOf(modify).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A small real PNG with one coloured pixel gives bytes that would differ if the upload
        // re-encoded or altered the picture.
        BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        picture.setRGB(3, 4, 0xff8800);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves these bytes for the URI, standing in for the
        // gallery's content provider.
        shadowOf(modify.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(modify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        rule.waitUntil(modify::isFinishing);
        assertEquals("头像修改成功", toast());
        JSONObject member = rule.server.find("members", "id", "1");
        String headImg = member.getString("headImg");
        // The stored name is head/ plus the member id, an underscore and a number, for example
        // head/1_17.png.
        assertTrue(headImg, headImg.matches("head/1_\\d+\\.png"));
        assertTrue(LoginAccount.getInstance().getLoginUserHeadImg().endsWith("/" + headImg));
        JSONObject stored = rule.server.find("headImages", "path", headImg);
        // The server keeps the image as Base64; decoding it must give back the exact bytes that
        // were picked.
        assertArrayEquals(png.toByteArray(), Base64.getDecoder().decode(stored.getString("image")));
    }

    @Test
    public void aPhotographerApplicationIsUnderReviewAndASecondOneIsRefused() throws Exception {
        rule.logIn("2");
        ActivityController<ChangeUserInfoActivty> controller = profile();
        Activity profile = controller.get();
        // Lets the profile's own loading finish before the authentication entries are clicked, so
        // their state reflects the server.
        rule.settle();

        // Both authentication entries open the same activity; the title and the agreement row tell
        // them apart.
        Activity ambassador = open(profile, R.id.Authentication_figure, PhotoAuthentication.class);
        assertEquals("形象大使认证", text(ambassador, R.id.text_Title));
        click(ambassador, R.id.text_agree);
        Intent web = shadowOf(ambassador).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), web.getComponent().getClassName());
        // Only the path is compared, so the test holds whatever host the link is built on.
        assertEquals("/views/protocol_ambassador.html", Uri.parse(web.getStringExtra("link")).getPath());
        // Closed so the next open call sees only the photographer screen's start.
        ambassador.finish();

        Activity apply = open(profile, R.id.Authentication, PhotoAuthentication.class);
        assertEquals("摄影师认证", text(apply, R.id.text_Title));
        // The agreement row is hidden for the photographer application, unlike the ambassador one.
        assertEquals(View.GONE, apply.findViewById(R.id.layout_agree).getVisibility());
        type(apply, R.id.phone, "13800000002");
        type(apply, R.id.name, "王小红");
        click(apply, R.id.btnSubmit);
        // Submission is asynchronous, so the test waits for the confirmation popup before reading
        // it.
        rule.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow done = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(done.isShowing());
        done.getContentView().findViewById(R.id.button).performClick();
        assertTrue(apply.isFinishing());
        // The stored application must be of type 1 and in the reviewing state.
        JSONObject application = MemberPaths.lastApplication(rule.server, "2");
        assertEquals(1, application.getInt("type"));
        assertEquals(MemberPaths.REVIEWING, application.getInt("status"));

        // The profile only learns of the pending review after resuming and reloading.
        backTo(controller);
        rule.waitUntil(() -> "审核中".equals(text(profile, R.id.photographer)));
        click(profile, R.id.Authentication);
        assertEquals("摄影师审核中", toast());
        click(profile, R.id.Authentication_figure);
        assertEquals("摄影师审核中 不能再申请形象大使", toast());
        // Neither click started an activity; the starts made by earlier opens were already
        // consumed.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void sentFeedbackAndItsReplyAppearInTheList() throws Exception {
        rule.logIn("1");
        Activity opinion = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        type(opinion, R.id.opinion_operate_edit, "希望多一些折扣");
        click(opinion, R.id.opinion_operate_send);

        ListView list = (ListView) opinion.findViewById(R.id.opinion_show_listview);
        // Two rows are expected: the member's message and the server's reply to it.
        rule.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("希望多一些折扣",
                ((TextView) list.getChildAt(0).findViewById(R.id.opinion_item_custom_content_textview)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.opinion_item_custom_datetime_textview))
                .getText().toString().startsWith("街区小明 "));
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.opinion_item_server_content_textview))
                .getText().toString().startsWith("亲爱的用户,您的反馈我们已经收到了!"));
        // The input is emptied after a successful send.
        assertEquals("", text(opinion, R.id.opinion_operate_edit));
    }

    @Test
    public void myIdentityShowsMyNameAndItsMenu() throws Exception {
        rule.logIn("1");
        Activity identity = Robolectric.buildActivity(MyIdentityActivity.class).setup().get();
        assertEquals("街区小明", text(identity, R.id.textName));
        assertEquals(View.VISIBLE, identity.findViewById(R.id.imageShare).getVisibility());

        click(identity, R.id.imageShare);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("分享我的二维码", ((TextView) menu.findViewById(R.id.text_title)).getText().toString());
        TextView save = (TextView) menu.findViewById(R.id.text_describe);
        assertEquals("保存二维码到手机", save.getText().toString());
        save.performClick();
        // Saving with no generated code image only shows a message.
        assertEquals("二维码不存在", toast());
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        rule.logIn("1");
        Activity nickname = Robolectric.buildActivity(FixNickNameActivity.class).setup().get();
        // No wait follows, so the empty-field check runs before any request and the screen stays
        // open.
        click(nickname, R.id.btnLogin);
        assertEquals("昵称不能为空", toast());
        assertFalse(nickname.isFinishing());
    }

    @Test
    public void anEmptySignatureIsRefused() throws Exception {
        rule.logIn("1");
        Activity signature = Robolectric.buildActivity(PersonalitySignatureActivity.class).setup().get();
        click(signature, R.id.btnLogin);
        assertEquals("个性签名不能为空", toast());
        assertFalse(signature.isFinishing());
    }
}
