/*
 * Feeds a ListView with notification rows from a list of NotifyBean, using a fixed type switch and
 * view holders kept in each row's tag. Types 0 and 1 inflate the system-message row into a
 * ViewHolder, and type 2 inflates the comment row into a ViewStoreHolder. Only type 0 fills in
 * text, taken from the bean's created time, title and info. Type 1 just makes the status label
 * visible. upData swaps in a new list and asks the ListView to redraw.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miledex.newmall.R;
import com.miledex.newmall.entity.NotifyBean;
import com.miledex.newmall.view.NewCircleImageView;

import java.util.List;

/**
 * @Title: MessageAdapter.java
 * @Description: 消息界面适配器
 */

public class MessageAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Chosen once by the caller. getView assumes every recycled row was inflated under this same
     * type, which is why the tag casts match.
     */
    private int type;
    /**
     * Overwritten on each getView call, so it holds the current row's views only while that row is
     * bound.
     */
    private ViewHolder holder = null;
    private ViewStoreHolder storeHolder = null;
    /**
     * Replaced as a whole by upData, and getCount and getView always read the current reference.
     */
    List<NotifyBean> mNotifyLists;

    public MessageAdapter(Activity activity, int type, List<NotifyBean> lists) {
        this.activity = activity;
        this.type = type;
        mNotifyLists = lists;
    }

    @Override
    public int getCount() {
        return mNotifyLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mNotifyLists.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids, so an id refers to a slot, not to a particular notification.
        return i;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        // With no recycled row, a new row is inflated, each child is looked up once, and the view
        // is tagged with its holder.
        if (convertview == null) {
            switch (type) {
                case 0:
                case 1:
                    holder = new ViewHolder();
                    convertview = LayoutInflater.from(activity).inflate(R.layout.system_messages_item, null);
                    holder.text_name = (TextView) convertview.findViewById(R.id.text_name);
                    holder.text_content = (TextView) convertview.findViewById(R.id.text_content);
                    holder.text_describe = (TextView) convertview.findViewById(R.id.text_describe);
                    holder.text_activity = (TextView) convertview.findViewById(R.id.text_activity);
                    holder.text_time = (TextView) convertview.findViewById(R.id.text_time);
                    holder.relativeLayout = (RelativeLayout) convertview.findViewById(R.id.relativeLayout);
                    convertview.setTag(holder);
                    break;
                case 2:
                    storeHolder = new ViewStoreHolder();
                    convertview = LayoutInflater.from(activity).inflate(R.layout.comment_messages_item, null);
                    storeHolder.text_name = (TextView) convertview.findViewById(R.id.text_name);
                    storeHolder.text_time = (TextView) convertview.findViewById(R.id.text_time);
                    storeHolder.text_content = (TextView) convertview.findViewById(R.id.text_content);
                    storeHolder.txt_reply = (TextView) convertview.findViewById(R.id.txt_reply);
                    storeHolder.txt_reply_time = (TextView) convertview.findViewById(R.id.txt_reply_time);
                    storeHolder.user_head = (NewCircleImageView) convertview.findViewById(R.id.user_head);
                    storeHolder.layout_reply = (LinearLayout) convertview.findViewById(R.id.layout_reply);
                    storeHolder.txt_reply_content = (TextView) convertview.findViewById(R.id.txt_reply_content);
                    convertview.setTag(storeHolder);
                    break;
            }

        } else {
            // The tag holds whichever holder class this adapter's type created.
            switch (type) {
                case 0:
                case 1:
                    holder = (ViewHolder) convertview.getTag();
                    break;
                case 2:
                    storeHolder = (ViewStoreHolder) convertview.getTag();
                    break;
            }
        }

        switch (type) {
            case 0:
                // The status label is hidden for plain notifications, and the time line shows
                // getCreated exactly as given, without parsing or reformatting.
                holder.text_activity.setVisibility(View.GONE);
                holder.text_time.setText(mNotifyLists.get(position).getCreated());
                holder.text_name.setText(mNotifyLists.get(position).getTitle());
                holder.text_content.setText(mNotifyLists.get(position).getInfo());
                break;
            case 1:
                // No bean fields are bound for this type. Only the label's visibility is set.
                holder.text_activity.setVisibility(View.VISIBLE);
                break;
            case 2:
                break;
        }

        return convertview;
    }

    class ViewHolder {

        TextView text_name;
        TextView text_content;
        TextView text_describe;
        TextView text_time;
        TextView text_activity;

        RelativeLayout relativeLayout;
    }

    class ViewStoreHolder {

        LinearLayout layout_reply;
        TextView text_name, text_content, text_time, txt_reply, txt_reply_time, txt_reply_content;
        NewCircleImageView user_head;
    }

    //刷新数据，初始化数据
    public void upData(List<NotifyBean> notifyLists) {
        // Stores the new list by reference and calls notifyDataSetChanged, so the ListView asks
        // getCount and getView again.
        this.mNotifyLists = notifyLists;
        this.notifyDataSetChanged();//刷新listView
    }
}
