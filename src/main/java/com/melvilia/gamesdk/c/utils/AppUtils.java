package com.melvilia.gamesdk.c.utils;

import com.melvilia.gamesdk.pro.sdk.SdkManager;

public class AppUtils {

    /**
     * The game's app id on the platform (meta-data Dy-AppId)
     */
    public static String getAppId() {
        return ApkUtils.getMetaData(SdkManager.getInstance().getCurrentActivity(), "Dy-AppId");
    }

}
