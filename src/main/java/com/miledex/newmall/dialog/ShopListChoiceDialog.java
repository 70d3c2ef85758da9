/*
 * Shows a PopupWindow of filter options below a search area, laid out in a GridView whose column
 * count depends on type and CONDITIONS. Each cell is a TextView built by the inner adapter. A tap
 * on a cell reports the position, the text, the FieldBean key and CONDITIONS to the listener, then
 * closes the popup. The popup's dismiss listener forwards to the listener's dismiss, and an arrow
 * image is moved to line up with the anchor view's centre.
 */
package com.miledex.newmall.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miledex.newmall.R;
import com.miledex.newmall.ShopListActivity;
import com.miledex.newmall.entity.FieldBean;
import com.miledex.newmall.utlis.DisplayUtil;

import java.util.List;

/**
 * 商品条件的筛选操作
 */
public class ShopListChoiceDialog implements AdapterView.OnItemClickListener {
	private PopupWindow popupWindow;
	private Activity activity;
	private GridView mListView;
	/**
	 * The index of the highlighted option. It defaults to 0, so the four-argument constructor
	 * highlights the first item.
	 */
	private int postionClicked = 0;
	/**
	 * A value of 1 selects the chip-style layout with more columns. Any other value uses the plain
	 * text rows.
	 */
	private int type = 0;
	private View v;
	private ImageView imageIndex;
	/**
	 * The condition group passed back in every itemClick. A value of 0 means a multi-column
	 * centred grid, and anything else a single left-aligned column.
	 */
	private int CONDITIONS = 0;
	private String val;
	private String key;
	
	private List<FieldBean> list;
	
	public ShopListChoiceDialog(Activity activity,List<FieldBean> list,View v,int conditions){
		this.activity = activity;
		this.list = list;
		this.v = v;
		this.CONDITIONS = conditions;
	}
	
	public ShopListChoiceDialog(Activity activity,List<FieldBean> list,View v,int conditions,int postion){
		this.activity = activity;
		this.list = list;
		this.v = v;
		this.CONDITIONS = conditions;
		this.postionClicked = postion;
	}
	
	public ShopListChoiceDialog(Activity activity,List<FieldBean> list,View v,int conditions,int postion,int type){
		this.activity = activity;
		this.list = list;
		this.v = v;
		this.CONDITIONS = conditions;
		this.postionClicked = postion;
		this.type = type;
	}

	public void show(){
		// This is the first child of the activity's content frame, used as the parent for
		// showAtLocation.
		final View parent = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View view = activity.getLayoutInflater().inflate(R.layout.shop_list_choice_item, null);
        int DisplayHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // The height is the screen height minus the status bar, ShopListActivity.searchHeight,
        // realativeHeight, the navigation bar and 7 dp. For example, if those terms total 500 on a
        // 1920-pixel screen, the popup is 1420 pixels tall.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DisplayHeight - ShopListActivity.getStatusBarHeight(activity)-ShopListActivity.searchHeight-ShopListActivity.realativeHeight - getLeadHeight(activity)-DisplayUtil.dip2px(activity, 7f), false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.AnimTools);
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);/// 设置半影背景
        popupWindow.setBackgroundDrawable(dw);
        
        mListView = (GridView) view.findViewById(R.id.listview);
        imageIndex = (ImageView) view.findViewById(R.id.imageIndex);
        SingleChoiceItemAdapter adapter = new SingleChoiceItemAdapter(activity, R.layout.dialog_list_item, list);
        // type 1 with CONDITIONS 0 gives 5 columns, another type with CONDITIONS 0 gives 3, and a
        // nonzero CONDITIONS always gives 1.
        if(type == 1 ){
        	if(CONDITIONS == 0){
        		mListView.setNumColumns(5);
            }else{
            	mListView.setNumColumns(1);
            }
        }else{
        	if(CONDITIONS == 0){
        		mListView.setNumColumns(3);
            }else{
            	mListView.setNumColumns(1);
            }
        }
        
        mListView.setAdapter(adapter);
        popupWindow.setFocusable(false);
        // On API 23 and later the popup is placed at Gravity.TOP with a y of the full display
        // height. On older versions it drops down from the anchor v.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){//6.0系统
        	popupWindow.showAtLocation(parent, Gravity.TOP, 0, DisplayHeight);
        }else{
        	popupWindow.showAsDropDown(v);
        }
        // This runs after the popup is shown, so the arrow follows the anchor's screen position.
        setImageIndexPosition(v);
        // A tap on the content view outside any option cell closes the popup.
        popupWindow.getContentView().setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View arg0) {
                    	dismiss();
                    }
                });
        // Any dismissal, including one after an item tap, is reported through the listener's
        // dismiss.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if (onItemClickListener != null) {
					onItemClickListener.dismiss();
				}
			}
		});
	}
	
	/**
	 * This returns the navigation_bar_height dimension whenever the platform defines
	 * config_showNavigationBar, and 0 when it does not. Only the identifier's existence is tested,
	 * not its boolean value.
	 */
	public static int getLeadHeight(Context context) {
		int result = 0;
		int rid = context.getResources().getIdentifier(
				"config_showNavigationBar", "bool", "android");
		if (rid != 0) {
			int resourceId = context.getResources().getIdentifier(
					"navigation_bar_height", "dimen", "android");
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	private void setImageIndexPosition(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageIndex
				.getLayoutParams();
		// The arrow's left margin is the anchor's screen x plus half its width, e.g. x 360 and
		// width 240 give 480. imageIndex must sit in a LinearLayout for this cast.
		params.leftMargin = location[0] + v.getWidth() / 2;
		imageIndex.setLayoutParams(params);
	}
	
	public void dismiss(){
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	
	public boolean popWindowisShow(){
		// popupWindow is assigned only in show, so this must be called after it.
		return popupWindow.isShowing();
	}
	
	public interface OnDesignerItemClickListener {
		void itemClick(int postion,String val,String key,int conditions);
		void dismiss();
		boolean popWindowisShow();
	}
	
	private OnDesignerItemClickListener onItemClickListener;
	public void setOnItemClickListener(OnDesignerItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}
	
	class SingleChoiceItemAdapter extends ArrayAdapter<FieldBean> {
		private int resourceId;

		public SingleChoiceItemAdapter(Context context, int textViewResourceId, List<FieldBean> more) {
			super(context, textViewResourceId, more);
			this.resourceId = textViewResourceId;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final String text = getItem(position).getVal();
			// Each call builds a new row container and ignores convertView, then inflates the item
			// layout into it.
			LinearLayout userListItem = new LinearLayout(getContext());
			final LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resourceId, userListItem, true);
			final TextView textName = (TextView) userListItem.findViewById(R.id.textName);
			// For type 1 the cell is a padded chip 100 px tall. The selected chip gets white text
			// on the yellow shape, and the others get gray text on the white shape.
			if(type ==1){
				textName.setPadding(10, 20, 10, 20);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		                LinearLayout.LayoutParams.MATCH_PARENT, 100);
				params.setMargins(10, 20, 10, 20);
				textName.setGravity(Gravity.CENTER | Gravity.CENTER);
				textName.setLayoutParams(params);
				if(position == postionClicked){
					textName.setTextColor(activity.getResources().getColor(R.color.white));
		        	textName.setBackgroundResource(R.drawable.shape_backgroud_yellow);
		        }else{
		        	textName.setTextColor(activity.getResources().getColor(R.color.background_gray));
		        	textName.setBackgroundResource(R.drawable.shape_backgroud_white);
		        }
			}else{
				// Other types use 80 px rows with 10 dp vertical margins on API 23 and later. Only
				// the selected row changes colour, to yellow text.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);//高度
	            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){//6.0系统
	            	params.setMargins(0, DisplayUtil.dip2px(activity, 10), 0, DisplayUtil.dip2px(activity, 10));//上下间距 
	            }
	            textName.setLayoutParams(params);
	            if(CONDITIONS == 0){
		            textName.setGravity(Gravity.CENTER | Gravity.CENTER);
	        	}else{
	        		textName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	        		textName.setPadding(20, 0, 0, 0);
	        	}
	            if(position == postionClicked){
	            	textName.setTextColor(activity.getResources().getColor(R.color.yellow));
	            }
			}
			textName.setText(text);
			// The text reported is the cell's text, taken from FieldBean.getVal, along with that
			// item's key. The popup closes even when no listener is set.
			textName.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
                    	onItemClickListener.itemClick(position,textName.getText().toString(),getItem(position).getKey(),CONDITIONS);//传递参数
                    }
					dismiss();
				}
            });
			return userListItem;
		}

	}
	
	/**
	 * This reports the val and key fields instead of the tapped item's values, together with the
	 * position and CONDITIONS, then closes the popup.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (onItemClickListener != null) {
			onItemClickListener.itemClick(position,val,key,CONDITIONS);
		}
		dismiss();
	}
}
