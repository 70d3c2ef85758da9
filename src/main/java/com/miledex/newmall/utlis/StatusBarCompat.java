/*
 * Static helpers that colour the activity's status bar in three ways: a solid colour darkened by a
 * black overlay, a transparent bar with content drawn beneath it, or a collapsing-toolbar mode.
 * The collapsing mode first calls translucentStatusBar. It then switches the bar between
 * transparent and a solid colour on each app-bar offset change.
 */
package com.miledex.newmall.utlis;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarCompat {

    /**
     * 设置状态栏颜色，alpha 为叠加的黑色透明度（0-255）
     */
    public static void setStatusBarColor(Activity activity, int statusColor, int alpha) {
        Window window = activity.getWindow();
        // The status bar colour only takes effect with the translucent flag cleared and the window
        // drawing system bar backgrounds itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // a is the share of the colour that shows through. For example, alpha 51 gives a = 0.8, so
        // a red channel of 200 becomes 160. Alpha 0 keeps the colour and 255 gives black.
        float a = 1 - alpha / 255f;
        window.setStatusBarColor(Color.argb(255, (int) (Color.red(statusColor) * a),
                (int) (Color.green(statusColor) * a), (int) (Color.blue(statusColor) * a)));
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // When the bar is not hidden, a black at 64 of 255 opacity stays over the content.
        window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : Color.argb(64, 0, 0, 0));
        // LAYOUT_FULLSCREEN lays content out under the status bar, and LAYOUT_STABLE keeps the
        // insets it is given steady.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 折叠标题栏页面：状态栏透明，收起后为 statusColor
     */
    public static void setStatusBarColorForCollapsingToolbar(final Activity activity, AppBarLayout appBarLayout,
                                                             final CollapsingToolbarLayout collapsingToolbarLayout,
                                                             Toolbar toolbar, final int statusColor) {
        translucentStatusBar(activity, true);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bar counts as collapsed once height plus the negative offset reaches the
                // minimum height. For example, height 600, offset -450 and minimum 150 give 150 ≤
                // 150, so statusColor is used.
                boolean collapsed = appBarLayout.getHeight() + verticalOffset <= collapsingToolbarLayout.getMinimumHeight();
                activity.getWindow().setStatusBarColor(collapsed ? statusColor : Color.TRANSPARENT);
            }
        });
    }
}
