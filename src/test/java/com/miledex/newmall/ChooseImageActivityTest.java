/*
 * Robolectric tests of picking photos from a shoot through three screens: the grid in
 * ChooseImageActivity, the full-screen PhotoPreviewActivity, and ComfirmChooseActivity, which
 * sends the picks and an email to the fake server. Picks made in the preview update the paused
 * grid's 选择(n) label and numbers. When an earlier pick is removed, the remaining picks are
 * renumbered. Shoot 1 refuses a third pick.
 */
package com.miledex.newmall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.miledex.newmall.MallServerRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseImageActivityTest {
    @Rule
    public MallServerRule rule = new MallServerRule();

    private ActivityController<ChooseImageActivity> openShoot(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseImageActivity.class).putExtra("id", id);
        ActivityController<ChooseImageActivity> controller = Robolectric.buildActivity(ChooseImageActivity.class, intent).setup();
        final RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
        // Waits until the grid holds at least one photo, so the tests can touch its cells.
        rule.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return controller;
    }

    private static View cell(Activity activity, int position, int id) {
        // Looks up a child view inside the grid item at the given position, using the rule's item
        // helper.
        return item((RecyclerView) activity.findViewById(R.id.recyclerView), position).findViewById(id);
    }

    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // Asserts that the next started activity is of the given type and builds it from that same
        // intent, so its extras carry over.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    @Test
    public void choosePreviewConfirmAndSendTheChosenPhotos() throws Exception {
        ActivityController<ChooseImageActivity> chooseController = openShoot("1");
        ChooseImageActivity choose = chooseController.get();

        click(cell(choose, 0, R.id.choose));
        assertEquals("选择(1)", text(choose, R.id.select));
        assertEquals("1", ((TextView) cell(choose, 0, R.id.chooseText)).getText().toString());

        // Tapping the photo itself rather than its tick opens the preview at that position; the
        // grid is paused as it would be behind the new screen.
        click(cell(choose, 1, R.id.image));
        chooseController.pause();
        PhotoPreviewActivity preview = follow(choose, PhotoPreviewActivity.class).get();
        ViewPager pager = (ViewPager) preview.findViewById(R.id.viewPage);
        assertEquals(1, pager.getCurrentItem());
        click(preview.findViewById(R.id.choose));
        assertEquals("2", text(preview, R.id.chooseText));
        assertEquals("选择(2)", text(choose, R.id.select));

        // A third pick is refused with the toast about the maximum of two.
        pager.setCurrentItem(2);
        click(preview.findViewById(R.id.choose));
        assertEquals("你最多只能选择2张照片", toast());

        // Unticking page 0 drops the count to 1 and renumbers the photo at position 1 from 2 to 1,
        // so the new pick on page 2 takes number 2.
        pager.setCurrentItem(0);
        click(preview.findViewById(R.id.chooseText));
        assertEquals("选择(1)", text(choose, R.id.select));
        pager.setCurrentItem(2);
        click(preview.findViewById(R.id.choose));
        assertEquals("2", text(preview, R.id.chooseText));
        assertEquals("选择(2)", text(choose, R.id.select));
        assertEquals("1", ((TextView) cell(choose, 1, R.id.chooseText)).getText().toString());

        // Confirming closes the preview and opens the confirmation screen, which lists both picks
        // and the shoot's stored email.
        click(preview.findViewById(R.id.comfirm));
        assertTrue(preview.isFinishing());
        ComfirmChooseActivity confirm = follow(preview, ComfirmChooseActivity.class).get();
        assertEquals("精修照会发送至你的邮箱:lin@example.com", text(confirm, R.id.mail));
        assertEquals(2, ((RecyclerView) confirm.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        click(confirm.findViewById(R.id.changeMailAddress));
        // The email popup checks the format first and then that both fields match; only then is
        // the shown address updated.
        EditText mail = (EditText) popup(confirm, R.id.newEditText);
        EditText again = (EditText) popup(confirm, R.id.newEditText1);
        mail.setText("wang@");
        click(popup(confirm, R.id.comfirm));
        assertEquals("请输入正确的邮箱", toast());
        mail.setText("wang@example.com");
        again.setText("wang@example.cn");
        click(popup(confirm, R.id.comfirm));
        assertEquals("两次输入的邮箱地址不一样", toast());
        again.setText("wang@example.com");
        click(popup(confirm, R.id.comfirm));
        assertEquals("精修照会发送至你的邮箱:wang@example.com", text(confirm, R.id.mail));

        click(confirm.findViewById(R.id.send));
        rule.waitUntil(confirm::isFinishing);
        assertEquals("照片已发送给摄影师", toast());
        // Sending records the picked ids, the new email and a true status on the shoot.
        JSONObject shoot = rule.server.find("shoots", "id", "1");
        assertEquals("[102,103]", shoot.getJSONArray("chosen").toString());
        assertEquals("wang@example.com", shoot.getString("email"));
        assertTrue(shoot.getBoolean("status"));

        // Resuming the grid after sending shows an alert, and its positive button closes the grid.
        chooseController.resume();
        rule.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog sent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("已经把图片发送给摄影师", text(sent.getWindow().getDecorView(), android.R.id.message));
        click(sent.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void photosChosenOutOfOrderKeepDistinctNumbersInThePreview() throws Exception {
        ActivityController<ChooseImageActivity> chooseController = openShoot("2");
        ChooseImageActivity choose = chooseController.get();
        // Picks position 1 first and then 0, so position 0 gets number 2.
        click(cell(choose, 1, R.id.choose));
        click(cell(choose, 0, R.id.choose));
        assertEquals("2", ((TextView) cell(choose, 0, R.id.chooseText)).getText().toString());

        click(cell(choose, 0, R.id.image));
        chooseController.pause();
        PhotoPreviewActivity preview = follow(choose, PhotoPreviewActivity.class).get();
        // In the preview, opened on position 0, this unticks that photo and picks page 2; the new
        // pick must take number 2 and not repeat the 1 held by position 1.
        click(preview.findViewById(R.id.chooseText));
        ((ViewPager) preview.findViewById(R.id.viewPage)).setCurrentItem(2);
        click(preview.findViewById(R.id.choose));
        assertEquals("2", text(preview, R.id.chooseText));
    }

    @Test
    public void nothingChosenIsNotConfirmed() throws Exception {
        ChooseImageActivity choose = openShoot("2").get();
        // Confirming with no picks only shows a toast: no screen starts and the shoot's status
        // stays false.
        click(choose.findViewById(R.id.select));
        assertEquals("请先选择照片", toast());
        assertEquals(null, shadowOf(choose).getNextStartedActivity());
        assertFalse(rule.server.find("shoots", "id", "2").getBoolean("status"));
    }
}
