/*
 * Builds and shows a bottom-anchored choice sheet with a title row, a description row and a cancel
 * row, each of which closes the dialog when tapped. A tap on the title row fires the second
 * listener and a tap on the description row fires the first, so callers set the listeners before a
 * tap happens. createChooseDialog shows the dialog and wires the rows, and cancelDialog tears it
 * down.
 */
package com.miledex.newmall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miledex.newmall.R;

public class ChooseDialog {

	private OnSettingChinkListener chinkListener;
	private OnSettingChinkTwoListener chinktwoListener;
	private Activity activity;
	private Dialog chooseDialog;

	public ChooseDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * title and describe must not be null, because both are compared with equals before use. Each
	 * call inflates and shows a new Dialog and overwrites the stored one.
	 */
	public void createChooseDialog(String title, String describe, String cancel,boolean isShowed) {
		View dialogv = LayoutInflater.from(activity).inflate(R.layout.activity_choose_dialog, null);
		chooseDialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
		chooseDialog.setContentView(dialogv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = chooseDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The y offset is the full screen height in pixels, for example 1920 on a 1080x1920
		// screen, which pushes the full-width window as low as it can go.
		wl.y = dm.heightPixels;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		chooseDialog.onWindowAttributesChanged(wl);
		// The sheet can only be left through one of its three rows, not with back or an outside
		// tap.
		chooseDialog.setCancelable(false);
		chooseDialog.setCanceledOnTouchOutside(false);
		// The views are looked up and wired after show(), through the inflated view that the
		// dialog now hosts.
		chooseDialog.show();
		TextView text_title = (TextView) dialogv.findViewById(R.id.text_title);
		View view = dialogv.findViewById(R.id.view);
		if(isShowed){
			text_title.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
		}
		// This check runs after isShowed, so the title's visibility always depends on whether
		// title is empty. isShowed only has a lasting effect on the view with id view.
		if (title.equals("")) {
			text_title.setVisibility(View.GONE);
		} else {
			text_title.setVisibility(View.VISIBLE);
		}
		text_title.setText(title);
		TextView text_describe = (TextView) dialogv.findViewById(R.id.text_describe);
		if (describe.equals("")) {
			text_describe.setVisibility(View.GONE);
		} else {
			text_describe.setVisibility(View.VISIBLE);
		}
		text_describe.setText(describe);
		// A title tap calls onChickButton2 when a listener is set, then dismisses either way.
		text_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (chinktwoListener != null) {
					chinktwoListener.onChickButton2();
				}
				chooseDialog.dismiss();
			}
		});
		// A description tap calls onChickButton1 when a listener is set, then dismisses either
		// way.
		text_describe.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (chinkListener != null) {
					chinkListener.onChickButton1();
				}
				chooseDialog.dismiss();
			}
		});
		TextView text_cancel = (TextView) dialogv.findViewById(R.id.text_cancel);
		text_cancel.setText(cancel);
		text_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelDialog();
			}
		});
	}

	public void setOnSettingChinkListener(OnSettingChinkListener chinkListener) {
		this.chinkListener = chinkListener;
	}
	
	public void setOnSettingChinkTwoListener(OnSettingChinkTwoListener chinkTwoListener) {
		this.chinktwoListener = chinkTwoListener;
	}

	/**
	 * Dismisses the dialog and clears the reference, so a repeat call does nothing. Any exception
	 * thrown by dismiss is swallowed.
	 */
	public void cancelDialog() {
		try {
			if (chooseDialog != null) {
				chooseDialog.dismiss();
				chooseDialog = null;
			}
		} catch (Exception e) {
		}
	}

	public interface OnSettingChinkListener {
		void onChickButton1();
	}
	
	public interface OnSettingChinkTwoListener {
		void onChickButton2();
	}
}
