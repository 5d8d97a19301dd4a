/*
 * Returns the path of the app-specific external downloads folder of the SDK's current activity,
 * creating the folder first if it is absent.
 */
package com.melvilia.gamesdk.c.utils;

import android.os.Environment;

import com.melvilia.gamesdk.pro.sdk.SdkManager;

import java.io.File;

public class PathUtils {

    public static String getDownloadDir() {
        File dir = SdkManager.getInstance().getCurrentActivity()
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

}
