/*
 * Builds an emoji picker inside a given toolbar view. A seven-column grid lists every FACES
 * character followed by a delete key. Clicks reach the listener either as a ready face span or as
 * a delete request.
 */
package com.miledex.newmall.emoji;

import android.app.Activity;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：在工具栏中显示全部表情和删除键
 */
public class SelectFaceHelper {
    private static final String DELETE = "\u232B";
    private final Activity activity;
    private OnFaceOprateListener faceOprateListener;

    /**
     * toolView must be a ViewGroup, because the grid is added to it at the end of this
     * constructor.
     */
    public SelectFaceHelper(Activity activity, View toolView) {
        this.activity = activity;
        // keys follows FACES order, so any grid position before the last equals the FACES index
        // used on click.
        final List<String> keys = new ArrayList<>();
        for (String[] face : ParseEmojiMsgUtil.FACES) {
            keys.add(face[1]);
        }
        keys.add(DELETE);
        GridView grid = new GridView(activity);
        // 20 faces plus the delete key give 21 cells, which is three full rows of seven.
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, keys) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The root of simple_list_item_1 is a TextView, which is what makes this cast
                // hold.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(22);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks made before a listener is set are ignored.
                if (faceOprateListener == null) {
                    return;
                }
                if (position == keys.size() - 1) {
                    faceOprateListener.onFaceDeleted();
                } else {
                    // The token comes from FACES itself, so getFaceSpan never returns null here.
                    faceOprateListener.onFaceSelected(ParseEmojiMsgUtil.getFaceSpan(SelectFaceHelper.this.activity,
                            ParseEmojiMsgUtil.FACES[position][0]));
                }
            }
        });
        ((ViewGroup) toolView).addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setFaceOpreateListener(OnFaceOprateListener faceOprateListener) {
        this.faceOprateListener = faceOprateListener;
    }

    public interface OnFaceOprateListener {
        void onFaceSelected(SpannableString spanEmojiStr);

        void onFaceDeleted();
    }
}
