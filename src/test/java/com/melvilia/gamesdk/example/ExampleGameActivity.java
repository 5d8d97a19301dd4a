/*
 * Shows the order a game follows when it starts the SDK. At creation it hands SdkManager two
 * callbacks: one for the player's answer to the user agreement and one for the login outcome. The
 * login is started only from inside the agreement callback, so no login screen appears before the
 * player has answered.
 */
package com.melvilia.gamesdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.melvilia.gamesdk.pro.login.MobLoginHelper;
import com.melvilia.gamesdk.pro.sdk.SdkManager;

/** A game's activity: starts the SDK, then the login once the agreement is answered */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkManager.getInstance().init(this, new SdkManager.UserProtocolCallback() {
            @Override
            public void onUserProtocolResult(boolean isPermission) {
                System.out.println("agreement accepted, READ_PHONE_STATE granted=" + isPermission);
                // ExampleGameActivity.this is needed here because a plain this would be the
                // anonymous callback, not the activity.
                MobLoginHelper.startLogin(ExampleGameActivity.this);
            }
        }, new SdkManager.LoginCallback() {
            @Override
            public void onLoginSuccess(String userKey, String accessToken) {
                System.out.println("login success userKey=" + userKey + " accessToken=" + accessToken);
            }

            @Override
            public void onLoginCancel() {
                System.out.println("login cancelled");
            }
        });
    }
}
