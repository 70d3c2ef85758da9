package com.miledex.newmall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.ChooseDialog;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.BitmapUtils;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.view.NewCircleImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Description: 我的身份界面
 */

public class MyIdentityActivity extends BaseActivity {
    public static final String DESCRIPTOR = "com.umeng.share";
    private PopupWindow popupWindow;
    private ImageView imageIdentity;
    private Dialog mShareDialog;
    private TextView textName;
    private NewCircleImageView roundImageView;
    private String[] items = new String[]{"分享我的二维码", "保存二维码到手机"};
    private AlertDialog.Builder dialog;
    private String defaultImageUrl = "http://service.shopapp.example:9527/Handles/GetNewSpreadUrlHandler.ashx?telePhone=10000000000&userType=0&realName=Android游客";
    private Bitmap bitmap;
    Context mContext;
    private String QRCodeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        super.setContentView(R.layout.my_identity_activity);
        initUniversalImage();//初始化通用图片加载
        initTitleViews();
        initViews();
    }

    //绑定布局资源
    public void initViews() {
        imageShare.setVisibility(View.VISIBLE);//分享按钮
        imageIdentity = (ImageView) findViewById(R.id.imageIdentity);
        textName = (TextView) findViewById(R.id.textName);
        roundImageView = (NewCircleImageView) findViewById(R.id.roundImageView1);
        if (MyApplication.getInstance().isLoginState()) {//判断是否登录
            textName.setText(loginAccount.getLoginUserRealName());
            Glide.with(this).load(loginAccount.getLoginUserHeadImg()).crossFade(1000).into(roundImageView);
        } else {//游客显示默认二维码，保存时使用
            mImageLoader.displayImage(defaultImageUrl, imageIdentity, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    bitmap = loadedImage;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            /*分享我的身份功能*/
            case R.id.imageShare:
                final ChooseDialog chooseDialog = new ChooseDialog(this);
                chooseDialog.createChooseDialog(items[0], items[1], "取消", true);
                chooseDialog.setOnSettingChinkTwoListener(new ChooseDialog.OnSettingChinkTwoListener() {
                    @Override
                    public void onChickButton2() {
                    }
                });
                chooseDialog.setOnSettingChinkListener(new ChooseDialog.OnSettingChinkListener() {
                    @Override
                    public void onChickButton1() {
                        String picturePath = "";
                        if (bitmap != null) {
                            if (MyApplication.getInstance().isLoginState()) {
                                picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + loginAccount.getLoginUserPhone() + ".jpg";
                            } else {
                                picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/TouristIdentity.jpg";
                            }
                            if (BitmapUtils.saveFile(bitmap, picturePath)) {
                                ToastUtils.showToast(MyIdentityActivity.this, "保存成功" + picturePath);
                            } else {
                                ToastUtils.showToast(MyIdentityActivity.this, "保存失败");
                            }
                        } else {
                            ToastUtils.showToast(MyIdentityActivity.this, "二维码不存在");
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
