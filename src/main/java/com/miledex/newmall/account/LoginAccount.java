/*
 * Keeps the signed-in user's profile in a lazily created shared instance and persists login data
 * in SharedPreferences. setLoginInfo writes a server map to the loginInfo file, and getLoginInfo
 * reads it back into the profile fields and the app's login state. The Youzan token, cookie key,
 * cookie value and shop ID each live in a preferences file of their own under a single key.
 * clearLoginInfo resets the Youzan SDK session, Constants, the app login state, the loginInfo file
 * and those credential files.
 */
package com.miledex.newmall.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.PreferenceUtils;
import com.youzan.androidsdk.YouzanSDK;

import java.util.Map;
import java.util.Set;

public class LoginAccount {
    /**
     * File name for the profile map written by setLoginInfo; getLoginInfo treats a non-empty file
     * as logged in.
     */
    public static final String LOGIN_SP_INFO = "loginInfo";
    /**
     * This and the next three are file names, not keys: each credential has its own preferences
     * file holding one key ("token", "cookie", "value" or "shopId").
     */
    public final String LOGIN_TOKEN = "loginToken";
    public final String LOGIN_COOKIE = "loginCookie";
    public final String LOGIN_VALUE = "loginValue";
    public final String LOGIN_SHOPID = "loginShopID";
    /**
     * File for a separate map kept apart from loginInfo, so writing it never changes login state.
     */
    public final String LOGIN_USER_CHAOSHOW = "loginUserChaoshow";
    private static LoginAccount loginAccount = null;
    private String loginUserID;
    private String loginUserNickName;
    private String loginUserEmail;
    private String loginUserRealName;
    /**
     * These profile strings start empty, while ID, nickname, email, real name and token start
     * null.
     */
    private String loginUserHeadImg = "";
    private String loginUserPhone = "";
    private String loginUserPassword = "";
    private String loginUserCity = "";
    private String autograph = "";
    private String birthDay = "";


    private int loginUserType;
    private String token;

    public LoginAccount() {
    }

    /**
     * Created on first call and reused afterwards, so every caller of getInstance shares one
     * in-memory profile.
     */
    public static LoginAccount getInstance() {
        if (loginAccount == null) {
            loginAccount = new LoginAccount();
        }
        return loginAccount;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getLoginUserID() {
        return loginUserID;
    }

    public void setLoginUserID(String loginUserID) {
        this.loginUserID = loginUserID;
    }

    public String getLoginUserNickName() {
        return loginUserNickName;
    }

    public void setLoginUserNickName(String loginUserNickName) {
        this.loginUserNickName = loginUserNickName;
    }

    public String getLoginUserEmail() {
        return loginUserEmail;
    }

    public void setLoginUserEmail(String loginUserEmail) {
        this.loginUserEmail = loginUserEmail;
    }

    public String getLoginUserRealName() {
        return loginUserRealName;
    }

    public void setLoginUserRealName(String loginUserRealName) {
        this.loginUserRealName = loginUserRealName;
    }

    public String getLoginUserHeadImg() {
        Log.e("TAG++Head",loginUserHeadImg);
        return loginUserHeadImg;
    }

    public void setLoginUserHeadImg(String loginUserHeadImg) {
        this.loginUserHeadImg = loginUserHeadImg;
    }

    public String getLoginUserPhone() {
        return loginUserPhone;
    }

    public void setLoginUserPhone(String loginUserPhone) {
        this.loginUserPhone = loginUserPhone;
    }

    public String getLoginUserPassword() {
        return loginUserPassword;
    }

    public void setLoginUserPassword(String loginUserPassword) {
        this.loginUserPassword = loginUserPassword;
    }

    public String getLoginUserCity() {
        return loginUserCity;
    }

    public void setLoginUserCity(String loginUserCity) {
        this.loginUserCity = loginUserCity;
    }

    public int getLoginUserType() {
        return loginUserType;
    }

    public void setLoginUserType(int loginUserType) {
        this.loginUserType = loginUserType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Clears in this order: Constants, the Youzan SDK session, the app login flag, other
     * preferences, the in-memory ID, name, image and phone, each Youzan credential file, and
     * finally the loginInfo file. Emptying loginInfo makes a later getLoginInfo report logged out.
     * The loginInfo editor is opened early but only committed at the end.
     */
    public void clearLoginInfo() {
        Constants.clearInfo();
        YouzanSDK.userLogout(MyApplication.getInstance().getApplicationContext());
        MyApplication.getInstance().setLoginState(false);
        PreferenceUtils.clearOtherPreferences(MyApplication.getContext());
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences
                (LOGIN_SP_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        setLoginUserRealName("");
        setLoginUserID("");
        setLoginUserHeadImg("");
        setLoginUserPhone("");
        // Overwrites each credential with blank input rather than deleting its file.
        saveUserToken("", "");
        saveYZCookie("");
        saveYZVlaue("");
        saveYZShopId("");
        edit.clear();
        edit.commit();
    }

    /**
     * Stores token and time joined by a hyphen under "token". For example, ("abc", "1700") is
     * saved as "abc-1700", and getUserToken returns that joined string, not the bare token. commit
     * writes synchronously before returning.
     */
    public void saveUserToken(String token, String time) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences
                (LOGIN_TOKEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("token", token + "-" + time);
        edit.commit();
    }

    /**
     * Returns the joined token-time string, or an empty string if nothing was saved; the other
     * credential getters default to empty the same way.
     */
    public String getUserToken() {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences
                (LOGIN_TOKEN, Context.MODE_PRIVATE);
        return sp.getString("token", "");
    }


    public void saveYZCookie(String Cookie) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences
                (LOGIN_COOKIE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("cookie", Cookie);
        edit.commit();
    }

    public String getYzCookie() {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences
                (LOGIN_COOKIE, Context.MODE_PRIVATE);
        return sp.getString("cookie", "");
    }


    public void saveYZVlaue(String value) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences
                (LOGIN_VALUE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("value", value);
        edit.commit();
    }

    public String getYzValue() {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences
                (LOGIN_VALUE, Context.MODE_PRIVATE);
        return sp.getString("value", "");
    }

    public void saveYZShopId(String shopid) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences
                (LOGIN_SHOPID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("shopId", shopid);
        edit.commit();
    }

    public String getShopId() {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences
                (LOGIN_SHOPID, Context.MODE_PRIVATE);
        return sp.getString("shopId", "");
    }

    /**
     * Writes each entry as a string, so a null value becomes the text "null"; keys absent from the
     * map keep their old values. It then commits and reloads the in-memory profile via
     * getLoginInfo, so fields and login state match the file at once.
     */
    public void setLoginInfo(Map<String, String> mapParams) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences
                (LOGIN_SP_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        Set<String> keySet = mapParams.keySet();
        for (String key : keySet) {
            edit.putString(key, String.valueOf(mapParams.get(key)));
        }
        edit.commit();
        getLoginInfo(MyApplication.getContext());
    }

    /**
     * Same write loop as setLoginInfo, but into the LOGIN_USER_CHAOSHOW file and without reloading
     * the profile or login state.
     */
    public void setLoginUserNotSend(Map<String, String> mapParams) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences
                (LOGIN_USER_CHAOSHOW, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        Set<String> keySet = mapParams.keySet();
        for (String key : keySet) {
            edit.putString(key, String.valueOf(mapParams.get(key)));
        }
        edit.commit();
    }

    /**
     * Returns every entry of that file, or null instead of an empty map when it holds none.
     */
    public Map<String, String> getUserLoginUserChaoShow(Context context) {
        SharedPreferences sp = MyApplication.getContext()
                .getSharedPreferences
                        (LOGIN_USER_CHAOSHOW, Context.MODE_PRIVATE);
        Map<String, String> map = (Map<String, String>) sp.getAll();
        if (map.size() == 0) {
            map = null;
        }
        return map;
    }

    /**
     * Any entry in loginInfo marks the app logged in and copies known keys into fields. Absent
     * keys yield null, except the head image: a fixed image host is always prefixed, so a missing
     * "headImg" gives that prefix followed by "null". The "nickname" entry fills the real-name
     * field. An empty file marks the app logged out and leaves the fields unchanged.
     */
    public void getLoginInfo(Context context) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences
                (LOGIN_SP_INFO, Context.MODE_PRIVATE);
        Map<String, String> map = (Map<String, String>) sp.getAll();

        if (map.size() > 0) {
            MyApplication.getInstance().setLoginState(true);
            String UserName = map.get("nickname");
            setLoginUserRealName(UserName);
            setLoginUserID(map.get("id"));
            setLoginUserHeadImg("http://static.store.example/"+map.get("headImg"));
            setLoginUserPhone(map.get("phone"));
            setAutograph(map.get("autograph"));
            setBirthDay(map.get("birthday"));

        } else {
            MyApplication.getInstance().setLoginState(false);
        }
    }


}
