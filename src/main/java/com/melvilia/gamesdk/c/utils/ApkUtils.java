/*
 * Helpers around the host app: reading meta-data and the version name, checking and installing a
 * downloaded APK, turning escaped line breaks into real ones, and opening the customer service
 * page on the configured server.
 */
package com.melvilia.gamesdk.c.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.melvilia.gamesdk.c.ui.WebViewActivity;
import com.melvilia.gamesdk.pro.sdk.SdkManager;

import java.io.File;

public class ApkUtils {

    /**
     * Host app meta-data value as text, null when absent
     */
    public static String getMetaData(Context context, String key) {
        // A null context yields null, the same result as a missing key.
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // Meta-data values may be numbers or booleans; String.valueOf turns, for example,
                // an integer 123 into "123".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isValidApk(Context context, String path) {
        // The path must be an existing regular file before the package manager is asked to parse
        // it; a null archive info means it is not a readable APK.
        if (!new File(path).isFile()) {
            return false;
        }
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apk = new File(path);
        Uri uri = Uri.fromFile(apk);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // from Android 7 a file:// Uri may not leave the app: the installer reads it through the SDK's provider
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // this file, or getUriForFile throws.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The new-task flag lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Update notes, one item a line
     */
    public static String formatContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Replaces the two characters backslash and n, not real newlines: text such as 1.fix
        // followed by a backslash, n and 2.speed becomes two lines.
        return content.replace("\\n", "\n");
    }

    /**
     * versionName of the host app
     */
    public static String getApkVersion() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty version instead of an exception.
            return "";
        }
    }

    public static void openCustomerService(Activity activity) {
        WebViewActivity.start(activity, AppConfig.getInstance().getServerUrl() + "kefu.html");
    }

}
