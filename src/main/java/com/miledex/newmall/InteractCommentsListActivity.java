/*
 * Shows a paged, pull-to-refresh list of comment entries for the logged-in user and lets the user
 * reply to one through a comment dialog. A local broadcast carrying a news id, type, parent id and
 * parent name opens a CommentDialog. The dialog's send callback, button2, stores the text and
 * posts it through message 2 when the user is logged in and the text is not empty. The Handler's
 * message 1 loads the page held in page, message 2 submits the reply, and message 3 notifies the
 * adapter and closes both spinners. The first page loads once from initViews; pull-to-refresh
 * reloads page 1 and load-more fetches the next.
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
import com.miledex.newmall.adapter.InteractCommentAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.CommentDialog;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.CommentList;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;
import com.miledex.newmall.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InteractCommentsListActivity extends BaseActivity
		implements OnRefreshListener, OnLoadMoreListener, CommentDialog.OnCommentClickListener {

	public static final String TAG = "InteractComments";
	// 组件
	private RefreshLayout refreshLayout;
	private MyListView opinion_show_listview;
	private InteractCommentAdapter adapter;
	/**
	 * Shared with the adapter; responses clear and append to this same list.
	 */
	private List<CommentList> commentLists = new ArrayList<>();
	/**
	 * Page number starting at 1; onLoadMore increments it and a failed response steps it back.
	 */
	private int page = 1;
	private int rows = 10;

	/**
	 * Replaced with a new dialog on every matching broadcast.
	 */
	private CommentDialog commentDialog;
	/**
	 * Set by button2 just before message 2 reads it.
	 */
	private String commentContent;

	/**
	 * Filled from the broadcast extras and sent as fkId by message 2.
	 */
	private String intent_newsID;
	private String intent_keyID;
	/**
	 * Sent as pId by message 2; the name below is only used for the reply label.
	 */
	private String intent_parentID;
	private String intent_parentName;
	private String type;
	private String fkId;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.fabulous_list_activity);
		initUniversalImage();
		initErrorFooterView();
		initTitleViews();
		initViews();
		initViewListener();
	}

	public void initViews() {
		// 设置标题
		text_Title.setVisibility(View.VISIBLE);
		text_Title.setText("互动");

		// 网络加载出错或没数据情况，显示
		has_no_data_image.setVisibility(View.VISIBLE);
		has_no_data_image.setImageResource(R.mipmap.no_network_img);

		// 初始化组件
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		opinion_show_listview = (MyListView) findViewById(R.id.opinion_show_listview);
		adapter = new InteractCommentAdapter(InteractCommentsListActivity.this, commentLists);
		opinion_show_listview.setAdapter(adapter);

		// 刷新控件
		refreshLayout.setRefreshHeader(new PhoenixHeader(this));
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);

		// The first load starts here in onCreate rather than in onResume, so returning to the
		// screen does not reload the list.
		LoadingDialog.createLoadingDialog(this, "加载中...");
		handler.sendEmptyMessage(1);
	}

	public void initViewListener() {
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


	
	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		// Closed when the page-1 response arrives.
		LoadingDialog.createLoadingDialog(this, "加载中...");
		page = 1;
		handler.sendEmptyMessage(1);
	
	}
	
	@Override
	public void onResume() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.edittext");
		// Reply broadcasts are only handled while the activity is between onResume and onPause.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
		super.onResume();
	}

	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onPause();
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("action.edittext")) {
				// These extras stay in the fields until the next broadcast and are read when
				// message 2 builds the request.
				intent_newsID = intent.getStringExtra("NewsID");
				type = intent.getStringExtra("type");
				intent_parentID = intent.getStringExtra("ParentID");
				intent_parentName = intent.getStringExtra("ParentName");
				// A fresh dialog is built and shown for each broadcast, then wired to this
				// activity's button1 and button2 callbacks.
				commentDialog = new CommentDialog(InteractCommentsListActivity.this, false, "0");
				commentDialog.createCommentDialog();
				commentDialog.show();
				commentDialog.setOnCommentClickListener(InteractCommentsListActivity.this);
				// Prefixes the parent's name so the dialog shows who is being replied to.
				commentDialog.setReplyName("回复:" + intent_parentName);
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
				manager.sendComplexForm("https://mall-api.example/api/comment/interact", map, new OkHttpManager.Fun4() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						Log.i(TAG, jsonObject.toString());
						LoadingDialog.cancelDialog();
						// Removed on every response and re-added below only when the list is
						// empty, so the footer never appears twice.
						opinion_show_listview.removeFooterView(footerErrorView);
						// Page 1 replaces the list while later pages append, e.g. page 2 with rows
						// 10 grows 10 entries to 20.
						if (page == 1) {
							commentLists.clear();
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

								// On the last page, load-more is disabled until a later response
								// reports more pages.
								if (pageObject.getBoolean("lastPage")) {
									refreshLayout.setEnableLoadMore(false);
								} else {
									refreshLayout.setEnableLoadMore(true);
								}
								commentLists.addAll(JSON.parseArray(pageObject.getString("list"), CommentList.class));
								handler.sendEmptyMessage(3);
								if (commentLists.size() == 0) {
									opinion_show_listview.addFooterView(footerErrorView);
								}
								handler.sendEmptyMessage(3);
							} else {
								// Rolls back the onLoadMore increment so the next load-more asks
								// for the same page, e.g. failed page 3 returns page to 2.
								if (page > 1) {
									page--;
								}
								ToastUtils.showToast(InteractCommentsListActivity.this, msg);
								handler.sendEmptyMessage(3);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}

					}
				});
				break;
			case 2:
				// Uses the ids from the most recent broadcast and the text saved by button2; the
				// list is not reloaded after posting.
				map.clear();
				map.put("id", LoginAccount.getInstance().getLoginUserID());// 当前用户id
				map.put("type", type);// 评论类型
				map.put("fkId", intent_newsID);// 点评文章id
				map.put("content", commentContent);// 评论内容
				map.put("pId", intent_parentID);// 父评论id
				manager.sendComplexForm("https://mall-api.example/api/comment/add", map, new OkHttpManager.Fun4() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						Log.i(TAG, jsonObject.toString());
						try {
							// Closes the submitting dialog opened in button2.
							LoadingDialog.cancelDialog();
							System.out.println(jsonObject.toString());
							String msg = jsonObject.getString("msg");
							ToastUtils.showToast(InteractCommentsListActivity.this, msg);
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
	public void button1(String text) {
		// Toggles the soft keyboard for the comment dialog.
		Utils.toggleInput(this);
	}

	@Override
	public void button2(String text, String PublicComments) {
		// The text is stored before the login check, so it stays in commentContent even when the
		// user is sent to LoginActivity.
		commentContent = text;
		if (!MyApplication.getInstance().isLoginState()) {
			Intent intent_login = new Intent(InteractCommentsListActivity.this, LoginActivity.class);
			startActivity(intent_login);
		} else {
			// Only the empty string is rejected; any other text starts the submit dialog and
			// message 2.
			if (!"".equals(text)) {
				LoadingDialog.createLoadingDialog(this, "正在提交...");
				handler.sendEmptyMessage(2);
			} else {
				ToastUtils.showToast("内容不能为空!");
			}

		}
	}

	
	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		// Incremented before the request; a failed response rolls it back in message 1's callback.
		page++;
		handler.sendEmptyMessage(1);
	}
}
