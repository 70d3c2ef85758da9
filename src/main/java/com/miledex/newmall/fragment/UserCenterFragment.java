/*
 * Builds the user-center screen: it inflates the layout once, looks up its rows, and makes this
 * fragment the click listener for all of them. Each time the fragment resumes, setUserInfo shows
 * either the logged-in user's avatar and name or a default picture and a not-logged-in label, read
 * from the LoginAccount singleton and MyApplication's login flag. Clicks are routed by view ID in
 * onClick. Most rows go through the private startActivity(Class) helper, which sends logged-out
 * users to LoginActivity. The shopping rows open the in-app mall activity with a web path instead,
 * and the quit row confirms in a dialog before clearing the login data.
 */
package com.miledex.newmall.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miledex.newmall.AboutActivity;
import com.miledex.newmall.CenterCommentActivity;
import com.miledex.newmall.EnshrineActivity;
import com.miledex.newmall.FixPasswordActivity;
import com.miledex.newmall.FootPrintActivity;
import com.miledex.newmall.LoginActivity;
import com.miledex.newmall.ModifyHeadActivity;
import com.miledex.newmall.MyIdentityActivity;
import com.miledex.newmall.OpinionActivity;
import com.miledex.newmall.R;
import com.miledex.newmall.RecomendActivity;
import com.miledex.newmall.SettingActivity;
import com.miledex.newmall.YouZanMallActivity;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.dialog.ShowToastDialog;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.BitmapUtils;
import com.miledex.newmall.utlis.GlideCircleTransform;
import com.miledex.newmall.utlis.StatusBarCompat;
import com.miledex.newmall.view.NewCircleImageView;
import com.miledex.newmall.vipactivity.VIPCardActivity;

public class UserCenterFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = UserCenterFragment.class.getSimpleName();
    private View view;
    /**
     * Message shown in the logout confirmation dialog built in onClick.
     */
    private String toastMag = "退出后你将不能再享受海量的\n商品信息和优惠活动";
    /**
     * Cached LoginAccount singleton, set in onCreateView and read for the avatar URL, the real
     * name and the user ID.
     */
    private LoginAccount loginAccount = null;
    private RelativeLayout layout_discount, layout_integal, layout_setting, layout_nickname,
            layout_quit, layout_about, layout_opinion, layout_myCar, layout_myOrder,
            layout_password, layout_qrCode;

    private LinearLayout layout_card_bag, layout_comment, layout_enshrine, layout_footprint;

    private ScrollView scrollView;

    private TextView user_name;

    public NewCircleImageView user_pic;
    //获取uil加载图片组件
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so later calls return the same tree without
        // inflating again or re-binding listeners. Fields are therefore set up once per fragment
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.user_center, container, false);
            mImageLoader = BitmapUtils.initImageLoader();
            loginAccount = LoginAccount.getInstance();
            options = BitmapUtils.initImageOptions(R.mipmap.no_property, R.mipmap.no_property, R.mipmap.no_property);
            initViews(view);
            setOnClickListener();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes true only above API 23 (M), so API 24 and later get true and everything at or
        // below M gets false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StatusBarCompat.translucentStatusBar(getActivity(), true);
        } else {
            StatusBarCompat.translucentStatusBar(getActivity(), false);
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the header catches up after returning from login, logout or
        // avatar editing without an explicit callback.
        setUserInfo();
        super.onResume();
    }

    private void initViews(View view) {
        layout_card_bag = (LinearLayout) view.findViewById(R.id.layout_card_bag);
        layout_footprint = (LinearLayout) view.findViewById(R.id.layout_footprint);
        layout_enshrine = (LinearLayout) view.findViewById(R.id.layout_enshrine);
        layout_comment = (LinearLayout) view.findViewById(R.id.layout_comment);

        user_pic = (NewCircleImageView) view.findViewById(R.id.user_pic);
        user_name = (TextView) view.findViewById(R.id.user_name);
        layout_nickname = (RelativeLayout) view.findViewById(R.id.layout_nickname);
        layout_password = (RelativeLayout) view.findViewById(R.id.layout_password);
        layout_quit = (RelativeLayout) view.findViewById(R.id.layout_quit);
        layout_qrCode = (RelativeLayout) view.findViewById(R.id.layout_qrCode);

        layout_about = (RelativeLayout) view.findViewById(R.id.layout_about);
        layout_opinion = (RelativeLayout) view.findViewById(R.id.layout_opinion);

        layout_myCar = (RelativeLayout) view.findViewById(R.id.layout_myCar);
        layout_myOrder = (RelativeLayout) view.findViewById(R.id.layout_myOrder);

        scrollView = (ScrollView) view.findViewById(R.id.main_scrollview);

        layout_setting = (RelativeLayout) view.findViewById(R.id.layout_setting);

        layout_integal = (RelativeLayout) view.findViewById(R.id.layout_integal);
        layout_discount = (RelativeLayout) view.findViewById(R.id.layout_discount);
    }

    //设置用户信息
    private void setUserInfo() {
        // Branches on MyApplication's login flag, not on whether loginAccount holds a user ID. The
        // cart, order, points and discount rows check the user ID instead.
        if (MyApplication.getInstance().isLoginState()) {
            // Loads with the application context and a circular transform, using no_property as
            // both placeholder and error image. The result is delivered to a SimpleTarget, which
            // sets the drawable on user_pic itself.
            Glide.with(MyApplication.getInstance()).load(loginAccount.getLoginUserHeadImg()).dontAnimate()
                    .error(R.mipmap.no_property).transform(new GlideCircleTransform(getActivity())).placeholder(R.mipmap.no_property)
                    .crossFade(100).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    user_pic.setImageDrawable(resource);
                }
            });
            user_name.setText(loginAccount.getLoginUserRealName());
        } else {
            //显示默认图片
            Glide.with(getActivity()).load(R.mipmap.no_property).crossFade(100).into(user_pic);
            user_name.setText("未登录");
        }
    }


    //设置监听
    public void setOnClickListener() {
        layout_card_bag.setOnClickListener(this);
        layout_comment.setOnClickListener(this);
        layout_enshrine.setOnClickListener(this);
        layout_nickname.setOnClickListener(this);
        layout_qrCode.setOnClickListener(this);
        layout_password.setOnClickListener(this);
        layout_quit.setOnClickListener(this);
        layout_about.setOnClickListener(this);
        layout_opinion.setOnClickListener(this);
        layout_footprint.setOnClickListener(this);

        user_pic.setOnClickListener(this);

        layout_myCar.setOnClickListener(this);
        layout_myOrder.setOnClickListener(this);
        layout_setting.setOnClickListener(this);

        layout_integal.setOnClickListener(this);
        layout_discount.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The calls to startActivity(Class) check MyApplication's login flag first. The footprint
        // case builds its Intent directly and opens without that check.
        switch (view.getId()) {
            //修改头像
            case R.id.user_pic:
                startActivity(ModifyHeadActivity.class);
                break;
            //精彩推荐
            case R.id.layout_nickname:
                startActivity(RecomendActivity.class);
                break;
            //意见反馈
            case R.id.layout_opinion:
                startActivity(OpinionActivity.class);
                break;
            //个人评论
            case R.id.layout_comment:
                startActivity(CenterCommentActivity.class);
                break;
            //退出登录
            case R.id.layout_quit:
                // A logged-out user tapping quit goes to LoginActivity and never sees the dialog.
                if (!MyApplication.getInstance().isLoginState()){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                ShowToastDialog showToastDialog = new ShowToastDialog();
                showToastDialog.showDialog(toastMag,"确定",true,getActivity(),true);
                //弹出确定对话框后的回调事件
                showToastDialog.setOnDialogDissmissListener(new ShowToastDialog.OnDialogDissmissListener() {
                    @Override
                    public void onDissmiss() {
                        //清空登录后的用户信息
                        LoginAccount.getInstance().clearLoginInfo();
                        setUserInfo();
                    }
                });
                break;
            //会员卡包
            case R.id.layout_card_bag:
                startActivity(VIPCardActivity.class);
                break;
            //足迹
            case R.id.layout_footprint:
                startActivity(new Intent(getActivity(), FootPrintActivity.class));
                break;
            //收藏
            case R.id.layout_enshrine:
                startActivity(EnshrineActivity.class);
                break;
            //我的购物车
            case R.id.layout_myCar:
                // Login here means a non-null, non-empty user ID from loginAccount. When that
                // holds, the mall activity opens with a "path" extra: the cart URL with
                // Constants.youZanShopId appended as kdt_id. Otherwise LoginActivity opens.
                if (loginAccount.getLoginUserID() != null && loginAccount.getLoginUserID().length() > 0) {
                    Intent intent = new Intent(getActivity(), YouZanMallActivity.class);
                    intent.putExtra("path", "https://h5.youzan.com/v2/trade/cart?kdt_id=" + Constants.youZanShopId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //我的订单
            case R.id.layout_myOrder:
                // Same user-ID check as the cart row, but with the all-orders page as the "path"
                // extra.
                if (loginAccount.getLoginUserID() != null && loginAccount.getLoginUserID().length() > 0) {
                    Intent intent = new Intent(getActivity(), YouZanMallActivity.class);
                    intent.putExtra("path", "https://h5.youzan.com/v2/orders/all?kdt_id=" + Constants.youZanShopId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // 我的积分
            case R.id.layout_integal:
                // Same user-ID check, with the points-store page as the "path" extra.
                if (loginAccount.getLoginUserID() != null && loginAccount.getLoginUserID().length() > 0) {
                    Intent intent = new Intent(getActivity(), YouZanMallActivity.class);
                    intent.putExtra("path", "https://h5.youzan.com/v2/ump/pointsstore?kdt_id=" + Constants.youZanShopId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // 我的优惠
            case R.id.layout_discount:
                // Same user-ID check, but the discount page path is a fixed URL with no shop ID
                // appended.
                if (loginAccount.getLoginUserID() != null && loginAccount.getLoginUserID().length() > 0) {
                    Intent intent = new Intent(getActivity(), YouZanMallActivity.class);
                    intent.putExtra("path", "https://h5.youzan.com/wscshop/feature/mlEKim6yPk");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //修改登录密码
            case R.id.layout_password:
                startActivity(FixPasswordActivity.class);
                break;
            //我的身份
            case R.id.layout_qrCode:
                startActivity(MyIdentityActivity.class);
                break;
            //关于
            case R.id.layout_about:
                startActivity(AboutActivity.class);
                break;
            //功能设置
            case R.id.layout_setting:
                startActivity(SettingActivity.class);
                break;
        }
    }

    /**
     * Overloads Fragment.startActivity(Intent) with a Class argument. When MyApplication reports
     * no login, the target class is swapped for LoginActivity, so a logged-out tap on any row
     * routed here opens the login screen. The final call resolves to the inherited Intent
     * overload.
     */
    private void startActivity(Class cla) {
        Intent intent = new Intent();
        if (!MyApplication.getInstance().isLoginState()) {
            intent.setClass(getActivity(), LoginActivity.class);
        } else {
            intent.setClass(getActivity(), cla);
        }
        startActivity(intent);
    }

}
