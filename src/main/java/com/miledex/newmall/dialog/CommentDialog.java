/*
 * Shows a bottom-docked comment box with an optional emoji panel, a live "length/140" counter and
 * cancel and confirm buttons. The draft is written to preferences under "cashdata" plus keyid on
 * every edit and restored when the dialog is built, so unsent text survives closing the dialog.
 * Call createCommentDialog before show, setReplyName or cancelDialog, because it creates the
 * dialog and its views. Confirm passes the converted text and source to button2 and clears the
 * draft, while cancel passes the raw text to button1 and leaves the draft in place.
 */
package com.miledex.newmall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledex.newmall.R;
import com.miledex.newmall.emoji.ParseEmojiMsgUtil;
import com.miledex.newmall.emoji.SelectFaceHelper;
import com.miledex.newmall.utlis.PreferenceUtils;
import com.miledex.newmall.utlis.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class CommentDialog {
	//点击事件处理操作
	private OnCommentClickListener mClickListener;
	private EditText editText;
	private TextView textShowNumber;
	private ImageView imgEmoji;
	private View addFaceToolView;
	private SelectFaceHelper mFaceHelper;
	private boolean isVisbilityFace;//默认工具栏隐藏
	private boolean showEmoji = true;//默认显示
	//evtent事件标识
	private String source;
	/**
	 * With the three-argument constructor keyid stays null, and string concatenation turns the key
	 * into "cashdatanull". Every such dialog therefore shares one draft.
	 */
	private String keyid;
	private Dialog dialog;
	private Activity activity;

	public CommentDialog(Activity activity,boolean showEmoji,String source) {
		this.activity = activity;
		this.showEmoji = showEmoji;
		this.source = source;
	}
	
	public CommentDialog(Activity activity,boolean showEmoji,String source,String keyid) {
		this.activity = activity;
		this.showEmoji = showEmoji;
		this.source = source;
		this.keyid = keyid;
	}

	public void createCommentDialog() {
		View view = activity.getLayoutInflater().inflate(R.layout.comment_dialog_view, null);
		addFaceToolView = view.findViewById(R.id.add_tool);//选择表情视图
		isVisbilityFace = false;//默认工具栏隐藏
		addFaceToolView.setVisibility(View.GONE);
		editText = (EditText) view.findViewById(R.id.editContent);
		//表情选项控制
		imgEmoji = (ImageView) view.findViewById(R.id.imgEmoji);
		if(showEmoji){
			imgEmoji.setVisibility(View.VISIBLE);
		}else{
			imgEmoji.setVisibility(View.GONE);
		}
		textShowNumber = (TextView) view.findViewById(R.id.textShowNumber);
		TextView textCancel = (TextView) view.findViewById(R.id.textCancel);
		TextView textDetermine = (TextView) view.findViewById(R.id.textDetermine);
		dialog = new Dialog(activity, R.style.setting_dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		// The cached draft is restored and the counter set to match, e.g. a saved "hello" shows
		// "5/140".
		String cashdata = PreferenceUtils.getPrefString(activity, "cashdata"+keyid, "");
		editText.setText(cashdata);
		// The counter only shows the length against 140. Nothing here stops input past that.
		textShowNumber.setText(cashdata.length() + "/" + 140);
		editText.requestFocus();
		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				textShowNumber.setText(s.toString().length() + "/" + 140);
				PreferenceUtils.setPrefString(activity,"cashdata"+keyid, s.toString());//临时缓存
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		editText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isVisbilityFace){
					isVisbilityFace = false;
					addFaceToolView.setVisibility(View.GONE);
				}
			}
		});
		// Cancel hands over the current text but keeps the cached draft, so reopening restores it.
		textCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//传递最新的数据
				if (mClickListener != null) {
					mClickListener.button1(editText.getText().toString());
				}
				dialog.dismiss();
			}
		});
		imgEmoji.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The face helper is created only on the first emoji tap and reused after that,
				// bound to the panel view and the listener below.
				if (mFaceHelper == null) {
					mFaceHelper = new SelectFaceHelper(activity, addFaceToolView);
					mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
				}
				if(isVisbilityFace){
					isVisbilityFace = false;
					addFaceToolView.setVisibility(View.GONE);
				}else{
					isVisbilityFace = true;
					addFaceToolView.setVisibility(View.VISIBLE);
					// The soft keyboard is hidden so that it does not cover the emoji panel that
					// has just been shown.
					Utils.hideInput(activity, editText);
				}
			}
		});
		// The text passes through ParseEmojiMsgUtil.convertToMsg before it is sent. The draft is
		// cleared only when a listener received it.
		textDetermine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				if (mClickListener != null) {
					mClickListener.button2(ParseEmojiMsgUtil.convertToMsg(editText.getText(),activity),source);//返回参数发送
					PreferenceUtils.setPrefString(activity,"cashdata"+keyid,"");//清空缓存字段
				}
			}
		});
	}

	/**
	 * The window is made full width and docked to the bottom before showing. This throws if
	 * createCommentDialog has not run.
	 */
	public void show() {
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(layoutParams);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialog.show();
		// java.util.Timer runs the task on its own thread after 200 ms. Cancelling inside the task
		// ends that thread after a single keyboard request.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				Utils.keyboardShow(editText);
				timer.cancel();//只弹一次键盘，结束计时线程
			}
		}, 200);
	}
	
	public void setOnCommentClickListener(OnCommentClickListener clickListener) {
		this.mClickListener = clickListener;
	}
	
	/**
	 * Sets the edit box hint. editText exists only after createCommentDialog.
	 */
	public void setReplyName(String name){
		editText.setHint(name);
	}

	/**
	 * 取消
	 */
	public void cancelDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	//处理底部表情操作
	SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
		
		/**
		 * 选中表情
		 */
		@Override
		public void onFaceSelected(SpannableString spanEmojiStr) {
			if (spanEmojiStr != null) {
				editText.append(spanEmojiStr);
			}
		}
		
		/**
		 * 删除表情
		 */
		@Override
		public void onFaceDeleted() {
			// This deletes the character before the cursor, or a whole bracketed token when the
			// text from that character to the end is exactly "]". That happens only with the
			// cursor at the end after a "]". For example "hi[smile]" with the cursor at 9 gives
			// substring(8) = "]" and lastIndexOf("[") = 2, so delete(2, 9) leaves "hi". At
			// position 0 nothing happens.
			int selection = editText.getSelectionStart();
			String text = editText.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1);
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[");
					int end = selection;
					editText.getText().delete(start, end);
					return;
				}
				editText.getText().delete(selection - 1, selection);
			}
		}
	};

	public interface OnCommentClickListener {
		void button1(String content);
		void button2(String content,String source);
	}
}
