package com.melvilia.gamesdk.c.utils;

import com.melvilia.gamesdk.pro.sdk.SdkManager;

/**
 * Server address, a setting of the host app (meta-data Dy-ServerUrl, ending with '/')
 */
public class AppConfig {

    private static AppConfig instance;

    private AppConfig() {

    }

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getServerUrl() {
        return ApkUtils.getMetaData(SdkManager.getInstance().getCurrentActivity(), "Dy-ServerUrl");
    }

    /**
     * User service agreement page
     */
    public String getUserAgreementUrl() {
        return getServerUrl() + "agreement.html";
    }

    /**
     * Privacy policy page
     */
    public String getPrivacyPolicyUrl() {
        return getServerUrl() + "privacy.html";
    }

}
