/*
 * Shows and closes dialogs only while their activity is not finishing, and builds a two-button
 * confirm dialog that forwards each button to an optional listener.
 */
package com.melvilia.gamesdk.c.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {

    public static void showDialog(Activity activity, Dialog dialog) {
        // Showing a dialog for a finishing activity can fail because its window is going away, so
        // the call is skipped.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public static void dismiss(Context context, Dialog dialog) {
        // Only an Activity context is checked; any other context goes straight to the isShowing
        // test.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A plain confirm dialog; a null listener only closes it
     */
    public static AlertDialog showConfirmDialog(Activity activity, String msg, String okText, String cancelText,
                                                final View.OnClickListener okListener,
                                                final View.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okListener != null) {
                            // The listener gets null as its view; AlertDialog closes itself after
                            // either button, whether or not a listener is set.
                            okListener.onClick(null);
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.onClick(null);
                        }
                    }
                })
                .create();
        // The dialog is returned even when it was not shown, so callers can attach more listeners,
        // as the fallback login dialog does with its cancel listener.
        showDialog(activity, dialog);
        return dialog;
    }

}
