/*
 * Checks that a login saved through LoginAccount survives a restart of the app and that logging
 * out removes it. The test saves a member, a token and a shop id, blanks the in-memory id, name
 * and login state, then reruns MyApplication.onCreate and expects all of them back, including the
 * static Constants fields. After clearLoginInfo the state, id and Constants are empty, and a
 * second onCreate must not bring the login back.
 */
package com.miledex.newmall;

import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.system.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest {

    @Test
    public void savedLoginIsRestoredAtStartAndClearedAtLogout() {
        LoginAccount account = LoginAccount.getInstance();
        Map<String, String> member = new HashMap<>();
        member.put("id", "7");
        member.put("nickname", "小明");
        member.put("phone", "13800000000");
        account.setLoginInfo(member);
        account.saveUserToken("yztoken", "1700000000000");
        account.saveYZShopId("55");

        // Only memory is blanked here, so whatever onCreate brings back must come from what was
        // saved above.
        account.setLoginUserID(null);
        account.setLoginUserRealName(null);
        MyApplication.getInstance().setLoginState(false);
        MyApplication.getInstance().onCreate();

        assertTrue(MyApplication.getInstance().isLoginState());
        assertEquals("7", account.getLoginUserID());
        assertEquals("小明", account.getLoginUserRealName());
        assertEquals("yztoken", Constants.youZanToken);
        assertEquals("55", Constants.youZanShopId);

        account.clearLoginInfo();
        assertFalse(MyApplication.getInstance().isLoginState());
        assertEquals("", account.getLoginUserID());
        assertEquals("", Constants.youZanToken);
        assertEquals("", Constants.youZanShopId);
        MyApplication.getInstance().onCreate();
        assertFalse(MyApplication.getInstance().isLoginState());
    }
}
