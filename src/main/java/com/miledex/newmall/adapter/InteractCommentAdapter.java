/*
 * Binds CommentList entries to comment_messages_item rows, showing the commenter's name, avatar,
 * content and time together with the first sub-comment as the reply. getView reuses a tagged
 * ViewStoreHolder, resets the reply and article sections, and fills the texts and image. It then
 * attaches two listeners. Tapping the row opens a screen chosen by the comment's type. Tapping the
 * reply text sends a local broadcast with the comment's identifiers, so a receiver registered for
 * that action can start a reply to it.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.ArticalInfoActivity;
import com.miledex.newmall.GoodsDetailActivity;
import com.miledex.newmall.R;
import com.miledex.newmall.ShopDetailActivity;
import com.miledex.newmall.entity.CommentList;
import com.miledex.newmall.view.NewCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InteractCommentAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Holds the holder of the row last handled by getView; it is overwritten on each call.
     */
    private ViewStoreHolder storeHolder = null;
    /**
     * The empty list built here is replaced by the constructor argument.
     */
    private List<CommentList> commentLists = new ArrayList<CommentList>();

    public InteractCommentAdapter(Activity activity, List<CommentList> commentLists) {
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        // The entry is fetched once and declared final so both click listeners can capture it.
        final CommentList commentList = commentLists.get(position);
        if (convertview == null) {
            storeHolder = new ViewStoreHolder();
            convertview = LayoutInflater.from(activity).inflate(R.layout.comment_messages_item, null);
            storeHolder.text_name = (TextView) convertview.findViewById(R.id.text_name);
            storeHolder.text_time = (TextView) convertview.findViewById(R.id.text_time);
            storeHolder.text_content = (TextView) convertview.findViewById(R.id.text_content);
            storeHolder.txt_reply = (TextView) convertview.findViewById(R.id.txt_reply);
            storeHolder.text_reply = (TextView) convertview.findViewById(R.id.text_reply);
            storeHolder.txt_reply_time = (TextView) convertview.findViewById(R.id.txt_reply_time);
            storeHolder.user_head = (NewCircleImageView) convertview.findViewById(R.id.user_head);
            storeHolder.layout_reply = (LinearLayout) convertview.findViewById(R.id.layout_reply);
            storeHolder.layout_article = (LinearLayout) convertview.findViewById(R.id.layout_article);
            storeHolder.layout_data = (RelativeLayout) convertview.findViewById(R.id.layout_data);
            storeHolder.txt_reply_content = (TextView) convertview.findViewById(R.id.txt_reply_content);
            convertview.setTag(storeHolder);
        } else {
            storeHolder = (ViewStoreHolder) convertview.getTag();
        }
        // Each bind reapplies these visibilities because a recycled row may come from any earlier
        // entry: the reply section and reply button are shown, and the article section is hidden.
        storeHolder.layout_reply.setVisibility(View.VISIBLE);
        storeHolder.text_reply.setVisibility(View.VISIBLE);
        storeHolder.layout_article.setVisibility(View.GONE);
        storeHolder.text_name.setText(commentList.getRealName());
        storeHolder.text_content.setText(commentList.getContent());
        storeHolder.text_time.setText(commentList.getAddTimeStr());
        // Only the first sub-comment is displayed. When there are none, the reply texts are
        // cleared so a recycled row does not show a previous entry's reply.
        if (commentList.getSubComments().size() != 0) {
            storeHolder.txt_reply_time.setText(commentList.getSubComments().get(0).getAddTimeStr());
            storeHolder.txt_reply_content.setText(commentList.getSubComments().get(0).getContent());
        } else {
            storeHolder.txt_reply_time.setText("");
            storeHolder.txt_reply_content.setText("");
        }
        // The avatar path is appended to the fixed static host, with no_property shown while
        // loading and on failure.
        Glide.with(activity)
                .load("http://static.mall-cdn.example/" + commentList.getHeadUrl())
                .asBitmap()
                .placeholder(R.mipmap.no_property)
                .error(R.mipmap.no_property)
                .into(storeHolder.user_head);
        // Captured into a final local so the row listener switches on the type read at bind time.
        final int type = commentList.getType();
        storeHolder.layout_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types 1 to 3 open the goods detail screen with type "2", and 0 opens the shop
                // screen without a type extra. 5 opens the article screen with the news id as
                // articalID, and any other value, such as 4, does nothing.
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                        activity.startActivity(new Intent(activity, GoodsDetailActivity.class).putExtra("type", "2").putExtra("link", commentList.getLink()).putExtra("fkId", commentList.getNewsID()));
                        break;
                    /**
                     * 店铺
                     */
                    case 0:
                        activity.startActivity(new Intent(activity, ShopDetailActivity.class).putExtra("link", commentList.getLink()).putExtra("fkId", commentList.getNewsID()));
                        break;
                    /**
                     * 文章
                     */
                    case 5:
                        activity.startActivity(new Intent(activity, ArticalInfoActivity.class).putExtra("articalID", commentList.getNewsID()));
                        break;
                    default:
                        break;
                }
            }
        });
        storeHolder.text_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type travels as a string, so 5 becomes "5". The comment's own KeyID and
                // author name are sent as ParentID and ParentName, making this comment the parent
                // of the reply.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action.edittext").putExtra("NewsID", commentList.getNewsID()).putExtra("type", commentList.getType() + "").putExtra("ParentID", commentList.getKeyID()).putExtra("ParentName", commentList.getRealName()));
            }
        });
        return convertview;
    }

    /**
     * Cached child views of one comment row, created once per inflated view.
     */
    class ViewStoreHolder {
        NewCircleImageView user_head;
        TextView text_name;
        TextView text_time;
        TextView text_content;
        TextView txt_reply;
        TextView text_reply;
        TextView txt_reply_time;
        TextView txt_reply_content;
        LinearLayout layout_reply;
        LinearLayout layout_article;
        RelativeLayout layout_data;
    }
}
