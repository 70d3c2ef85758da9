/*
 * Shows received comments in a ListView, one comment_messages_item row per ReceiveCommentsBean,
 * with the row's views held in a ViewStoreHolder kept in the view's tag. Each bind fills in the
 * commenter's name, text and time and the article's title and intro, and loads the avatar and the
 * article image with Glide. A reply button is hidden when the comment's fkId matches the logged-in
 * user. Otherwise a tap sends a local broadcast with the action action.edittext, carrying the news
 * id, type, parent id and parent name. Tapping the card opens ArticalInfoActivity for that
 * article.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.ArticalInfoActivity;
import com.miledex.newmall.R;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.entity.ReceiveCommentsBean;
import com.miledex.newmall.view.NewCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReceivedCommentAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewStoreHolder storeHolder = null;
    /**
     * The empty list is replaced by the constructor argument, which is held by reference.
     */
    private List<ReceiveCommentsBean> commentLists = new ArrayList<>();

    public ReceivedCommentAdapter(Activity activity, List<ReceiveCommentsBean> commentLists) {
        this.activity = activity;
        this.commentLists = commentLists;
    }

    @Override
    public int getCount() {
        return commentLists.size();
    }

    @Override
    public Object getItem(int position) {
        return commentLists.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {

        // The bean is captured as a final local so the click listeners set below act on this
        // position's comment.
        final ReceiveCommentsBean commentList = commentLists.get(position);
        // With no recycled row, the layout is inflated and every child, including the article
        // block, is looked up once and stored in the tag.
        if (convertview == null) {
            storeHolder = new ViewStoreHolder();
            convertview = LayoutInflater.from(activity).inflate(R.layout.comment_messages_item, null);
            storeHolder.text_name = (TextView) convertview.findViewById(R.id.text_name);
            storeHolder.text_time = (TextView) convertview.findViewById(R.id.text_time);
            storeHolder.text_content = (TextView) convertview.findViewById(R.id.text_content);
            storeHolder.txt_reply = (TextView) convertview.findViewById(R.id.txt_reply);
            storeHolder.txt_reply_time = (TextView) convertview.findViewById(R.id.txt_reply_time);
            storeHolder.user_head = (NewCircleImageView) convertview.findViewById(R.id.user_head);
            storeHolder.layout_reply = (LinearLayout) convertview.findViewById(R.id.layout_reply);
            storeHolder.layout_data = (RelativeLayout) convertview.findViewById(R.id.layout_data);
            storeHolder.txt_reply_content = (TextView) convertview.findViewById(R.id.txt_reply_content);
            storeHolder.text_reply = (TextView) convertview.findViewById(R.id.text_reply);

            storeHolder.txt_article = (TextView) convertview.findViewById(R.id.txt_article);
            storeHolder.txt_article_content = (TextView) convertview.findViewById(R.id.txt_article_content);
            storeHolder.img_article = (ImageView) convertview.findViewById(R.id.img_article);
            storeHolder.layout_article = (LinearLayout) convertview.findViewById(R.id.layout_article);
            convertview.setTag(storeHolder);


        } else {

            storeHolder = (ViewStoreHolder) convertview.getTag();
        }

        // getFkId must be non-null, since equals is called on it. Visibility is set in both
        // branches because a recycled row keeps the previous comment's state.
        if (commentList.getFkId().equals(LoginAccount.getInstance().getLoginUserID())) {//与当前登录用户ID相同时隐藏回复按钮
            storeHolder.text_reply.setVisibility(View.GONE);
        } else {
            storeHolder.text_reply.setVisibility(View.VISIBLE);
        }

        storeHolder.text_name.setText(commentList.getNickname());
        storeHolder.text_content.setText(commentList.getContent());

        storeHolder.txt_article.setText(commentList.getTrendTitle());
        storeHolder.txt_article_content.setText(commentList.getTrendIntro());

        storeHolder.text_time.setText(commentList.getCommentsTime());

        // The avatar and article image paths are both appended to the same fixed host prefix, and
        // the placeholder also stands in when a load fails.
        Glide.with(activity)
                .load("http://static.shop.example/" + commentList.getMerberHeadImg())
                .asBitmap()
                .placeholder(R.mipmap.no_property)
                .error(R.mipmap.no_property)
                .into(storeHolder.user_head);

        Glide.with(activity)
                .load("http://static.shop.example/" + commentList.getImg())
                .asBitmap()
                .placeholder(R.mipmap.no_property)
                .error(R.mipmap.no_property)
                .into(storeHolder.img_article);

        // Listeners are replaced on each bind, so a recycled row never fires for the comment it
        // showed before.
        storeHolder.text_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type goes out as a String, built by appending an empty string. The comment's
                // key id and nickname are sent as ParentID and ParentName to mark this comment as
                // the one being replied to.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action.edittext").putExtra("NewsID", commentList.getNewsId())
                        .putExtra("type", commentList.getType() + "").putExtra("ParentID", commentList.getKeyId())
                        .putExtra("ParentName", commentList.getNickname()));

            }
        });

        //点击卡片跳入详情
        storeHolder.layout_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The article is opened by the comment's news id under the extra key articalID.
                activity.startActivity(new Intent(activity, ArticalInfoActivity.class).putExtra("articalID", commentList.getNewsId()));
            }
        });

        return convertview;
    }


    class ViewStoreHolder {

        LinearLayout layout_reply,layout_article;
        TextView text_name, text_content, text_reply, text_time, txt_reply, txt_reply_time, txt_reply_content;

        TextView txt_article, txt_article_content;
        ImageView img_article;

        NewCircleImageView user_head;
        RelativeLayout layout_data;
    }

}
