/*
 * Shows a modal progress dialog with a message, kept in one static field so at most one exists.
 * createLoadingDialog replaces any current dialog, and cancelDialog removes it.
 */
package com.miledex.newmall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框，同一时间只显示一个
 */
public class LoadingDialog {
    private static Dialog loadingDialog;

    public static void createLoadingDialog(Context context, String msg) {
        // Closes the previous dialog first, so even a call for a finishing Activity leaves nothing
        // showing.
        cancelDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels; at density 3.0 that is 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        layout.addView(text);
        loadingDialog = new Dialog(context);
        // The back key dismisses the dialog, but the static reference stays until the next
        // cancelDialog, which then only clears it.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout);
        loadingDialog.show();
    }

    public static void cancelDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // 所在页面已关闭
                }
            }
            loadingDialog = null;
        }
    }
}
