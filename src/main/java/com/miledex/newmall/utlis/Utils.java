package com.miledex.newmall.utlis;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.miledex.newmall.system.MyApplication;

/**
 * Static helpers for error logging, the soft keyboard, the clipboard and the app's version name.
 * Each keyboard helper fetches the InputMethodManager from the given context on every call.
 * getVersion reads the package info through the application context held by MyApplication.
 */
public class Utils {

    public static void e(String tag, String msg) {
        // A null message is logged as the text "null" rather than passed on.
        Log.e(tag, msg == null ? "null" : msg);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a window token, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 软键盘显示时隐藏，隐藏时显示
     */
    public static void toggleInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS lets the toggle close a keyboard opened implicitly, but not one forced
        // open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void keyboardHide(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no token to hide with, so nothing happens.
        if (view != null) {
            hideInput(activity, view);
        }
    }

    public static void keyboardShow(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
        // decline it.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 复制到剪贴板
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the toast confirms the copy to the user.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showToast("已复制");
    }

    /**
     * 当前版本名
     */
    public static String getVersion() {
        Context context = MyApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
