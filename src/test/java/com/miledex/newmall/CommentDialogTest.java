/*
 * Exercises the comment input dialog and the insert-table dialog inside a started Robolectric
 * activity. open() builds a CommentDialog for a draft key, wires its send callback to the shared
 * field sent, shows it, and returns the Dialog that Robolectric last saw shown. Tests then drive
 * the dialog's views directly. They cover emoji faces turning back into their text, unsent drafts
 * kept per key until submitted, and the table dialog refusing to finish until both numbers are
 * given.
 */
package com.miledex.newmall;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.miledex.newmall.dialog.CommentDialog;
import com.miledex.newmall.dialog.ShowToastDialog;
import com.miledex.newmall.emoji.ParseEmojiMsgUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {
    private Activity activity;
    /**
     * Shared sink for callback output: button2 and onTableOK both write here, and each test reads
     * it right after the click that should fire them.
     */
    private String sent;

    @Before
    public void setUp() {
        // A fully set-up activity gives each dialog a live window context to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog open(String key) {
        // The last argument is the draft key; the second test shows drafts are looked up by it, so
        // "5" and "6" never share text.
        CommentDialog commentDialog = new CommentDialog(activity, true, "comment", key);
        commentDialog.createCommentDialog();
        commentDialog.setOnCommentClickListener(new CommentDialog.OnCommentClickListener() {
            @Override
            public void button1(String content) {
            }

            @Override
            public void button2(String content, String source) {
                sent = content;
            }
        });
        commentDialog.show();
        // The dialog just shown by commentDialog.show() is the latest one, so its views are
        // reachable through this Dialog.
        return ShadowDialog.getLatestDialog();
    }

    private void clickFace(Dialog dialog, int position) {
        // The face grid is taken as child 0 of add_tool, so this only works after imgEmoji has
        // been clicked to fill that container. performItemClick with a null view and id equal to
        // position fires the grid's item listener directly.
        GridView faces = (GridView) ((ViewGroup) dialog.findViewById(R.id.add_tool)).getChildAt(0);
        faces.performItemClick(null, position, position);
    }

    @Test
    public void emojiImagesAreSentAsTheirText() {
        SpannableStringBuilder text = new SpannableStringBuilder("好看X");
        // Index 2 to 3 covers the placeholder X; convertToMsg must emit the span's source text in
        // place of the covered character, turning "好看X" into "好看[微笑]".
        text.setSpan(new ImageSpan(new ColorDrawable(), "[微笑]"), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        assertEquals("好看[微笑]", ParseEmojiMsgUtil.convertToMsg(text, activity));

        Dialog dialog = open("1");
        EditText edit = (EditText) dialog.findViewById(R.id.editContent);
        edit.setText("好看");
        edit.setSelection(edit.length());
        dialog.findViewById(R.id.imgEmoji).performClick();
        // Each face tap inserts an ImageSpan at the cursor, which is why the selection was first
        // moved to the end; two taps give the two spans counted below.
        clickFace(dialog, 0);
        clickFace(dialog, 1);
        assertEquals(2, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);
        // The last grid cell is expected to remove the face just added, leaving only the first
        // face, whose underlying text is "[微笑]".
        clickFace(dialog, faceCount(dialog) - 1);
        assertEquals("好看[微笑]", edit.getText().toString());

        // Submitting must hand the listener the plain text form, not the spanned form.
        dialog.findViewById(R.id.textDetermine).performClick();
        assertEquals("好看[微笑]", sent);
    }

    private int faceCount(Dialog dialog) {
        return ((GridView) ((ViewGroup) dialog.findViewById(R.id.add_tool)).getChildAt(0)).getAdapter().getCount();
    }

    @Test
    public void unsentCommentIsKeptPerKeyUntilSubmitted() {
        Dialog dialog = open("5");
        ((EditText) dialog.findViewById(R.id.editContent)).setText("还没发送");
        // Cancelling, rather than sending, must leave the typed text saved under key "5".
        dialog.findViewById(R.id.textCancel).performClick();

        assertEquals("还没发送", ((EditText) open("5").findViewById(R.id.editContent)).getText().toString());
        // A different key starts empty, proving the draft is not one global value.
        assertEquals("", ((EditText) open("6").findViewById(R.id.editContent)).getText().toString());

        // Sending clears the draft, so the reopened dialog for "5" below is empty again.
        open("5").findViewById(R.id.textDetermine).performClick();
        assertEquals("还没发送", sent);
        assertEquals("", ((EditText) open("5").findViewById(R.id.editContent)).getText().toString());
    }

    @Test
    public void theTableDialogAsksAgainForMissingRowsAndColumns() {
        ShowToastDialog showToastDialog = new ShowToastDialog();
        showToastDialog.setOnTableListener(new ShowToastDialog.OnTableListener() {
            @Override
            public void onTableOK(int rows, int cols) {
                sent = rows + "x" + cols;
            }
        });
        showToastDialog.showInsertTableDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_cols)).setText("3");
        // With only the column count filled, OK must keep the dialog open and show the prompt
        // toast instead of calling the listener.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("请输入行数和列数", MallServerRule.toast());

        ((EditText) dialog.findViewById(R.id.et_rows)).setText("2");
        // With both fields set, the listener gets rows then cols, giving "2x3", and the dialog
        // closes.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("2x3", sent);
        assertFalse(dialog.isShowing());
    }
}
