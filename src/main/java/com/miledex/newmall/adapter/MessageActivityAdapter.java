/*
 * Feeds a ListView with message rows built from a list of ActivityBean, and the type given to the
 * constructor picks both the layout and how it is filled. Types 0 and 1 inflate the system-message
 * row into a ViewHolder, and type 2 inflates the comment row into a ViewStoreHolder. Each new row
 * keeps its holder in the view's tag, so a recycled row skips the findViewById lookups. Type 1
 * also loads the item image with Glide. It then sets a status label by comparing the start and end
 * times, as parsed by date2TimeStamp, with the current clock.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.R;
import com.miledex.newmall.entity.ActivityBean;
import com.miledex.newmall.utlis.DisplayUtil;
import com.miledex.newmall.view.NewCircleImageView;
import com.miledex.newmall.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @Description: 消息界面适配器
 */

public class MessageActivityAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Set once for the adapter's life and switched on three times in getView, so a recycled view
     * always carries the holder class that this same type created.
     */
    private int type;
    /**
     * Reassigned on every getView call from the new or recycled row, so it refers to the row being
     * bound only during that call.
     */
    private ViewHolder holder = null;
    private ViewStoreHolder storeHolder = null;
    /**
     * The caller's list is held by reference, and getCount and getView read it directly.
     */
    List<ActivityBean> mActivityLists;

    public MessageActivityAdapter(Activity activity, int type, List<ActivityBean> lists) {
        this.activity = activity;
        this.type = type;
        mActivityLists = lists;
    }

    @Override
    public int getCount() {
        return mActivityLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mActivityLists.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // activity.
        return i;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {

        // A null convertview means the ListView has no row to recycle, so one is inflated and each
        // child view is looked up once.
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
                    holder.user_head = (RoundImageView) convertview.findViewById(R.id.user_head);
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
            // A recycled row already carries its holder in the tag, and the cast matches because
            // type never changes.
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
                // Type 0 hides the status label and shows the period as the start and end strings
                // joined by a dash.
                holder.text_activity.setVisibility(View.GONE);
                holder.text_name.setText(mActivityLists.get(position).getTitle());
                holder.text_content.setText(mActivityLists.get(position).getContent());
                holder.text_time.setText(mActivityLists.get(position).getStartTime() + "—" + mActivityLists.get(position).getEndTime());
                break;
            case 1:

                // The image path from the bean is appended to a fixed host prefix, and the same
                // placeholder shows both while loading and on failure.
                Glide.with(activity)
                        .load("http://static.shop.example/" + mActivityLists.get(position).getImg())
                        .asBitmap()
                        .placeholder(R.mipmap.no_property)
                        .error(R.mipmap.no_property)
                        .into(holder.user_head);

                holder.text_activity.setVisibility(View.VISIBLE);
                // Each branch reparses the strings and reads the clock again. An unparseable end
                // time becomes 1 ms, which is below any current time, so such a row lands here and
                // shows as ended.
                if (date2TimeStamp(mActivityLists.get(position).getEndTime()) < System.currentTimeMillis()) {
                    Drawable message = activity.getResources().getDrawable(R.drawable.rb_default);
                    // setCompoundDrawables draws only within the bounds set here, so the dot is
                    // sized to 8 dp square, converted to pixels by DisplayUtil.
                    message.setBounds(0, 0, DisplayUtil.dip2px(activity, 8), DisplayUtil.dip2px(activity, 8));
                    holder.text_activity.setCompoundDrawables(message, null, null, null);
                    holder.text_activity.setText("活动已结束");
                } else if (date2TimeStamp(mActivityLists.get(position).getStartTime()) > System.currentTimeMillis()) {
                    holder.text_activity.setText("活动未开始");
                } else if (date2TimeStamp(mActivityLists.get(position).getStartTime()) <= System.currentTimeMillis() && date2TimeStamp(mActivityLists.get(position).getEndTime()) > System.currentTimeMillis()) {
                    Drawable message = activity.getResources().getDrawable(R.drawable.rb_default2);
                    message.setBounds(0, 0, DisplayUtil.dip2px(activity, 8), DisplayUtil.dip2px(activity, 8));
                    holder.text_activity.setCompoundDrawables(message, null, null, null);
                    holder.text_activity.setText("活动进行中");
                } else {
                    // Reached only when every check above fails, for example when the end time
                    // equals the clock reading at the moment of comparison.
                    holder.text_activity.setText("活动情况未知");
                }

                holder.text_name.setText(mActivityLists.get(position).getTitle());
                holder.text_content.setText(mActivityLists.get(position).getContent());
                holder.text_time.setText(mActivityLists.get(position).getStartTime() + "—" + mActivityLists.get(position).getEndTime());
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

        RoundImageView user_head;
        RelativeLayout relativeLayout;
    }

    class ViewStoreHolder {

        LinearLayout layout_reply;
        TextView text_name, text_content, text_time, txt_reply, txt_reply_time, txt_reply_content;
        NewCircleImageView user_head;
    }

    /**
     * Parses date_str with the pattern yyyy-MM-dd HH:mm:ss in the default time zone and returns
     * epoch milliseconds. Any exception, including one from a null or malformed string, is
     * printed, and the method returns 1 instead.
     */
    public static Long date2TimeStamp(String date_str) {

        Long l = 1l;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            l = sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }


}
