/*
 * Builds and shows styled, title-less dialogs from layout resources: a message with one or two
 * buttons, a confirm/cancel pair, a three-choice sheet, a hyperlink entry form and a table-size
 * entry form. Each show method creates a new Dialog in the one shared mDialog field, sizes its
 * window, shows it, then looks up its buttons and wires their clicks. Clicks close the dialog with
 * cancel() and call the matching listener field. Those fields are set through the setters and read
 * only at click time, so they may be set before or after showing. Several dialogs share the same
 * dismiss and cancel listeners.
 */
package com.miledex.newmall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miledex.newmall.R;
import com.miledex.newmall.utlis.DisplayUtil;
import com.miledex.newmall.utlis.ToastUtils;

public class ShowToastDialog {

    /**
     * Holds only the most recent dialog. Every show method overwrites it, and every click handler
     * cancels whatever it holds at the moment of the click, so one instance should drive one open
     * dialog at a time.
     */
    private Dialog mDialog;
    /**
     * Notified by the primary button of showDialog and showIOsConfirmDialog and by the goon button
     * of showIOSChooseDialog.
     */
    private OnDialogDissmissListener mDialogDissmissListener;
    /**
     * Notified by the cancel button of the first three show methods. Closing by back press or an
     * outside touch does not reach it, since no Dialog cancel listener is registered.
     */
    private OnDialogCancelListener mDialogCancelListener;
    /**
     * Called only by the sendNew button of showIOSChooseDialog.
     */
    private onDialogSendNewListener mOnDialogSendNewListener;

    public void showDialog(String toastMsg, String buttonTextMsg, Boolean cncelable, Context activity, boolean isShowCancelBtn) {
        mDialog = new Dialog(activity, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.chat_dialog_for_custom);
        // The Boolean is auto-unboxed here, so passing null throws a NullPointerException. Outside
        // touches never close this dialog, whatever this flag says.
        mDialog.setCancelable(cncelable);
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the DisplayUtil.getWidth value less a fixed 80, with no dip conversion; for
        // example 1080 gives 1000.
        lp.width = DisplayUtil.getWidth(activity) - 80;
        dialogWindow.setAttributes(lp);
        mDialog.show();

        TextView ttitle = (TextView) mDialog.findViewById(R.id.chat_dialog_title);
        Button sure = (Button) mDialog.findViewById(R.id.custom_chat_sure);
        Button cancel = (Button) mDialog.findViewById(R.id.custom_chat_cancel);
        View line = mDialog.findViewById(R.id.custom_chat_view);
        // Hiding the cancel button also hides custom_chat_view, so the two always share one
        // visibility.
        if (isShowCancelBtn) {
            cancel.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        ttitle.setText(toastMsg);
        sure.setText(buttonTextMsg);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the listener runs, so a listener that opens
                // another dialog from this instance replaces mDialog only after this one is
                // closed.
                mDialog.cancel();
                if (mDialogDissmissListener != null)
                    mDialogDissmissListener.onDissmiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                if (mDialogCancelListener != null) {
                    mDialogCancelListener.onCancel();
                }
            }
        });
    }

    public void setOnDialogDissmissListener(OnDialogDissmissListener onDialogDissmissListener) {
        this.mDialogDissmissListener = onDialogDissmissListener;
    }

    public void setOnDialogCancelListener(OnDialogCancelListener onDialogCancelListener) {
        this.mDialogCancelListener = onDialogCancelListener;
    }

    public void setDialogSendNewListener(onDialogSendNewListener mOnDialogSendNewListener) {
        this.mOnDialogSendNewListener = mOnDialogSendNewListener;
    }

    /**
     * Unlike showDialog, this keeps the layout's own window width and lets back press and outside
     * touches close the dialog. Those closes call neither listener, while the two buttons call the
     * dismiss or cancel listener as in showDialog.
     */
    public void showIOsConfirmDialog(Activity activity,String titleText,String content,
                                     String confirmText,String cancleText){
        mDialog = new Dialog(activity, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_ios_confirm);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        TextView title = (TextView) mDialog.findViewById(R.id.title);
        Button sure = (Button) mDialog.findViewById(R.id.comfirm);
        Button cancel = (Button) mDialog.findViewById(R.id.cancle);
        title.setText(titleText);
        sure.setText(confirmText);
        cancel.setText(cancleText);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                if (mDialogDissmissListener != null)
                    mDialogDissmissListener.onDissmiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                if (mDialogCancelListener != null) {
                    mDialogCancelListener.onCancel();
                }
            }
        });
    }


    /**
     * Shows three buttons with the layout's own text: goon reports through the dismiss listener,
     * cancle through the cancel listener and sendNew through the send-new listener.
     */
    public void showIOSChooseDialog(Activity mContext) {
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_ios_choose);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the DisplayUtil.getWidth value less 40 dip converted by dip2px. On a density
        // where 40 dip is 120 px, 1080 gives 960.
        lp.width = DisplayUtil.getWidth(mContext) - DisplayUtil.dip2px(mContext, 40);
        dialogWindow.setAttributes(lp);
        mDialog.show();
        Button edit = (Button) mDialog.findViewById(R.id.goon);
        Button sendNew = (Button) mDialog.findViewById(R.id.sendNew);
        Button cancel = (Button) mDialog.findViewById(R.id.cancle);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                if (mDialogDissmissListener != null)
                    mDialogDissmissListener.onDissmiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                if (mDialogCancelListener != null) {
                    mDialogCancelListener.onCancel();
                }
            }
        });
        sendNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                if (mOnDialogSendNewListener != null) {
                    mOnDialogSendNewListener.sendNew();
                }
            }
        });
    }


    /**
     * Collects an address and display text. Only the OK button is wired, so apart from OK the
     * dialog closes by back press or an outside touch, which report nothing.
     */
    public void showInsertHybridLinkDialog(Activity mActivity) {
        mDialog = new Dialog(mActivity, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_insert_link);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);


        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtil.getWidth(mActivity) - DisplayUtil.dip2px(mActivity, 20);
        dialogWindow.setAttributes(lp);
        mDialog.show();

        final EditText etAddress = (EditText) mDialog.findViewById(R.id.et_address);
        final EditText etDisplayText = (EditText) mDialog.findViewById(R.id.et_display_text);
        Button btn_ok = (Button) mDialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no hyperlink listener set, OK does nothing and the dialog stays open.
                if (mOnHyperlinkListener != null) {
                    mDialog.cancel();
                    // Both strings are passed as typed, untrimmed and possibly empty; checking
                    // them is left to the listener.
                    mOnHyperlinkListener.onHyperlinkOK(etAddress.getText().toString(), etDisplayText.getText().toString());
                }
            }
        });

    }


    /**
     * Read at click time, so it may be set after the dialog is shown.
     */
    private OnHyperlinkListener mOnHyperlinkListener;

    /**
     * Receives the two fields of the hyperlink dialog after it has closed.
     */
    public interface OnHyperlinkListener {
        void onHyperlinkOK(String address, String displayText);
    }

    public void setOnHyperlinkListener(OnHyperlinkListener mOnHyperlinkListener) {
        this.mOnHyperlinkListener = mOnHyperlinkListener;
    }


    /**
     * Collects row and column counts. As in the hyperlink dialog, only OK is wired, and it acts
     * only when a table listener is set.
     */
    public void showInsertTableDialog(Activity mActivity) {
        mDialog = new Dialog(mActivity, R.style.dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_insert_table);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);


        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtil.getWidth(mActivity) - DisplayUtil.dip2px(mActivity, 20);
        dialogWindow.setAttributes(lp);
        mDialog.show();

        final EditText etRows = (EditText) mDialog.findViewById(R.id.et_rows);
        final EditText etCols = (EditText) mDialog.findViewById(R.id.et_cols);
        Button btn_ok = (Button) mDialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTableListener != null) {
                    try {
                        // Rows are parsed before columns, and both must parse before the listener
                        // runs. For example, rows "3" and empty columns throw
                        // NumberFormatException on the second parse, so onTableOK is not called.
                        // Values such as "0" or "-2" parse and are passed on unchecked.
                        mOnTableListener.onTableOK(Integer.valueOf(etRows.getText().toString()),Integer.valueOf(etCols.getText().toString()));
                        // Closing only after the listener returns keeps the dialog open, with its
                        // input, whenever parsing fails.
                        mDialog.cancel();
                    } catch (NumberFormatException e) {
                        // The toast asks for the row and column counts, and the dialog remains for
                        // correction.
                        ToastUtils.showToast(mActivity, "请输入行数和列数");
                    }
                }
            }
        });

    }


    private OnTableListener mOnTableListener;

    /**
     * Receives the parsed counts, which may be zero or negative.
     */
    public interface OnTableListener {
        void onTableOK(int rows, int cols);
    }

    public void setOnTableListener(OnTableListener mOnTableListener) {
        this.mOnTableListener = mOnTableListener;
    }


    /**
     * Called after the primary or goon button closes its dialog.
     */
    public interface OnDialogDissmissListener {
        void onDissmiss();
    }

    /**
     * Called after the sendNew button closes the choose dialog.
     */
    public interface onDialogSendNewListener {
        void sendNew();
    }

    /**
     * Called after a cancel button closes its dialog, not on back press or an outside touch.
     */
    public interface OnDialogCancelListener {
        void onCancel();
    }
}
