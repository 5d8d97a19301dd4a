/*
 * After a failed one-key login, shows a confirm dialog offering SMS code login on the positive
 * button or account login on the negative one, and opens the chosen login dialog. The buttons
 * close it without cancelling, so only back or an outside touch reaches the cancel listener, which
 * reports the login as cancelled to SdkManager.
 */
package com.melvilia.gamesdk.pro.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.melvilia.gamesdk.c.utils.DialogUtils;
import com.melvilia.gamesdk.pro.sdk.SdkManager;

/**
 * After a failed one-key login: choose SMS login or account login
 */
public class AuthFallbackDialog {

    public static void show(final Activity activity) {
        DialogUtils.showConfirmDialog(activity, "一键登录失败，请选择其他登录方式", "验证码登录", "账号登录",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SmsLoginDialog.show(activity);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginDialog.show(activity);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // back or a touch outside: no login screen is left
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        SdkManager.getInstance().onLoginCancel();
                    }
                });
    }
}
