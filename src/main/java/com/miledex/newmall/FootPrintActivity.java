/*
 * Loads the GoodPrice records that the app database's queryCollect returns and shows them in a
 * RecyclerView, re-reading the whole set on every pull-to-refresh. Both onCreate and the refresh
 * listener start a new GetDataBaseResult task. Its onPreExecute shows a loading dialog and
 * doInBackground runs the query. Its onPostExecute refills mResultLists, builds the adapter on the
 * first run or notifies it on later runs, switches the empty-state layout and closes the dialog.
 * Load-more is disabled, so there is no paging.
 */
package com.miledex.newmall;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miledex.newmall.adapter.FootPrintRecyclerAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.system.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class FootPrintActivity extends BaseActivity {
	public static final String TAG = "FootPrintActivity";

	// 组件
	private RefreshLayout refreshLayout;
	private LinearLayout has_no_data_layout;
	private RecyclerView message_list;

	// 解析
	private FootPrintRecyclerAdapter footPrintAdapter;
	/**
	 * Kept as one instance that each query result is copied into, so an adapter created on the
	 * first run sees later results.
	 */
	private List<GoodPrice> mResultLists = new ArrayList<GoodPrice>();

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.footprint_activity);
		initTitleViews();
		initViews();
		initViewListener();
		initData();
	}

	private void initData() {
		GetDataBaseResult getDataBaseResult = new GetDataBaseResult();
		getDataBaseResult.execute();
	}

	public void initViews() {
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		has_no_data_layout = (LinearLayout) findViewById(R.id.has_no_data_layout);
		message_list = (RecyclerView) findViewById(R.id.message_list);

		refreshLayout.setRefreshHeader(new PhoenixHeader(this));
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// The header is closed after a fixed 2000 ms, independent of when the query
				// finishes.
				refreshlayout.finishRefresh(2000);
				initData();
			}
		});
		refreshLayout.setEnableLoadMore(false);
	}

	public void initViewListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 数据查询
	 */
	public class GetDataBaseResult extends AsyncTask<Void, Void, List<GoodPrice>> {

		@Override
		protected void onPreExecute() {
			// Closed at the end of onPostExecute.
			LoadingDialog.createLoadingDialog(FootPrintActivity.this, "加载中");

		}

		@Override
		protected List<GoodPrice> doInBackground(Void... voids) {
			// Runs on the AsyncTask background thread, so the database query does not block the UI
			// thread.
			List<GoodPrice> queryCollect = MyApplication.getDbManager().queryCollect();
			return queryCollect;
		}

		// UI主线程，可以更新UI
		@Override
		protected void onPostExecute(List<GoodPrice> result) {
			// Clears first so a refresh replaces the earlier rows instead of duplicating them.
			mResultLists.clear();
			mResultLists.addAll(result);

			// The adapter and layout manager are attached only on the first result; later runs
			// reuse them and just notify the change.
			if (footPrintAdapter == null) {
				footPrintAdapter = new FootPrintRecyclerAdapter(FootPrintActivity.this, mResultLists);
				message_list.setLayoutManager(new LinearLayoutManager(FootPrintActivity.this));
				message_list.setAdapter(footPrintAdapter);
			} else {
				footPrintAdapter.notifyDataSetChanged();
			}
			// An empty result shows the no-data layout, and any non-empty result hides it again.
			if (mResultLists.size() == 0) {
				has_no_data_layout.setVisibility(View.VISIBLE);
			} else {
				has_no_data_layout.setVisibility(View.GONE);
			}
			LoadingDialog.cancelDialog();
		}
	}

}
