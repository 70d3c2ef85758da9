/*
 * Loads a list of payment discount entries from a remote endpoint and shows them in a ListView.
 * onCreate takes the screen title from the "title" intent extra, binds an adapter to dataList and
 * then calls getData. getData posts a form whose only field is a timestamp; on an isOk response
 * the list is refilled in place and the adapter notified, otherwise the server's msg is shown as a
 * toast.
 */
package com.miledex.newmall;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.miledex.newmall.adapter.AdditionalDiscountAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.HomeDiscount;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 折上折：微信、支付宝的优惠
 */
public class AdditionalDiscountActivity extends BaseActivity {
    /**
     * Shared with the adapter by reference, so it must be cleared and refilled rather than
     * reassigned.
     */
    private List<HomeDiscount> dataList = new ArrayList<>();
    private AdditionalDiscountAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.additional_discount_activity);
        initTitleViews();
        text_Title.setText(getIntent().getStringExtra("title"));
        adapter = new AdditionalDiscountAdapter(this, dataList);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        getData();
    }

    private void getData() {
        LoadingDialog.createLoadingDialog(this, "加载中");
        // The inherited request map is reused across calls, so clearing it keeps earlier
        // parameters out of this request.
        map.clear();
        map.put("timestamp", System.currentTimeMillis() + "");
        manager.sendComplexForm("https://api.store.example/api/home/discount", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The loading dialog is closed before parsing, so a JSON error below still
                // dismisses it.
                LoadingDialog.cancelDialog();
                try {
                    if (jsonObject.getBoolean("isOk")) {
                        dataList.clear();
                        dataList.addAll(JSON.parseArray(jsonObject.getJSONObject("data").getString("list"), HomeDiscount.class));
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(AdditionalDiscountActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            finish();
        }
    }
}
