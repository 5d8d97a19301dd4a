/*
 * Keeps at most one loading dialog in a static field: showing a new one first closes the old one,
 * and dismissing clears the field.
 */
package com.melvilia.gamesdk.c.utils;

import android.app.Activity;
import android.content.Context;

import com.melvilia.gamesdk.c.view.LoadingProgressDialog;

/**
 * One loading layer at a time
 */
public class LoadingUtils {

    private static LoadingProgressDialog loadingDialog;

    public static void showLoading(Context context) {
        dismissLoading();
        // A finishing activity gets no dialog, and the field stays null after the dismiss above.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        loadingDialog = new LoadingProgressDialog(context);
        loadingDialog.show();
    }

    public static void showLoadingWithMessage(Activity activity, String message) {
        showLoading(activity);
        if (loadingDialog != null) {
            // The text view exists only once the dialog is shown
            loadingDialog.setMessage(message);
        }
    }

    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a stale dialog is not reused.
        loadingDialog = null;
    }

}
