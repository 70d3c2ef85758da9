package com.miledex.newmall;

import android.Manifest;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miledex.newmall.entity.Message;
import com.miledex.newmall.fragment.ChaoShowFragment;
import com.miledex.newmall.fragment.FirstPageFragment;
import com.miledex.newmall.fragment.MessageFragment;
import com.miledex.newmall.fragment.UserCenterFragment1;
import com.miledex.newmall.map.MapManage;
import com.miledex.newmall.server.MallServer;
import com.miledex.newmall.vipactivity.VIPCardActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;

import static com.miledex.newmall.CommentsTest.row;
import static com.miledex.newmall.MallServerRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens and fragments are driven against the rule's in-memory server. Data loaded over the
 * network is awaited with waitUntil.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    @Rule
    public MallServerRule rule = new MallServerRule();

    @Test
    public void theHomeTabShowsTheBannerAndGoodPricesAndSwitchesToGoodShops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The map is destroyed before and after this test, so location state from another test
        // neither feeds nor outlives it.
        MapManage.getInstance(app).destroyMap();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<FragmentActivity> controller = host(new FirstPageFragment());
        FragmentActivity screen = controller.get();
        // The banner's first child holds one view per banner item, so its child count is the
        // number of banners loaded.
        ViewGroup banner = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.convenientBanner)).getChildAt(0);
        ListView list = (ListView) screen.findViewById(R.id.shop_list);
        rule.waitUntil(() -> banner.getChildCount() == 3 && list.getAdapter().getCount() == 3);
        assertEquals("羊毛双面呢大衣", text(row(list, 0), R.id.text_name));
        // The "more" label carries the total count, here 3.
        assertEquals("更多(3)", text(screen, R.id.click_describe));
        click(banner.getChildAt(0));
        assertEquals("1", next(screen, ShopDetailActivity.class).getStringExtra("fkId"));

        click(screen, R.id.text_good_store);
        // Switching to good shops reloads the same list. The heading text changes once the reload
        // has arrived.
        rule.waitUntil(() -> text(screen, R.id.text_describe).equals("为您推荐6家好店"));
        assertEquals("春熙百货", text(row(list, 0), R.id.text_name));
        click(screen, R.id.click_describe);
        assertEquals("好店", next(screen, NewShopListActivity.class).getStringExtra("title"));
        controller.destroy();
        MapManage.getInstance(app).destroyMap();
    }

    @Test
    public void aBannerOfAnotherKindOpensNothing() throws Exception {
        // The banner route is replaced with a single banner of type "4". Clicking a banner of that
        // type must start no screen.
        rule.server.route("/api/home/index", request -> MallServer.ok("", new JSONObject().put("Headers",
                new JSONArray().put(new JSONObject().put("id", "4").put("img", "banner/4.jpg").put("type", "4")
                        .put("link", "https://mall.shop.example/web/live?id=1").put("fkId", "1")))));
        ActivityController<FragmentActivity> controller = host(new FirstPageFragment());
        FragmentActivity screen = controller.get();
        ViewGroup banner = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.convenientBanner)).getChildAt(0);
        rule.waitUntil(() -> banner.getChildCount() == 1);
        click(banner.getChildAt(0));
        assertNull(shadowOf(screen).getNextStartedActivity());
        controller.destroy();
    }

    @Test
    public void theMyTabShowsTheMembersCountsAndPosts() throws Exception {
        rule.logIn("1");
        long now = System.currentTimeMillis();
        // One unseen follow of member 1 and one unseen like of member 1's post yield "关注1" and
        // "获赞1" below.
        rule.server.table("follows").put(new JSONObject().put("id", rule.server.nextId("follows"))
                .put("memberId", "2").put("fkId", "1").put("created", now).put("seen", false));
        rule.server.table("likes").put(new JSONObject().put("id", rule.server.nextId("likes"))
                .put("memberId", "2").put("trendId", "2").put("author", "1").put("created", now).put("seen", false));
        FragmentActivity screen = host(new UserCenterFragment1()).get();
        // The post list view only exists once the member has loaded, so it is looked up after this
        // wait.
        rule.waitUntil(() -> screen.findViewById(R.id.recyclerView) != null);
        RecyclerView posts = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // A first page holds 10 posts.
        rule.waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10);
        assertEquals("街区小明", text(screen, R.id.userNickName));
        assertEquals("关注1", text(screen, R.id.fgollow));
        assertEquals("获赞1", text(screen, R.id.thumb));
        assertEquals("跨年倒计时", text(item(posts, 0), R.id.user_title));

        click(item(posts, 0));
        assertEquals("13", next(screen, ArticalInfoActivity.class).getStringExtra("articalID"));
        click(screen, R.id.layout_card_bag);
        next(screen, VIPCardActivity.class);
    }

    @Test
    public void theMyTabReloadsItsPostsFromTheFirstPageWhenShownAgain() throws Exception {
        rule.logIn("1");
        ActivityController<FragmentActivity> controller = host(new UserCenterFragment1());
        FragmentActivity screen = controller.get();
        rule.waitUntil(() -> screen.findViewById(R.id.recyclerView) != null);
        RecyclerView posts = (RecyclerView) screen.findViewById(R.id.recyclerView);
        rule.waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10);
        rule.settle();
        RefreshLayout refresh = (RefreshLayout) screen.findViewById(R.id.refreshLayout);
        // Loading more adds the next page, which takes the count to 11.
        assertTrue(refresh.autoLoadMore());
        rule.waitUntil(() -> posts.getAdapter().getItemCount() == 11);

        // Showing the tab again must reload from the first page: the count drops back to 10, and
        // loading more gives 11 again rather than fetching a later page.
        controller.pause().resume();
        rule.waitUntil(() -> posts.getAdapter().getItemCount() == 10);
        assertTrue(refresh.autoLoadMore());
        rule.waitUntil(() -> posts.getAdapter().getItemCount() == 11);
    }

    @Test
    public void theMyTabClosedBeforeTheMemberArrivesDoesNotFail() throws Exception {
        rule.logIn("1");
        // The tab is destroyed before any reply arrives. Settling afterwards delivers the late
        // replies, and the test passes only if none of them throws.
        host(new UserCenterFragment1()).destroy();
        rule.settle();
        rule.settle();
    }

    @Test
    public void theMyTabShowsNotLoggedInAndSendsEntriesToLogin() throws Exception {
        FragmentActivity screen = host(new UserCenterFragment1()).get();
        rule.settle();
        assertEquals("未登录", text(screen, R.id.userNickName));
        assertEquals("关注0", text(screen, R.id.fgollow));
        click(screen, R.id.layout_nickname);
        next(screen, LoginActivity.class);
    }

    @Test
    public void theRecommendScreenListsTheRecommendedFeed() throws Exception {
        RecomendActivity recommend = Robolectric.buildActivity(RecomendActivity.class).setup().get();
        RecyclerView list = (RecyclerView) recommend.findViewById(R.id.shop_list);
        rule.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("精彩推荐", text(recommend, R.id.text_Title));
        assertEquals("春熙百货", text(item(list, 1), R.id.text_name));
    }

    @Test
    public void theChaoShowTabPagesTheChannelsAndOpensTheSearch() throws Exception {
        FragmentActivity screen = host(new ChaoShowFragment()).get();
        ViewGroup titles = (ViewGroup) screen.findViewById(R.id.pager_title);
        assertEquals(4, titles.getChildCount());
        assertEquals("最新", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("玉林", ((TextView) titles.getChildAt(3)).getText().toString());
        // Channel posts are fetched by a started service. Each shown channel starts one, which the
        // test waits for and runs by hand.
        rule.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runDataService();
        RecyclerView posts = (RecyclerView) screen.findViewById(R.id.recyclerView);
        rule.waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10);
        assertEquals("跨年倒计时", text(item(posts, 0), R.id.user_title));

        click(screen, R.id.search_layout_list);
        next(screen, SearchChaoShowActivity.class);
    }

    @Test
    public void aChannelSwipedAwayAndBackShowsItsPostsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity screen = host(new ChaoShowFragment()).get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPage);
        rule.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        runDataService();
        // Passing false jumps to the page without smooth scrolling, so no scroll animation needs
        // to be run.
        pager.setCurrentItem(2, false);
        rule.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        runDataService();

        pager.setCurrentItem(0, false);
        rule.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        runDataService();
        // This relies on getItem(0) returning the fragment already shown. A freshly made fragment
        // has no view, and the next line would throw.
        View channel = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView posts = (RecyclerView) channel.findViewById(R.id.recyclerView);
        rule.waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10);
        assertEquals("跨年倒计时", text(item(posts, 0), R.id.user_title));
    }

    /** The unread counts as the main screen posts them. */
    private static void postUnread(Message... messages) {
        ArrayList<Message> list = new ArrayList<>();
        for (Message message : messages) {
            list.add(message);
        }
        HashMap<String, ArrayList<Message>> map = new HashMap<>();
        map.put("message", list);
        EventBus.getDefault().postSticky(map);
    }

    @Test
    public void theMessageTabShowsTheUnreadCountsAndOpensTheLikes() throws Exception {
        rule.logIn("1");
        postUnread(new Message(1, "3", 1), new Message(1, "1", 2), new Message(2, "2", 2));
        ActivityController<FragmentActivity> controller = host(new MessageFragment());
        FragmentActivity screen = controller.get();
        assertEquals("3", text(screen, R.id.likes_number));
        assertEquals("1", text(screen, R.id.comments_number));
        // Follows got no unread entry, so their count stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.follows_number).getVisibility());
        assertEquals("2", text(screen, R.id.notice_number));
        ListView list = (ListView) screen.findViewById(R.id.listView);
        rule.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("春熙路圣诞市集", text(row(list, 0), R.id.text_name));

        click(screen, R.id.layout_likes);
        next(screen, FabulousListActivity.class);
        // Opening the likes clears their unread count.
        assertEquals(View.GONE, screen.findViewById(R.id.likes_number).getVisibility());
        controller.destroy();
        // The default EventBus is process-wide, so the sticky map is removed or the next test
        // would receive it.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void openingTheNoticesMarksThemRead() throws Exception {
        rule.logIn("1");
        postUnread(new Message(2, "2", 2));
        ActivityController<FragmentActivity> controller = host(new MessageFragment());
        FragmentActivity screen = controller.get();
        click(screen, R.id.layout_notice);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        rule.waitUntil(() -> list.getAdapter().getCount() == 2
                && screen.findViewById(R.id.notice_number).getVisibility() == View.GONE);
        assertEquals("会员福利上线", text(row(list, 0), R.id.text_name));
        JSONArray reads = rule.server.table("noticeReads");
        // Opening the notices writes a read row for each of the two notices, both for member 1.
        assertEquals(2, reads.length());
        assertEquals("1", reads.getJSONObject(0).getString("memberId"));
        controller.destroy();
        EventBus.getDefault().removeAllStickyEvents();
    }
}
