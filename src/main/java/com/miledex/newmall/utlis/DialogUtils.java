/*
 * Shows a permission dialog whose positive button opens this app's system details settings page.
 */
package com.miledex.newmall.utlis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class DialogUtils {

    /**
     * 权限被拒绝时提示，确定后打开应用设置页
     */
    public static void showPermissionDialog(final Context context, String message, String positiveText, String negativeText) {
        // The dialog is built and shown immediately, so the context must be able to host a dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI holding this app's package name targets this app's own
                        // details page.
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(negativeText, null)
                .show();
    }
}
