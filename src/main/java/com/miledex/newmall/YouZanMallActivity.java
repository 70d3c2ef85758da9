/*
 * Hosts the Youzan mall inside a YouzanBrowser, loading the URL passed in the "path" extra, or
 * showing an offline panel with a retry link when there is no network. initView adds a thin
 * progress bar, enables JavaScript and subscribes to the browser's login, file-chooser and share
 * events. A login request either fetches Youzan credentials from the member API via getUserInfo,
 * or opens LoginActivity when no user ID is stored. getUserInfo saves those credentials through
 * LoginAccount and Constants and syncs them into the browser. File picks come back through
 * onActivityResult, and both back paths walk web history before closing.
 */
package com.miledex.newmall;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.utlis.DisplayUtil;
import com.miledex.newmall.utlis.NetworkUtil;
import com.miledex.newmall.utlis.ToastUtils;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YouZanMallActivity extends BaseActivity {

    public final String TAG = YouZanMallActivity.class.getSimpleName();

    YouzanBrowser mMyWebView;
    /**
     * Request code kept apart from file-chooser results: onActivityResult forwards every
     * successful result to the browser except one carrying this code.
     */
    static final int REQUEST_CODE_LOGIN = 17;
    @BindView(R.id.layout_network)
    LinearLayout layoutNetwork;
    @BindView(R.id.network_no_text)
    TextView networkNoText;
    @BindView(R.id.network_text)
    TextView networkText;
    /**
     * URL read from the launching intent; kept so the retry link can reload the same page later.
     */
    private String path;
    /**
     * Created in initView and driven by webChromeClient, so it stays null until initView has run.
     */
    private ProgressBar progressBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_zan_mall);
        // Must run before layoutNetwork and the text views are touched below, because binding is
        // what fills those fields.
        ButterKnife.bind(this);

        mMyWebView = (YouzanBrowser) findViewById(R.id.view);
        path = getIntent().getStringExtra("path");
        // Online: hide the offline panel and start loading. Offline: toast and show the panel
        // instead, leaving the page unloaded until the retry link is tapped.
        if (NetworkUtil.isNetworkConnected(this)) {
            layoutNetwork.setVisibility(View.GONE);
            mMyWebView.setVisibility(View.VISIBLE);
            mMyWebView.loadUrl(path);
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.netError));
            layoutNetwork.setVisibility(View.VISIBLE);
            mMyWebView.setVisibility(View.GONE);
        }

        // initView needs mMyWebView found above; it also creates progressBar, which
        // webChromeClient reads.
        initTitleViews();
        initView();
        setListener();

    }

    /**
     * Posts the stored user ID with the current time in milliseconds to the member API. On isOk
     * true, it reads four Youzan values from data.Member, persists them through LoginAccount,
     * copies them into the Constants statics and syncs a YouzanToken into the browser so the page
     * sees a signed-in user. On isOk false it toasts the server's msg.
     */
    private void getUserInfo() {

        Map<String, String> map = new HashMap<>();
        map.put("id", LoginAccount.getInstance().getLoginUserID());
        map.put("timestamp", System.currentTimeMillis() + "");
        manager.sendComplexForm("https://mall.api.store.example/api/member/getInfo", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e(TAG + "getUserInfo", jsonObject.toString());
                try {
                    Boolean isOk = jsonObject.getBoolean("isOk");
                    if (isOk) {
                        String newToken = jsonObject.getJSONObject("data").getJSONObject("Member").
                                getString("yzToken");
                        String cookieKey = jsonObject.getJSONObject("data").getJSONObject("Member").
                                getString("yzCookieKey");
                        String cookieValue = jsonObject.getJSONObject("data").getJSONObject("Member").
                                getString("yzCookieValue");
                        String shopId = jsonObject.getJSONObject("data").getJSONObject("Member").
                                getString("yzKdtId");
                        // The token is saved with the current time as a second argument;
                        // LoginAccount joins the two with a hyphen.
                        LoginAccount.getInstance().saveUserToken(newToken, "" + System.currentTimeMillis());
                        LoginAccount.getInstance().saveYZCookie(cookieKey);
                        LoginAccount.getInstance().saveYZVlaue(cookieValue);
                        LoginAccount.getInstance().saveYZShopId(shopId);

                        Constants.youZanToken = newToken;
                        Constants.youZanCookieKey = cookieKey;
                        Constants.youZanCookieValue = cookieValue;
                        Constants.youZanShopId = shopId;

                        // Only cookie key, access token and cookie value go into the token; the
                        // shop ID is stored and copied but not synced.
                        YouzanToken youzanToken = new YouzanToken();
                        youzanToken.setCookieKey(Constants.youZanCookieKey);
                        youzanToken.setAccessToken(Constants.youZanToken);
                        youzanToken.setCookieValue(Constants.youZanCookieValue);
                        mMyWebView.sync(youzanToken);
                    } else {
                        ToastUtils.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }

            }
        });
    }

    /**
     * The back arrow mirrors onBackPressed: it steps back in web history while possible, otherwise
     * it closes the activity.
     */
    private void setListener() {
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyWebView.canGoBack()) {
                    mMyWebView.pageGoBack();
                } else {
                    finish();
                }
            }
        });

        // The retry link re-checks connectivity and reloads path only when online; otherwise the
        // offline panel stays up with another toast.
        networkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkConnected(YouZanMallActivity.this)) {
                    mMyWebView.loadUrl(path);
                    layoutNetwork.setVisibility(View.GONE);
                    mMyWebView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(YouZanMallActivity.this, getResources().getString(R.string.netError));
                    layoutNetwork.setVisibility(View.VISIBLE);
                    mMyWebView.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initView() {
        // Inflated with no parent, then added as a child of the browser at full width and a 2 dp
        // height converted to pixels.
        progressBar = (ProgressBar) LayoutInflater.from(this).inflate(R.layout.progress_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , DisplayUtil.dip2px(this, 2));
        mMyWebView.addView(progressBar, params);
        text_Title.setVisibility(View.VISIBLE);
        imageShare.setVisibility(View.VISIBLE);
        mMyWebView.getSettings().setJavaScriptEnabled(true);
        // Login request from the page: with a non-empty stored user ID, credentials are fetched
        // and synced without leaving the page; without one, LoginActivity opens. When needLogin is
        // false, nothing happens.
        mMyWebView.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean needLogin) {
                Log.e("YouZanMallActivity", "AbsAuthEvent");
                if (needLogin) {
                    Log.e("YouZanMallActivity", "去登录");
                    if (loginAccount.getLoginUserID() != null && loginAccount.getLoginUserID().length() > 0) {
                        getUserInfo();
                    } else {
                        Intent intent = new Intent(YouZanMallActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        mMyWebView.setWebChromeClient(webChromeClient);
        mMyWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding to the page.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title bar takes the loaded page's title each time a page finishes.
                text_Title.setText(view.getTitle());
            }
        });


        // File picker requests from the page are started for result with the SDK's own request
        // code; onActivityResult hands the picked data back to the browser.
        mMyWebView.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context _context, Intent _intent, int requestCode) throws ActivityNotFoundException {
                startActivityForResult(_intent, requestCode);
            }
        });

        mMyWebView.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel data) {
                // Example: desc "Sale" and link L become the shared text "Sale L", with the goods
                // title as subject.
                String content = data.getDesc() + " " + data.getLink();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }


    /**
     * Shows the bar while a page loads and hides it at completion. For example, 40 makes it
     * visible at 40, and 100 or more hides it. It dereferences progressBar, which initView creates
     * before attaching this client.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageShare:
                Log.e(TAG, "onClick: imageShar");
                mMyWebView.sharePage();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any result with REQUEST_CODE_LOGIN are not passed to the browser's
        // file receiver.
        if (resultCode == RESULT_OK && requestCode != REQUEST_CODE_LOGIN) {
            mMyWebView.receiveFile(requestCode, data);
        }
    }


    @Override
    public void onBackPressed() {
        if (mMyWebView.canGoBack()) {
            mMyWebView.pageGoBack();
        } else {
            super.onBackPressed();
        }
    }
}
