/*
 * Shows a feedback conversation in a ListView from maps holding type, datetime and content
 * entries, with one layout for the user's own messages and another for replies. getItemViewType
 * picks the layout from the type entry, and getView inflates or recycles a row of that kind and
 * fills its two texts. updateListview swaps in a new list and triggers a rebind.
 */
package com.miledex.newmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miledex.newmall.R;
import com.miledex.newmall.account.LoginAccount;

import java.util.ArrayList;
import java.util.Map;

public class FeedbackAdapter extends BaseAdapter {
	private ArrayList<Map<String, String>> dataList;
	private Context context;

	public FeedbackAdapter(Context context, ArrayList<Map<String, String>> adapterList) {
		dataList = adapterList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Two row kinds make the ListView keep separate recycle pools, so getView only receives a
		// convertView inflated for the same kind.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the exact string custom gives type 0 and any other value gives 1; each map needs a
		// non-null type entry, because equals is called on it.
		return dataList.get(position).get("type").equals("custom") ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderCustom holderCustom = null;
		ViewHolderServer holderServer = null;

		int viewType = getItemViewType(position);

		if (convertView == null) {

			if (viewType == 0) {
				convertView = LayoutInflater.from(context).inflate(R.layout.opinion_item_custom_layout, null);
				holderCustom = new ViewHolderCustom();
				holderCustom.dateTimeCustom = (TextView) convertView.findViewById(R.id.opinion_item_custom_datetime_textview);
				holderCustom.contentCustom = (TextView) convertView.findViewById(R.id.opinion_item_custom_content_textview);
				convertView.setTag(holderCustom);
			} else if (viewType == 1) {
				convertView = LayoutInflater.from(context).inflate(R.layout.opinion_item_server_layout, null);
				holderServer = new ViewHolderServer();
				holderServer.dateTimeServer = (TextView) convertView.findViewById(R.id.opinion_item_server_datetime_textview);
				holderServer.contentServer = (TextView) convertView.findViewById(R.id.opinion_item_server_content_textview);
				convertView.setTag(holderServer);
			}
		} else {
			if (viewType == 0) {
				// The cast holds because the recycled view came from the pool of this same type.
				holderCustom = (ViewHolderCustom) convertView.getTag();
			} else if (viewType == 1) {
				holderServer = (ViewHolderServer) convertView.getTag();
			}
		}

		if (viewType == 0) {
			// The user's own rows put the logged-in user's real name before the time, reply rows
			// put the app name there, each joined by one space to the datetime text.
			holderCustom.dateTimeCustom.setText(LoginAccount.getInstance().getLoginUserRealName() + " " + dataList.get(position).get("datetime"));
			holderCustom.contentCustom.setText(dataList.get(position).get("content"));
		} else if (viewType == 1) {
			holderServer.dateTimeServer.setText(context.getResources().getString(R.string.app_name) + " " + dataList.get(position).get("datetime"));
			holderServer.contentServer.setText(dataList.get(position).get("content"));
		}
		return convertView;
	}

	public void updateListview(ArrayList<Map<String, String>> data) {
		// The new list is held by reference and must not be null, since getCount calls size on it.
		dataList = data;
		this.notifyDataSetChanged();
	}

	class ViewHolderCustom {
		TextView dateTimeCustom;
		TextView contentCustom;
	}

	class ViewHolderServer {
		TextView dateTimeServer;
		TextView contentServer;
	}
}
