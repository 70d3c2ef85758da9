/*
 * Robolectric tests for the shop, goods and article detail screens, each a web page shown in
 * MyWebView above a native list. open builds a screen from the Intent the app would send, checks
 * the page loaded is the link extra and then reports the page finished, since Robolectric's
 * WebView does not load pages. After that the tests drive the native parts: goods tabs,
 * favourites, comments and replies, sharing before the page data is ready, and a dial request made
 * through the page's script bridge, checking both the UI and the rule's server records.
 */
package com.miledex.newmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.server.FavoritePaths;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.view.MyWebView;
import com.miledex.newmall.view.scroll.X5WebView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static com.miledex.newmall.CommentsTest.row;
import static com.miledex.newmall.CommentsTest.send;
import static com.miledex.newmall.MallServerRule.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {
    /**
     * Base of every page link the tests pass; the screens build further links, such as a goods
     * page, from the same base.
     */
    private static final String SITE = "https://mall.shop.example/web/";
    @Rule
    public MallServerRule rule = new MallServerRule();

    /** Opens a detail screen on its page and lets the page finish loading, as the browser would. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T page = Robolectric.buildActivity(screen, intent).setup().get();
        // MyWebView wraps the platform WebView; getView unwraps it so its shadow can be inspected
        // and driven.
        WebView web = (WebView) ((MyWebView) page.findViewById(R.id.webview)).getView();
        ShadowWebView shadow = shadowOf(web);
        // A mismatch means the screen loaded something other than the link it was given.
        assertEquals(intent.getStringExtra("link"), shadow.getLastLoadedUrl());
        // Calls the screen's own WebViewClient so code that waits for the page to finish runs, as
        // it would in a browser.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        return page;
    }

    private static X5WebView.HtmlToAppScriptObject bridge(Activity page) {
        WebView web = (WebView) ((MyWebView) page.findViewById(R.id.webview)).getView();
        // The object the page's script reaches under the name "me"; tests call it directly to act
        // as the page.
        return (X5WebView.HtmlToAppScriptObject) shadowOf(web).getJavascriptInterface("me");
    }

    private static GoodPrice goods(ListView list, int position) {
        return (GoodPrice) list.getAdapter().getItem(position);
    }

    @Test
    public void aShopListsItsGoodsByTabAndRecordsTheGoodsOpened() throws Exception {
        Activity shop = open(ShopDetailActivity.class, new Intent().putExtra("type", "2").putExtra("mchId", "1")
                .putExtra("link", SITE + "shop?id=1").putExtra("fkId", "1"));
        ListView list = (ListView) shop.findViewById(R.id.shop_list);
        // The more label shows a count in brackets, here 1, once the shop's goods have loaded.
        rule.waitUntil(() -> "更多(1)".equals(text(shop.getWindow().getDecorView(), R.id.click_describe)));
        assertEquals("¥699", text(row(list, 0), R.id.text_new_price));
        // The goods row shows a yen price and the original price with its prefix.
        assertEquals("原价1299", text(row(list, 0), R.id.text_old_price));

        shop.findViewById(R.id.text_update).performClick();
        // The tab switch is done once the list holds the single goods item with id 103.
        rule.waitUntil(() -> list.getAdapter().getCount() == 1 && goods(list, 0).getId().equals("103"));
        assertEquals("轻量缓震跑鞋", text(row(list, 0), R.id.text_name));
        // The store line joins the shop name and the brand with a vertical bar.
        assertEquals("春熙百货|Nike", text(row(list, 0), R.id.text_store));

        row(list, 0).findViewById(R.id.layout_data).performClick();
        Intent detail = next(shop, GoodsDetailActivity.class);
        assertEquals("103", detail.getStringExtra("fkId"));
        assertEquals(SITE + "goods?id=103", detail.getStringExtra("link"));
        // Opening a goods item from a shop records it in the local database, so exactly one
        // footprint exists afterwards.
        List<GoodPrice> footprints = MyApplication.getDbManager().queryCollect();
        assertEquals(1, footprints.size());
        assertEquals("轻量缓震跑鞋", footprints.get(0).getName());

        shop.findViewById(R.id.more).performClick();
        Intent more = next(shop, NewShopListActivity.class);
        // The more entry opens the goods list with type 2, this shop's mchId and a title.
        assertEquals(2, more.getIntExtra("type", 0));
        assertEquals("1", more.getStringExtra("mchId"));
        assertEquals("上新", more.getStringExtra("title"));
    }

    @Test
    public void aOneDigitPriceIsShownAsAPriceBesideTheOldOne() throws Exception {
        // A one-character discount value on goods 101 must still appear as a yen price with the
        // old price beside it.
        rule.server.find("goods", "id", "101").put("discount", "9");
        Activity shop = open(ShopDetailActivity.class, new Intent().putExtra("type", "2").putExtra("mchId", "1")
                .putExtra("link", SITE + "shop?id=1").putExtra("fkId", "1"));
        ListView list = (ListView) shop.findViewById(R.id.shop_list);
        rule.waitUntil(() -> "更多(1)".equals(text(shop.getWindow().getDecorView(), R.id.click_describe)));
        assertEquals("¥9", text(row(list, 0), R.id.text_new_price));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.text_old_price).getVisibility());
        assertEquals("原价1299", text(row(list, 0), R.id.text_old_price));
    }

    @Test
    public void aGoodsPageIsFavouritedAndCommented() throws Exception {
        rule.logIn("1");
        Activity goods = open(GoodsDetailActivity.class, new Intent().putExtra("type", "2")
                .putExtra("link", SITE + "goods?id=101").putExtra("fkId", "101"));
        TextView favourite = (TextView) goods.findViewById(R.id.btn_enshrine);
        ListView comments = (ListView) goods.findViewById(R.id.shop_list);
        // Waits for the list's single footer, the state before any comment exists.
        rule.waitUntil(() -> comments.getFooterViewsCount() == 1);

        favourite.performClick();
        rule.waitUntil(() -> "收藏成功".equals(toast()));
        assertEquals("已收藏", favourite.getText().toString());
        // The favourite is checked on the server by member 1, type 2 and goods 101.
        assertEquals(0, FavoritePaths.find(rule.server, "1", "2", "101"));

        goods.findViewById(R.id.btn_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editContent)).setText("面料很厚实");
        dialog.findViewById(R.id.textDetermine).performClick();
        // After the first comment the footer is gone and the list holds that one comment.
        rule.waitUntil(() -> "评论成功".equals(toast()) && comments.getFooterViewsCount() == 0
                && comments.getAdapter().getCount() == 1);
        assertEquals("面料很厚实", text(row(comments, 0), R.id.text_content));
        JSONObject comment = rule.server.find("comments", "content", "面料很厚实");
        // The comment carries the page's type and fkId from the Intent extras.
        assertEquals("2", comment.getString("type"));
        assertEquals("101", comment.getString("fkId"));
    }

    @Test
    public void aShopCommentAfterAReplyIsNoReplyAndAShareBeforeThePageDataIsRefused() throws Exception {
        rule.logIn("1");
        // A comment by member 2 on shop 1 is seeded so there is something to reply to.
        rule.server.table("comments").put(new JSONObject().put("id", "60").put("memberId", "2").put("type", "1")
                .put("fkId", "1").put("pId", "").put("content", "店很大").put("created", System.currentTimeMillis())
                .put("toMemberId", "").put("seen", true));
        Activity shop = open(ShopDetailActivity.class, new Intent().putExtra("type", "2").putExtra("mchId", "1")
                .putExtra("link", SITE + "shop?id=1").putExtra("fkId", "1"));
        // Sharing is tried before the page data has loaded and must be refused with an error
        // toast.
        shop.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        assertEquals("分享数据出错", toast());

        ListView list = (ListView) shop.findViewById(R.id.shop_list);
        rule.waitUntil(() -> "更多(1)".equals(text(shop.getWindow().getDecorView(), R.id.click_describe)));
        // Switches the list to the shop's comments.
        shop.findViewById(R.id.text_comment).performClick();
        rule.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("店很大", text(row(list, 0), R.id.text_content));
        row(list, 0).findViewById(R.id.txt_reply).performClick();
        rule.settle();
        // A reply is sent through the comment dialog helper.
        send("是的");
        rule.waitUntil(() -> "回复成功".equals(toast()));

        shop.findViewById(R.id.btn_comment).performClick();
        send("停车方便");
        rule.waitUntil(() -> "评论成功".equals(toast()));
        // A new comment after a reply has an empty pId, so the reply target does not carry over.
        assertEquals("", rule.server.find("comments", "content", "停车方便").getString("pId"));
    }

    @Test
    public void thePagesPhoneNumberIsDialled() throws Exception {
        Activity article = open(ArticleDetailActivity.class, new Intent().putExtra("type", "3")
                .putExtra("link", SITE + "article?id=1").putExtra("fkId", "1"));
        // Waits for the comment footer so the screen has finished its first load before the bridge
        // is used.
        rule.waitUntil(() -> ((ListView) article.findViewById(R.id.shop_list)).getFooterViewsCount() == 1);

        bridge(article).call("028-86661234");
        // Lets the queued dial request run before the started intent is read.
        rule.settle();
        Intent dial = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:028-86661234"), dial.getData());
    }

    @Test
    public void anArticleSharedBeforeItsDataSaysSoAndANewCommentAfterAReplyIsNoReply() throws Exception {
        Intent article = new Intent().putExtra("type", "3").putExtra("link", SITE + "article?id=1").putExtra("fkId", "1");
        rule.logIn("2");
        // Member 2 opens the article through a controller and finishes its page load by hand, so
        // the comment to reply to is written by another member.
        ActivityController<ArticleDetailActivity> theirs = Robolectric.buildActivity(ArticleDetailActivity.class, article);
        WebView first = (WebView) ((MyWebView) theirs.setup().get().findViewById(R.id.webview)).getView();
        shadowOf(first).getWebViewClient().onPageFinished(first, SITE + "article?id=1");
        theirs.get().findViewById(R.id.btn_comment).performClick();
        send("机位很实用");
        rule.waitUntil(() -> "评论成功".equals(toast()));
        // The first screen is paused before member 1 takes over.
        theirs.pause();

        rule.logIn("1");
        Activity page = open(ArticleDetailActivity.class, article);
        ListView comments = (ListView) page.findViewById(R.id.shop_list);
        // Member 1's screen lists the one comment left by member 2.
        rule.waitUntil(() -> comments.getAdapter().getCount() == 1);
        page.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        assertEquals("分享数据出错", toast());

        row(comments, 0).findViewById(R.id.txt_reply).performClick();
        rule.settle();
        send("在IFS门口");
        rule.waitUntil(() -> "回复成功".equals(toast()));
        page.findViewById(R.id.btn_comment).performClick();
        send("收藏了");
        rule.waitUntil(() -> "评论成功".equals(toast()));
        assertEquals("", rule.server.find("comments", "content", "收藏了").getString("pId"));
        // The reply's pId is the replied comment's id, while the later plain comment's pId stays
        // empty.
        assertEquals(rule.server.find("comments", "content", "机位很实用").getString("id"),
                rule.server.find("comments", "content", "在IFS门口").getString("pId"));
    }
}
