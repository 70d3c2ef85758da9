/*
 * Wraps the app's default SharedPreferences in static get and set helpers for booleans and
 * strings, plus a reset that removes every stored key except the first-install flag. Each setter
 * writes with commit(), so the value is on disk before the call returns.
 */
package com.miledex.newmall.utlis;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    /**
     * Key spared by clearOtherPreferences, so a reset does not make the app look freshly
     * installed.
     */
    private static final String FIRST_INSTALL = "isFirstInstall";

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * 清除用户相关的缓存，保留首次安装标记
     */
    public static void clearOtherPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // Removals queue on one editor and take effect together at the commit below; an empty
        // store makes the loop a no-op.
        for (String key : sp.getAll().keySet()) {
            if (!FIRST_INSTALL.equals(key)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }
}
