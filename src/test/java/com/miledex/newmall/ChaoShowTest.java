/*
 * Robolectric tests of the SHOW posts feature against MallServerRule's fake server: liking,
 * deleting, following, the likes and followers lists, confirming receipt of photos, personal
 * comments and paging. Under Robolectric the post's WebView records URLs but runs no page, so
 * openPost and the tests call its WebViewClient and JavaScript interface by hand. Tests log in as
 * member 1 or 2 through the rule, tap views with performClick and wait for toasts or adapter
 * counts. They then check the server's likes, follows, trends, comments and shoots tables. Some
 * tests point the newmall.server property at an unreachable address to make requests fail.
 */
package com.miledex.newmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.miledex.newmall.server.TrendPaths;
import com.miledex.newmall.view.scroll.DetailX5WebView;
import com.miledex.newmall.view.scroll.X5WebView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static com.miledex.newmall.CommentsTest.row;
import static com.miledex.newmall.MallServerRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChaoShowTest {
    @Rule
    public MallServerRule rule = new MallServerRule();

    /** Opens a post, lets its page finish loading as the browser would, and waits for its comments. */
    private Activity openPost(String id, int userType) throws Exception {
        // The intent carries the post id as articalID and the viewer role as userType; the loaded
        // URL must contain that id followed by an fkId parameter.
        Activity post = Robolectric.buildActivity(ArticalInfoActivity.class,
                new Intent().putExtra("articalID", id).putExtra("userType", userType)).setup().get();
        WebView web = webView(post);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl().contains("/web/trend?id=" + id + "&fkId="));
        // The shadow WebView never loads content, so onPageFinished runs only when called here;
        // comment text starting with 共 marks the comment reply as arrived.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        TextView comments = (TextView) post.findViewById(R.id.commentNumber);
        rule.waitUntil(() -> comments.getText().toString().startsWith("共"));
        return post;
    }

    private static WebView webView(Activity post) {
        // The X5 wrapper exposes its inner view through getView, which is cast to the platform
        // WebView so Robolectric's shadow can inspect it.
        return (WebView) ((DetailX5WebView) post.findViewById(R.id.webView)).getView();
    }

    private int likes(String trendId) throws Exception {
        // Counts the rows of the likes table with the given trendId by a full scan, giving 0 when
        // none match.
        int count = 0;
        for (int i = 0; i < rule.server.table("likes").length(); i++) {
            count += rule.server.table("likes").getJSONObject(i).getString("trendId").equals(trendId) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theAuthorLikesUnlikesAndDeletesTheirPost() throws Exception {
        rule.logIn("1");
        // Member 1 opens post 2 with userType 2, the case the test treats as the author's own
        // post, which has one comment.
        Activity post = openPost("2", 2);
        assertEquals("共1条评论", text(post, R.id.commentNumber));

        // The same thumb button toggles: the first tap adds one likes row and the second removes
        // it.
        post.findViewById(R.id.thumb_up).performClick();
        rule.waitUntil(() -> "点赞成功".equals(toast()));
        assertEquals(1, likes("2"));
        post.findViewById(R.id.thumb_up).performClick();
        rule.waitUntil(() -> "已取消点赞".equals(toast()));
        assertEquals(0, likes("2"));

        post.findViewById(R.id.colocation).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除？", ((TextView) confirm.findViewById(R.id.chat_dialog_title)).getText().toString());
        // Confirming the dialog removes the trend and all its comments on the server and closes
        // the screen.
        confirm.findViewById(R.id.custom_chat_sure).performClick();
        rule.waitUntil(() -> "删除成功".equals(toast()));
        assertTrue(post.isFinishing());
        assertEquals(null, rule.server.find("trends", "id", "2"));
        assertEquals(null, rule.server.find("comments", "fkId", "2"));
    }

    @Test
    public void aFollowFromTheAuthorsPageShowsInTheirFollowersAndIsFollowedBack() throws Exception {
        rule.logIn("1");
        Activity post = openPost("1", 1);
        // The page is fetched straight from the fake server to check that it calls userInfo('2')
        // on the interface registered as me; since no script runs, that call is then made by hand.
        String page = new Scanner((InputStream) new URL(rule.server.url() + "/web/trend?id=1&fkId=1").getContent(),
                "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("me.userInfo('2')"));
        ((X5WebView.HtmlToAppScriptObject) shadowOf(webView(post)).getJavascriptInterface("me")).userInfo("2");
        // settle lets the handler run, so the started UserShowActivity intent is recorded.
        rule.settle();
        Intent author = shadowOf(post).getNextStartedActivity();
        assertEquals(UserShowActivity.class.getName(), author.getComponent().getClassName());

        Activity profile = Robolectric.buildActivity(UserShowActivity.class, author).setup().get();
        RecyclerView posts = (RecyclerView) profile.findViewById(R.id.recyclerView);
        // The profile is ready once the nickname, the follow label and both of the author's posts
        // have arrived.
        rule.waitUntil(() -> "小红".equals(text(profile, R.id.userNickName)) && "关注".equals(text(profile, R.id.follow))
                && posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2);
        assertEquals("关注0", text(profile, R.id.followNumber));

        profile.findViewById(R.id.followRela).performClick();
        // A follow updates the toast and the follower count together, from 关注0 to 关注1.
        rule.waitUntil(() -> "关注成功".equals(toast()) && "关注1".equals(text(profile, R.id.followNumber)));
        assertEquals("已关注", text(profile, R.id.follow));
        // TrendPaths.follow gives a non-negative result when a follow row from the first member to
        // the second exists.
        assertTrue(TrendPaths.follow(rule.server, "1", "2") >= 0);
        // The new follow starts out unread for the member who was followed.
        assertEquals(1, TrendPaths.unreadFollows(rule.server, "2"));

        rule.logIn("2");
        Activity followers = Robolectric.buildActivity(FollowActivity.class).setup().get();
        ListView list = (ListView) followers.findViewById(R.id.opinion_show_listview);
        rule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View follower = row(list, 0);
        assertEquals("街区小明", ((TextView) follower.findViewById(R.id.text_name)).getText().toString());
        TextView back = (TextView) follower.findViewById(R.id.text_follow);
        // The unfollow_img background marks a follower who has not been followed back yet.
        assertEquals(R.mipmap.unfollow_img, shadowOf(back.getBackground()).getCreatedFromResId());
        // Opening the followers list marks its follows as seen.
        assertEquals(0, TrendPaths.unreadFollows(rule.server, "2"));

        back.performClick();
        // This waits for the server row, then settles so the toast and the icon change that follow
        // the reply are in place; mutual_follow_img marks a mutual follow.
        rule.waitUntil(() -> TrendPaths.follow(rule.server, "2", "1") >= 0);
        rule.settle();
        assertEquals("关注成功", toast());
        assertEquals(R.mipmap.mutual_follow_img, shadowOf(back.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aLikeShowsInTheAuthorsLikesAndOpensThePost() throws Exception {
        rule.logIn("1");
        Activity post = openPost("1", 1);
        post.findViewById(R.id.thumb_up).performClick();
        rule.waitUntil(() -> "点赞成功".equals(toast()));
        // The like counts as unread for the post's author, member 2, until the likes list is
        // opened.
        assertEquals(1, TrendPaths.unreadLikes(rule.server, "2"));

        rule.logIn("2");
        Activity likes = Robolectric.buildActivity(FabulousListActivity.class).setup().get();
        ListView list = (ListView) likes.findViewById(R.id.opinion_show_listview);
        rule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View like = row(list, 0);
        assertEquals("街区小明", ((TextView) like.findViewById(R.id.text_name)).getText().toString());
        assertEquals("赞了你的这条SHOW", ((TextView) like.findViewById(R.id.text_content)).getText().toString());
        assertEquals("周末逛春熙路", ((TextView) like.findViewById(R.id.txt_article)).getText().toString());
        assertEquals(0, TrendPaths.unreadLikes(rule.server, "2"));

        // Tapping the row's layout_data opens the liked post, with its id passed as articalID.
        like.findViewById(R.id.layout_data).performClick();
        Intent open = shadowOf(likes).getNextStartedActivity();
        assertEquals(ArticalInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("articalID"));
    }

    @Test
    public void aUsersPostsAreListedOnceWhenComingBackFromAPost() throws Exception {
        ActivityController<UserShowActivity> controller = Robolectric.buildActivity(UserShowActivity.class,
                new Intent().putExtra("id", "1")).setup();
        UserShowActivity profile = controller.get();
        RecyclerView posts = (RecyclerView) profile.findViewById(R.id.recyclerView);
        // The profile pages ten posts at a time, and the load-more wait for 11 shows that member 1
        // has one more post.
        rule.waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10);
        assertTrue(((RefreshLayout) profile.findViewById(R.id.refreshLayout)).autoLoadMore());
        rule.waitUntil(() -> posts.getAdapter().getItemCount() == 11);

        item(posts, 10).performClick();
        next(profile, ArticalInfoActivity.class);
        // Stopping and restarting the screen, as when coming back from a post, must reload it to
        // the first page of 10 rather than append that page again.
        controller.pause().stop().restart().start().resume();
        rule.waitUntil(() -> posts.getAdapter().getItemCount() == 10);
        // settle after the wait makes sure no late reply raises the count past 10.
        rule.settle();
        assertEquals(10, posts.getAdapter().getItemCount());
    }

    @Test
    public void theReceiptOfPhotosIsConfirmedOnce() throws Exception {
        rule.logIn("1");
        // kindof 1 opens the profile as the receipt screen for shoot 3 from member 2, with the
        // confirm bar visible.
        Activity receipt = Robolectric.buildActivity(UserShowActivity.class, new Intent().putExtra("kindof", 1)
                .putExtra("cameramenId", "2").putExtra("id", "3")).setup().get();
        Button confirm = (Button) receipt.findViewById(R.id.comfirmReceiveImage);
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.comfirmRelative).getVisibility());
        rule.waitUntil(() -> "小红".equals(text(receipt, R.id.userNickName)));
        assertEquals("确认收图", confirm.getText().toString());

        confirm.performClick();
        rule.waitUntil(() -> "已确认收图".equals(toast()));
        assertEquals("已确认收图", confirm.getText().toString());
        JSONObject shoot = rule.server.find("shoots", "id", "3");
        assertTrue(shoot.getBoolean("received"));

        // settle lets the first confirmation finish, so the second tap meets a received shoot and
        // gets 已经收过图了.
        rule.settle();
        confirm.performClick();
        rule.settle();
        assertEquals("已经收过图了", toast());
    }

    @Test
    public void myCommentsAreListedAndOneIsDeleted() throws Exception {
        rule.logIn("2");
        Activity mine = Robolectric.buildActivity(CenterCommentActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.opinion_show_listview);
        rule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("个人评论", text(mine, R.id.text_Title));
        assertEquals(View.GONE, mine.findViewById(R.id.opinion_operate_layout).getVisibility());
        View comment = row(list, 0);
        assertEquals("这张构图真好", ((TextView) comment.findViewById(R.id.text_content)).getText().toString());

        // A long press opens the comment dialog, and its comment_dialog_layout_reply entry is what
        // deletes the comment here.
        comment.findViewById(R.id.text_content).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialog_layout_reply).performClick();
        rule.waitUntil(() -> "删除成功".equals(toast()) && list.getFooterViewsCount() == 1);
        // The adapter count includes footer views, so subtracting the one footer leaves no comment
        // rows.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(null, rule.server.find("comments", "id", "1"));
    }

    @Test
    public void theSampleArticleScreenOpensAndItsAvatarOpensAUserPage() throws Exception {
        Activity article = Robolectric.buildActivity(ArticleInfoActivity.class).setup().get();
        ListView list = (ListView) article.findViewById(R.id.commentRecyclerView);
        // This screen fills its list with 100 entries without any server data.
        assertEquals(100, list.getAdapter().getCount());
        article.findViewById(R.id.userHeadImg).performClick();
        rule.settle();
        Intent user = shadowOf(article).getNextStartedActivity();
        assertEquals(UserShowActivity.class.getName(), user.getComponent().getClassName());
    }

    @Test
    public void aPostWithoutCommentsShowsOneEmptyFooterWhenShownAgain() throws Exception {
        ActivityController<ArticalInfoActivity> controller = Robolectric.buildActivity(ArticalInfoActivity.class,
                new Intent().putExtra("articalID", "1").putExtra("userType", 1)).setup();
        WebView web = webView(controller.get());
        // The page finish is simulated as in openPost; a post with no comments ends with one
        // footer view.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        ListView list = (ListView) controller.get().findViewById(R.id.listView);
        rule.waitUntil(() -> list.getFooterViewsCount() == 1);

        // Pausing and resuming reloads the comments, which must not add a second footer.
        controller.pause().resume();
        rule.settle();
        assertEquals("共0条评论", text(controller.get(), R.id.commentNumber));
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void myCommentsRefreshEndsWhenTheNetworkFails() throws Exception {
        rule.logIn("2");
        Activity mine = Robolectric.buildActivity(CenterCommentActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.opinion_show_listview);
        rule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // Once the server property names this loopback port the refresh is expected to fail with
        // 网络错误, and the layout must not stay refreshing.
        System.setProperty("newmall.server", "http://127.0.0.1:1");
        RefreshLayout refresh = (RefreshLayout) mine.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoRefresh());
        rule.waitUntil(() -> "网络错误".equals(toast()));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void theLikesLoadTheNextPageAgainAfterALoadMoreFailed() throws Exception {
        JSONArray likes = rule.server.table("likes");
        // Adds an unseen like from member 2 for each trend of member 1, with created rising by
        // index so the order is fixed; 10 rows fill the first page, and the later wait for 11
        // shows there is one more.
        for (int i = 0; i < rule.server.table("trends").length(); i++) {
            JSONObject trend = rule.server.table("trends").getJSONObject(i);
            if (trend.getString("memberId").equals("1")) {
                likes.put(new JSONObject().put("id", rule.server.nextId("likes")).put("memberId", "2")
                        .put("trendId", trend.getString("id")).put("author", "1").put("created", 1733900000000L + i)
                        .put("seen", false));
            }
        }
        rule.logIn("1");
        Activity screen = Robolectric.buildActivity(FabulousListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.opinion_show_listview);
        rule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);

        System.setProperty("newmall.server", "http://127.0.0.1:1");
        RefreshLayout refresh = (RefreshLayout) screen.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        rule.waitUntil(() -> "网络错误".equals(toast()));
        // A failed load-more must end the loading state.
        assertFalse(refresh.isLoading());

        System.setProperty("newmall.server", rule.server.url());
        // With the address restored, loading more fetches the 11th row, so the failed attempt did
        // not move the page forward.
        assertTrue(refresh.autoLoadMore());
        rule.waitUntil(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void theFollowersAreListedOnceWhenShownAgainAfterLoadingMore() throws Exception {
        // Adds members 3 to 12, then a follow of member 2 from each of members 1 to 12 except 2
        // itself, giving 11 followers: 10 on the first page and 1 after loading more.
        for (int i = 3; i <= 12; i++) {
            rule.server.table("members").put(new JSONObject().put("id", "" + i).put("nickname", "街区访客" + i)
                    .put("phone", "138000000" + (10 + i)).put("headImg", ""));
        }
        for (int i = 1; i <= 12; i++) {
            if (i != 2) {
                rule.server.table("follows").put(new JSONObject().put("id", rule.server.nextId("follows"))
                        .put("memberId", "" + i).put("fkId", "2").put("created", 1733900000000L + i).put("seen", false));
            }
        }
        rule.logIn("2");
        ActivityController<FollowActivity> controller = Robolectric.buildActivity(FollowActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.opinion_show_listview);
        rule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertTrue(((RefreshLayout) controller.get().findViewById(R.id.refreshLayout)).autoLoadMore());
        rule.waitUntil(() -> list.getAdapter().getCount() == 11);

        // Pause and resume reload the list to its first page of 10, and settle then confirms that
        // no duplicate page arrives late.
        controller.pause().resume();
        rule.waitUntil(() -> list.getAdapter().getCount() == 10);
        rule.settle();
        assertEquals(10, list.getAdapter().getCount());
    }
}
