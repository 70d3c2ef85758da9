/*
 * Fills a list with discount entries, each row showing a type label with the entry name, an info
 * line and a logo loaded from a fixed URL prefix. getView reuses rows through a ViewHolder kept in
 * the row's tag. For types 1 and 2 it sets a click listener on the coupon image that opens the
 * entry's link with an ACTION_VIEW intent, and shows a toast if that start fails.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.R;
import com.miledex.newmall.entity.HomeDiscount;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class AdditionalDiscountAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Reassigned on every getView call before it is used, so it carries nothing from one row to
     * the next.
     */
    private AdditionalDiscountAdapter.ViewHolder holder = null;

    private List<HomeDiscount> dataList = new ArrayList<>();

    //构造函数
    public AdditionalDiscountAdapter(Activity activity, List<HomeDiscount> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup group) {

        final HomeDiscount homeDiscount = dataList.get(position);

        // A null convertview means there is no recycled row, so a new one is inflated, its views
        // are looked up once and the holder goes into its tag; otherwise the tag already holds
        // them.
        if (convertview == null) {
            holder = new AdditionalDiscountAdapter.ViewHolder();
            //根据自定义的Item布局加载布局
            convertview = LayoutInflater.from(activity).inflate(R.layout.additional_discount_item, null);

            holder.text_name = (TextView) convertview.findViewById(R.id.text_name);
            holder.text_content = (TextView) convertview.findViewById(R.id.text_content);

            holder.user_head= (RoundImageView) convertview.findViewById(R.id.user_head);
            holder.img_coupon= (ImageView) convertview.findViewById(R.id.img_coupon);

            //将holder绑定到convertview
            convertview.setTag(holder);
        } else {
            holder = (AdditionalDiscountAdapter.ViewHolder) convertview.getTag();
        }

        // Only types 1 and 2 get a label; any other type keeps the empty string, so the title
        // becomes "【】 " followed by the name.
        String name="";
        int type = homeDiscount.getType();
        if (type == 1){
            name="微信";
        }else if (type == 2){
            name="支付宝";
        }

        //类型
        final int finalType = type;
        // The listener is replaced on every bind, so a recycled row never keeps the previous
        // entry's link; the entry and type it captures belong to this position.
        holder.img_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalType ==1){
                    //跳转微信
                    try {
                        // Any exception from parsing the link or starting the activity, such as no
                        // app handling the URI, ends in the catch and shows that type's toast
                        // instead.
                        Uri uri = Uri.parse(homeDiscount.getLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }catch (Exception e){
                        ToastUtils.showToast(activity,"无法跳转到微信，请检查您是否安装了微信!");
                    }

                }else if (finalType ==2){
                    //跳转支付宝
                    try {
                        Uri uri = Uri.parse(homeDiscount.getLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }catch (Exception e){
                        ToastUtils.showToast(activity,"无法跳转到支付宝，请检查您是否安装了支付宝!");
                    }
                }
            }
        });

        holder.text_name.setText("【"+name+"】 " +homeDiscount.getName());
        holder.text_content.setText(" " + homeDiscount.getInfo());

        // The logo field is appended to a fixed base URL; the placeholder image shows while
        // loading and also replaces a failed load.
        Glide.with(activity).load("http://static.mall-cdn.example/"+homeDiscount.getLogo()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(holder.user_head);

        return convertview;
    }

    class ViewHolder {
        RoundImageView user_head;
        TextView text_name, text_content;
        ImageView img_coupon;
    }
}
