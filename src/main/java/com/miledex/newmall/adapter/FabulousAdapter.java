/*
 * Binds a list of FabulousBean records into ListView rows, each showing a user, a time, an article
 * title and intro, and two remote images. The constructor or updateData supplies the list, and
 * getView inflates or recycles a row and fills it from the record at that position. Each row gets
 * a click that opens ArticalInfoActivity with the record's id. The single storeHolder field is
 * reassigned by every getView call before it is read, so it carries nothing from one row to the
 * next.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.miledex.newmall.entity.FabulousBean;
import com.miledex.newmall.view.NewCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FabulousAdapter extends BaseAdapter{
    private Activity activity;
    private ViewStoreHolder storeHolder = null;
    /**
     * Replaced by the constructor and updateData and held by reference, so the adapter reads
     * whatever list the caller last passed in.
     */
    private List<FabulousBean> fabulousBean = new ArrayList<FabulousBean>();
    public FabulousAdapter(Activity activity, List<FabulousBean> fabulousBean){
        this.activity = activity;
        this.fabulousBean = fabulousBean;
    }

    /**
     * Swaps in a new list and makes the ListView rebind every visible row; the list must not be
     * null, since getCount calls size on it.
     */
    public void updateData(List<FabulousBean> fabulousBean) {
        this.fabulousBean = fabulousBean;
        notifyDataSetChanged(); //通知listView adapter 数据改变，视图需要更新了
    }

    @Override
    public int getCount() {
        return fabulousBean.size();
    }

    @Override
    public Object getItem(int position) {
        return fabulousBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a record only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        // Final so the click listener below can capture the record bound to this row.
        final FabulousBean fabulous = fabulousBean.get(position);
        // A fresh row inflates the layout once and caches its children in a holder stored as the
        // view's tag; a recycled row reads that holder back instead of repeating every
        // findViewById while scrolling.
        if (convertview == null) {
            storeHolder = new ViewStoreHolder();
            convertview = LayoutInflater.from(activity).inflate(R.layout.comment_messages_item, null);
            storeHolder.text_name = (TextView) convertview.findViewById(R.id.text_name);//昵称
            storeHolder.text_time = (TextView) convertview.findViewById(R.id.text_time);//时间
            storeHolder.text_content = (TextView) convertview.findViewById(R.id.text_content);//评论内容
            storeHolder.txt_article = (TextView) convertview.findViewById(R.id.txt_article);//标题
            storeHolder.txt_article_content = (TextView) convertview.findViewById(R.id.txt_article_content);//文章简介
            storeHolder.user_head = (NewCircleImageView) convertview.findViewById(R.id.user_head);//头像
            storeHolder.layout_article = (LinearLayout) convertview.findViewById(R.id.layout_article);//文章布局
            storeHolder.layout_data = (RelativeLayout) convertview.findViewById(R.id.layout_data);//每条数据布局
            storeHolder.img_article = (ImageView) convertview.findViewById(R.id.img_article);//文章图片
            convertview.setTag(storeHolder);
        } else {
            storeHolder = (ViewStoreHolder) convertview.getTag();
        }
        // The action text is the same for every row; only the user, time and article fields change
        // per record.
        storeHolder.text_content.setText("赞了你的这条SHOW");
        storeHolder.text_name.setText(fabulous.getNickname());
        storeHolder.text_time.setText(fabulous.getCreated());
        storeHolder.txt_article.setText(fabulous.getTitle());
        storeHolder.txt_article_content.setText(fabulous.getIntro());
        // Both images join a fixed host prefix with the record's stored path and show no_property
        // while loading and when the load fails.
        Glide.with(activity).load("http://img.mall.example/"+fabulous.getHeadImg()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(storeHolder.user_head);
        Glide.with(activity).load("http://img.mall.example/"+fabulous.getImg()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(storeHolder.img_article);
        // The listener is set again on every bind, so a recycled row opens the article of the
        // record it shows now, not the one it was first built for.
        storeHolder.layout_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ArticalInfoActivity.class)
                        .putExtra("articalID",fabulous.getId()));
            }
        });
        return convertview;
    }
    /**
     * Caches the child views of one inflated row so getView can reach them through the view's tag.
     */
    class ViewStoreHolder {
        TextView text_name,text_time,text_content,txt_article,txt_article_content;
        NewCircleImageView user_head;
        RelativeLayout layout_data;
        LinearLayout layout_article;
        ImageView img_article;
    }

}
