/*
 * Stand-in for Umeng's WeChat callback screen (com.umeng.weixin.callback), which no registry serves.
 * A plain Activity: there is no WeChat SDK here to answer it.
 */
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
