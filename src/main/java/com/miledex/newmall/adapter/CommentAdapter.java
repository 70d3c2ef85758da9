/*
 * Binds each top-level comment to a list row that shows author, avatar, time and text, and nests a
 * CommentRepliesAdapter for that comment's sub-comments. A reply link and a long-press menu both
 * act on the row's comment. Replying and deleting go out as local broadcasts, reporting opens
 * ReportActivity and copying goes through Utils.copyText. Any step that needs a signed-in user
 * opens LoginActivity instead. The long-press listener saves the chosen comment's details in
 * instance fields and then builds a bottom dialog whose buttons call back into this adapter's
 * onClick, so those fields always describe the comment long-pressed last.
 */
package com.miledex.newmall.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miledex.newmall.LoginActivity;
import com.miledex.newmall.R;
import com.miledex.newmall.ReportActivity;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.entity.CommentList;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.BitmapUtils;
import com.miledex.newmall.utlis.Utils;
import com.miledex.newmall.view.MyListView;
import com.miledex.newmall.view.NewCircleImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * Reassigned to the current row's holder on every getView call, so it holds nothing that
	 * outlives one bind.
	 */
	private ViewHolder holder = null;
	/**
	 * These six fields are written by a row's long-press and read by onClick after the dialog
	 * opens; keyID and parentID both receive the comment's own key.
	 */
	private String replyName="";
	private String textContent="";
	private String intent_keyID="";
	private String intent_newsID="";
	private String intent_parentID="";
	private String intent_parentName="";
	private Context context;
	private List<CommentList> mList;
	public DisplayImageOptions options;
	private int praiseNum;
	public ImageLoader mImageLoader;
	/**
	 * Replaced on each bind, because every row gets a fresh adapter for its nested list; the field
	 * only points at the one created last.
	 */
	private CommentRepliesAdapter repliesAdapter;

	public CommentAdapter(Context con, List<CommentList> list,
			ImageLoader loader,DisplayImageOptions option) {
		context = con;
		mList = list;
		mImageLoader = loader;
		options = option;
		options = BitmapUtils.initImageOptions(R.mipmap.no_property,R.mipmap.no_property, R.mipmap.no_property);
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * Keeps the given list reference without copying it, then makes the list rebind its visible
	 * rows from that list.
	 */
	public void updateCommentData(List<CommentList> cList){
		mList = cList;
		this.notifyDataSetChanged();

	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id names a different comment once updateCommentData
		// reorders or replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		final CommentList itemData = mList.get(position);

		// Only a fresh row inflates and looks up its children; a recycled row reuses the holder
		// stored in its tag.
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = LayoutInflater.from(context).inflate(R.layout.comment_messages_item2, null);
			holder.text_name = (TextView) convertview.findViewById(R.id.text_name);
			holder.text_content = (TextView) convertview.findViewById(R.id.text_content);
			holder.txt_time = (TextView) convertview.findViewById(R.id.txt_time);
			holder.repliesList = (MyListView) convertview.findViewById(R.id.share_comment_adapter_content_list);
			holder.txt_reply = (TextView) convertview.findViewById(R.id.txt_reply);
			holder.user_head = (NewCircleImageView) convertview.findViewById(R.id.user_head);
			holder.share_comment_adapter_mainlayout = (RelativeLayout) convertview.findViewById(R.id.share_comment_adapter_mainlayout);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		String nickname = itemData.getRealName();
		String time = itemData.getAddTimeStr();
		String content = itemData.getContent();
		String imageurl = itemData.getHeadUrl();

		holder.text_name.setText(nickname);
		holder.text_content.setText(content);
		holder.txt_time.setText(time);
		// The stored head path is appended to a fixed image host, and the options built in the
		// constructor supply the placeholder image.
		mImageLoader.displayImage("http://img.example/" + imageurl,holder.user_head, options);

		// The reply link is hidden when the comment's phone equals the signed-in user's phone, so
		// users cannot reply to themselves here. Both branches set visibility because a recycled
		// row keeps its last state.
		if(itemData.getTelePhone().equals(LoginAccount.getInstance().getLoginUserPhone())){
			holder.txt_reply.setVisibility(View.GONE);
		}else{
			holder.txt_reply.setVisibility(View.VISIBLE);
		}
		// A new listener per bind captures this row's itemData, so a recycled view never acts on
		// the comment it showed before.
		holder.txt_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().isLoginState()){
					// The author name goes out as both reply_name and ParentName, with the news ID
					// and this comment's key as ParentID.
					LocalBroadcastManager.getInstance(context).sendBroadcast(
							new Intent("action.edittext")
									.putExtra("reply_name",itemData.getRealName())
									.putExtra("NewsID",itemData.getNewsID())
									.putExtra("ParentID",itemData.getKeyID())
									.putExtra("ParentName",itemData.getRealName()));
				}else{
					Intent intent_login = new Intent(context, LoginActivity.class);
					context.startActivity(intent_login);
				}
			}
		});
		// Each bind rebuilds the nested adapter with this comment's key, which the nested rows
		// compare against to decide how a reply is labelled.
		repliesAdapter = new CommentRepliesAdapter(context, itemData.getSubComments(),itemData.getKeyID());
		holder.repliesList.setAdapter(repliesAdapter);

		// Long-pressing the text captures this comment into the shared fields before the dialog is
		// built, so onClick reads this comment's data.
		holder.text_content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
					replyName=itemData.getRealName();
					textContent=itemData.getContent();
					intent_newsID=itemData.getNewsID();
					intent_keyID = itemData.getKeyID();
					intent_parentID = itemData.getKeyID();
					intent_parentName = itemData.getRealName();
				if(itemData.getTelePhone().equals(LoginAccount.getInstance().getLoginUserPhone())){
					initPopWindow(true);
				}else{
					initPopWindow(false);
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		return convertview;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView text_name;
		TextView text_content;
		TextView txt_time;
		TextView txt_reply;
		NewCircleImageView user_head;
		MyListView repliesList;
		RelativeLayout share_comment_adapter_mainlayout;
	}

	/**
	 * Rebuilt by every initPopWindow call; onClick dismisses whichever dialog was shown last.
	 */
	private Dialog dialog;
	/**
	 * Set by initPopWindow from the comment's ownership and read by the reply button to choose
	 * between reply and delete.
	 */
	private boolean isSelfComment;
	@Override
	public void onClick(View view) {
	    // Dispatches on the id of the dialog button pressed, using the fields filled by the last
	    // long-press.
	    switch (view.getId()) {
			case R.id.comment_dialog_layout_copy:
				Utils.copyText(context,textContent);
				dialog.dismiss();
				break;
			case R.id.comment_dialog_layout_report:
				if(MyApplication.getInstance().isLoginState()){
					Intent i = new Intent(context,ReportActivity.class);
					i.putExtra("report_name",  replyName);
					i.putExtra("report_text",  textContent);
					i.putExtra("report_id",  intent_keyID);
					context.startActivity(i);
				}else{
					Intent intent_login = new Intent(context, LoginActivity.class);
					context.startActivity(intent_login);
				}
				dialog.dismiss();
				break;
			case R.id.comment_dialog_layout_cancel:
				dialog.dismiss();
				break;
			// The dialog closes first, so it is gone whether the action proceeds or the user is
			// sent to log in.
			case R.id.comment_dialog_layout_reply:
				dialog.dismiss();
				if(MyApplication.getInstance().isLoginState()){
					// the same button replies to others' comments and deletes one's own
					if(!isSelfComment){
						LocalBroadcastManager.getInstance(context).sendBroadcast(
								new Intent("action.edittext")
										.putExtra("reply_name",replyName)
										.putExtra("NewsID",intent_newsID)
										.putExtra("ParentID",intent_parentID)
										.putExtra("ParentName",intent_parentName));
					}else{
						// Deletion carries only the comment's key under keyID.
						LocalBroadcastManager.getInstance(context).sendBroadcast(
								new Intent("action.delete.comments")
										.putExtra("keyID",intent_keyID));
					}
				}else{
					Intent intent_login = new Intent(context, LoginActivity.class);
					context.startActivity(intent_login);
				}
				break;
			default:
				break;
	   }
	    }

	/**
	 * Builds a full-width, non-cancelable dialog at the bottom of the screen and points its four
	 * buttons at this adapter's onClick.
	 */
	private void initPopWindow(boolean isSelf){
		isSelfComment=isSelf;
		View contentView = LayoutInflater.from(context).inflate(R.layout.comment_dialog, null);
		dialog=new Dialog(context,R.style.transparentFrameWindowStyle);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window=dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height in pixels, e.g. 1920 on a 1920-pixel-tall display, pushes
		// the window down as far as the window manager allows, so it rests at the bottom edge.
		wl.y = dm.heightPixels;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		// With back-key and outside-touch cancel both off, only the four dialog buttons can close
		// it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		RelativeLayout comment_dialog_layout_report=(RelativeLayout)contentView.findViewById(R.id.comment_dialog_layout_report);
		RelativeLayout comment_dialog_layout_copy=(RelativeLayout)contentView.findViewById(R.id.comment_dialog_layout_copy);
		RelativeLayout comment_dialog_layout_reply=(RelativeLayout)contentView.findViewById(R.id.comment_dialog_layout_reply);
		RelativeLayout comment_dialog_layout_cancel=(RelativeLayout)contentView.findViewById(R.id.comment_dialog_layout_cancel);
		TextView comment_dialog_text_reply=(TextView)contentView.findViewById(R.id.comment_dialog_text_reply);
		View view=contentView.findViewById(R.id.view);

		comment_dialog_layout_report.setOnClickListener(this);
		comment_dialog_layout_copy.setOnClickListener(this);
		comment_dialog_layout_reply.setOnClickListener(this);
		comment_dialog_layout_cancel.setOnClickListener(this);

		// For one's own comment the report row and its divider view are hidden and the shared
		// button reads 删除; otherwise both show and the button reads 回复.
		if(isSelf){
			comment_dialog_layout_report.setVisibility( View.GONE );
			view.setVisibility(View.GONE);
			comment_dialog_text_reply.setText("删除");
		}else{
			comment_dialog_layout_report.setVisibility( View.VISIBLE );
			view.setVisibility(View.VISIBLE);
			comment_dialog_text_reply.setText("回复");
		}
	}
}
