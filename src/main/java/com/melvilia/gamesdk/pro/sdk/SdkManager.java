/*
 * Singleton that holds the game's activity and its two callbacks, checks the stored agreement
 * flag, starts the one-key login SDK and forwards login results to the game. init must be called
 * first. getCurrentActivity, the meta-data getters and submitUserProtocol all read the activity it
 * stores. onLoginSuccess and onLoginCancel report to the callback it stores, and the login dialogs
 * call them.
 */
package com.melvilia.gamesdk.pro.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.melvilia.gamesdk.c.utils.ApkUtils;
import com.melvilia.gamesdk.c.utils.PreferenceUtils;
import com.melvilia.gamesdk.c.view.UserProtocolActivity;
import com.melvilia.gamesdk.pro.login.LoginConfig;
import com.melvilia.gamesdk.pro.login.MobLoginHelper;

/**
 * Entry of the SDK: the game calls init from its activity
 */
public class SdkManager {

    private static final String SDK_VERSION = "1.0.0";

    private static SdkManager instance;

    /**
     * Set by init and used as the context for meta-data reads and the Mob SDK setup; null before
     * init.
     */
    private Activity currentActivity;
    private UserProtocolCallback userProtocolCallback;
    private LoginCallback loginCallback;

    private SdkManager() {

    }

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * Opens the user agreement until the user has agreed; once agreed, tells the callback at once
     */
    public void init(Activity activity, UserProtocolCallback userProtocolCallback, LoginCallback loginCallback) {
        this.currentActivity = activity;
        this.userProtocolCallback = userProtocolCallback;
        this.loginCallback = loginCallback;
        // Without the stored agreement, the protocol activity is launched and init returns early,
        // so the Mob SDK is not set up and the protocol callback is not called here.
        if (!PreferenceUtils.getBoolean(activity, "agree_user_protocol", false)) {
            UserProtocolActivity.launch(activity);
            return;
        }
        // With the agreement stored, the callback receives the READ_PHONE_STATE status after the
        // Mob SDK setup has run.
        boolean isPermission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        submitUserProtocol(isPermission);
        if (userProtocolCallback != null) {
            userProtocolCallback.onUserProtocolResult(isPermission);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getWechatAppId() {
        return ApkUtils.getMetaData(currentActivity, "Dy-WechatAppId");
    }

    /**
     * Whether the agreement checkbox is shown (meta-data Dy-ShowAgreement)
     */
    public boolean isShowAgreement() {
        // Any value other than exactly "true", including a missing entry, counts as false.
        return "true".equals(ApkUtils.getMetaData(currentActivity, "Dy-ShowAgreement"));
    }

    public UserProtocolCallback getUserProtocolCallback() {
        return userProtocolCallback;
    }

    /**
     * The user agreed: the one-key login SDK may start
     */
    public void submitUserProtocol(boolean isPermission) {
        // The policy grant goes first, then MobSDK and DyMobApi are initialised with the stored
        // activity, so init must already have set it.
        MobLoginHelper.submitPolicyGrant();
        MobLoginHelper.initMobSdk(currentActivity);
        MobLoginHelper.initDyMobApi(currentActivity);
    }

    public void onLoginSuccess() {
        if (loginCallback != null) {
            // Reads the credentials that RegisterResultListener stored in LoginConfig; with no
            // callback set, the result is dropped.
            loginCallback.onLoginSuccess(LoginConfig.getInstance().getUserKey(),
                    LoginConfig.getInstance().getAccessToken());
        }
    }

    public void onLoginCancel() {
        if (loginCallback != null) {
            loginCallback.onLoginCancel();
        }
    }

    /**
     * Finishes the game activity if there is one, then kills the whole process, so no code after
     * this call runs.
     */
    public void exitGame() {
        if (currentActivity != null) {
            currentActivity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public interface UserProtocolCallback {

        /**
         * @param isPermission whether READ_PHONE_STATE is granted
         */
        void onUserProtocolResult(boolean isPermission);
    }

    public interface LoginCallback {

        void onLoginSuccess(String userKey, String accessToken);

        void onLoginCancel();
    }

}
