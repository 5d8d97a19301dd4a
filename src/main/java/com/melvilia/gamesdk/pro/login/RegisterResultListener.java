/*
 * Parses a MemberApi reply. On a success reply it stores userKey, access token and the force-bind
 * flag in LoginConfig, closes the given dialog, and tells the game through SdkManager. That
 * happens at once, or after the save-password panel when a password was given. A failed reply or a
 * network error only dismisses the loading and shows a toast, leaving any dialog open for another
 * try.
 */
package com.melvilia.gamesdk.pro.login;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.melvilia.gamesdk.c.utils.DialogUtils;
import com.melvilia.gamesdk.c.utils.JsonUtils;
import com.melvilia.gamesdk.c.utils.LoadingUtils;
import com.melvilia.gamesdk.c.utils.ToastUtils;
import com.melvilia.gamesdk.c.view.SavePasswordDialog;
import com.melvilia.gamesdk.pro.http.ErrorUtils;
import com.melvilia.gamesdk.pro.http.HttpCallback;
import com.melvilia.gamesdk.pro.sdk.SdkManager;

import org.json.JSONObject;

/**
 * Handles the reply of a login or a registration
 */
public class RegisterResultListener implements HttpCallback<String> {

    private Activity activity;
    /**
     * Non-empty only for registration; decides whether SavePasswordDialog appears before success
     * is reported.
     */
    private String password;
    private String loginType;
    /**
     * Null when the login started without a form, as in the one-key flow.
     */
    private Dialog dialog;

    public RegisterResultListener(Activity activity, String password, String loginType, Dialog dialog) {
        this.activity = activity;
        this.password = password;
        this.loginType = loginType;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String result) {
        // Dismissed first on every path, since each caller shows a loading before the request.
        LoadingUtils.dismissLoading();
        if (!JsonUtils.isSuccess(result)) {
            ToastUtils.show(JsonUtils.getMessage(result));
            return;
        }
        JSONObject data = JsonUtils.toJsonObject(result).optJSONObject("data");
        // The values must be stored before onLoginSuccess, which reads userKey and token from
        // LoginConfig; a missing key yields optString's empty string or optInt's 0.
        LoginConfig.getInstance().setUserKey(data.optString("userKey"));
        LoginConfig.getInstance().setAccessToken(data.optString("access_token"));
        LoginConfig.getInstance().setForceBindPhone(data.optInt("force_bind_phone"));
        if (dialog != null) {
            DialogUtils.dismiss(activity, dialog);
        }
        if (TextUtils.isEmpty(password)) {
            SdkManager.getInstance().onLoginSuccess();
        } else {
            // The new account is shown once, to be saved before the login finishes
            SavePasswordDialog.show(activity, data.optString("username"), password, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SdkManager.getInstance().onLoginSuccess();
                }
            });
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(ErrorUtils.getErrorMessage(ex));
    }

}
