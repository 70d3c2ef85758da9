/*
 * Shows the logged-in user's follow list as a paged, pull-to-refresh list, and posts follow
 * changes that other screens announce through a local broadcast. All work runs through the one
 * Handler. Message 1 requests the page held in page, message 2 posts the follow change for fkId,
 * and message 3 notifies the adapter and closes the refresh and load-more spinners. Each onResume
 * resets page to 1 and reloads, so returning to the screen shows the first page again. The
 * receiver is registered only between onResume and onPause, so broadcasts sent while paused are
 * not handled here.
 */
package com.miledex.newmall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.adapter.FollowAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.FollowBean;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;
import com.miledex.newmall.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FollowActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
	public static final String TAG = "FollowActivity";
	private RefreshLayout refreshLayout;
	private FollowAdapter adapter;
	private MyListView opinion_show_listview;
	/**
	 * Shared with the adapter; responses clear and append to this same instance instead of
	 * replacing it.
	 */
	private List<FollowBean> dataList = new ArrayList<FollowBean>();
	/**
	 * Page number starting at 1; onLoadMore increments it before fetching, and a failed response
	 * steps it back.
	 */
	private int page = 1;
	private int rows = 10;
	/**
	 * Written by the receiver just before message 2, which reads it.
	 */
	private String fkId;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.fabulous_list_activity);
		initErrorFooterView();
		initTitleViews();
		initViews();
	}

	public void initViews() {
		text_Title.setVisibility(View.VISIBLE);
		text_Title.setText("关注");

		has_no_data_image.setVisibility(View.VISIBLE);
		has_no_data_image.setImageResource(R.mipmap.no_network_img);

		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		opinion_show_listview = (MyListView) findViewById(R.id.opinion_show_listview);
		// The adapter is built over dataList, so message 3 only has to call notifyDataSetChanged
		// after the list is mutated.
		adapter = new FollowAdapter(this, dataList);
		opinion_show_listview.setAdapter(adapter);

		refreshLayout.setRefreshHeader(new PhoenixHeader(this));
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
	}

	@Override
	public void onResume() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.addOrDelFollow");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

		// This dialog is closed when the page-1 response arrives in message 1's callback.
		LoadingDialog.createLoadingDialog(FollowActivity.this, "加载中...");
		page = 1;
		handler.sendEmptyMessage(1);
		super.onResume();
	}

	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			Utils.keyboardHide(this);
			finish();
			break;
		default:
			break;
		}
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only this action is added to the filter, but the check keeps other actions from
			// triggering a follow request.
			if (action.equals("action.addOrDelFollow")) {
				fkId = intent.getStringExtra("fkId");
				// Only the follow request is sent here; the list itself is reloaded on the next
				// onResume.
				handler.sendEmptyMessage(2);
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				map.clear();
				map.put("id", LoginAccount.getInstance().getLoginUserID());
				map.put("page", Integer.toString(page));
				map.put("rows", Integer.toString(rows));
				manager.sendComplexForm("https://mall-api.example/api/trend/trendFollowList", map, new OkHttpManager.Fun4() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						Log.i(TAG, jsonObject.toString());
						LoadingDialog.cancelDialog();
						// The empty-list footer is removed on every response so it is never added
						// twice; it is added back below only if the list ends up empty.
						opinion_show_listview.removeFooterView(footerErrorView);
						// Page 1 replaces the list while later pages append, e.g. page 2 with rows
						// 10 grows a 10-item list to 20.
						if (page == 1) {
							dataList.clear();
						}
						try {
							System.out.println(jsonObject.toString());
							String msg = jsonObject.getString("msg");
							boolean isOk = jsonObject.getBoolean("isOk");
							if (isOk) {
								JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
								JSONObject pageObject;
								try {
									pageObject = new JSONObject(dataObject.getString("Page"));
								} catch (Exception e) {
									handler.sendEmptyMessage(3);
									return;
								}

								// When the server reports the last page, load-more is switched off
								// until a later response reports otherwise.
								if (pageObject.getBoolean("lastPage")) {
									refreshLayout.setEnableLoadMore(false);
								} else {
									refreshLayout.setEnableLoadMore(true);
								}
								dataList.addAll(JSON.parseArray(pageObject.getString("list"), FollowBean.class));
								if (dataList.size() == 0) {
									opinion_show_listview.addFooterView(footerErrorView);
								}
								handler.sendEmptyMessage(3);
							} else {
								// Undoes the increment from onLoadMore so the same page is
								// requested again, e.g. a failed page 3 sets page back to 2 and
								// the next load-more asks for 3 again.
								if (page > 1) {
									page--;
								}
								ToastUtils.showToast(FollowActivity.this, msg);
								handler.sendEmptyMessage(3);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}

					}
				});
				break;
			case 2:
				map.clear();
				map.put("memberId", LoginAccount.getInstance().getLoginUserID());// 当前用户id
				// Every broadcast sends the same three fields with score 1; no separate add or
				// remove flag is sent.
				map.put("score", Integer.toString(1));// 态度
				map.put("fkId", fkId);// 被关注id
				manager.sendComplexForm("https://mall-api.example/api/trend/addOrDelFollow", map, new OkHttpManager.Fun4() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						Log.i(TAG, jsonObject.toString());
						try {
							System.out.println(jsonObject.toString());
							String msg = jsonObject.getString("msg");
							ToastUtils.showToast(FollowActivity.this, msg);
						} catch (Exception e) {

						}

					}
				});
				break;
			// Shared completion step for every outcome of message 1.
			case 3:
				adapter.notifyDataSetChanged();
				refreshLayout.finishLoadMore();
				refreshLayout.finishRefresh();
				break;
			}

		}
	};

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		LoadingDialog.createLoadingDialog(FollowActivity.this, "加载中...");
		page = 1;
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		// Incremented before the request; a failed response rolls it back in message 1's callback.
		page++;
		handler.sendEmptyMessage(1);
	}
}
