/*
 * Loads the photos for the id passed in the intent and shows them in a two-column grid where the
 * user picks up to a server-given maximum. Selection state lives in mDatalists and in the
 * adapter's own counters. They are kept in step by local broadcasts from other screens and by the
 * result of the preview screen, both ending in setCurrentIndex. The select button collects the
 * picked photos and hands them, with the limit and email, to ComfirmChooseActivity. When that
 * screen uploads successfully it sets the static isSuccess flag, so the next onResume here reloads
 * the list from the server.
 */
package com.miledex.newmall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.miledex.newmall.adapter.ChooseImgAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.Photo;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.view.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseImageActivity extends BaseActivity {
    /**
     * Broadcast actions this screen listens for. REFRESHDATA deselects one photo and updates the
     * count, CHANGENUMBER only updates the count label, and UPDATA replaces the whole list.
     */
    public final static String CHANGENUMBER="changeNumber";//改变数据
    public final static String REFRESHDATA="refreshData";//改变数据
    public final static String UPDATA="UPDATA";

    /**
     * Static, so it is shared across instances. ComfirmChooseActivity sets it after a successful
     * upload, and onResume consumes it.
     */
    public static boolean isSuccess = false;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.preview)
    TextView mPreview;
    @BindView(R.id.select)
    TextView mSelect;
    @BindView(R.id.setting)
    TextView mSetting;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Id from the launching intent, sent as the only parameter of the image request.
     */
    private String mId;
    /**
     * Filled in place by initData but replaced outright by UPDATA broadcasts and preview results.
     * Those paths then push the new list to the adapter through notify().
     */
    private List<Photo> mDatalists = new ArrayList<>();
    private List<Photo> selectPhotes;
    /**
     * Selection limit read from the server and forwarded to the adapter, the preview screen and
     * the confirm screen.
     */
    private int mMaxNumber = 0;
    ChooseImgAdapter mImageAdapter;
    private String mEMail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_image);
        ButterKnife.bind(this);
        // Order matters: initView reads mId and shows the loading dialog before initData sends the
        // request whose response cancels that dialog.
        initView();
        initData();
        initReceiver();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload only once per successful upload; the flag is cleared so later resumes do not
        // refetch.
        if (isSuccess) {
            initData();
            isSuccess = false;
        }
    }

    private void initView() {
        selectPhotes = new ArrayList<>();
        mRefreshLayout.setRefreshHeader(new PhoenixHeader(this));
        // Pull-to-refresh and load-more are both off, so the header is never triggered by the
        // user.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mId = getIntent().getStringExtra("id");
        LoadingDialog.createLoadingDialog(this, "加载中...");
    }

    private BroadcastReceiver br;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Registers one receiver for all three actions; it is unregistered in onDestroy.
     */
    private void initReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESHDATA);
        intentFilter.addAction(CHANGENUMBER);
        intentFilter.addAction(UPDATA);
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("onReceive", intent.getAction());
                if (intent.getAction().equals(REFRESHDATA)) {
                    // Both extras default to 0 when absent, and a count of 0 shows the plain label
                    // without a number.
                    int id = intent.getIntExtra("photoID", 0);
                    int number = intent.getIntExtra("number", 0);
                    if (number == 0) {
                        mSelect.setText("选择");
                    } else {
                        mSelect.setText("选择(" + number + ")");
                    }
                    // If no photo has the id, index stays 0. If several match, the index of the
                    // last one is kept.
                    int index = 0;
                    for (int i = 0; i < mDatalists.size(); i++) {
                        if (mDatalists.get(i).getId() == id) {
                            mDatalists.get(i).setSelect(false);
                            index=mDatalists.get(i).getIndex();
                            mDatalists.get(i).setIndex(0);
                        }
                    }
                    Log.e("TAG+++",mDatalists.toString());

                    // Each REFRESHDATA broadcast removes exactly one selection, so the adapter's
                    // running position goes down by one before it renumbers from the freed index.
                    mImageAdapter.mCurrentPosition--;
                    mImageAdapter.setDataIndex(id,index);
                    mImageAdapter.notify(mDatalists);
                } else if (intent.getAction().equals(CHANGENUMBER)) {
                    int size = intent.getIntExtra("number", 0);

                    if (size == 0) {
                        mSelect.setText("选择");
                    } else {
                        mSelect.setText("选择(" + size + ")");
                    }

                } else if (intent.getAction().equals(UPDATA)) {
                    // Takes the sender's serialized list as the new source of truth, then resyncs
                    // the adapter's selection map and counter.
                    mDatalists = (List<Photo>) intent.getSerializableExtra("datas");
                    setCurrentIndex();
                }
            }
        };

        localBroadcastManager.registerReceiver(br, intentFilter);


    }

    /**
     * On a false isOk the server message is toasted. A true data.status means the photos were
     * already sent, so a closing dialog is shown. Otherwise the email, limit and imgs (a JSON
     * array string parsed into Photo objects) are read. JSON errors are only printed, leaving the
     * screen as it was.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mId);
        manager.sendComplexFormW("https://api.example:901/Api/Shoot/PostLoadImages", map, new OkHttpManager.Fun4() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                LoadingDialog.cancelDialog();
                Log.e("TAG++PostLoadImages", jsonObject.toString());
                try {
                    if (jsonObject.getBoolean("isOk")) {
                        if (jsonObject.getJSONObject("data").getBoolean("status")) {
                            showBackDialog();

                        } else {
                            mEMail = jsonObject.getJSONObject("data").getString("email");
                            String imgs = jsonObject.getJSONObject("data").getString("imgs");
                            mMaxNumber = jsonObject.getJSONObject("data").getInt("maxNumber");
                            List<Photo> photos = JSON.parseArray(imgs, Photo.class);
                            // Refills the existing list object rather than assigning a new one.
                            mDatalists.clear();
                            mDatalists.addAll(photos);
                            setAdapter(mDatalists);
                        }

                    } else {
                        ToastUtils.showToast(ChooseImageActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both tapping OK and any other dismissal finish the activity, so the user cannot stay on this
     * screen.
     */
    private void showBackDialog() {
        new AlertDialog.Builder(this).setMessage("已经把图片发送给摄影师")
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }

    /**
     * The first call builds the adapter, grid, 10dp spacing and click handler. Later calls only
     * refresh, which keeps the decoration from being added again.
     */
    private void setAdapter(final List<Photo> photos) {
        if (mImageAdapter == null) {
            mImageAdapter = new ChooseImgAdapter(photos, this, mMaxNumber);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10)));
            mRecyclerView.setAdapter(mImageAdapter);

            mImageAdapter.setOnItemClickListener(new ChooseImgAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    // Opens the preview at the tapped position with the full list and the check
                    // view on. It uses startActivity, so onActivityResult gets no result from this
                    // path.
                    Intent intent = new Intent(ChooseImageActivity.this, PhotoPreviewActivity.class);
                    intent.putExtra("photos", (Serializable) mDatalists);
                    intent.putExtra("maxNumber", mMaxNumber);
                    intent.putExtra("ishowCheckView", true);
                    intent.putExtra("showPageIndex", position);
                    intent.putExtra("preview", mDatalists.get(position));
                    intent.putExtra("email",mEMail);
                    startActivity(intent);
                }
            });

        } else {
            mImageAdapter.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.back, R.id.preview, R.id.select, R.id.setting})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.preview:
                // Preview from the first photo with request code 200; onActivityResult handles the
                // returned list.
                if (mDatalists.size() > 0) {
                    intent = new Intent(this, PhotoPreviewActivity.class);
                    intent.putExtra("photos", (Serializable) mDatalists);
                    intent.putExtra("maxNumber", mMaxNumber);
                    intent.putExtra("ishowCheckView", true);
                    intent.putExtra("preview", mDatalists.get(0));
                    intent.putExtra("email",mEMail);
                    startActivityForResult(intent, 200);
                } else {
                    ToastUtils.showToast("当前暂无照片可预览");
                }
                break;
            case R.id.select:
                // Rebuilt from scratch on each tap so earlier picks that were since deselected
                // drop out.
                selectPhotes.clear();
                for (int i = 0; i < mDatalists.size(); i++)
                    if (mDatalists.get(i).isSelect()) {
                        selectPhotes.add(mDatalists.get(i));
                    }
                if (selectPhotes.size() == 0) {
                    ToastUtils.showToast(this, "请先选择照片");
                    break;
                }
                intent = new Intent(this, ComfirmChooseActivity.class);
                intent.putExtra("selectPhoto", (Serializable) selectPhotes);
                intent.putExtra("maxNumber", mMaxNumber);
                intent.putExtra("email",mEMail);
                startActivity(intent);
                break;
            // No action is bound to this button.
            case R.id.setting:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 2 from the request-200 preview is applied; other results leave the
        // list untouched.
        if (requestCode == 200 && resultCode == 2) {
            mDatalists = (List<Photo>) data.getSerializableExtra("photo");
            Log.e("TAG++data", mDatalists.toString());
            setCurrentIndex();
        }
    }

    /**
     * Selected photos are added to the adapter's map and their index recorded; unselected ones are
     * removed from it. The highest index becomes the adapter's counter so new picks continue the
     * numbering. For example, selected indexes 1 and 3 give maxIndex 3. Adapter calls are skipped
     * while it does not exist yet.
     */
    public void setCurrentIndex() {
        List<Integer> indexLists = new ArrayList<>();
        for (int i = 0; i < mDatalists.size(); i++) {
            if (mDatalists.get(i).isSelect()) {
                if (mImageAdapter != null) {
                    mImageAdapter.addMapData(mDatalists.get(i));
                }
                indexLists.add(mDatalists.get(i).getIndex());
            } else {
                if (mImageAdapter != null) {
                    mImageAdapter.removemapData(mDatalists.get(i));

                }
            }
        }
        // no photo selected: start counting from 0
        int maxIndex = indexLists.isEmpty() ? 0 : Collections.max(indexLists);
        Log.e("TAG++index", maxIndex + "");
        if (mImageAdapter != null) {
            mImageAdapter.notify(mDatalists);
            mImageAdapter.setCurrentIndex(maxIndex);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initReceiver so the receiver does not outlive the
        // activity.
        localBroadcastManager.unregisterReceiver(br);
    }
}
