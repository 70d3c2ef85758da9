/*
 * Builds a PopupWindow around a given content view, shows it centred on the activity's decor view
 * and, if asked, dims the activity window while it is open. PopupWindowBuilder fills a private
 * CustomPopWindow, and create() builds the PopupWindow. showAtCenter therefore needs create to
 * have run first, since the window is null until then. The dim is undone by the dismiss listener
 * set in create, however the popup closes.
 */
package com.miledex.newmall.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 居中弹出的 PopupWindow，可让背景变暗
 */
public class CustomPopWindow {
    /**
     * Showing and dimming cast this to Activity, so it must be an activity context.
     */
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private boolean backgroundDark;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public CustomPopWindow showAtCenter() {
        // Anchors to the activity's decor view, so the popup centres on the whole window.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (backgroundDark) {
            // Dims the whole activity window to half opacity while the popup is up.
            setBackgroundAlpha(0.5f);
        }
        return this;
    }

    public void dissmiss() {
        // Does nothing if create has not yet built the window.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    public static class PopupWindowBuilder {
        private CustomPopWindow customPopWindow;
        /**
         * By default the popup takes focus and closes on a touch outside it.
         */
        private boolean focusable = true;
        private boolean outsideTouchable = true;

        public PopupWindowBuilder(Context context) {
            customPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            customPopWindow.contentView = view;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            customPopWindow.backgroundDark = dark;
            return this;
        }

        public CustomPopWindow create() {
            final CustomPopWindow pop = customPopWindow;
            pop.popupWindow = new PopupWindow(pop.contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
            pop.popupWindow.setOutsideTouchable(outsideTouchable);
            // A background drawable, even a fully transparent one, is needed on older Android
            // versions for outside touches and the back key to dismiss the popup.
            pop.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            pop.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // backgroundDark is read at dismiss time, so it decides whether the full
                    // window alpha of 1 is restored.
                    if (pop.backgroundDark) {
                        pop.setBackgroundAlpha(1f);
                    }
                }
            });
            return pop;
        }
    }
}
