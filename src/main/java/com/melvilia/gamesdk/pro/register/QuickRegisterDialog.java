package com.melvilia.gamesdk.pro.register;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvilia.gamesdk.c.base.BaseDialog;
import com.melvilia.gamesdk.c.utils.DialogUtils;
import com.melvilia.gamesdk.c.utils.LoadingUtils;
import com.melvilia.gamesdk.c.utils.ResUtils;
import com.melvilia.gamesdk.c.utils.ToastUtils;
import com.melvilia.gamesdk.pro.login.RegisterResultListener;
import com.melvilia.gamesdk.pro.member.MemberApi;
import com.melvilia.gamesdk.pro.sdk.SdkManager;

/**
 * 账号 + 密码快速注册
 */
public class QuickRegisterDialog extends BaseDialog {
    private EditText usernameInput; // 账号输入框
    private EditText passwordInput; // 密码输入框
    private TextView registerButton; // 注册 文本

    public QuickRegisterDialog(Activity activity) {
        super(activity);
    }

    private void initView() {
        usernameInput = (EditText) findId("username_et");
        passwordInput = (EditText) findId("password_et");
        registerButton = (TextView) findId("register_tv");

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SdkManager.getInstance().onLoginCancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(getContext(), "dy_quick_register_dialog"));
        initView();
    }

    private void register() {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show("请输入账号！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码！");
            return;
        }
        LoadingUtils.showLoading(getContext());
        // The password goes to RegisterResultListener too, so the save-password panel shows the
        // new account before the login is reported.
        new MemberApi().register(username, password,
                new RegisterResultListener(getActivity(), password, "0", this));
    }

    public static void show(Activity activity) {
        QuickRegisterDialog register = new QuickRegisterDialog(activity);
        DialogUtils.showDialog(activity, register);
    }
}
