package com.melvilia.gamesdk.pro.login;

import com.melvilia.gamesdk.c.utils.ApkUtils;
import com.melvilia.gamesdk.pro.sdk.SdkManager;

/**
 * The logged-in user, kept from the login reply
 */
public class LoginConfig {

    private static LoginConfig instance;

    private String userKey;
    private String accessToken;
    private int forceBindPhone;

    private LoginConfig() {

    }

    public static LoginConfig getInstance() {
        if (instance == null) {
            instance = new LoginConfig();
        }
        return instance;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The game's id on the platform (meta-data Dy-GameId)
     */
    public String getGameId() {
        return ApkUtils.getMetaData(SdkManager.getInstance().getCurrentActivity(), "Dy-GameId");
    }

    /**
     * 1 when the user must bind a phone before playing
     */
    public int getForceBindPhone() {
        return forceBindPhone;
    }

    public void setForceBindPhone(int forceBindPhone) {
        this.forceBindPhone = forceBindPhone;
    }

}
