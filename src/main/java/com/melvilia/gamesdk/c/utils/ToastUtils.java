/*
 * Shows short toasts on the SDK's current activity, skipping them when there is no activity or the
 * text is empty.
 */
package com.melvilia.gamesdk.c.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvilia.gamesdk.pro.sdk.SdkManager;

public class ToastUtils {

    public static void show(String msg) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showErrorToast(int code, String error) {
        // Appends the code in brackets: error "Timeout" with code 500 shows "Timeout(500)".
        show(error + "(" + code + ")");
    }

}
