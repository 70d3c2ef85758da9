/*
 * Drives the comment list and the report screen against the server held by MallServerRule, with
 * member 1 logged in before each test. openComments opens the list for post 2 with type "5" and
 * waits until the title counts the one seeded comment. Tests then post, reply, delete or report,
 * and check both the rows on screen and the rows in the server's tables. The static helpers row
 * and send are reused by other tests; FeedsTest imports row.
 */
package com.miledex.newmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.miledex.newmall.MallServerRule.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    @Rule
    public MallServerRule rule = new MallServerRule();

    /** Member 1 logged in, as the login screen leaves it. */
    @Before
    public void logIn() throws Exception {
        rule.logIn("1");
    }

    /** The comment list of post 2 (member 1's own post, with member 2's seeded comment), loaded. */
    private Activity openComments() throws Exception {
        Activity list = Robolectric.buildActivity(CommentListActivity.class,
                new Intent().putExtra("type", "5").putExtra("fkId", "2")).setup().get();
        // The title carries the comment count in parentheses, so waiting on it waits for the
        // server's list to arrive; the later tests wait for 2 and back to 1 the same way.
        rule.waitUntil(() -> title(list).equals("网友评论(1)"));
        return list;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.text_Title)).getText().toString();
    }

    /** The row of the list at this position, laid out as on screen. */
    static View row(ListView list, int position) {
        // An exact 1080 px width and a height of at most 20000 px let the ListView lay out every
        // row that fits, with no window attached. Without this measure and layout pass, getChildAt
        // would find no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Children are indexed from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition to get the child index.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Types into the comment dialog now shown and sends it. */
    static void send(String content) {
        // Assumes the comment input dialog is the most recently shown dialog, as it is right after
        // the edit field or a reply button is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editContent)).setText(content);
        dialog.findViewById(R.id.textDetermine).performClick();
    }

    @Test
    public void aCommentAndAReplyAreListedAndTheOwnCommentIsDeleted() throws Exception {
        Activity page = openComments();
        ListView list = (ListView) page.findViewById(R.id.opinion_show_listview);

        page.findViewById(R.id.opinion_operate_edit).performClick();
        // The new comment is listed first, above member 2's seeded comment, and carries member 1's
        // nickname.
        send("谢谢，是傍晚拍的");
        rule.waitUntil(() -> "评论成功".equals(toast()) && title(page).equals("网友评论(2)"));
        View mine = row(list, 0);
        assertEquals("谢谢，是傍晚拍的", text(mine, R.id.text_content));
        assertEquals("街区小明", text(mine, R.id.text_name));
        // The reply button is hidden on one's own comment, while the other member's row below has
        // it.
        assertEquals(View.GONE, mine.findViewById(R.id.txt_reply).getVisibility());

        View theirs = row(list, 1);
        assertEquals("小红", text(theirs, R.id.text_name));
        theirs.findViewById(R.id.txt_reply).performClick();
        // Lets the click's work finish so the reply dialog exists before its hint is read.
        rule.settle();
        // When replying, the hint names the target as "回复:" plus the nickname.
        assertEquals("回复:小红", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editContent))
                .getHint().toString());
        send("在太古里");
        rule.waitUntil(() -> "回复成功".equals(toast()));
        // The row is fetched again after the reply, since the list may have rebuilt its children.
        // The nested replies list in member 2's row is then awaited until it holds the one reply.
        ListView replies = (ListView) row(list, 1).findViewById(R.id.share_comment_adapter_content_list);
        rule.waitUntil(() -> replies.getAdapter().getCount() == 1);
        assertEquals("街区小明:在太古里", text(row(replies, 0), R.id.share_replies_content));
        JSONObject reply = rule.server.find("comments", "content", "在太古里");
        // The stored reply points at comment 1, member 2's seeded comment, and at member 2 as its
        // addressee.
        assertEquals("1", reply.getString("pId"));
        assertEquals("2", reply.getString("toMemberId"));

        // A long press on one's own comment opens a menu whose reply entry reads "删除", so tapping
        // that entry deletes the comment.
        row(list, 0).findViewById(R.id.text_content).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("删除", ((TextView) menu.findViewById(R.id.comment_dialog_text_reply)).getText().toString());
        menu.findViewById(R.id.comment_dialog_layout_reply).performClick();
        rule.waitUntil(() -> "删除成功".equals(toast()) && title(page).equals("网友评论(1)"));
        assertEquals("小红", text(row(list, 0), R.id.text_name));
        JSONArray comments = rule.server.table("comments");
        // After the delete the table holds the seeded comment and the reply, so the own comment's
        // row is really removed on the server.
        assertEquals(2, comments.length());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        Activity page = openComments();
        page.findViewById(R.id.opinion_operate_edit).performClick();
        // Sending empty text must show the empty-content toast and make no request; the comments
        // table keeps its single seeded row.
        send("");
        rule.settle();
        assertEquals("内容不能为空!", toast());
        assertEquals(1, rule.server.table("comments").length());
    }

    /** Opens the report screen from the long-press menu of member 2's comment, as the list starts it. */
    private Activity openReport() throws Exception {
        Activity page = openComments();
        // Only member 2's comment is listed at this point, so row 0 is theirs. The report entry is
        // asserted visible because that comment is not the viewer's own.
        row((ListView) page.findViewById(R.id.opinion_show_listview), 0).findViewById(R.id.text_content)
                .performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.comment_dialog_layout_report).getVisibility());
        menu.findViewById(R.id.comment_dialog_layout_report).performClick();
        // Robolectric records the start intent without launching it, so the report screen is built
        // here from that same intent.
        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        assertEquals("小红", text(screen.getWindow().getDecorView(), R.id.report_name1));
        // The second line shows the reported comment as "nickname:content".
        assertEquals("小红:这张构图真好", text(screen.getWindow().getDecorView(), R.id.report_name2));
        return screen;
    }

    @Test
    public void aCommentIsReportedWithTheChosenReason() throws Exception {
        Activity report = openReport();
        // Two reasons are checked before submitting; a single report row is still expected.
        report.findViewById(R.id.report_checkbox_sex).performClick();
        report.findViewById(R.id.report_checkbox_attack).performClick();
        report.findViewById(R.id.report_submit).performClick();
        // The report row and the success toast are awaited separately, since either can appear
        // first.
        rule.waitUntil(() -> rule.server.table("reports").length() == 1);
        rule.waitUntil(() -> "举报成功，我们会尽快处理".equals(toast()));
        JSONObject row = rule.server.table("reports").getJSONObject(0);
        assertEquals("1", row.getString("memberId"));
        assertEquals("1", row.getString("cId"));
        // The stored row holds the reporter (member 1), the comment id 1 and type 5, the same type
        // the list was opened with.
        assertEquals(5, row.getInt("type"));
    }

    @Test
    public void aReportNeedsAReason() throws Exception {
        Activity report = openReport();
        // Submitting with no reason checked must only show the prompt toast and store nothing.
        report.findViewById(R.id.report_submit).performClick();
        rule.settle();
        assertEquals("请选择举报理由", toast());
        assertEquals(0, rule.server.table("reports").length());
    }
}
