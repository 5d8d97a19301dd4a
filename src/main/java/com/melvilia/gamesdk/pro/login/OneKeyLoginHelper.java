/*
 * Runs the one-key phone verification, turns its tokens into a phone number through DyMobApi, and
 * logs in with that number through MemberApi. The loading message stays up across these
 * asynchronous steps until RegisterResultListener or showFullPage dismisses it. Every path other
 * than a phone number being found goes through showFullPage: another login chosen, user cancel,
 * verify failure and phone lookup failure. Each of those ends on one of the MobLoginHelper pages.
 */
package com.melvilia.gamesdk.pro.login;

import android.app.Activity;

import com.melvilia.gamesdk.c.utils.LoadingUtils;
import com.melvilia.gamesdk.pro.member.MemberApi;
import com.melvilia.mobhelper.openapi.DyMobApi;
import com.melvilia.mobhelper.openapi.DyMobVerifyResult;
import com.melvilia.mobhelper.openapi.OnPhoneCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

/**
 * One-key login without the custom page, for a device with one-key history. Any failure or
 * cancel opens the full page instead.
 */
public class OneKeyLoginHelper {

    /**
     * @param isOneKeyPage true: fall back to MobLoginHelper.showOneKeyPage (from startLogin);
     *                     false: fall back to MobLoginHelper.showLoginPage (from tryMobLogin)
     */
    public static void start(final Activity activity, final boolean isOneKeyPage) {
        // RegisterResultListener hides this loading when the login reply arrives.
        LoadingUtils.showLoadingWithMessage(activity, "正在登陆");
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onOtherLogin() {
                showFullPage(activity, isOneKeyPage);
            }

            @Override
            public void onUserCanceled() {
                showFullPage(activity, isOneKeyPage);
            }

            @Override
            public void onComplete(VerifyResult data) {
                // Copies the three verification values into the DyMobApi result type that
                // getPhoneNum takes.
                DyMobVerifyResult tokenResult = new DyMobVerifyResult();
                tokenResult.setOperator(data.getOperator());
                tokenResult.setOpToken(data.getOpToken());
                tokenResult.setToken(data.getToken());
                DyMobApi.getPhoneNum(activity, tokenResult, new OnPhoneCallback() {
                    @Override
                    public void onFailure(int code, String error) {
                        showFullPage(activity, isOneKeyPage);
                    }

                    @Override
                    public void onSuccess(String phone) {
                        // No dialog is passed because none is open in this flow, and the empty
                        // password skips the save-password panel, so success goes straight to the
                        // game.
                        new MemberApi().loginWithMobileAuth(phone, "1",
                                new RegisterResultListener(activity, "", "3", null));
                    }
                });
            }

            @Override
            public void onFailure(VerifyException e) {
                showFullPage(activity, isOneKeyPage);
            }
        });
    }

    private static void showFullPage(Activity activity, boolean isOneKeyPage) {
        // Dismissed first so the loading layer does not stay over the page that opens next.
        LoadingUtils.dismissLoading();
        if (isOneKeyPage) {
            MobLoginHelper.showOneKeyPage(activity);
        } else {
            MobLoginHelper.showLoginPage(activity);
        }
    }
}
