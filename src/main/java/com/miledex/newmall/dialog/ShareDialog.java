/*
 * Shows a bottom-anchored share sheet with a cancel row and five share targets. All of them are
 * wired to this object, whose onClick passes the tapped view to the caller's listener. The
 * listener therefore tells targets apart by view id, and it also decides when to close the sheet
 * by calling cancelDialog.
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

public class ShareDialog implements View.OnClickListener {

	public interface ShareDialogOnClickListener {
		void onClick(View view);
	}

	private ShareDialogOnClickListener listener;
	private Activity activity;
	private Dialog shareDialog;

	/**
	 * Every tap, cancel included, only forwards the view. Nothing here dismisses the sheet.
	 */
	@Override
	public void onClick(View view) {
		listener.onClick(view);
	}

	/**
	 * The listener is fixed at construction, because onClick calls it with no null check.
	 */
	public ShareDialog(Activity activity, ShareDialogOnClickListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void createShareDialog() {
		View dialogv = LayoutInflater.from(activity).inflate(R.layout.share_dialog, null);
		shareDialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
		shareDialog.setContentView(dialogv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = shareDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The offset equals the screen height in pixels, which places the full-width sheet as low
		// as the window allows.
		wl.y = dm.heightPixels;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		shareDialog.onWindowAttributesChanged(wl);
		// Back and outside taps cannot close the sheet, so it stays until cancelDialog runs.
		shareDialog.setCancelable(false);
		shareDialog.setCanceledOnTouchOutside(false);
		shareDialog.show();
		TextView text_cancel = (TextView) dialogv.findViewById(R.id.text_cancel);
		TextView share_weixin = (TextView) dialogv.findViewById(R.id.share_weixin);
		TextView share_sina = (TextView) dialogv.findViewById(R.id.share_sina);
		TextView share_weixin_circle = (TextView) dialogv.findViewById(R.id.share_weixin_circle);
		TextView share_qq = (TextView) dialogv.findViewById(R.id.share_qq);
		TextView share_qzone = (TextView) dialogv.findViewById(R.id.share_qzone);
		// The cancel row is routed through the same listener, so closing on cancel depends on the
		// listener calling cancelDialog.
		text_cancel.setOnClickListener(this);
		share_weixin.setOnClickListener(this);
		share_sina.setOnClickListener(this);
		share_weixin_circle.setOnClickListener(this);
		share_qzone.setOnClickListener(this);
		share_qq.setOnClickListener(this);
	}

	/**
	 * Dismisses and drops the reference so that repeat calls do nothing. Exceptions from dismiss
	 * are ignored.
	 */
	public void cancelDialog() {
		try {
			if (shareDialog != null) {
				shareDialog.dismiss();
				shareDialog = null;
			}
		} catch (Exception e) {
		}
	}
}
