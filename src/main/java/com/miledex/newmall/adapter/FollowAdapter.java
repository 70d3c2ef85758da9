/*
 * Shows a follow list in a ListView, turning each FollowBean into a row with nickname, content,
 * avatar and a follow-state badge. getView inflates or recycles the row, picks the badge from the
 * bean's status and loads the avatar with Glide. It also sets two clicks: a follow request sent as
 * a local broadcast for beans not yet followed, and one that opens UserShowActivity for the bean's
 * fkId.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.R;
import com.miledex.newmall.UserShowActivity;
import com.miledex.newmall.entity.FollowBean;
import com.miledex.newmall.view.NewCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter{
    private Activity activity;
    private ViewStoreHolder storeHolder = null;
    private List<FollowBean> followBean = new ArrayList<FollowBean>();
    public FollowAdapter(Activity activity,  List<FollowBean> followBean){
        this.activity = activity;
        this.followBean = followBean;
    }

    @Override
    public int getCount() {
        return followBean.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        final FollowBean follow = followBean.get(position);
            // A new row inflates follow_item and keeps its children in a holder set as the tag; a
            // recycled row reuses that holder.
            if (convertview == null) {
                storeHolder = new ViewStoreHolder();
                convertview = LayoutInflater.from(activity).inflate(R.layout.follow_item, null);

                storeHolder.text_name = (TextView) convertview.findViewById(R.id.text_name);
                storeHolder.text_follow = (TextView) convertview.findViewById(R.id.text_follow);
                storeHolder.text_content = (TextView) convertview.findViewById(R.id.text_content);
                storeHolder.user_head = (NewCircleImageView) convertview.findViewById(R.id.user_head);
                storeHolder.layout_data = (RelativeLayout) convertview.findViewById(R.id.layout_data);
                convertview.setTag(storeHolder);
            } else {
                storeHolder = (ViewStoreHolder) convertview.getTag();
            }
        storeHolder.text_name.setText(follow.getNickname());
        storeHolder.text_content.setText(follow.getContent());
        // Status 1 means followed, 2 not followed and 3 mutual; any other value sets no badge, so
        // a recycled row keeps the badge it last showed.
        if (follow.getStatus() == 1) {//已关注
            storeHolder.text_follow.setBackgroundResource(R.mipmap.followed_img);
        } else if (follow.getStatus() == 2) {//未关注
            storeHolder.text_follow.setBackgroundResource(R.mipmap.unfollow_img);
        } else if (follow.getStatus() == 3) {//互相关注
            storeHolder.text_follow.setBackgroundResource(R.mipmap.mutual_follow_img);
        }
        // The avatar path is joined to a fixed host prefix; no_property shows while loading and
        // when loading fails.
        Glide.with(activity).load("http://img.mall.example/"+follow.getHeadImg()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(storeHolder.user_head);

        // Reattached on every bind and reading the captured bean, so a recycled row always acts on
        // the item it now shows.
        storeHolder.text_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a not-followed entry reacts: its badge switches to the mutual image at once
                // and a broadcast with action action.addOrDelFollow carries the fkId; the bean's
                // status is not changed here.
                if (follow.getStatus() == 2) {
                    v.setBackgroundResource(R.mipmap.mutual_follow_img);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action.addOrDelFollow").putExtra("fkId",follow.getFkId()));
                }
            }
        });
        storeHolder.layout_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user screen receives the fkId under the extra key id.
                activity.startActivity(new Intent(activity, UserShowActivity.class).putExtra("id",follow.getFkId()));
            }
        });
        return convertview;
    }


    /**
     * Caches the child views of one inflated follow_item row.
     */
    class ViewStoreHolder {
        TextView text_name,text_follow,text_content;
        NewCircleImageView user_head;
        RelativeLayout layout_data;
    }

}
