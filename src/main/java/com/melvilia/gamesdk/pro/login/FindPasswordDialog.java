/*
 * Password reset screen built on the SMS login dialog: it reuses that dialog's phone and code
 * handling, adds a new-password field, and overrides submit to send phone, code and password
 * through MemberApi. Every reply's message is shown as a toast, and a reply with code 0 closes
 * this dialog and opens the account login.
 */
package com.melvilia.gamesdk.pro.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.melvilia.gamesdk.c.utils.DialogUtils;
import com.melvilia.gamesdk.c.utils.JsonUtils;
import com.melvilia.gamesdk.c.utils.LoadingUtils;
import com.melvilia.gamesdk.c.utils.ToastUtils;
import com.melvilia.gamesdk.pro.http.ErrorUtils;
import com.melvilia.gamesdk.pro.http.HttpCallback;
import com.melvilia.gamesdk.pro.member.MemberApi;

/**
 * 手机号找回密码：验证码 + 新密码，成功后回到账号登录
 */
public class FindPasswordDialog extends SmsLoginDialog {
    private EditText passwordInput; // 新密码输入框
    private String phone;

    public FindPasswordDialog(Activity activity, String phone) {
        super(activity, "dy_find_password_dialog", "retrieve", "confirm_tv");
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passwordInput = (EditText) findId("password_et");
        // Uses the inherited phoneInput after super.onCreate, filling it with the phone given to
        // show.
        phoneInput.setText(phone);
    }

    @Override
    protected void submit(String phone, String code) {
        String password = passwordInput.getText().toString();
        // An empty password stops here with a toast, before any loading dialog or request.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码！");
            return;
        }
        LoadingUtils.showLoading(getContext());
        // The phone argument of submit is sent, not the field set at construction.
        new MemberApi().resetPassword(phone, code, password, new HttpCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingUtils.dismissLoading();
                ToastUtils.show(ErrorUtils.getErrorMessage(ex));
            }

            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                // Shown for failures too, so the server's reason reaches the user.
                ToastUtils.show(JsonUtils.getMessage(result));
                if (JsonUtils.isSuccess(result)) {
                    // Back to the account login, to log in with the new password.
                    dismiss();
                    LoginDialog.show(getActivity());
                }
            }
        });
    }

    public static void show(Activity activity, String phone) {
        FindPasswordDialog find = new FindPasswordDialog(activity, phone);
        DialogUtils.showDialog(activity, find);
    }
}
