package com.miledex.newmall.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * description :微信登录与分享回调
 *
 */
public class WXEntryActivity extends WXCallbackActivity {

}
