/*
 * Shows a username and password form and, once both fields are non-empty, shows a loading layer
 * and hands the values to submit. By default submit logs in through MemberApi, and a
 * RegisterResultListener handles the reply. The layout and the action button come from constructor
 * arguments, so a subclass can reuse the form with another layout and override submit. Cancelling
 * the dialog reports a login cancel to SdkManager.
 */
package com.melvilia.gamesdk.pro.login;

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
import com.melvilia.gamesdk.pro.member.MemberApi;
import com.melvilia.gamesdk.pro.sdk.SdkManager;

/**
 * 账号密码登录
 */
public class LoginDialog extends BaseDialog {
    private EditText usernameInput; // 账号输入框
    private EditText passwordInput; // 密码输入框
    private TextView loginButton; // 登录 文本
    /**
     * Layout resource name, resolved in onCreate; the layout must contain username_et and
     * password_et.
     */
    private String layoutName;
    /**
     * Id name of the view that triggers submission; the public constructor uses login_tv.
     */
    private String buttonName;

    public LoginDialog(Activity activity) {
        this(activity, "dy_login_dialog", "login_tv");
    }

    /**
     * A dialog of the same name + password form, such as the quick register
     */
    protected LoginDialog(Activity activity, String layoutName, String buttonName) {
        super(activity);
        this.layoutName = layoutName;
        this.buttonName = buttonName;
    }

    /**
     * Must run after setContentView, since findId looks the views up in the inflated layout.
     */
    private void initView() {
        usernameInput = (EditText) findId("username_et");
        passwordInput = (EditText) findId("password_et");
        loginButton = (TextView) findId(buttonName);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // The back key cancels the dialog, which ends the login for the game.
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
        setContentView(ResUtils.getLayoutId(getContext(), layoutName));
        initView();
    }

    private void login() {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        // Neither field is trimmed here, so a value made only of spaces passes both checks.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show("请输入账号！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码！");
            return;
        }
        // The loading is shown before submit, so an override inherits it; RegisterResultListener
        // dismisses it on any reply.
        LoadingUtils.showLoading(getContext());
        submit(username, password);
    }

    /**
     * RegisterResultListener hides the loading and closes this dialog on success
     */
    protected void submit(String username, String password) {
        // The empty password makes the listener report success at once instead of showing the
        // save-password panel; "1" is the login type and this dialog is closed on success.
        new MemberApi().loginWithPassword(username, password,
                new RegisterResultListener(getActivity(), "", "1", this));
    }

    public static void show(Activity activity) {
        LoginDialog login = new LoginDialog(activity);
        DialogUtils.showDialog(activity, login);
    }
}
