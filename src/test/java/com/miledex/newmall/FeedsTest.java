/*
 * Runs the post feeds, the two search screens and the discovery feeds against the server held by
 * MallServerRule, one screen or hosted fragment per test. Each test waits until lists reach an
 * expected size, checks the texts in chosen rows, taps a row, and reads the intent of the activity
 * that tap would start. Some data arrives through a started service, which Robolectric does not
 * run by itself. Those tests wait for the start request and then run it with runDataService.
 * Location tests set a GPS fix and reset the MapManage singleton before and after, so the shared
 * map state does not leak between tests.
 */
package com.miledex.newmall;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.fragment.ChaoLiuFragment;
import com.miledex.newmall.fragment.DiscoveryFragment;
import com.miledex.newmall.map.MapManage;
import com.miledex.newmall.server.MallServer;
import com.miledex.newmall.view.LabelsView;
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

import java.util.List;

import static com.miledex.newmall.CommentsTest.row;
import static com.miledex.newmall.ShopListsTest.enter;
import static com.miledex.newmall.MallServerRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    @Rule
    public MallServerRule rule = new MallServerRule();

    @Test
    public void aChannelShowsItsPostsAndLoadsMore() throws Exception {
        // The channel fragment is built with the channel name its posts are filtered by.
        ActivityController<FragmentActivity> controller = host(new ChaoLiuFragment("春熙路"));
        FragmentActivity screen = controller.get();
        // The feed's request is made by a started service; this waits for the start request, and
        // runDataService performs it.
        rule.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runDataService();
        RecyclerView posts = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The first page holds 10 posts; the adapter may not be set yet, hence the null check.
        rule.waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10);
        assertEquals("跨年倒计时", text(item(posts, 0), R.id.user_title));
        assertEquals("街区小明", text(item(posts, 0), R.id.user_nickName));
        assertEquals(View.GONE, screen.findViewById(R.id.noData).getVisibility());

        // autoLoadMore returns true when it starts loading, which again goes through a service
        // start that has to be awaited and run.
        assertTrue(((RefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore());
        rule.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runDataService();
        // The next page adds one post, giving 11, and the new post is appended at position 10.
        rule.waitUntil(() -> posts.getAdapter().getItemCount() == 11);
        assertEquals("周末逛春熙路", text(item(posts, 10), R.id.user_title));

        item(posts, 10).findViewById(R.id.container).performClick();
        // Tapping a post opens the article screen with that post's id as articalID.
        assertEquals("1", next(screen, ArticalInfoActivity.class).getStringExtra("articalID"));
        controller.destroy();
    }

    @Test
    public void thePostSearchFindsAPostByKeyword() throws Exception {
        Activity search = Robolectric.buildActivity(SearchChaoShowActivity.class).setup().get();
        LabelsView keywords = (LabelsView) search.findViewById(R.id.labels);
        // The three suggested keywords come from the server and are awaited before searching.
        rule.waitUntil(() -> keywords.getChildCount() == 3);
        assertEquals("春熙路", ((TextView) keywords.getChildAt(0)).getText().toString());

        // enter comes from ShopListsTest; the keyword "咖啡" matches one post, id 3.
        enter((EditText) search.findViewById(R.id.editSearch), "咖啡");
        RecyclerView posts = (RecyclerView) search.findViewById(R.id.recyclerView);
        rule.waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 1);
        assertEquals("一家安静的咖啡店", text(item(posts, 0), R.id.user_title));
        item(posts, 0).findViewById(R.id.container).performClick();
        assertEquals("3", next(search, ArticalInfoActivity.class).getStringExtra("articalID"));
    }

    @Test
    public void aClosedPostSearchNoLongerReloadsOnAFeedUpdate() throws Exception {
        ActivityController<SearchChaoShowActivity> controller = Robolectric.buildActivity(SearchChaoShowActivity.class).setup();
        SearchChaoShowActivity search = controller.get();
        enter((EditText) search.findViewById(R.id.editSearch), "咖啡");
        RecyclerView posts = (RecyclerView) search.findViewById(R.id.recyclerView);
        rule.waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 1);
        // The full pause, stop and destroy sequence is run so the screen is torn down as the
        // system would.
        controller.pause().stop().destroy();
        rule.settle();

        // Dialogs shown before the broadcast are counted so that only those shown after it are
        // checked.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The "UpData" broadcast triggers a feed refresh.
        LocalBroadcastManager.getInstance(search).sendBroadcast(new Intent("UpData"));
        rule.settle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog dialog : shown.subList(dialogs, shown.size())) {
            // Each dialog's context is a wrapper, so its base context is compared; none may belong
            // to the destroyed search screen.
            assertNotSame(search, ((ContextWrapper) dialog.getContext()).getBaseContext());
        }
    }

    @Test
    public void theSearchFindsGoodsByKeyword() throws Exception {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        LabelsView tags = (LabelsView) search.findViewById(R.id.labels);
        // The search screen is ready once the suggested tags have arrived from the server.
        rule.waitUntil(() -> tags.getChildCount() > 0);

        enter((EditText) search.findViewById(R.id.editSearch), "大衣");
        ListView list = (ListView) search.findViewById(R.id.shop_list);
        rule.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("羊毛双面呢大衣", text(row(list, 0), R.id.text_name));
        row(list, 0).findViewById(R.id.layout_data).performClick();
        // Tapping the goods row opens its detail screen with id 101 as fkId.
        assertEquals("101", next(search, GoodsDetailActivity.class).getStringExtra("fkId"));
    }

    @Test
    public void anEmptySearchIsNotSent() throws Exception {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Lets the screen's startup loading finish, so the toast read below comes from the empty
        // search.
        rule.settle();
        enter((EditText) search.findViewById(R.id.editSearch), "");
        assertEquals("搜索内容不能为空", toast());
        // No request is made, so the goods list stays empty.
        assertEquals(0, ((ListView) search.findViewById(R.id.shop_list)).getAdapter().getCount());
    }

    @Test
    public void theNearbyFeedListsTheShopsAroundTheFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MapManage is a process-wide singleton; resetting it makes it pick up the fix set below.
        MapManage.getInstance(app).destroyMap();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.6570);
        fix.setLongitude(104.0800);
        // The fix is served as the last known GPS location, the permission having been granted
        // just before.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ActivityController<FragmentActivity> controller = host(new DiscoveryFragment());
        FragmentActivity screen = controller.get();
        // Waits until the shared Constants.latitude holds the fix and the loading dialog has
        // closed, before refreshing the feed.
        rule.waitUntil(() -> Constants.latitude == 30.6570 && !ShadowDialog.getLatestDialog().isShowing());
        ((RefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.shop_list);
        // After the refresh the list holds 11 items; the shops checked start at position 1.
        rule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        assertEquals("春熙百货", text(item(list, 1), R.id.text_name));
        // The distance is worked out from the fix to the shop and shown in whole metres.
        assertEquals("87m", text(item(list, 1), R.id.txt_distance));
        assertEquals("羊毛双面呢大衣", text(item(list, 2), R.id.text_name));
        assertEquals("红旗便利超市", text(item(list, 5), R.id.text_name));
        assertEquals("盐市口购物中心", text(item(list, 9), R.id.text_name));

        item(list, 1).findViewById(R.id.layout_data).performClick();
        // Tapping a shop row opens the shop detail screen with the shop's id as fkId.
        assertEquals("1", next(screen, ShopDetailActivity.class).getStringExtra("fkId"));
        controller.destroy();
        // Resets the singleton again so the fix does not carry into later tests.
        MapManage.getInstance(app).destroyMap();
    }

    @Test
    public void theRecommendedFeedLoadsMoreIntoTheSameListAndABrokenAnswerEndsTheLoading() throws Exception {
        ActivityController<FragmentActivity> controller = host(new DiscoveryFragment());
        FragmentActivity screen = controller.get();
        // The discovery page first loads with a dialog shown; the recommended tab is tapped only
        // once it closes.
        rule.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(screen, R.id.layout_recommend);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.shop_list);
        rule.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getAdapter().getItemCount() == 11);
        // The adapter is kept so that load-more can be checked to reuse it rather than replace it.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        RefreshLayout refresh = (RefreshLayout) screen.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        // Loading more adds six items, 11 to 17, into the same adapter.
        rule.waitUntil(() -> list.getAdapter().getItemCount() == 17);
        assertSame(shown, list.getAdapter());

        // The recommend route now answers success with an empty object, which lacks the list data
        // the page reads.
        rule.server.route("/api/home/recommend", request -> MallServer.ok("", new JSONObject()));
        click(screen, R.id.layout_recommend);
        rule.waitUntil(() -> "获取数据出错  请重试".equals(toast()));
        // The broken answer must show the error toast and still dismiss the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.destroy();
    }
}
