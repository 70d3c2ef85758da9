/*
 * Drives three screens against the stub backend started by the rule: the extra-discount list,
 * publishing a post, and the draft kept when the post screen is left. Each test builds the
 * activity with Robolectric, waits through rule.waitUntil until the server's answer is bound, then
 * reads views by id. The publishing test also follows the new post into the feed fragment, running
 * by hand the service that fragment starts so the posts reach its list.
 */
package com.miledex.newmall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.miledex.newmall.fragment.ChaoLiuFragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import static com.miledex.newmall.MallServerRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    @Rule
    public MallServerRule rule = new MallServerRule();

    @Test
    public void additionalDiscountsAreListed() throws Exception {
        AdditionalDiscountActivity activity = Robolectric.buildActivity(AdditionalDiscountActivity.class,
                new Intent().putExtra("title", "折上折")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The wait ends once the server's answer fills the adapter with two rows; the title shown
        // comes from the intent's title extra.
        rule.waitUntil(() -> list.getAdapter().getCount() == 2);

        assertEquals("折上折", text(activity.findViewById(R.id.relativeLayout), R.id.text_Title));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("【微信】 微信支付立减5元", text(first, R.id.text_name));
        assertEquals("【支付宝】 支付宝红包", text(list.getAdapter().getView(1, null, list), R.id.text_name));
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPostIsPublishedWithItsPicture() throws Exception {
        rule.logIn("1");
        final List<String> updates = new ArrayList<>();
        ActivityController<SendArticlActivity> controller = Robolectric.buildActivity(SendArticlActivity.class).setup();
        SendArticlActivity send = controller.get();
        // Collects the local UpData broadcasts so the test can check that publishing sends exactly
        // one.
        LocalBroadcastManager.getInstance(send).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent.getAction());
            }
        }, new IntentFilter("UpData"));
        ((EditText) send.findViewById(R.id.editTitle)).setText("宽窄巷子");
        ((EditText) send.findViewById(R.id.editContent)).setText("下午的巷子人不多");
        send.findViewById(R.id.imageView).performClick();
        // Tapping the picture starts a picker for a result; the test answers it with a content URI
        // whose stream the shadow resolver serves from the bytes below.
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/media/9");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0};
        shadowOf(send.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // a draft keeps the picture's address, so the right to read it must outlast a restart
        assertEquals(uri, send.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        send.findViewById(R.id.text_save).performClick();

        // Saving posts to the server and finishes the screen; the post is then looked up in the
        // server's trends table by its title.
        rule.waitUntil(send::isFinishing);
        JSONObject post = rule.server.find("trends", "title", "宽窄巷子");
        assertEquals("1", post.getString("memberId"));
        assertEquals("下午的巷子人不多", post.getString("content"));
        assertEquals("[UpData]", updates.toString());
        // After a successful publish no unsent draft is left for member 1 in the local database.
        assertEquals("", com.miledex.newmall.system.MyApplication.getDbManager().queryNotSendChaoShowByID("1"));

        FragmentActivity feed = host(new ChaoLiuFragment("new")).get();
        // The fragment starts its data service asynchronously, so the wait is for that start
        // before the service is run.
        rule.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runDataService();
        RecyclerView posts = (RecyclerView) feed.findViewById(R.id.recyclerView);
        // Ten posts fill the first page, and the post just published is row 0, shown with member
        // 1's nickname.
        rule.waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10);
        assertEquals("宽窄巷子", text(item(posts, 0), R.id.user_title));
        assertEquals("街区小明", text(item(posts, 0), R.id.user_nickName));
    }

    @Test
    public void leavingWithTextKeepsADraftForIsEdit() throws Exception {
        rule.logIn("1");
        SendArticlActivity send = Robolectric.buildActivity(SendArticlActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.editTitle)).setText("草稿标题");
        send.findViewById(R.id.layout_back).performClick();
        assertTrue(send.isFinishing());

        // Leaving by the back button with a title typed keeps a draft; only a screen opened with
        // isEdit true reads it back, while a plain one starts empty.
        Activity edit = Robolectric.buildActivity(SendArticlActivity.class, new Intent().putExtra("isEdit", true)).setup().get();
        assertEquals("草稿标题", field(edit, R.id.editTitle));
        Activity fresh = Robolectric.buildActivity(SendArticlActivity.class).setup().get();
        assertEquals("", field(fresh, R.id.editTitle));
    }
}
