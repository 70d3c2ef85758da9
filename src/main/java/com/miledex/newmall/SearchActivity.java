/*
 * Keyword search screen for goods: it loads suggested tags as clickable labels, then runs paged
 * searches from the text box or a tapped label and shows the results in a list with load-more
 * paging. All network work goes through the handler. Message 1 fetches the tags. Message 2 posts
 * the current searchText and page, and its response posts message 3, which refreshes the adapter
 * and stops the refresh layout's indicators. page and searchText are shared by the key listener,
 * the label listener, load-more and the message 2 request, so each caller sets them before sending
 * message 2.
 */
package com.miledex.newmall;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;
import com.miledex.newmall.view.LabelsView;
import com.miledex.newmall.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener {
	public final static  String TAG="SearchActivity";
	private RefreshLayout refreshLayout;
	private FrameLayout layout_back;
	private EditText editSearch;
	private MyListView shop_list;
	private EnshrineAdapter enshrineAdapter;
	private LabelsView labels;
	/**
	 * Collects tag strings from the tags response; the whole list is handed to the label view
	 * after each append.
	 */
	private ArrayList<String> label=new ArrayList<>();
	/**
	 * page is 1-based and reset to 1 for every new search; rows is the fixed page size sent with
	 * every search request.
	 */
	private int page=1,rows=10;
	/**
	 * Holds the last submitted keyword; an empty value blocks both new searches and load-more.
	 */
	private String searchText="";
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.search_activity);
		initErrorFooterView();
		initViews();
		initViewListener();
	}

	public void initViews()
	{
		refreshLayout=(RefreshLayout) findViewById(R.id.refreshLayout);
		layout_back=(FrameLayout) findViewById(R.id.layout_back);
		editSearch=(EditText) findViewById(R.id.editSearch);
		shop_list=(MyListView) findViewById(R.id.shop_list);
		labels=(LabelsView) findViewById(R.id.labels);
		has_no_data_image.setVisibility(View.VISIBLE);
		has_no_data_layout_text.setVisibility(View.GONE);
		refreshLayout.setRefreshHeader(new PhoenixHeader(this));
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
		// Pull-to-refresh is switched off, so only load-more drives further requests, and
		// onRefresh stays empty.
		refreshLayout.setEnableRefresh(false);
		// The adapter holds the same dataList that search responses clear and fill, so
		// notifyDataSetChanged is enough to show new results.
		enshrineAdapter=new EnshrineAdapter(this,dataList);
		shop_list.setAdapter(enshrineAdapter);
		// Requests the suggested tags as soon as the views exist.
		handler.sendEmptyMessage(1);
		editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //监听键盘回车且不能为空
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
                {
                    //关闭软键盘
                	Utils.hideInput(SearchActivity.this,v);
                    searchText = editSearch.getText().toString();
                    if (!searchText.equals("")) {
                    	LoadingDialog.createLoadingDialog(SearchActivity.this,"搜索中...");
                        // Resetting to page 1 makes the response clear the old results before
                        // adding new ones.
                        page = 1;
                        handler.sendEmptyMessage(2);
                    } else {
                    	ToastUtils.showToast(SearchActivity.this,"搜索内容不能为空");
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it normally.
                return false;
            }
        });
		labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
			@Override
			public void onLabelClick(TextView label, Object data, int position) {
				// A tapped label becomes the keyword and is echoed into the search box; unlike the
				// enter-key path, this path does not check for empty text.
				searchText = label.getText().toString();
				editSearch.setText(searchText);
				LoadingDialog.createLoadingDialog(SearchActivity.this,"搜索中...");
				page = 1;
				handler.sendEmptyMessage(2);
			}
		});
	}
	public void initViewListener()
	{
		layout_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.layout_back:
				finish();
				break;
		}
	}


	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		// Advances before the request so message 2 asks for the next page, e.g. page 1 becomes 2.
		page++;
		if (!searchText.equals("")) {
			LoadingDialog.createLoadingDialog(SearchActivity.this,"搜索中...");
			handler.sendEmptyMessage(2);
		} else {
			ToastUtils.showToast(this,"搜索内容不能为空");
			// No request goes out on this branch, so the load-more indicator is stopped here.
			refreshLayout.finishLoadMore();
		}
	}
	/**
	 * Shared between the adapter and the search response: page 1 responses clear it, later pages
	 * append to it.
	 */
	private List<GoodPrice> dataList=new ArrayList<>();
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:{
					// map is reused across requests, so it is cleared first to drop keys left by
					// the previous request.
					map.clear();
					map.put("id", LoginAccount.getInstance().getLoginUserID());
					map.put("timestamp", System.currentTimeMillis() + "");
					manager.sendComplexForm("https://api.shop.example/api/search/tags",map, new OkHttpManager.Fun4() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							LoadingDialog.cancelDialog();
							try {
								System.out.println(jsonObject.toString());
								String msg = jsonObject.getString("msg");
								if (jsonObject.getBoolean("isOk")) {
									JSONObject dataObj=new JSONObject(jsonObject.getString("data"));
									// Tags arrives as JSON array text; brackets and quotes are
									// stripped and the rest is split on commas, e.g.
									// ["shoes","bags"] becomes shoes and bags.
									String [] tags=dataObj.getString("Tags").toString().replace("[","").replace("\"","").replace("]","").split(",");
									for (int i = 0; i <tags.length ; i++) {
										label.add(tags[i]);
									}
									labels.setLabels(label);
								} else {
									ToastUtils.showToast(SearchActivity.this,msg);
								}
							} catch (Exception e) {
							}
						}
					});
				}
					break;
				case 2:{
					map.clear();
					map.put("id", LoginAccount.getInstance().getLoginUserID());
					map.put("page", Integer.toString(page));
					map.put("rows",Integer.toString(rows));
					map.put("keyword",searchText);
					manager.sendComplexForm("https://api.shop.example/api/search/home",map, new OkHttpManager.Fun4() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							LoadingDialog.cancelDialog();
							Utils.e("TAG++comment", jsonObject.toString());
							// The empty-result footer is removed first and re-added below only if
							// the merged list is still empty, so it is never added twice.
							shop_list.removeFooterView(footerErrorView);
							// Clearing happens before the response is checked, so a failed
							// first-page response also leaves the list empty.
							if (page==1) {
								dataList.clear();
							}
							try {
								System.out.println(jsonObject.toString());
								String msg = jsonObject.getString("msg");
								if (jsonObject.getBoolean("isOk")) {
									JSONObject dataObj=new JSONObject(jsonObject.getString("data"));
									JSONObject pageObj;
									try {
										// A data object without a readable Page entry ends
										// handling here, leaving the list as it was after the
										// clear above.
										pageObj=new JSONObject(dataObj.getString("Page"));
									} catch (Exception e) {
										return;
									}
									// lastPage turns load-more off so no further page is
									// requested; otherwise load-more is turned back on for the
									// next pull.
									if (pageObj.getBoolean("lastPage")) {
										refreshLayout.setEnableLoadMore(false);
									}else {
										refreshLayout.setEnableLoadMore(true);
									}
									dataList.addAll(JSON.parseArray(pageObj.getString("list"), GoodPrice.class));
									if (dataList.size()==0){shop_list.addFooterView(footerErrorView);}
									// The adapter refresh goes through message 3 and is not done
									// inline here.
									handler.sendEmptyMessage(3);
								} else {
									ToastUtils.showToast(SearchActivity.this,msg);
								}
							} catch (Exception e) {
							}
						}
					});
				}
					break;
				case 3:{
					// Runs after every successful search and ends both the load-more and the
					// refresh indicators.
					enshrineAdapter.notifyDataSetChanged();
					refreshLayout.finishLoadMore();
					refreshLayout.finishRefresh();
				}
			}
		}
	};
}
