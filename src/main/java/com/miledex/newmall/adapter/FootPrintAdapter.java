/*
 * Lists browsing-history entries of several kinds in one ListView, grouped under per-day date
 * bars. The type of each GoodPrice picks the row kind: 0 and 4 use the good_store_item layout
 * through ViewStoreHolder, while 1 to 3 use good_price_item through ViewHolder, and each kind
 * fills its own fields. After binding, getView compares the calendar day of this entry with the
 * previous one, both formatted by toLongTimeString, to decide whether the row shows its date bar.
 * The holder and storeHolder fields are shared across calls and reassigned when a row of their
 * kind is bound.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.R;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.view.RoundImageView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FootPrintAdapter extends BaseAdapter{
    private Activity activity;
    private ViewHolder holder = null;
    private ViewStoreHolder storeHolder = null;
    private List<GoodPrice> mGoodLists;
    public FootPrintAdapter(Activity activity,  List<GoodPrice> goodLists){
        this.activity = activity;
        this.mGoodLists = goodLists;
    }

    @Override
    public int getCount() {
        return mGoodLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodLists.get(position);
    }

    @Override
    public int getItemViewType(int position) {
    	// A null type counts as 0; otherwise the value goes through Integer.valueOf and must lie
    	// between 0 and 4, the range getViewTypeCount declares.
    	int type = mGoodLists.get(position).getType()==null?0:Integer.valueOf(mGoodLists.get(position).getType());//0,4=mall 1=brand 2=vip 3=article
        return type;
    }

	/**
	 * Five types give five recycle pools, so a convertView handed back always came from a row of
	 * the same type and the tag casts below match.
	 */
	@Override
	public int getViewTypeCount() {
		// types range from 0 to 4
		return 5;
	}
	
    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
    public View getView(final int position, View convertview, ViewGroup parent) {
		int TYPE = getItemViewType(position);
        if (convertview == null) {
            // Types 1, 2 and 3 share the price layout; the entry is written to the log each time
            // such a row is inflated.
            if((TYPE==1)||(TYPE==2)||(TYPE==3)){
            	Log.e("TAG+"+TYPE,mGoodLists.get(position).toString());
                holder = new ViewHolder();
                convertview = LayoutInflater.from(activity).inflate(R.layout.good_price_item, null);

                holder.text_name = (TextView) convertview.findViewById(R.id.text_name);
                holder.text_new_price = (TextView) convertview.findViewById(R.id.text_new_price);
                holder.layout_data = (RelativeLayout) convertview.findViewById(R.id.layout_data);
                holder.text_old_price = (TextView) convertview.findViewById(R.id.text_old_price);
                holder.text_store = (TextView) convertview.findViewById(R.id.text_store);
                holder.user_head = (RoundImageView) convertview.findViewById(R.id.user_head);
                holder.layout_time = (RelativeLayout) convertview.findViewById(R.id.layout_time);
                holder.txt_time = (TextView) convertview.findViewById(R.id.txt_time);
                convertview.setTag(holder);
            }else if((TYPE==0)||(TYPE==4)){
            	Log.e("TAG+"+TYPE,mGoodLists.get(position).toString());
                storeHolder = new ViewStoreHolder();
                convertview = LayoutInflater.from(activity).inflate(R.layout.good_store_item, null);

                storeHolder.text_name = (TextView) convertview.findViewById(R.id.text_name);
                storeHolder.text_address = (TextView) convertview.findViewById(R.id.text_address);
                storeHolder.layout_data = (RelativeLayout) convertview.findViewById(R.id.layout_data);
                storeHolder.text_describe = (TextView) convertview.findViewById(R.id.text_describe);
                storeHolder.text_discount = (TextView) convertview.findViewById(R.id.text_discount);
                storeHolder.text_voucher = (TextView) convertview.findViewById(R.id.text_voucher);
                storeHolder.user_head = (RoundImageView) convertview.findViewById(R.id.user_head);
                storeHolder.layout_time = (RelativeLayout) convertview.findViewById(R.id.layout_time);
                storeHolder.txt_time = (TextView) convertview.findViewById(R.id.txt_time);
                convertview.setTag(storeHolder);
            }
        } else {
        	if((TYPE==1)||(TYPE==2)||(TYPE==3))
        		holder = (ViewHolder) convertview.getTag();
        	else if((TYPE==0)||(TYPE==4)){
        		storeHolder = (ViewStoreHolder) convertview.getTag();
        	}
        }
        // For brand rows the old price is price plus discount, rounded half-up to two places; for
        // example, a price of 19.9 and a discount of 5.1 give 25.00 after the currency sign and
        // label.
        if(TYPE==1){//品牌
        	Glide.with(activity).load("http://img.mall.example/"+mGoodLists.get(position).getImgIn()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(holder.user_head);
            holder.text_name.setText(mGoodLists.get(position).getBrand());
            holder.text_new_price.setText("¥"+mGoodLists.get(position).getPrice());
            holder.text_old_price.setText("¥原价"+new BigDecimal(mGoodLists.get(position).getPrice()).add(new BigDecimal(mGoodLists.get(position).getDiscount())).setScale(2, BigDecimal.ROUND_HALF_UP));
            holder.text_store.setText(mGoodLists.get(position).getMerchantsName());
        }else if((TYPE==0)||(TYPE==4)){//商城
        	Glide.with(activity).load("http://img.mall.example/"+mGoodLists.get(position).getImgIn()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(storeHolder.user_head);
            storeHolder.text_name.setText(mGoodLists.get(position).getName());
            storeHolder.text_address.setText(mGoodLists.get(position).getCircle());
            storeHolder.text_describe.setText(mGoodLists.get(position).getInfo());
        }else if(TYPE==2){//VIP
        	Glide.with(activity).load("http://img.mall.example/"+mGoodLists.get(position).getImgIn()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(holder.user_head);
            holder.text_store.setText(mGoodLists.get(position).getTag());//商家
            holder.text_old_price.setTextColor(activity.getResources().getColor(R.color.red_color));
            holder.text_old_price.setText("VIP会员享受9.5折优惠");
            holder.text_new_price.setText("¥"+mGoodLists.get(position).getPrice());
            holder.text_name.setText(mGoodLists.get(position).getName());
        }else if(TYPE==3){//文章
        	Glide.with(activity).load("http://img.mall.example/"+mGoodLists.get(position).getImgIn()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(holder.user_head);
            holder.text_old_price.setVisibility(View.GONE);
            holder.text_new_price.setVisibility(View.GONE);
            holder.text_store.setMaxLines(2);
            holder.text_store.setEllipsize(TextUtils.TruncateAt.END);
            holder.text_store.setText(mGoodLists.get(position).getInfo());
            holder.text_name.setText(mGoodLists.get(position).getName());
        }

		// 判断position是否为第一次出现的地方
		if (position - 1 >= 0) {
			// dateTime holds epoch milliseconds as text, and both this entry and the previous one
			// are reduced to a yyyy-MM-dd day, so only a change of day counts; two entries a few
			// hours apart on the same day give equal strings.
			String currentTime = toLongTimeString(new Date(Long.parseLong(mGoodLists.get(position).getDateTime())));
			String preSectionStr = toLongTimeString(new Date(Long.parseLong(mGoodLists.get(position - 1).getDateTime())));
			// A new day shows the date bar with this entry's date, using whichever holder matches
			// the row type.
			if (!currentTime.equals(preSectionStr)) {
				if(((TYPE==0)||(TYPE==4))&&storeHolder.layout_time !=null){
					storeHolder.layout_time.setVisibility(View.VISIBLE);
					storeHolder.txt_time.setVisibility(View.VISIBLE);
						storeHolder.txt_time.setText(toLongTimeString(new Date(Long.parseLong(mGoodLists.get(position).getDateTime()))));
				}else if(holder!=null&&holder.layout_time !=null){
					holder.layout_time.setVisibility(View.VISIBLE);
					holder.txt_time.setVisibility(View.VISIBLE);
					holder.txt_time.setText(toLongTimeString(new Date(Long.parseLong(mGoodLists.get(position).getDateTime()))));
				}
				
			} else {
				// Same day as the previous entry: the bar is hidden, which also clears a bar that
				// a recycled row may still show.
				if(currentTime.equals(preSectionStr)){
					(((TYPE==0)||(TYPE==4))?storeHolder.layout_time:holder.layout_time).setVisibility(View.GONE);
				}
			}
		} else {
			// The first row has no predecessor, so it always shows its date bar.
			if(((TYPE==0)||(TYPE==4))&&storeHolder.layout_time !=null){
				storeHolder.layout_time.setVisibility(View.VISIBLE);
				storeHolder.txt_time.setVisibility(View.VISIBLE);
				storeHolder.txt_time.setText(toLongTimeString(new Date(Long.parseLong(mGoodLists.get(position).getDateTime()))));
				
			}else if(holder!=null&&holder.layout_time !=null){
				holder.layout_time.setVisibility(View.VISIBLE);
				holder.txt_time.setVisibility(View.VISIBLE);
				holder.txt_time.setText(toLongTimeString(new Date(Long.parseLong(mGoodLists.get(position).getDateTime()))));
			}
		}
        return convertview;
    }

	/**
	 * Builds a new formatter on every call and uses the device's default time zone, so the day
	 * boundaries that group rows follow local time.
	 */
	public String toLongTimeString(Date dt){
		SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd");
		return myFmt.format(dt);
	}
    /**
     * Child views of a good_price_item row, used for types 1 to 3.
     */
    class ViewHolder {
        TextView text_name,text_new_price,text_old_price,text_store,txt_time;
        RoundImageView user_head;
        RelativeLayout layout_data,layout_time;
    }
    /**
     * Child views of a good_store_item row, used for types 0 and 4.
     */
    class ViewStoreHolder {
        TextView text_name,text_address,text_describe,text_discount,text_voucher,txt_time;
        RoundImageView user_head;
        RelativeLayout layout_data,layout_time;
    }
}
