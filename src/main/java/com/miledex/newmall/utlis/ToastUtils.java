/*
 * Shows short toasts centred on the screen. One form uses the system style through the application
 * context; the other inflates a custom layout through the caller's context. Any exception raised
 * while building or showing either toast is caught and dropped.
 */
package com.miledex.newmall.utlis;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.miledex.newmall.R;
import com.miledex.newmall.system.MyApplication;

public class ToastUtils {

    /**
     * 普通的Toast，位于页面中央
     * @param message 吐司内容
     */
    public static void showToast(String message){
        try {
            // Uses the application-wide context from MyApplication, so callers that hold no
            // Context can use it, such as the WebView script bridge.
            Toast toast = Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }catch (Exception e){

        }
    }

    /**
     * 自定义布局的toast，15号字，显示在屏幕中央
     * @param message 吐司内容
     */
    public static void showToast(Context context,String message){
        try {
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
            TextView title = (TextView) toastRoot.findViewById(R.id.toast_text);
            // setTextSize(float) reads the value as scaled pixels, so the text follows the user's
            // font scale.
            title.setTextSize(15);
            title.setText(message);
            Toast toast = new Toast(context);

            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastRoot);
            toast.show();
        }catch (Exception e){

        }
    }
}
