/*
 * Exercises the member's list screens against the stub backend: favourites, footprints of viewed
 * goods and comment interactions. Detail screens are opened through open, which fakes the end of
 * page loading so each screen goes on to its own requests. Lists are read through row and item
 * after waiting for the adapter count, and several tests switch the logged-in member with
 * rule.logIn to see the same data from the other side. The last tests point the newmall.server
 * property at a local port with no server to check that a failing refresh ends and shows the
 * network-error toast.
 */
package com.miledex.newmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miledex.newmall.server.CommentPaths;
import com.miledex.newmall.server.FavoritePaths;
import com.miledex.newmall.view.MyWebView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.miledex.newmall.CommentsTest.row;
import static com.miledex.newmall.MallServerRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    /**
     * Base of the page links handed to the detail screens; the footprint test expects the goods
     * link rebuilt from it.
     */
    private static final String SITE = "https://mall.shop.example/web/";
    @Rule
    public MallServerRule rule = new MallServerRule();

    /** Opens a shop's or goods' screen on its page and lets the page finish loading, as the browser would. */
    private static Activity open(Class<? extends Activity> screen, String type, String id) {
        // Type "1" builds a shop link and any other type a goods link, so
        // open(GoodsDetailActivity.class, "2", "101") gives SITE + "goods?id=101"; the id goes in
        // as both mchId and fkId.
        String link = SITE + (type.equals("1") ? "shop" : "goods") + "?id=" + id;
        Activity page = Robolectric.buildActivity(screen, new Intent().putExtra("type", type).putExtra("mchId", id)
                .putExtra("link", link).putExtra("fkId", id)).setup().get();
        WebView web = (WebView) ((MyWebView) page.findViewById(R.id.webview)).getView();
        // No page is really loaded, so onPageFinished is called by hand on the screen's own
        // WebViewClient.
        shadowOf(web).getWebViewClient().onPageFinished(web, link);
        return page;
    }

    @Test
    public void twoFavouritesAreListedAndOneIsDeleted() throws Exception {
        rule.logIn("1");
        Activity goods = open(GoodsDetailActivity.class, "2", "101");
        // Lets the requests started after the page load come back before the favourite button is
        // tapped.
        rule.settle();
        goods.findViewById(R.id.btn_enshrine).performClick();
        rule.waitUntil(() -> "收藏成功".equals(toast()));
        Activity shop = open(ShopDetailActivity.class, "1", "1");
        rule.settle();
        shop.findViewById(R.id.btn_enshrine).performClick();
        // Here the wait is on the server's favourites table: find returns a non-negative index
        // once the matching favourite exists and -1 when none does.
        rule.waitUntil(() -> FavoritePaths.find(rule.server, "1", "1", "1") >= 0);

        Activity favourites = Robolectric.buildActivity(EnshrineActivity.class).setup().get();
        ListView list = (ListView) favourites.findViewById(R.id.message_list);
        rule.waitUntil(() -> list.getAdapter().getCount() == 2);
        // The shop, favourited last, is row 0 and the goods row 1; tapping a row opens its detail
        // screen with the favourite's fkId.
        assertEquals("春熙百货", text(row(list, 0), R.id.text_name));
        assertEquals("春熙路", text(row(list, 0), R.id.text_address));
        assertEquals("羊毛双面呢大衣", text(row(list, 1), R.id.text_name));
        row(list, 1).findViewById(R.id.layout_data).performClick();
        assertEquals("101", next(favourites, GoodsDetailActivity.class).getStringExtra("fkId"));

        TextView manage = (TextView) favourites.findViewById(R.id.text_save);
        // The text_save button switches the list into edit mode: its label changes to 完成 and the
        // bottom bar with the delete button appears.
        manage.performClick();
        assertEquals("完成", manage.getText().toString());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.layout_bottom).getVisibility());
        // Deleting with nothing ticked shows a prompt toast instead of deleting.
        favourites.findViewById(R.id.btn_delete).performClick();
        assertEquals("请选择要删除的收藏列表", toast());
        row(list, 1).findViewById(R.id.img_choice).performClick();
        favourites.findViewById(R.id.btn_delete).performClick();
        // Ticking the goods row and deleting removes that favourite on the server, leaving one row
        // in the list and one entry in the table.
        rule.waitUntil(() -> "删除成功".equals(toast()) && list.getAdapter().getCount() == 1);
        assertEquals("春熙百货", text(row(list, 0), R.id.text_name));
        assertEquals(-1, FavoritePaths.find(rule.server, "1", null, "101"));
        assertEquals(1, rule.server.table("favorites").length());
    }

    @Test
    public void aFavouriteTickedStaysTickedWhenScrolledPastAndIsDeleted() throws Exception {
        rule.logIn("1");
        // Two favourites are seeded directly: goods 101 with time 1 and shop 1 with time 2; the
        // shop is the one expected at row 0.
        rule.server.table("favorites").put(new JSONObject().put("id", "1").put("memberId", "1").put("type", "2")
                .put("fkId", "101").put("time", 1L)).put(new JSONObject().put("id", "2").put("memberId", "1")
                .put("type", "1").put("fkId", "1").put("time", 2L));
        Activity favourites = Robolectric.buildActivity(EnshrineActivity.class).setup().get();
        ListView list = (ListView) favourites.findViewById(R.id.message_list);
        rule.waitUntil(() -> list.getAdapter().getCount() == 2);
        click(favourites, R.id.text_save);
        // Edit mode is switched on through click so the looper runs before row 0, the shop, is
        // ticked.
        row(list, 0).findViewById(R.id.img_choice).performClick();

        // a screen one row high: the ticked row scrolls out of sight and back
        int height = row(list, 0).getHeight();
        // With the list one row high, selecting position 1 and laying out pushes row 0 out of
        // sight, and selecting 0 again brings it back in a freshly bound view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        for (int position : new int[]{1, 0}) {
            list.setSelection(position);
            list.layout(0, 0, 1080, height);
        }
        assertEquals("春熙百货", text(list.getChildAt(0), R.id.text_name));
        // The checkbox must still be ticked after that rebind, and deleting then removes favourite
        // 1 on the server.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.img_choice)).isChecked());
        click(favourites, R.id.btn_delete);
        rule.waitUntil(() -> "删除成功".equals(toast()) && list.getAdapter().getCount() == 1);
        assertEquals(-1, FavoritePaths.find(rule.server, "1", null, "1"));
    }

    @Test
    public void theGoodsOpenedAreTheFootprintsOfTheDay() throws Exception {
        // No member is logged in and nothing has been viewed yet, so the footprint screen shows
        // its no-data layout.
        Activity empty = Robolectric.buildActivity(FootPrintActivity.class).setup().get();
        rule.waitUntil(() -> empty.findViewById(R.id.has_no_data_layout).getVisibility() == View.VISIBLE);

        Activity shop = open(ShopDetailActivity.class, "1", "1");
        ListView goods = (ListView) shop.findViewById(R.id.shop_list);
        // The shop lists one goods; tapping it records a footprint, and text_update reloads the
        // list with a different goods that is tapped as well.
        rule.waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        row(goods, 0).findViewById(R.id.layout_data).performClick();
        shop.findViewById(R.id.text_update).performClick();
        rule.waitUntil(() -> "轻量缓震跑鞋".equals(text(row(goods, 0), R.id.text_name)));
        row(goods, 0).findViewById(R.id.layout_data).performClick();

        Activity footprints = Robolectric.buildActivity(FootPrintActivity.class).setup().get();
        RecyclerView list = (RecyclerView) footprints.findViewById(R.id.message_list);
        // Both goods viewed today give two rows, the one viewed later first.
        rule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, footprints.findViewById(R.id.has_no_data_layout).getVisibility());
        assertEquals("轻量缓震跑鞋", text(item(list, 0), R.id.text_name));
        assertEquals("羊毛双面呢大衣", text(item(list, 1), R.id.text_name));
        // Only the first row of a day shows the date header, which must read today in yyyy-MM-dd;
        // each row carries one label.
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.layout_time).getVisibility());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                text(item(list, 0), R.id.txt_time));
        assertEquals(View.GONE, item(list, 1).findViewById(R.id.layout_time).getVisibility());
        assertEquals(1, ((ViewGroup) item(list, 0).findViewById(R.id.Lin_label)).getChildCount());
        assertEquals(1, ((ViewGroup) item(list, 1).findViewById(R.id.Lin_label)).getChildCount());

        // A footprint opens the goods screen with its id and a link rebuilt the same way open
        // builds it.
        item(list, 1).findViewById(R.id.layout_data).performClick();
        Intent detail = next(footprints, GoodsDetailActivity.class);
        assertEquals("101", detail.getStringExtra("fkId"));
        assertEquals(SITE + "goods?id=101", detail.getStringExtra("link"));
    }

    @Test
    public void aReplyToTheUsersCommentIsAnInteraction() throws Exception {
        rule.logIn("1");
        // Member 1's list holds one interaction, a comment from another member, with 太古里街拍 in the
        // replied-to field.
        Activity mine = Robolectric.buildActivity(InteractCommentsListActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.opinion_show_listview);
        rule.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("小红", text(row(list, 0), R.id.text_name));
        assertEquals("这张构图真好", text(row(list, 0), R.id.text_content));
        assertEquals("太古里街拍", text(row(list, 0), R.id.txt_reply_content));

        // The reply button opens a dialog once the looper has run; textDetermine sends the typed
        // reply, confirmed by the 回复成功 toast.
        row(list, 0).findViewById(R.id.text_reply).performClick();
        rule.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editContent)).setText("谢谢，是傍晚拍的");
        dialog.findViewById(R.id.textDetermine).performClick();
        rule.waitUntil(() -> "回复成功".equals(toast()));

        // Switching to member 2 shows the same exchange from that side: member 1's nickname, the
        // reply text, and the original comment as what was replied to; after the list loads the
        // server reports no unread replies for member 2.
        rule.logIn("2");
        Activity theirs = Robolectric.buildActivity(InteractCommentsListActivity.class).setup().get();
        ListView replies = (ListView) theirs.findViewById(R.id.opinion_show_listview);
        rule.waitUntil(() -> replies.getAdapter().getCount() == 1);
        assertEquals("街区小明", text(row(replies, 0), R.id.text_name));
        assertEquals("谢谢，是傍晚拍的", text(row(replies, 0), R.id.text_content));
        assertEquals("这张构图真好", text(row(replies, 0), R.id.txt_reply_content));
        assertEquals(0, CommentPaths.unread(rule.server, "2"));

        // Tapping the interaction opens the article screen of the post it belongs to, here id 2.
        row(replies, 0).findViewById(R.id.layout_data).performClick();
        assertEquals("2", next(theirs, ArticalInfoActivity.class).getStringExtra("articalID"));
    }

    @Test
    public void theFavouritesAreListedOnceWhenShownAgainAndARefreshEndsWhenTheNetworkFails() throws Exception {
        // Eleven favourites of type 5 for member 1, each with a distinct time, one more than the
        // ten rows the first page shows.
        for (int i = 1; i <= 11; i++) {
            rule.server.table("favorites").put(new JSONObject().put("id", "" + i).put("memberId", "1").put("type", "5")
                    .put("fkId", "" + i).put("time", 1733900000000L + i));
        }
        rule.logIn("1");
        ActivityController<EnshrineActivity> controller = Robolectric.buildActivity(EnshrineActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.message_list);
        RefreshLayout refresh = (RefreshLayout) controller.get().findViewById(R.id.refreshLayout);
        rule.waitUntil(() -> list.getAdapter().getCount() == 10);
        // Loading more fetches the eleventh; pausing and resuming must reload the first page to
        // ten rows rather than add to it, and the count still being ten after settle shows no late
        // page is appended.
        assertTrue(refresh.autoLoadMore());
        rule.waitUntil(() -> list.getAdapter().getCount() == 11);

        controller.pause().resume();
        rule.waitUntil(() -> list.getAdapter().getCount() == 10);
        rule.settle();
        assertEquals(10, list.getAdapter().getCount());

        // No server is expected on this local port, so the refresh fails; it must still end
        // instead of spinning on.
        System.setProperty("newmall.server", "http://127.0.0.1:1");
        assertTrue(refresh.autoRefresh());
        rule.waitUntil(() -> "网络错误".equals(toast()));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void offlineTheFavouritesShowOneNoNetworkFooterWhenShownAgain() throws Exception {
        rule.logIn("1");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows its footer at once, and resuming must not add a
        // second one.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<EnshrineActivity> controller = Robolectric.buildActivity(EnshrineActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.message_list);
        assertEquals(1, list.getFooterViewsCount());
        controller.pause().resume();
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void theInteractionsShowOneEmptyFooterAndARefreshThatFailsEnds() throws Exception {
        rule.logIn("2");
        Activity none = Robolectric.buildActivity(InteractCommentsListActivity.class).setup().get();
        ListView empty = (ListView) none.findViewById(R.id.opinion_show_listview);
        // Member 2 has no interactions, so the list shows one empty footer; a refresh that brings
        // nothing must leave exactly one.
        rule.waitUntil(() -> empty.getFooterViewsCount() == 1);
        RefreshLayout emptyRefresh = (RefreshLayout) none.findViewById(R.id.refreshLayout);
        assertTrue(emptyRefresh.autoRefresh());
        rule.waitUntil(() -> !emptyRefresh.isRefreshing());
        assertEquals(1, empty.getFooterViewsCount());

        rule.logIn("1");
        Activity mine = Robolectric.buildActivity(InteractCommentsListActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.opinion_show_listview);
        rule.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("这张构图真好", text(row(list, 0), R.id.text_content));
        // With member 1's list showing one row, a refresh that fails ends, shows the network-error
        // toast, and leaves row 0 not found.
        System.setProperty("newmall.server", "http://127.0.0.1:1");
        RefreshLayout refresh = (RefreshLayout) mine.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoRefresh());
        rule.waitUntil(() -> "网络错误".equals(toast()));
        assertFalse(refresh.isRefreshing());
        assertNull(row(list, 0));
    }
}
