/*
 * Covers the web detail page and the shop browser for a logged-in member, checked against the test
 * server. openPage opens activity 9's page, checks its title and loaded URL, and calls
 * onPageFinished by hand so that page-load work runs. The tests cover the favourite toggle, the
 * mixed-content setting, and a share recorded only after the page has passed its data through the
 * script bridge. A last test checks that the shop's login event stores the member's token and
 * cookies.
 */
package com.miledex.newmall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.server.FavoritePaths;
import com.miledex.newmall.view.MyWebView;
import com.miledex.newmall.view.scroll.X5WebView;
import com.youzan.androidsdk.basic.YouzanBrowser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;


import static com.miledex.newmall.MallServerRule.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private static final String PAGE = "https://mall.api.shop.example/web/activity?id=9";
    @Rule
    public MallServerRule rule = new MallServerRule();
    /**
     * The server record of member 1. The shop test reads its yzToken and cookie fields to know the
     * expected values.
     */
    private JSONObject member;

    /** Member 1 logged in, as the login screen leaves it. */
    @Before
    public void logIn() throws Exception {
        member = rule.logIn("1");
    }

    /** Opens the page of activity 9 and lets it finish loading, as the browser would. */
    private ActivityController<WebDetailActivity> openPage() {
        // These extras give the page its title, URL and the id and type used for favourites and
        // shares (id 9, type 4).
        Intent intent = new Intent().putExtra("title_value", "周末活动").putExtra("link", PAGE)
                .putExtra("fkId", "9").putExtra("type", "4");
        ActivityController<WebDetailActivity> controller =
                Robolectric.buildActivity(WebDetailActivity.class, intent).setup();
        Activity page = controller.get();
        assertEquals("周末活动", ((TextView) page.findViewById(R.id.text_Title)).getText().toString());
        // MyWebView wraps the real WebView, so getView is cast to reach the platform view that
        // Robolectric shadows.
        WebView web = (WebView) ((MyWebView) page.findViewById(R.id.web_detail)).getView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(web, PAGE);
        return controller;
    }

    private int icon(ImageView view) {
        // Gives the resource id the drawable was built from, so icons are compared by R.mipmap id
        // rather than by bitmap.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aFavouriteFlipsBackOnASecondTap() throws Exception {
        Activity page = openPage().get();
        ImageView collect = (ImageView) page.findViewById(R.id.imageCollect);
        // The null check comes first because the icon is set only after the favourite state has
        // loaded, and shadowOf needs a drawable.
        rule.waitUntil(() -> collect.getDrawable() != null && icon(collect) == R.mipmap.collect_img);
        assertEquals(View.VISIBLE, collect.getVisibility());

        collect.performClick();
        rule.waitUntil(() -> "收藏成功".equals(toast()));
        assertEquals(R.mipmap.shop_enshrined, icon(collect));
        // The favourite must now exist for member 1, type 4, id 9; find returns an index of 0 or
        // more.
        assertTrue(FavoritePaths.find(rule.server, "1", "4", "9") >= 0);

        collect.performClick();
        rule.waitUntil(() -> "取消收藏".equals(toast()));
        assertEquals(R.mipmap.collect_img, icon(collect));
        // The second tap removes the entry, and -1 means no match remains.
        assertEquals(-1, FavoritePaths.find(rule.server, "1", null, "9"));
    }

    @Test
    public void aSecurePageLoadsNoPlainHttpScripts() throws Exception {
        Activity page = openPage().get();
        WebView web = (WebView) ((MyWebView) page.findViewById(R.id.web_detail)).getView();
        // Compatibility mode is the WebSettings setting that keeps a secure page from loading
        // plain-HTTP scripts.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
    }

    @Test
    public void aShareIsRecordedWhenTheUserComesBack() throws Exception {
        ActivityController<WebDetailActivity> controller = openPage();
        Activity page = controller.get();
        WebView web = (WebView) ((MyWebView) page.findViewById(R.id.web_detail)).getView();
        ((X5WebView.HtmlToAppScriptObject) shadowOf(web).getJavascriptInterface("me")).loadInfo(
                "{\"id\":\"9\",\"name\":\"周末活动\",\"info\":\"满100减20\",\"link\":\"" + PAGE
                        + "\",\"imgIn\":\"http://static.example/a9.jpg\"}");
        // loadInfo hands the page's share data to the app through the "me" interface, and settle
        // lets it finish before the share is tapped.
        rule.settle();

        page.findViewById(R.id.imageShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // The share is sent through a chooser, and the real share intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent sent = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(PAGE));

        // The result is delivered between pause and resume, as when the user returns from the
        // chooser. The share is recorded only after that return.
        controller.pause();
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        controller.resume();
        rule.waitUntil(() -> "分享成功".equals(toast()));
        // Only one share row is expected, stored for member 1 with the page's id 9 as tId.
        JSONObject share = rule.server.table("shares").getJSONObject(0);
        assertEquals("1", share.getString("memberId"));
        assertEquals("1", share.getString("platform"));
        assertEquals("9", share.getString("tId"));
    }

    @Test
    public void aShareBeforeThePageHandsItsDataIsRefused() throws Exception {
        Activity page = openPage().get();
        page.findViewById(R.id.imageShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        // Without loadInfo there is no share data, so the hint toast appears and no chooser is
        // started.
        assertEquals("分享数据出错", toast());
        assertEquals(null, shadowOf(page).getNextStartedActivityForResult());
    }

    @Test
    public void theShopsLoginEventFetchesAndSyncsTheYouzanToken() throws Exception {
        String cart = "https://h5.youzan.com/v2/trade/cart?kdt_id=41580376";
        Activity shop = Robolectric.buildActivity(YouZanMallActivity.class,
                new Intent().putExtra("path", cart)).setup().get();
        YouzanBrowser browser = (YouzanBrowser) shop.findViewById(R.id.view);
        assertEquals(cart, shadowOf(browser).getLastLoadedUrl());

        ((YouzanBrowser.PageBridge) shadowOf(browser).getJavascriptInterface(YouzanBrowser.JS_OBJECT_NAME))
                .login(true);
        String token = member.getString("yzToken");
        // login(true) from the shop's bridge makes the app fetch the token asynchronously, so the
        // test waits for the shared constant to take the member's value.
        rule.waitUntil(() -> token.equals(Constants.youZanToken));
        assertTrue(LoginAccount.getInstance().getUserToken().startsWith(token + "-"));
        // The token and the member's extra cookie must both be set for the youzan.com domain.
        String cookies = CookieManager.getInstance().getCookie("https://youzan.com/");
        assertTrue(cookies, cookies.contains("access_token=" + token));
        assertTrue(cookies, cookies.contains(member.getString("yzCookieKey") + "=" + member.getString("yzCookieValue")));
    }
}
