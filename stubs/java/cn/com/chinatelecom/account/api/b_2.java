/*
 * Stand-in for a helper of the telecom account (one-key sign-in) SDK: whether its auth page is
 * already open, and the host's app key (meta-data CT-AppKey).
 */
package cn.com.chinatelecom.account.api;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.com.chinatelecom.account.sdk.ui.AuthActivity;
import cn.com.chinatelecom.account.sdk.ui.MiniAuthActivity;

public class b_2 {
    private static String appKey;

    /** True when an auth page is already open; also reads the app key of the given context. */
    public static boolean a(Context context) {
        appKey = readAppKey(context);
        return AuthActivity.p() != null || MiniAuthActivity.p() != null;
    }

    /** The app key, read from the running application when a(Context) has not been called yet. */
    public static String b() {
        if (appKey == null) {
            appKey = readAppKey(ActivityThread.currentApplication());
        }
        return appKey;
    }

    private static String readAppKey(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get("CT-AppKey") != null) {
                return String.valueOf(metaData.get("CT-AppKey"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
