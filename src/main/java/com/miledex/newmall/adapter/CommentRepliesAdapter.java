/*
 * Binds a comment's sub-comments to rows inside the parent comment's nested list, each shown as
 * one line with colored names. parentKeyID is the key of the top-level comment that owns this
 * list; it decides whether a reply is labelled as aimed at that comment or at another reply.
 * Long-pressing a row saves that reply's details in fields and opens the same bottom dialog layout
 * as the top-level list. Its buttons call back into onClick, which copies, reports, replies or
 * deletes, and sends signed-out users to LoginActivity when an action needs login.
 */
package com.miledex.newmall.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miledex.newmall.LoginActivity;
import com.miledex.newmall.R;
import com.miledex.newmall.ReportActivity;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.SubComments;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommentRepliesAdapter  extends BaseAdapter implements View.OnClickListener {

	/**
	 * Reassigned to the current row's holder on every getView call.
	 */
	private ViewHolder holder = null;
	private String replyName;
	private String textContent;
	private String intent_newsID;
	private String intent_keyID;
	private String intent_parentID="";
	private String intent_parentName="";
	private Context context;
	private List<SubComments> mList;
	private static int tag=0;
	/**
	 * Compared with each reply's parent ID to tell direct replies to the top comment from replies
	 * to other replies.
	 */
	private String parentKeyID;

	public CommentRepliesAdapter(Context con, List<SubComments> list, String keyID) {
		context = con;
		mList = list;
		parentKeyID=keyID;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so a comment without sub-comments binds an empty nested
		// list.
		return  mList == null ? 0 :mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SubComments object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {

		final SubComments itemData = mList.get(position);
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = LayoutInflater.from(context).inflate(R.layout.share_replies_adapter, null);
			holder.share_replies_name1 = (TextView) convertview.findViewById(R.id.share_replies_name1);
			holder.share_replies_name2 = (TextView) convertview.findViewById(R.id.share_replies_name2);
			holder.share_replies_text = (TextView) convertview.findViewById(R.id.share_replies_text);
			holder.share_replies_content = (TextView) convertview.findViewById(R.id.share_replies_content);
			holder.share_replies_layout=(LinearLayout)convertview.findViewById(R.id.share_replies_layout);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		// These three views are hidden on every bind; all visible text goes into
		// share_replies_content.
		holder.share_replies_name1.setVisibility(View.GONE);
		holder.share_replies_name2.setVisibility(View.GONE);
		holder.share_replies_text.setVisibility(View.GONE);

		final String nickname1 = itemData.getRealName();
		final String nickname2 = itemData.getParentName();
		String content ;
		// An empty replied-to name adds nothing, e.g. author "ab" and text "ok" give "ab:ok".
		if( "".equals( nickname2 ) ) {
			content = nickname1 + nickname2 + ":" + itemData.getContent();
		}else if(parentKeyID.equals(itemData.getParentID())){
			content = nickname1 + ":" + itemData.getContent();
		}else{
			// A reply to another reply names both people, e.g. "ab", "xyz" and "ok" give
			// "ab回复xyz:ok".
			content = nickname1 + "回复" + nickname2 + ":" + itemData.getContent();
		}
		// If building or applying the spans throws, the trace is printed and the text view is not
		// updated for this bind.
		try {
			SpannableStringBuilder builder = new SpannableStringBuilder(content);
			ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_toolbar));
			ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_toolbar));

			// Colors the author name, e.g. characters 0 to 2 for "ab".
			builder.setSpan(blueSpan, 0, nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Only the third content form has a second name; for "ab回复xyz:ok" this span covers
			// characters 4 to 7.
			if( !"".equals( nickname2 ) && !parentKeyID.equals(itemData.getParentID())) {
				// the replied-to name follows the two-character "回复"
				builder.setSpan(blueSpan2, nickname1.length() + 2, nickname1.length() + 2 + nickname2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.share_replies_content.setText(builder);
		}catch (Exception e){
			e.printStackTrace();
		}
		// The whole row layout takes the long press and saves this reply into the shared fields
		// before the dialog is built.
		holder.share_replies_layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				replyName=nickname1;
				textContent=itemData.getContent();
				intent_newsID=itemData.getNewsID();
				intent_keyID=itemData.getKeyID();
				// The parent becomes this reply's own key and author, so a reply to it is
				// addressed to this reply and is later shown with 回复.
				intent_parentID=itemData.getKeyID();
				intent_parentName=itemData.getRealName();

				// A reply whose phone matches the signed-in user's phone opens the dialog in
				// delete mode.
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

	class ViewHolder {
		TextView    share_replies_name1;
		TextView    share_replies_name2;
		TextView	  share_replies_text;
		TextView	  share_replies_content;
		LinearLayout share_replies_layout;
	}


	/**
	 * Rebuilt by each initPopWindow call; onClick dismisses the one shown last.
	 */
	private Dialog dialog;
	/**
	 * Chooses whether the shared reply button sends a reply or a delete broadcast.
	 */
	private boolean isSelfComment;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.comment_dialog_layout_copy:
				Utils.copyText(context,textContent);
				dialog.dismiss();
				break;
			case R.id.comment_dialog_layout_report:
				if(MyApplication.getInstance().isLoginState()){
					Intent i = new Intent(context,ReportActivity.class);
					// The extra report_source marks reports made from this reply list; the
					// top-level adapter sends no such extra.
					i.putExtra("report_source","sport_comment");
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
			case R.id.comment_dialog_layout_reply:
				// The dialog closes before the login check, so it is gone either way.
				dialog.dismiss();
				if(MyApplication.getInstance().isLoginState()){
					if(!isSelfComment){
						LocalBroadcastManager.getInstance(context).sendBroadcast(
								new Intent("action.edittext")
										.putExtra("reply_name",replyName)
										.putExtra("NewsID",intent_newsID)
										.putExtra("ParentID",intent_parentID)
										.putExtra("ParentName",intent_parentName));
					}else{
						// Deletion carries only this reply's key.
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
	 * Builds the same non-cancelable, full-width bottom dialog as the top-level adapter, with its
	 * buttons routed to this adapter's onClick.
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
		// A y offset equal to the screen height in pixels pushes the window to the bottom edge.
		wl.y = dm.heightPixels;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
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

		// Own replies hide the report row and its divider and label the shared button 删除; others
		// show them and label it 回复.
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

	/**
	 * Shows a loading dialog, then on a new thread parses a JSON reply and reads its integer
	 * Result. A value of 1 only closes the loading dialog, any other value also shows a failure
	 * toast, and an exception closes the dialog after printing the trace.
	 */
	private void deleteReply(){
		Map<String, String> map = new HashMap<>();
		LoadingDialog.createLoadingDialog(context, "正在删除,请稍候...");
		map.clear();
		map.put("CommentID", "CommentID");

		new Thread() {
			@Override
			public void run() {
				String str = "";
				try {
					JSONObject object = new JSONObject(str);
					int result = object.optInt("Result");

					if (1 == result) {
						// Looper.prepare gives this worker thread a message queue, which Android
						// requires before a Toast or similar UI call is made from a thread other
						// than the main one.
						Looper.prepare();
						LoadingDialog.cancelDialog();
						Looper.loop();
					} else {
						Looper.prepare();
						LoadingDialog.cancelDialog();
						ToastUtils.showToast("删除失败,请重试");
						Looper.loop();
					}
				} catch (Exception e) {
					Looper.prepare();
					e.printStackTrace();
					LoadingDialog.cancelDialog();
					Looper.loop();
				}
			}

		}.start();
	}
}
