package com.melvilia.gamesdk.pro.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvilia.gamesdk.c.base.BaseDialog;
import com.melvilia.gamesdk.c.utils.DialogUtils;
import com.melvilia.gamesdk.c.utils.JsonUtils;
import com.melvilia.gamesdk.c.utils.LoadingUtils;
import com.melvilia.gamesdk.c.utils.ResUtils;
import com.melvilia.gamesdk.c.utils.ToastUtils;
import com.melvilia.gamesdk.pro.http.ErrorUtils;
import com.melvilia.gamesdk.pro.http.HttpCallback;
import com.melvilia.gamesdk.pro.member.MemberApi;

/**
 * 手机号找回密码：验证码 + 新密码，成功后回到账号登录
 */
public class FindPasswordDialog extends BaseDialog {
    private EditText phoneInput; // 手机号码输入框
    private EditText verifyCodeInput; // 验证码输入框
    private EditText passwordInput; // 新密码输入框
    private TextView getCodeButton; // 获取验证码 文本
    private TextView confirmButton; // 确定 文本
    private String phone;

    public FindPasswordDialog(Activity activity, String phone) {
        super(activity);
        this.phone = phone;
    }

    private void initData() {
        phoneInput.setText(phone);
    }

    private void initView() {
        phoneInput = (EditText) findId("telephone_et");
        verifyCodeInput = (EditText) findId("verify_code_et");
        passwordInput = (EditText) findId("password_et");
        getCodeButton = (TextView) findId("get_tel_verify_code_tv");
        confirmButton = (TextView) findId("confirm_tv");

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(getContext(), "dy_find_password_dialog"));
        initView();
        initData();
    }

    /**
     * The phone rule of BindPhoneDialog: trimmed, non-empty, starts with "1", 11 characters.
     * Returns null after a toast when the number is refused.
     */
    private String getPhone() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码！");
            return null;
        }
        if (phone.startsWith("1") && phone.length() == 11) {
            return phone;
        }
        ToastUtils.show("请输入正确的手机号码！");
        return null;
    }

    private void sendCode() {
        String phone = getPhone();
        if (phone == null) {
            return;
        }
        LoadingUtils.showLoading(getContext());
        new MemberApi().sendVerifyCode("retrieve", phone, new HttpCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingUtils.dismissLoading();
                ToastUtils.show(ErrorUtils.getErrorMessage(ex));
            }

            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                ToastUtils.show(JsonUtils.getMessage(result));
            }
        });
    }

    private void resetPassword() {
        String phone = getPhone();
        if (phone == null) {
            return;
        }
        String code = verifyCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入短信验证码！");
            return;
        }
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码！");
            return;
        }
        LoadingUtils.showLoading(getContext());
        new MemberApi().resetPassword(phone, code, password, new HttpCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingUtils.dismissLoading();
                ToastUtils.show(ErrorUtils.getErrorMessage(ex));
            }

            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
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
