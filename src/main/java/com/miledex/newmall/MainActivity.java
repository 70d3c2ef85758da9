package com.miledex.newmall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.Session;
import cn.magicwindow.mlink.annotation.MLinkDefaultRouter;

import com.alibaba.fastjson.JSON;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.dialog.ShowToastDialog;
import com.miledex.newmall.entity.Message;
import com.miledex.newmall.fragment.ChaoShowFragment;
import com.miledex.newmall.fragment.DiscoveryFragment;
import com.miledex.newmall.fragment.FirstPageFragment;
import com.miledex.newmall.fragment.MessageFragment;
import com.miledex.newmall.fragment.UserCenterFragment1;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.map.MapManage;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.DialogUtils;
import com.miledex.newmall.utlis.NetworkUtil;
import com.miledex.newmall.utlis.PreferenceUtils;
import com.miledex.newmall.utlis.SizeUtils;
import com.miledex.newmall.utlis.StatusBarCompat;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;
import com.miledex.newmall.view.NotifyRadioButton;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@MLinkDefaultRouter
public class MainActivity extends FragmentActivity {

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";

    public static final String CANCLENOTIFYCATION = "com.miledex.sixteenhournewmall.canclenotifycation";
    public static final String OPENNOTIFYCATION = "com.miledex.sixteenhournewmall.opennotifycation";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    private static boolean isReceiveMessage = false;

    private long exitTime = 0;
    private NotificationManager notificationManager;
    private DownloadManager mDownloadManager;
    private long mId;//下载队列id
    private File apkFile;

    private String appName;
    private String appVersion;


    @BindView(R.id.R0)
    RadioButton mR0;
    @BindView(R.id.R1)
    RadioButton mR1;
    @BindView(R.id.R2)
    ImageView mR2;
    @BindView(R.id.R3)
    NotifyRadioButton mR3;
    @BindView(R.id.R4)
    RadioButton mR4;
    private SizeUtils mSizeUtils;
    protected OkHttpManager manager;

    private PopupWindow mPopWindow;
    private NumberProgressBar numberProgressBar;
    private String downLoadPath;
    private Drawable[] drawables;
    private LayoutInflater layoutInflater;
    private Fragment mFragment;
    private List<Fragment> mFragments;
    private RadioButton[] rb;
    private FragmentManager mMamager;
    private String[] mTitleArray = {"潮Show", "福利", "", "消息", "我的"};
    private ImageView msgUnread;
    private AlertDialog mDialog;
    private Bitmap bitmap = null;
    private MessageReceiver mMessageReceiver;
    private MapManage mapManage;
    public int commentNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        manager = OkHttpManager.getInstance();
        mSizeUtils = new SizeUtils(this);
        registerMessageReceiver();
        initView();

        boolean isFirst = PreferenceUtils.getPrefBoolean(this, "isFirstInstall", true);
        if (!isFirst) {
            MLinkAPIFactory.createAPI(this).deferredRouter();
        }
        PreferenceUtils.setPrefBoolean(this, "isFirstInstall", false);

        deleteLastWeekFootPrint();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        //检查升级
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpdate();
            }
        }, 2500);

        upDataJpushID();
    }

    private boolean forceUpdate = false;

    private void checkUpdate() {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", Build.BRAND + "___" + Build.MODEL + "___" + Build.VERSION.RELEASE + "android");
        map.put("version", Utils.getVersion());
        map.put("timestamp", System.currentTimeMillis() + "");
        manager.sendComplexForm("https://mall.api.example/api/version", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getBoolean("isOk")) {
                        forceUpdate = jsonObject.getJSONObject("data").getBoolean("force");
                        //jump
                        downLoadPath = jsonObject.getJSONObject("data").getString("jumpLink").trim();
                        Log.e("onResponse", "onResponse: " + downLoadPath);
                        //apk version
                        appVersion = jsonObject.getJSONObject("data").getString("version");
                        //apk  name
                        appName = "16街区" + appVersion + ".apk";
                        //whether to update
                        if (jsonObject.getJSONObject("data").getBoolean("update")) {
                            showUpDateDialog(forceUpdate);
                        }
                    } else {
                        ToastUtils.showToast(MainActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showUpDateDialog(boolean isForceUpdate) {
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this, R.layout.lib_update_app_dialog, null);
        mPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setAnimationStyle(R.style.MyDialogStyle);
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        mPopWindow.setOutsideTouchable(!isForceUpdate);
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        Button btn_ok = (Button) popView.findViewById(R.id.btn_ok);
        TextView uodateInfo = (TextView) popView.findViewById(R.id.tv_update_info);

        TextView title = (TextView) popView.findViewById(R.id.tv_title);
        TextView ignore = (TextView) popView.findViewById(R.id.tv_ignore);
        numberProgressBar = (NumberProgressBar) popView.findViewById(R.id.npb);

        LinearLayout close = (LinearLayout) popView.findViewById(R.id.ll_close);
        title.setText("是否升级到" + appVersion + "版本?");

        if (fileIsExists()) {
            uodateInfo.setText("最新安装包已经下载好 点击升级立即安装");
        }

        if (isForceUpdate) {        //强制更新
            close.setVisibility(View.GONE);
            ignore.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.VISIBLE);
            ignore.setVisibility(View.VISIBLE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fileIsExists()) {
                    //执行升级操作
                    final Intent install = new Intent(Intent.ACTION_VIEW);
                    apkFile = getExternalFilesDir("DownLoad/" + appName);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uriForFile = FileProvider.getUriForFile(MainActivity.this, "com.miledex.newmall.fileProvider", apkFile);
                        install.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                    } else {
                        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } else {
                    if (NetworkUtil.isNetworkWifi(MainActivity.this)) {
                        if (downLoadPath.trim().startsWith("http://imtt") || downLoadPath.trim().startsWith("https://imtt")) {
                            upDate();
                            btn_ok.setVisibility(View.GONE);
                            numberProgressBar.setVisibility(View.VISIBLE);
                            ignore.setText("后台下载");
                            ignore.setVisibility(View.VISIBLE);
                        } else {
                            startActivity(new Intent(MainActivity.this, WebDetailActivity.class).putExtra("type", "").putExtra("link", downLoadPath));
                        }
                    } else {
                        ShowToastDialog showToastDialog = new ShowToastDialog();
                        showToastDialog.showDialog("当前不是WIFI网络，继续下载将耗费数据流量\n\n \t\t是否继续？", "确定", true, MainActivity.this, true);
                        showToastDialog.setOnDialogDissmissListener(new ShowToastDialog.OnDialogDissmissListener() {
                            @Override
                            public void onDissmiss() {
                                if (downLoadPath.trim().startsWith("http://imtt") || downLoadPath.trim().startsWith("https://imtt")) {
                                    upDate();
                                    btn_ok.setVisibility(View.GONE);
                                    numberProgressBar.setVisibility(View.VISIBLE);
                                    ignore.setText("后台下载");
                                    ignore.setVisibility(View.VISIBLE);
                                } else {
                                    startActivity(new Intent(MainActivity.this, WebDetailActivity.class).putExtra("type", "").putExtra("link", downLoadPath));
                                }
                            }
                        });
                        showToastDialog.setOnDialogCancelListener(new ShowToastDialog.OnDialogCancelListener() {
                            @Override
                            public void onCancel() {
                                if (!isForceUpdate) {
                                    mPopWindow.dismiss();
                                }
                            }
                        });
                    }
                }
            }
        });
        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
    }

    public boolean fileIsExists() {
        try {
            File f = new File("/storage/emulated/0/Android/data/com.miledex.newmall/files/DownLoad/" + appName);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void upDate() {
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(
                Uri.parse(downLoadPath));
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("下载");
        request.setDescription("apk正在下载");
        //设置下载的路径
        request.setDestinationInExternalFilesDir(this, "DownLoad", appName);
        //将下载请求加入下载队列，加入下载队列后会给该任务返回一个long型的id，
        //通过该id可以取消任务，重启任务等等，返回的id并不是global的，
        //即添加一次任务返回一次id，而且每次返回的id都不相同，它只是在本次生命周期中代表该下载任务。
        mId = mDownloadManager.enqueue(request);
        MyContentObserver downloadChangeObserver = new MyContentObserver(null);
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadChangeObserver);
        listener(mId);
    }

    private void listener(final long id) {
        IntentFilter intentFilter = new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long reference = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == reference) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    apkFile = getExternalFilesDir("DownLoad/" + appName);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uriForFile = FileProvider.getUriForFile(context, "com.miledex.newmall.fileProvider", apkFile);
                        install.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                    } else {
                        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }

                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @OnClick({R.id.R0, R.id.R1, R.id.R2, R.id.R3, R.id.R4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.R0:
                mR0.setChecked(true);
                switchContent(mFragment, mFragments.get(0));
                break;
            case R.id.R1:
                mR1.setChecked(true);
                switchContent(mFragment, mFragments.get(1));
                break;
            case R.id.R2:
                if (LoginAccount.getInstance().getLoginUserID() != null) {
                    if (LoginAccount.getInstance().getLoginUserID().length() > 0) {
                        isHaveNotSendChaoShow();
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.R3:
                if (LoginAccount.getInstance().getLoginUserID() != null) {
                    if (LoginAccount.getInstance().getLoginUserID().length() > 0) {
                        mR3.setChecked(true);
                        switchContent(mFragment, mFragments.get(3));
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.R4:
                mR4.setChecked(true);
                switchContent(mFragment, mFragments.get(4));
                break;
        }
    }

    private void isHaveNotSendChaoShow() {
        String data = MyApplication.getDbManager().queryNotSendChaoShowByID(LoginAccount.getInstance().getLoginUserID());
        if (!TextUtils.isEmpty(data)) {
            ShowToastDialog showToastDialog = new ShowToastDialog();
            showToastDialog.showIOSChooseDialog(this);
            showToastDialog.setOnDialogDissmissListener(new ShowToastDialog.OnDialogDissmissListener() {
                @Override
                public void onDissmiss() {
                    startActivity(new Intent(MainActivity.this, SendArticlActivity.class).putExtra("isEdit", true));
                }
            });

            showToastDialog.setDialogSendNewListener(new ShowToastDialog.onDialogSendNewListener() {
                @Override
                public void sendNew() {
                    MyApplication.getDbManager().deleteChaoShowByUser(LoginAccount.getInstance().getLoginUserID());
                    startActivity(new Intent(MainActivity.this, SendArticlActivity.class).putExtra("isEdit", false));
                }
            });
            showToastDialog.setOnDialogCancelListener(new ShowToastDialog.OnDialogCancelListener() {
                @Override
                public void onCancel() {

                }
            });
        } else {
            startActivity(new Intent(this, SendArticlActivity.class));
        }
    }

    private void deleteLastWeekFootPrint() {
        MyApplication.getDbManager().deleteFootPrintByTime();
    }

    @Override
    protected void onResume() {
        Session.onResume(this);
        MobclickAgent.onResume(this);
        super.onResume();
        getUnreadMesageNumber();
        isForeground = true;
    }

    private void getUnreadMesageNumber() {
        //未读消息
        if (LoginAccount.getInstance().getLoginUserID() != null) {
            if (LoginAccount.getInstance().getLoginUserID().length() > 0) {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", LoginAccount.getInstance().getLoginUserID());
                manager.sendComplexForm("https://mall.api.example/api/unread/queryUnreadNumber", map, new OkHttpManager.Fun4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.e("MainActivity", "onResponse: " + jsonObject.toString());
                        try {
                            if (jsonObject.getBoolean("isOk")) {
                                String LikeUnread = jsonObject.getJSONObject("data").getString("TrendLikeUnread");
                                String CommentUnread = jsonObject.getJSONObject("data").getString("CommentUnread");
                                String FollowUnread = jsonObject.getJSONObject("data").getString("TrendFollowUnread");
                                String NoticeUnread = jsonObject.getJSONObject("data").getString("NoticeUnread");
                                ArrayList<Message> messageList = new ArrayList<>();
                                HashMap<String, ArrayList<Message>> messageMap = new HashMap<>();
                                if (Integer.parseInt(LikeUnread) > 0) {
                                    messageList.add(new Message(1, LikeUnread, 1));
                                }
                                if (Integer.parseInt(CommentUnread) > 0) {
                                    messageList.add(new Message(1, CommentUnread, 2));
                                }
                                if (Integer.parseInt(FollowUnread) > 0) {
                                    messageList.add(new Message(1, FollowUnread, 4));
                                }
                                if (Integer.parseInt(NoticeUnread) > 0) {
                                    messageList.add(new Message(2, NoticeUnread, 2));
                                }
                                if (messageList.size() > 0) {
                                    setMsgUnread(true);
                                    //发送未读消息通知
                                    messageMap.put("message", messageList);
                                    EventBus.getDefault().postSticky(messageMap);
                                } else {
                                    setMsgUnread(false);
                                }
                            } else {
                                ToastUtils.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onPause() {
        Session.onPause(this);
        MobclickAgent.onPause(this);
        isForeground = false;
        super.onPause();
    }

    private boolean isForeground = true;

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * 收到推送消息后刷新未读数，前台时弹出对话框，并发出通知
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String title = intent.getStringExtra(KEY_TITLE);
                    String extra = intent.getStringExtra(KEY_EXTRAS);
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(extra);
                    Log.d("JIGUANG", jsonObject.toString());
                    getUnreadMesageNumber();
                    if (isForeground) {
                        if (jsonObject.getString("type").equals("6")) {
                            Intent intent1 = new Intent(MainActivity.this, DialogActivtiy.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("title", jsonObject.getString("title"));
                            intent1.putExtra("content", jsonObject.getString("info"));
                            intent1.putExtra("btnText", "确定");
                            startActivity(intent1);
                        } else if (jsonObject.get("type").equals("7")) {
                            Intent intent1 = new Intent(MainActivity.this, DialogActivtiy.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("content", jsonObject.getString("content"));
                            intent1.putExtra("btnText", "确定");
                            startActivity(intent1);
                        }
                    }
                    Intent Cintent = new Intent(MainActivity.this, NotifyCationClickReceiver.class);
                    Cintent.setAction(OPENNOTIFYCATION);
                    Cintent.putExtra("type", jsonObject.toString());
                    PendingIntent pendingIntentClick = PendingIntent.getBroadcast(MainActivity.this, (int) SystemClock.uptimeMillis(),
                            Cintent, PendingIntent.FLAG_ONE_SHOT);//一次性使用广播

                    Intent intentCancel = new Intent(MainActivity.this, NotifyCationClickReceiver.class);
                    intentCancel.setAction(CANCLENOTIFYCATION);
                    intentCancel.putExtra("type", System.currentTimeMillis());
                    PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(MainActivity.this, (int) SystemClock.uptimeMillis(),
                            intentCancel, PendingIntent.FLAG_ONE_SHOT);//一次性使用广播

                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MainActivity.this)
                            .setSmallIcon(R.mipmap.logo_new)
                            .setContentTitle(title)
                            .setContentText(messge)
                            .setSound(defaultSoundUri)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntentClick)
                            .setDeleteIntent(pendingIntentCancel);
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify((int) SystemClock.uptimeMillis(), notificationBuilder.build());
                }
            } catch (Exception e) {
                Log.e("mainActivity", "onReceive: " + e.getMessage());
            }
        }
    }

    public static class NotifyCationClickReceiver extends BroadcastReceiver {

        public static final String TYPE = "type";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("MainActivity", "onReceive: " + intent.getAction());
            if (intent.getAction().equals(OPENNOTIFYCATION)) {
                String result = intent.getStringExtra(TYPE);
                Log.e("MainActivity", "onReceive: " + result);
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject(JSON.parseObject(result));
                if (jsonObject.getString("type").equals("1")) {
                    intent = new Intent(MyApplication.getContext(), ShopDetailActivity.class);
                } else if (jsonObject.getString("type").equals("2")) {
                    intent = new Intent(MyApplication.getContext(), GoodsDetailActivity.class);
                } else if (jsonObject.getString("type").equals("3")) {
                    intent = new Intent(MyApplication.getContext(), ArticleDetailActivity.class);
                } else if (jsonObject.getString("type").equals("Comment")) {
                    intent = new Intent(MyApplication.getContext(), InteractCommentsListActivity.class);
                    isReceiveMessage = true;
                } else if (jsonObject.getString("type").equals("4")) {
                    Log.d("JIGUANG", "收到摄影师的消息");
                    intent = new Intent(MyApplication.getContext(), ChooseImageActivity.class);
                    intent.putExtra("id", jsonObject.getString("id"));
                } else if (jsonObject.getString("type").equals("5")) {
                    intent = new Intent(MyApplication.getContext(), UserShowActivity.class);
                    intent.putExtra("kindof", 1);
                    intent.putExtra("cameramenId", jsonObject.getString("cameramenId"));
                    intent.putExtra("id", jsonObject.getString("id"));
                } else if (jsonObject.getString("type").equals("6")) {
                    intent = new Intent(MyApplication.getContext(), DialogActivtiy.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("title", jsonObject.getString("title"));
                    intent.putExtra("content", jsonObject.getString("info"));
                    intent.putExtra("btnText", "确定");
                } else if (jsonObject.get("type").equals("7")) {
                    intent = new Intent(MyApplication.getContext(), DialogActivtiy.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("content", jsonObject.getString("content"));
                    intent.putExtra("btnText", "确定");
                } else {
                    // 未知类型：没有可打开的页面
                    return;
                }
                if (!jsonObject.getString("type").equals("4")
                        && !jsonObject.get("type").equals("5")
                        && !jsonObject.get("type").equals("6")
                        && !jsonObject.get("type").equals("7")) {
                    intent.putExtra("type", jsonObject.getString("type"))
                            .putExtra("link", jsonObject.getString("link"))
                            .putExtra("mchId", jsonObject.getString("fkId"))
                            .putExtra("fkId", jsonObject.getString("fkId"));
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getContext().startActivity(intent);
            }
        }
    }

    private void upDataJpushID() {
        Log.e("TAG+++jPushID", JPushInterface.getRegistrationID(this));
        // 绑定JPush 的 ID

        if (LoginAccount.getInstance().getLoginUserID() != null) {
            if (LoginAccount.getInstance().getLoginUserID().length() > 0) {
                HashMap<String, String> map = new HashMap<>();
                map.put("tpId", JPushInterface.getRegistrationID(this));
                map.put("extra", "");
                map.put("id", LoginAccount.getInstance().getLoginUserID());
                map.put("type", "jpush");
                map.put("timestamp", System.currentTimeMillis() + "");
                manager.sendComplexForm("https://mall.api.example/api/member/bind", map, new OkHttpManager.Fun4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getBoolean("isOk") == false) {
                                Log.e("BindMessage", jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        //申请权限
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPerMission();
            }
        }, 2500);
    }

    @SuppressLint("CheckResult")
    private void getPerMission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission.request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (!granted) {
                                DialogUtils.showPermissionDialog(MainActivity.this, "需要同意权限才能正常使用app", "去设置", "取消");
                            }
                        }
                    });
        }
    }

    class MyContentObserver extends ContentObserver {
        public MyContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(mId);
            DownloadManager dManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Cursor cursor = dManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int totalColumn = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int currentColumn = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int totalSize = cursor.getInt(totalColumn);
                int currentSize = cursor.getInt(currentColumn);
                final float progress = (float) Math.floor(((float) currentSize / (float) totalSize) * 100);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        numberProgressBar.setProgress((int) progress);
                        if (!forceUpdate && progress >= 100) {//强制更新不自动隐藏
                            mPopWindow.dismiss();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {
        layoutInflater = LayoutInflater.from(this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StatusBarCompat.translucentStatusBar(this, true);
        } else {
            StatusBarCompat.translucentStatusBar(this, false);
        }

        mFragments = new ArrayList<>();
        mFragments.add(new ChaoShowFragment());
        mFragments.add(new FirstPageFragment());
        mFragments.add(new DiscoveryFragment());
        mFragments.add(new MessageFragment());
        mFragments.add(new UserCenterFragment1());

        mFragment = mFragments.get(0);
        mMamager = getSupportFragmentManager();
        FragmentTransaction transaction = mMamager.beginTransaction();
        transaction.replace(R.id.contentPanel, mFragments.get(0));
        transaction.commit();

        rb = new RadioButton[4];
        rb[0] = mR0;
        rb[1] = mR1;
        rb[2] = mR3;
        rb[3] = mR4;
        for (int i = 0; i < rb.length; i++) {
            drawables = rb[i].getCompoundDrawables();
            Rect rect = new Rect(0, 0, drawables[1].getMinimumWidth() / 2, drawables[1].getMinimumHeight() / 2);
            drawables[1].setBounds(rect);
            rb[i].setCompoundDrawables(null, drawables[1], null, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().onTerminate();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setMsgUnread(boolean noUnread) {
        mR3.notify(noUnread);
    }

    public void switchContent(android.support.v4.app.Fragment from, android.support.v4.app.Fragment to) {
        if (mFragment != to) {
            mFragment = to;
            FragmentTransaction transaction = mMamager.beginTransaction();
            if (!to.isAdded()) {

                transaction.hide(from).add(R.id.contentPanel, to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }
}
