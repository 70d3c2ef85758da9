/*
 * Shows the photos picked in ChooseImageActivity in a three-column grid together with the email
 * they will be sent to. A popup lets the user replace that email after format and repeat checks.
 * Send posts the adapter's photo ids with the current email. On success it sets
 * ChooseImageActivity.isSuccess and finishes, so the chooser reloads when it resumes. Back closes
 * an open popup before it leaves the screen.
 */
package com.miledex.newmall;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miledex.newmall.adapter.ComfirmPhotoAdater;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.Photo;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.view.CustomPopWindow;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ComfirmChooseActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.send)
    TextView mSend;
    @BindView(R.id.mail)
    TextView mMail;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.changeMailAddress)
    TextView mChangeMailAddress;
    /**
     * Selected photos from the "selectPhoto" extra; the adapter is built on this list.
     */
    private List<Photo> mPhotos;
    private int mMaxNumber;
    private ComfirmPhotoAdater mPhotoAdater;
    private String mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comfirm_choose);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {

        mEmail = getIntent().getStringExtra("email");
        // The email is appended in red after whatever text the layout already gives the label.
        SpannableString spanString = new SpannableString(mEmail);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        spanString.setSpan(span, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMail.append(spanString);
        mPhotos = (List<Photo>) getIntent().getSerializableExtra("selectPhoto");
        mMaxNumber = getIntent().getIntExtra("maxNumber", 0);
        setAdapter();

    }

    private void setAdapter() {
        if (mPhotoAdater == null) {
            mPhotoAdater = new ComfirmPhotoAdater(mPhotos, this, mMaxNumber);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            mRecyclerView.setAdapter(mPhotoAdater);
            // Adds 15 raw pixels (not dp) on the left, top and right of each cell, with no bottom
            // spacing.
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = 15;
                    outRect.top = 15;
                    outRect.right = 15;
                }
            });

            mPhotoAdater.setOnItemClickListener(new ComfirmPhotoAdater.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    // A position equal to the list size is a cell past the last photo, which opens
                    // a new chooser with no extras.
                    if (position == mPhotos.size()) {
                        Intent intent = new Intent(ComfirmChooseActivity.this, ChooseImageActivity.class);
                        startActivity(intent);
                    } else {
                        // Other positions open a read-only preview, with the check view off, at
                        // the tapped photo.
                        Intent intent = new Intent(ComfirmChooseActivity.this, PhotoPreviewActivity.class);
                        intent.putExtra("photos", (Serializable) mPhotos);
                        intent.putExtra("maxNumber", mMaxNumber);
                        intent.putExtra("ishowCheckView", false);
                        intent.putExtra("showPageIndex", position);
                        startActivity(intent);
                    }
                }
            });
        } else {
            mPhotoAdater.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.back, R.id.send, R.id.changeMailAddress})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.back:
                closeopWindow();
                break;
            case R.id.send:
                // Ids are taken from the adapter's list, not mPhotos, and sent as strings. For
                // example, ids 5 and 12 become ["5", "12"].
                String[] imageArry = new String[mPhotoAdater.getPhotos().size()];
                for (int i = 0; i < mPhotoAdater.getPhotos().size(); i++) {
                    imageArry[i] = "" + mPhotoAdater.getPhotos().get(i).getId();
                }
                HashMap<String,Object> map = new HashMap<>();
                map.put("ids",imageArry);
                // A confirmed new address replaces the one passed in; otherwise the original is
                // sent.
                map.put("email",mNewEmail == null ? mEmail : mNewEmail);
                uploadSelectedImg(map);

                break;
            case R.id.changeMailAddress:
                showChangeEmailPopWindow();
                break;
        }
    }

    private CustomPopWindow mPopWindow;
    /**
     * Stays null until the popup is confirmed with a valid, repeated address.
     */
    private String mNewEmail;

    private void showChangeEmailPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.comfirm_email, null);
        final EditText newMaill = (EditText) popView.findViewById(R.id.newEditText);
        final EditText repeatedMail = (EditText) popView.findViewById(R.id.newEditText1);
        Button comfirm = (Button) popView.findViewById(R.id.comfirm);
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //判断邮箱地址正确性
                if(isEmail(newMaill.getText().toString().trim())){
                    if(newMaill.getText().toString().trim().equals(repeatedMail.getText().toString().trim())){
                        mPopWindow.dissmiss();
                        mNewEmail = newMaill.getText().toString().trim();
                        SpannableString spanString = new SpannableString(mNewEmail);
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                        spanString.setSpan(span, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The label is rebuilt with a fixed prefix, so earlier addresses are not
                        // left in the text.
                        mMail.setText("");
                        mMail.setText("精修照会发送至你的邮箱:");
                        mMail.append(spanString);

                    }else{
                        ToastUtils.showToast(ComfirmChooseActivity.this,"两次输入的邮箱地址不一样");
                    }
                }else{
                    ToastUtils.showToast(ComfirmChooseActivity.this,"请输入正确的邮箱");
                }
            }
        });
        // The popup takes focus, closes on an outside touch, dims the background and is centered.
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(popView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .enableBackgroundDark(true)
                .create().showAtCenter();
    }

    /**
     * The loading dialog is cancelled on any response. The server message is always toasted, and
     * the screen closes only when isOk is true.
     */
    private void uploadSelectedImg(HashMap<String, Object> map) {
        LoadingDialog.createLoadingDialog(this,"加载中");
        manager.sendComplexW("https://api.example:901/Api/Shoot/ChoiceImgs", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LoadingDialog.cancelDialog();
                try {
                    ToastUtils.showToast(ComfirmChooseActivity.this,jsonObject.getString("msg"));
                    if(jsonObject.getBoolean("isOk")){
                        ChooseImageActivity.isSuccess = true;
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }


    /**
     * Back goes through closeopWindow, so an open popup is dismissed first instead of leaving the
     * screen.
     */
    @Override
    public void onBackPressed() {
        closeopWindow();
    }

    public void closeopWindow() {
        // The first press closes a visible popup; a later press finishes the activity.
        if (mPopWindow != null && mPopWindow.getPopupWindow().isShowing()) {
            mPopWindow.dissmiss();
        } else {
            finish();
        }
    }

}
