/*
 * Drives the app's start-up and main screen under Robolectric against the test server that
 * MallServerRule provides. The launch helper starts the logo screen with a given intent and then
 * runs Launch for 3500 ms. Each test follows the `next` hand-offs from one screen to the one it
 * opens. The preference flag isFirstInstall chooses between the guide and the main screen, so
 * tests that skip the guide set it to false first. The same server tables back the login,
 * location, token, version, notice and comment checks, so a test seeds its rows before the screen
 * that reads them starts.
 */
package com.miledex.newmall;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.map.MapManage;
import com.miledex.newmall.utlis.PreferenceUtils;
import com.miledex.newmall.view.NotifyRadioButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static com.miledex.newmall.MallServerRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public MallServerRule rule = new MallServerRule();

    /**
     * Runs after every test so the map and location work held by the MapManage instance do not
     * carry into the next test.
     */
    @After
    public void stopLocation() {
        MapManage.getInstance(RuntimeEnvironment.getApplication()).destroyMap();
    }

    private static Activity launch(Intent intent) throws InterruptedException {
        // setup() carries the activity through create, start and resume, so whatever the logo
        // screen does on resume has already begun when Launch.run is called.
        Activity logo = Robolectric.buildActivity(LogoActivity.class, intent).setup().get();
        Launch.run(3500);
        return logo;
    }

    private static Intent launcher() {
        // The same action and category the home screen uses, so the logo screen sees an ordinary
        // launch with no data.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** A JPush message as the push relay hands it to the main screen. */
    private static void push(Activity main, String title, JSONObject extras) {
        // The category is the app's package name and the extras travel as a JSON string under
        // EXTRA_EXTRA, so the broadcast matches a receiver filtering on both.
        main.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_EXTRA, extras.toString()));
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void theFirstLaunchShowsTheGuideThenTheMainScreen() throws Exception {
        Activity logo = launch(launcher());
        // With isFirstInstall left at its default, the logo screen is expected to open the guide
        // and finish itself.
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next(logo, GuideActivity.class)).setup().get();
        assertTrue(logo.isFinishing());
        // The start button stays hidden on the first page; the pager is then moved to its last
        // page, index count - 1.
        assertEquals(View.GONE, guide.findViewById(R.id.btn_ok).getVisibility());
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        Launch.run(100);
        Launch.clickStart(pages);
        Robolectric.buildActivity(MainActivity.class, next(guide, MainActivity.class)).setup();
        // The guide must have stored false, so the next launch skips it.
        assertFalse(PreferenceUtils.getPrefBoolean(guide, "isFirstInstall", true));
    }

    @Test
    public void aLaterLaunchGoesToTheMainScreenSendingTheLocationAndRefreshingAStaleToken() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the guide as already seen, so the logo screen goes straight to the main screen.
        PreferenceUtils.setPrefBoolean(app, "isFirstInstall", false);
        rule.logIn("1");
        // The token time is set five days back: 5 * 24 * 3600 * 1000 = 432,000,000 ms. The long
        // suffix keeps the subtraction from System.currentTimeMillis() in long arithmetic.
        LoginAccount.getInstance().saveUserToken("old", "" + (System.currentTimeMillis() - 5 * 24 * 3600 * 1000L));
        // LocationClient reports nothing without the fine or coarse location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.6570);
        fix.setLongitude(104.0800);
        // LocationClient asks GPS first, so this fix is the one it reports.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);

        Activity logo = launch(launcher());
        next(logo, MainActivity.class);
        JSONObject member = rule.server.find("members", "id", "1");
        // The server keeps the coordinates as text, so 104.0800 and 30.6570 are expected without
        // trailing zeros, as "104.08" and "30.657".
        assertEquals("104.08", member.getString("lng"));
        assertEquals("30.657", member.getString("lat"));
        // The stale token must have been refreshed. The shop token now equals the member's
        // yzToken, and the stored user token starts with that value followed by "-".
        assertEquals(member.getString("yzToken"), Constants.youZanToken);
        assertTrue(LoginAccount.getInstance().getUserToken().startsWith(member.getString("yzToken") + "-"));
    }

    @Test
    public void aDeepLinkOpensTheGoodsItNames() throws Exception {
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "isFirstInstall", false);
        String goods = new JSONObject().put("type", "2").put("id", "101")
                .put("link", "https://mall.shop.example/web/goods?id=101").toString();
        // The goods JSON is URL-encoded twice here and a third time in the query. MLinkAPI.router
        // reads the query with getQueryParameter, which removes one layer, so the handler
        // registered under "openwebview" gets the data still encoded twice.
        String data = URLEncoder.encode(URLEncoder.encode(goods, "utf-8"), "utf-8");
        Activity logo = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("newmall://open?mw_key=openwebview&data=" + URLEncoder.encode(data, "utf-8"))));

        Intent opened = next(logo, GoodsDetailActivity.class);
        // The link and id from the decoded payload reach the goods screen; the main screen is
        // still opened behind it.
        assertEquals("https://mall.shop.example/web/goods?id=101", opened.getStringExtra("link"));
        assertEquals("101", opened.getStringExtra("fkId"));
        next(logo, MainActivity.class);
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity main = main();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the exit hint and keeps the screen open; the second
        // press finishes it.
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWithoutCloseWhenForced() throws Exception {
        // A version newer than the app's, marked forced, so the close control must be hidden.
        rule.server.table("versions").put(new JSONObject().put("version", "1.1").put("force", true)
                .put("jumpLink", "https://www.example.com/newmall.apk"));
        MainActivity main = main();
        Launch.run(3000);
        assertEquals("是否升级到1.1版本?", ((TextView) popup(main, R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, popup(main, R.id.ll_close).getVisibility());

        click(popup(main, R.id.btn_ok));
        // Confirming the download dialog opens jumpLink in the web page screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_chat_sure));
        Intent page = next(main, WebDetailActivity.class);
        assertEquals("https://www.example.com/newmall.apk", page.getStringExtra("link"));
    }

    @Test
    public void aPushRaisesTheBadgeAndEachNotificationOpensItsOwnContent() throws Exception {
        rule.logIn("1");
        for (String notice : new String[]{"1", "2"}) {
            // Notices 1 and 2 are already read by member 1, so the badge starts off.
            rule.server.table("noticeReads").put(new JSONObject().put("memberId", "1").put("noticeId", notice));
        }
        MainActivity main = main();
        // setAccessible lets the test read showDot whatever its access level, since the badge
        // state is checked directly on the button.
        Field dot = NotifyRadioButton.class.getDeclaredField("showDot");
        dot.setAccessible(true);
        rule.settle();
        assertFalse(dot.getBoolean(main.findViewById(R.id.R3)));
        // An unseen comment addressed to member 1 is the item that should turn the badge on after
        // a push.
        rule.server.table("comments").put(new JSONObject().put("id", "50").put("memberId", "2").put("type", "5")
                .put("fkId", "2").put("pId", "").put("content", "好看").put("created", System.currentTimeMillis())
                .put("toMemberId", "1").put("seen", false));

        push(main, "新店开业", new JSONObject().put("type", "1").put("link", "https://mall.shop.example/web/shop?id=2")
                .put("fkId", "2"));
        // Advances the main looper 100 ms so the first push is handled before the second one is
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        push(main, "好价提醒", new JSONObject().put("type", "2").put("link", "https://mall.shop.example/web/goods?id=101")
                .put("fkId", "101"));
        rule.waitUntil(() -> dot.getBoolean(main.findViewById(R.id.R3)));

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each of the two pushes must have posted its own notification.
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // The title tells the two notifications apart. Type 2 is expected to open the goods
            // screen with fkId 101, and type 1 the shop screen with fkId 2.
            boolean goods = "好价提醒".equals(shadowOf(notification).getContentTitle().toString());
            notification.contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals((goods ? GoodsDetailActivity.class : ShopDetailActivity.class).getName(),
                    opened.getComponent().getClassName());
            assertEquals(goods ? "101" : "2", opened.getStringExtra("fkId"));
        }

        // A type 6 push with no title opens the dialog screen with its info text instead of a
        // notification.
        push(main, null, new JSONObject().put("type", "6").put("title", "系统通知").put("info", "春熙路圣诞市集开始了"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(DialogActivtiy.class, dialog).setup().get();
        assertEquals("春熙路圣诞市集开始了", text(shown, R.id.text_content));
        click(shown, R.id.btn_ok);
        assertTrue(shown.isFinishing());

        // Type 9 is not one the app routes. Its notification is still posted, but sending its
        // intent must start nothing, as the null check after the loop asserts.
        push(main, "新版功能", new JSONObject().put("type", "9"));
        shadowOf(Looper.getMainLooper()).idle();
        Notification unknown = null;
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if ("新版功能".equals(String.valueOf(shadowOf(notification).getContentTitle()))) {
                unknown = notification;
            }
        }
        unknown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
