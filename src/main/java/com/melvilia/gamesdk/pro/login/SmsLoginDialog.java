/*
 * Shows a phone and SMS code form. The code button validates the phone and asks MemberApi to send
 * a code for the configured scene; the action button validates phone and code and calls submit.
 * The default submit logs in with the code, and RegisterResultListener closes this dialog on
 * success. Layout, scene and action button come from the constructor, so a subclass can reuse the
 * form by overriding submit; cancelling reports a login cancel to SdkManager.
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
import com.melvilia.gamesdk.c.utils.JsonUtils;
import com.melvilia.gamesdk.c.utils.LoadingUtils;
import com.melvilia.gamesdk.c.utils.ResUtils;
import com.melvilia.gamesdk.c.utils.ToastUtils;
import com.melvilia.gamesdk.pro.http.ErrorUtils;
import com.melvilia.gamesdk.pro.http.HttpCallback;
import com.melvilia.gamesdk.pro.member.MemberApi;
import com.melvilia.gamesdk.pro.sdk.SdkManager;

/**
 * 手机号 + 短信验证码登录
 */
public class SmsLoginDialog extends BaseDialog {
    /**
     * Protected so a subclass can read or prefill the number.
     */
    protected EditText phoneInput; // 手机号码输入框
    private EditText verifyCodeInput; // 验证码输入框
    private TextView getCodeButton; // 获取验证码 文本
    private TextView loginButton; // 登录 文本
    private String layoutName;
    /**
     * Scene sent with each code request; the public constructor uses "login".
     */
    private String scene;
    private String buttonName;

    public SmsLoginDialog(Activity activity) {
        this(activity, "dy_sms_login_dialog", "login", "login_tv");
    }

    /**
     * A dialog of the same phone + SMS code form, such as the find password
     */
    protected SmsLoginDialog(Activity activity, String layoutName, String scene, String buttonName) {
        super(activity);
        this.layoutName = layoutName;
        this.scene = scene;
        this.buttonName = buttonName;
    }

    /**
     * Must run after setContentView; the layout must provide telephone_et, verify_code_et and
     * get_tel_verify_code_tv as well as the action button.
     */
    private void initView() {
        phoneInput = (EditText) findId("telephone_et");
        verifyCodeInput = (EditText) findId("verify_code_et");
        getCodeButton = (TextView) findId("get_tel_verify_code_tv");
        loginButton = (TextView) findId(buttonName);

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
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
        setContentView(ResUtils.getLayoutId(getContext(), layoutName));
        initView();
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
        // Example: "12345678901" passes with 11 characters, while "2345678901" or a 12-character
        // number starting with 1 is refused with a toast.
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
        // A success reply and an error both end in a toast: the server's message on success, the
        // mapped error text on failure.
        new MemberApi().sendVerifyCode(scene, phone, new HttpCallback<String>() {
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

    private void login() {
        String phone = getPhone();
        if (phone == null) {
            return;
        }
        // Trimmed like the phone, so surrounding spaces do not defeat the empty check.
        String code = verifyCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入短信验证码！");
            return;
        }
        submit(phone, code);
    }

    protected void submit(String phone, String code) {
        // Unlike LoginDialog, the loading is shown inside submit, so an override replaces this
        // step as well.
        LoadingUtils.showLoading(getContext());
        // Login type "2" and an empty password, so success is reported at once without the
        // save-password panel.
        new MemberApi().loginWithSmsCode(phone, code,
                new RegisterResultListener(getActivity(), "", "2", this));
    }

    public static void show(Activity activity) {
        SmsLoginDialog login = new SmsLoginDialog(activity);
        DialogUtils.showDialog(activity, login);
    }
}
