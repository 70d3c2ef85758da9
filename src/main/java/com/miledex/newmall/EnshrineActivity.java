/*
 * Shows the signed-in user's favorites as a paged list and offers a manage mode for deleting
 * several at once. onResume reloads from page 1 whenever the network is connected; when it is not,
 * it disables refresh and load-more and shows the offline state. In manage mode, checkbox changes
 * and the select-all toggle record each chosen item's fkId in mapId under its list position.
 * deleteIds joins those ids for deleteEnshrineId, which reloads the list after a successful
 * delete. Handler what=1 fetches a page and what=3 pushes dataList to the adapter and ends the
 * refresh and load-more animations.
 */
package com.miledex.newmall;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.adapter.EnshrineAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.NetworkUtil;
import com.miledex.newmall.utlis.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EnshrineActivity extends BaseActivity implements EnshrineAdapter.onCheckedChanged,  OnRefreshListener, OnLoadMoreListener {

    public static final String TAG = "EnshrineActivity";

    private RelativeLayout layout_bottom;// 收藏删除确认
    private ImageView btn_delete;// 收藏点击删除
    private TextView txt_all_choice;// 删除底部全选
    private ListView message_list;

    private EnshrineAdapter enshrineAdapter;
    private RefreshLayout refreshLayout;

    /**
     * True while not in manage mode; the title button switches it on each tap.
     */
    private boolean isClick = true;
    /**
     * True means the next tap on the select-all control selects every item; false means it clears
     * the selection.
     */
    private boolean isAllChoice = true;

    /**
     * Maps list position to the item's fkId; selecting the same position again replaces its entry,
     * and unchecking removes it.
     */
    private HashMap<Integer, String> mapId = new HashMap<Integer, String>();
    private List<GoodPrice> dataList = new ArrayList<>();
    /**
     * page is 1-based and rows fixed at 10 per request.
     */
    private int page = 1, rows = 10;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.enshrine_activity);
        // The error footer must exist before onResume adds or removes it.
        initErrorFooterView();
        initTitleViews();
        initViews();
        initViewListener();
    }

    public void initViews(){
        /************************title部分******************************/
        text_save.setVisibility(View.VISIBLE);
        // The title's save button acts as the manage toggle handled under text_save in onClick.
        text_save.setText("管理");
        has_no_data_image.setVisibility(View.VISIBLE);
        has_no_data_image.setImageResource(R.mipmap.nothing_img3);
        has_no_data_layout_text.setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.refreshLayout);
        layout_bottom = findViewById(R.id.layout_bottom);
        btn_delete = findViewById(R.id.btn_delete);
        txt_all_choice = findViewById(R.id.txt_all_choice);

        message_list = (ListView) findViewById(R.id.message_list);
        refreshLayout.setRefreshHeader(new PhoenixHeader(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        enshrineAdapter = new EnshrineAdapter(this,dataList);
        // Routes checkbox changes in the rows to getChoiceData.
        enshrineAdapter.setOnCheckedChanged(this);
        message_list.setAdapter(enshrineAdapter);
    }

    public void initViewListener(){
        btn_delete.setOnClickListener(this);
        txt_all_choice.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Runs on first show and on every return to the activity, so the list is reloaded from
        // page 1 each time the network is up.
        if (NetworkUtil.isNetworkConnected(this)) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);
            has_no_data_image.setImageResource(R.mipmap.nothing_img3);
            text_save.setClickable(true);
            network_no_text.setVisibility(View.GONE);
            network_text.setVisibility(View.GONE);
            LoadingDialog.createLoadingDialog(this, "加载中...");
            page = 1;
            handler.sendEmptyMessage(1);
        } else {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            text_save.setClickable(false);
            // Removing before adding keeps a single footer when onResume runs repeatedly while
            // offline.
            message_list.removeFooterView(footerErrorView);
            message_list.addFooterView(footerErrorView);
            has_no_data_image.setImageResource(R.mipmap.no_network_img);
            network_no_text.setVisibility(View.VISIBLE);
            network_text.setVisibility(View.VISIBLE);
            ToastUtils.showToast(this, getString(R.string.error_network));
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.network_text:
                message_list.removeFooterView(footerErrorView);
                // Re-runs the connectivity check and, if the network is up, the reload.
                onResume();
                break;
            case R.id.txt_all_choice:
                // Selecting all records every loaded item: with three items loaded, mapId holds
                // positions 0, 1 and 2.
                if (isAllChoice) {
                    isAllChoice = false;
                    enshrineAdapter.updateData(true, true);
                    for (int i = 0; i < dataList.size(); i++) {
                        mapId.put(i, dataList.get(i).getFkId());

                    }
                    txt_all_choice.setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.check_delete, 0, 0, 0);
                } else {
                    // Deselecting all empties the map so that deleteIds returns an empty string.
                    mapId.clear();
                    isAllChoice = true;
                    enshrineAdapter.updateData(true, false);
                    txt_all_choice.setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.uncheck_delete, 0, 0, 0);
                }

                break;
            case R.id.btn_delete:

                // An empty string from deleteIds means nothing is selected, so no request is sent.
                if (!deleteIds().equals("")) {
                    deleteEnshrineId();
                } else {
                    ToastUtils.showToast(this, "请选择要删除的收藏列表");
                }
                break;
            case R.id.text_save:
                // Entering manage mode shows the bottom bar and checkboxes with none ticked, and
                // the next select-all tap selects everything.
                if (isClick) {
                    text_save.setText("完成");
                    isClick = false;
                    isAllChoice = true;
                    txt_all_choice.setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.uncheck_delete, 0, 0, 0);
                    layout_bottom.setVisibility(View.VISIBLE);
                    enshrineAdapter.updateData(true, false);

                } else {
                    text_save.setText("管理");
                    isClick = true;
                    enshrineAdapter.updateData(false, false);
                    layout_bottom.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void getChoiceData(int position, boolean isChoice) {
        if (isChoice) {
            mapId.put(position, dataList.get(position).getFkId());
        } else {
            mapId.remove(position);
        }
    }

    //获取选中删除的收藏id集合
    private String deleteIds() {
        // Each id is followed by a comma, including the last one: ids 7 and 9 give "7,9,". The
        // order follows HashMap iteration, not list position.
        String rIds = "";
        Iterator<Map.Entry<Integer, String>> it = mapId.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> item = it.next();
            rIds += item.getValue() + ",";
        }
        return rIds;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        LoadingDialog.createLoadingDialog(this, "加载中...");
        page = 1;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request and rolled back if the response's isOk is false.
        page++;
        handler.sendEmptyMessage(1);
    }

    /**
     * Bound to the looper of the thread that creates the activity, so what=3 touches the views on
     * that thread.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1://获取收藏列表
                    // The shared map is cleared so that no "rIds" key from a delete is sent with
                    // the list request.
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("page", Integer.toString(page));
                    map.put("rows", Integer.toString(rows));
                    manager.sendComplexForm("https://api.example/api/favorite/list", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            LoadingDialog.cancelDialog();
                            Log.e("TAG++" + TAG, jsonObject.toString());
                            message_list.removeFooterView(footerErrorView);
                            // Only a first-page response replaces the list; later pages append.
                            if (page == 1){
                                dataList.clear();
                            }

                            try{
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {
                                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                                    JSONObject pageObject;
                                    try {
                                        // A response with no "Page" object ends the load without
                                        // adding items.
                                        pageObject = new JSONObject(dataObject.getString("Page"));
                                    }catch(Exception e){
                                        handler.sendEmptyMessage(3);
                                        return;
                                    }
                                    // The server's lastPage flag decides whether load-more stays
                                    // enabled.
                                    if(pageObject.getBoolean("lastPage")){
                                        refreshLayout.setEnableLoadMore(false);
                                    }else{
                                        refreshLayout.setEnableLoadMore(true);
                                    }
                                    dataList.addAll(JSON.parseArray(pageObject.getString("list"), GoodPrice.class));
                                    // With no favorites, the manage button and the bottom bar are
                                    // hidden and the empty footer is shown; otherwise the manage
                                    // button is shown again.
                                    if(dataList.size() == 0){
                                        text_save.setVisibility(View.GONE);
                                        layout_bottom.setVisibility(View.GONE);
                                        message_list.addFooterView(footerErrorView);
                                    }else{
                                        text_save.setVisibility(View.VISIBLE);
                                    }
                                    handler.sendEmptyMessage(3);
                                } else {
                                    // Restores the page from before the load-more increment so the
                                    // next pull retries it: a failed page 2 sets page back to 1.
                                    if (page > 1) {
                                        page--;
                                    }
                                    ToastUtils.showToast(EnshrineActivity.this, msg);
                                    handler.sendEmptyMessage(3);
                                }
                            }catch(Exception e){
                                // Parse errors still end both animations through what=3.
                                handler.sendEmptyMessage(3);
                            }
                        }
                    });
                    break;
                case 3:
                    enshrineAdapter.updateData(dataList);
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    break;
            }
        }
    };

    //删除选中的收藏列表
    private void deleteEnshrineId() {
        map.clear();
        map.put("id", LoginAccount.getInstance().getLoginUserID());
        // Sends the comma-joined fkIds of every selected position.
        map.put("rIds", deleteIds());
        manager.sendComplexForm("https://api.example/api/favorite/del", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i("EnshrineActivity", jsonObject.toString());
                try{
                    LoadingDialog.cancelDialog();
                    System.out.println(jsonObject.toString());
                    String msg = jsonObject.getString("msg");
                    if (jsonObject.getBoolean("isOk")) {
                        // A successful delete reloads from page 1 so the removed favorites
                        // disappear from the list.
                        onRefresh(refreshLayout);
                    }
                    ToastUtils.showToast(EnshrineActivity.this, msg);
                }catch(Exception e){
                }
            }
        });
    }
}
