/*
 * Application subclass that exposes itself and a lazily created DBManage through static methods,
 * tracks registered activities so that onTerminate can finish them, and holds a login flag.
 * onCreate assigns instance before anything else, because getContext and getDbManager depend on
 * it.
 */
package com.miledex.newmall.system;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.db.DBManage;
import com.miledex.newmall.utlis.BitmapUtils;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class MyApplication extends Application {
    private static MyApplication instance;
    private static DBManage dbManager;
    private Set<Activity> activityList = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());//弱引用：已销毁的页面可被回收
    private boolean loginState;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Works only after onCreate has assigned instance.
        return instance.getApplicationContext();
    }

    public static DBManage getDbManager() {
        // Built on first use with the application context and reused after that.
        if (dbManager == null) {
            dbManager = new DBManage(getContext());
        }
        return dbManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Cleared on startup, so the first getDbManager call builds a new one.
        dbManager = null;
        BitmapUtils.initImageLoader();
        LoginAccount account = LoginAccount.getInstance();
        account.getLoginInfo(this);
        // loginState starts false and changes only through setLoginState, so this branch runs only
        // if getLoginInfo above called it.
        if (loginState) {
            // Keeps the token's part before the first "-"; "abc-123" gives "abc", and a token
            // without "-" is kept whole.
            Constants.youZanToken = account.getUserToken().split("-")[0];
            Constants.youZanCookieKey = account.getYzCookie();
            Constants.youZanCookieValue = account.getYzValue();
            Constants.youZanShopId = account.getShopId();
        }
    }

    public void addActivity(Activity activity) {
        // Backed by a set, so registering the same activity twice keeps a single entry.
        activityList.add(activity);
    }

    /**
     * 退出程序：关闭所有已打开的页面
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        for (Activity activity : activityList) {
            // Activities already finishing are skipped, so finish is not called on them again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    public boolean isLoginState() {
        return loginState;
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }
}
