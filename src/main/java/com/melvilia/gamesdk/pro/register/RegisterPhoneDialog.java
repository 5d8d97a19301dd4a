/*
 * Registers a new account with a phone number, SMS code and password in a dialog that cannot be
 * cancelled. Requesting a code checks the number and calls sendVerifyCode with "register". Success
 * starts a 90-second RegisterCodeTimer and shows a tip naming the number; response code "10007"
 * instead shows a tip plus a find-password link. The register button checks every field, may ask
 * the player to accept the agreement, and then hands the request to a RegisterResultListener built
 * with the password, "3" and this dialog. Links to password login, quick registration and password
 * recovery each open the other dialog and then dismiss this one, which cancels the timer.
 */
package com.melvilia.gamesdk.pro.register;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvilia.gamesdk.c.base.BaseDialog;
import com.melvilia.gamesdk.c.ui.WebViewActivity;
import com.melvilia.gamesdk.c.utils.AppConfig;
import com.melvilia.gamesdk.c.utils.DialogUtils;
import com.melvilia.gamesdk.c.utils.JsonUtils;
import com.melvilia.gamesdk.c.utils.LoadingUtils;
import com.melvilia.gamesdk.c.utils.ResUtils;
import com.melvilia.gamesdk.c.utils.ToastUtils;
import com.melvilia.gamesdk.pro.login.FindPasswordDialog;
import com.melvilia.gamesdk.pro.login.LoginDialog;
import com.melvilia.gamesdk.pro.login.RegisterResultListener;
import com.melvilia.gamesdk.pro.http.ErrorUtils;
import com.melvilia.gamesdk.pro.http.HttpCallback;
import com.melvilia.gamesdk.pro.member.MemberApi;
import com.melvilia.gamesdk.pro.sdk.SdkManager;

/**
 * 类描述：注册 手机号码端页面
 */
public class RegisterPhoneDialog extends BaseDialog {
    private EditText phoneInput, codeInput, passwordInput;
    private TextView getCodeButton, countText;
    private TextView accountLoginText, quickRegisterText;
    private CheckBox agreeCheck;
    private ImageView codeIcon, pwdIcon, accountIcon, backIcon;
    private View accountLine, codeLine, pwdLine;
    /**
     * sendTipsText and findPwdText share one visibility state. sendCode's result shows them, and
     * they are hidden again by any edit to the number, the clear button or the end of the
     * countdown, because the tip always names a specific number.
     */
    private TextView registerButton, sendTipsText, findPwdText;
    private RegisterCodeTimer countDownTimer;
    private View protocolLayout;
    private ImageView clearPhoneButton, clearCodeButton, clearPwdButton;
    private TextView protocolText;

    public RegisterPhoneDialog(Activity activity) {
        super(activity);
    }

    /**
     * initData runs after initView, so protocolLayout has already been looked up here.
     */
    private void initData() {
        // The same isShowAgreement() flag gates the agreement check on register. When the layout is
        // hidden, an unticked box never blocks registration.
        if (SdkManager.getInstance().isShowAgreement()) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
    }


    private void initView() {
        phoneInput = (EditText) findId("telephone_et");
        codeInput = (EditText) findId("verify_code_et");
        passwordInput = (EditText) findId("password_et");
        getCodeButton = (TextView) findId("get_tel_verify_code_tv");
        countText = (TextView) findId("time_count_tv");
        registerButton = (TextView) findId("register_tv");
        sendTipsText = (TextView) findId("send_msg_tips_tv");
        findPwdText = (TextView) findId("find_password_tv");
        agreeCheck = (CheckBox) findId("agree_ck");
        protocolText = (TextView) findId("protrocal_tv");
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing has to be turned back on in the next line.
        findPwdText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        findPwdText.getPaint().setAntiAlias(true);//抗锯齿
        clearPhoneButton = (ImageView) findId("clear_username_iv");
        clearCodeButton = (ImageView) findId("clear_verify_code_iv");
        clearPwdButton = (ImageView) findId("clear_password_iv");
        accountIcon = (ImageView) findId("account_iv");
        accountLine = findId("account_bottom_line");
        pwdIcon = (ImageView) findId("pwd_iv");
        pwdLine = findId("pwd_bottom_line");
        codeIcon = (ImageView) findId("verify_code_iv");
        codeLine = findId("verify_code_bottom_line");

        backIcon = (ImageView) findId("back_iv");

        accountLoginText = (TextView) findId("account_password_login_tv");
        quickRegisterText = (TextView) findId("quick_register_tv");
        protocolLayout = findId("protocol_layout");



        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        accountLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the next dialog and then dismissing this one cancels the countdown
                // through the overridden dismiss(); nothing from this form is passed on.
                LoginDialog.show(getActivity());
                dismiss();
            }
        });

        quickRegisterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickRegisterDialog.show(getActivity());
                dismiss();
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDialog.show(getActivity());
                dismiss();
            }
        });

        findPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone text goes across untrimmed, so the recovery dialog receives exactly
                // what the player typed, spaces included.
                FindPasswordDialog.show(getActivity(), phoneInput.getText().toString());
                dismiss();
            }
        });
        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires the TextWatcher below, which hides the tips as well; the
                // explicit hides here give the same result either way.
                phoneInput.setText("");
                sendTipsText.setVisibility(View.GONE);
                findPwdText.setVisibility(View.GONE);
            }
        });
        clearPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText("");
            }
        });

        clearCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = phoneInput.getText().toString().trim();
                // Unlike the phone number, the code and the password are not trimmed, so "  "
                // counts as non-empty and spaces in a password are kept as typed.
                final String code = codeInput.getText().toString();
                final String password = passwordInput.getText().toString();

                // Checks run in order and stop at the first failure: empty number, bad format,
                // empty code, empty password. For example, an empty number with a filled password
                // reports only the missing number.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号码！");
                    return;
                }
                if (!phone.startsWith("1") || phone.length() != 11) {
                    ToastUtils.show("请输入正确的手机号码！");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码！");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show("请输入密码！");
                    return;
                }
                // The agreement prompt appears only when the box is unticked and the agreement is
                // shown. Confirming ticks the box and registers with the values already read; the
                // second button's listener is null, so no register call is tied to it.
                if (!agreeCheck.isChecked() && SdkManager.getInstance().isShowAgreement()) {
                    DialogUtils.showConfirmDialog(getActivity(), "您尚未同意示例平台用户服务协议", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            agreeCheck.setChecked(true);
                            register(phone, code, password);
                        }
                    }, null);
                } else {
                    register(phone, code, password);
                }
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在 webview 中打开协议页面
                WebViewActivity.start(getActivity(), AppConfig.getInstance().getUserAgreementUrl());
            }
        });

        // On gaining focus the clear icon is set explicitly in both directions, shown for text and
        // hidden for an empty field. On losing focus it always hides, and the icon and underline
        // switch to their normal resources.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (phoneInput.getText().length() > 0) {
                        clearPhoneButton.setVisibility(View.VISIBLE);
                    } else {
                        clearPhoneButton.setVisibility(View.GONE);
                    }
                    accountIcon.setImageResource(ResUtils.getDrawableId(getActivity(), "dy_sdk_account_sel"));
                    accountLine.setBackgroundColor(getContext().getResources().getColor(ResUtils.getColorId(getActivity(), "dy_theme_blue")));
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                    accountIcon.setImageResource(ResUtils.getDrawableId(getActivity(), "dy_sdk_account_nor"));
                    accountLine.setBackgroundColor(getContext().getResources().getColor(ResUtils.getColorId(getActivity(), "dy_theme_line_grey")));
                }
            }
        });

        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (codeInput.getText().length() > 0) {
                        clearCodeButton.setVisibility(View.VISIBLE);
                    } else {
                        clearCodeButton.setVisibility(View.GONE);
                    }
                    codeIcon.setImageResource(ResUtils.getDrawableId(getActivity(), "dy_sdk_verify_code_sel"));
                    codeLine.setBackgroundColor(getContext().getResources().getColor(ResUtils.getColorId(getActivity(), "dy_theme_blue")));
                } else {
                    clearCodeButton.setVisibility(View.GONE);
                    codeIcon.setImageResource(ResUtils.getDrawableId(getActivity(), "dy_sdk_verify_code_nor"));
                    codeLine.setBackgroundColor(getContext().getResources().getColor(ResUtils.getColorId(getActivity(), "dy_theme_line_grey")));
                }
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (passwordInput.getText().length() > 0) {
                        clearPwdButton.setVisibility(View.VISIBLE);
                    } else {
                        clearPwdButton.setVisibility(View.GONE);
                    }
                    pwdIcon.setImageResource(ResUtils.getDrawableId(getActivity(), "dy_sdk_password_sel"));
                    pwdLine.setBackgroundColor(getContext().getResources().getColor(ResUtils.getColorId(getActivity(), "dy_theme_blue")));
                } else {
                    clearPwdButton.setVisibility(View.GONE);
                    pwdIcon.setImageResource(ResUtils.getDrawableId(getActivity(), "dy_sdk_password_nor"));
                    pwdLine.setBackgroundColor(getContext().getResources().getColor(ResUtils.getColorId(getActivity(), "dy_theme_line_grey")));
                }
            }
        });


        // The clear icon shows only while the field has both text and focus.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0 && phoneInput.hasFocus()) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
                // Any edit to the number hides the tip and the find-password link, since both
                // refer to the number as it was when the code was requested.
                sendTipsText.setVisibility(View.GONE);
                findPwdText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0 && codeInput.hasFocus()) {
                    clearCodeButton.setVisibility(View.VISIBLE);
                } else {
                    clearCodeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0 && passwordInput.hasFocus()) {
                    clearPwdButton.setVisibility(View.VISIBLE);
                } else {
                    clearPwdButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // This runs only when the dialog is cancelled. The dismiss() calls used for switching
        // dialogs or finishing registration do not report a login cancel through it.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SdkManager.getInstance().onLoginCancel();
            }
        });
    }

    @Override
    public void dismiss() {
        countDownTimer.cancel();
        super.dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(getContext(), "dy_register_phone_activity"));
        // The timer is created before initView wires any clicks, so sendCode and dismiss() always
        // find it assigned.
        countDownTimer = new RegisterCodeTimer(90 * 1000, 1000);
        setCancelable(false);
        initView();
        initData();
    }

    private void sendCode() {
        final String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码！");
            return;
        }
        if (!phone.startsWith("1") || phone.length() != 11) {
            ToastUtils.show("请输入正确的手机号码！");
            return;
        }
        LoadingUtils.showLoading(getContext());
        new MemberApi().sendVerifyCode("register", phone, new HttpCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingUtils.dismissLoading();
                ToastUtils.show(ErrorUtils.getErrorMessage(ex));
            }

            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                // The error code is read before the success test so that the "10007" branch can be
                // taken on a non-success response.
                String errorCode = JsonUtils.getCode(result);
                if (JsonUtils.isSuccess(result)) {
                    // On success the find-password link hides and the tip wraps the number in an
                    // orange font tag, which Html.fromHtml turns into styled text.
                    countDownTimer.start();
                    sendTipsText.setVisibility(View.VISIBLE);
                    findPwdText.setVisibility(View.GONE);
                    String tip = "已向手机<font color='#ff9900'>" + phone + "</font>发送短信验证码";
                    sendTipsText.setText(Html.fromHtml(tip));
                    ToastUtils.show(JsonUtils.getMessage(result));
                } else if ("10007".equals(errorCode)) {
                    String tip = String.format("号码<font color='#FF9600'>%s</font>已经被注册", phone);
                    sendTipsText.setText(Html.fromHtml(tip));
                    sendTipsText.setVisibility(View.VISIBLE);
                    findPwdText.setVisibility(View.VISIBLE);
                    ToastUtils.show(JsonUtils.getMessage(result));
                } else {
                    ToastUtils.show(JsonUtils.getMessage(result));
                }
            }
        });
    }


    /**
     * 请求服务器进行注册
     */
    private void register(String phone, String code, String password) {
        // No checks happen here; the register button makes sure every field has passed before
        // either of its branches calls this method.
        LoadingUtils.showLoading(getContext());
        new MemberApi().registerWithMobile(phone, code, password, new RegisterResultListener(
                getActivity(), password, "3", this));
    }

    /**
     * Unlike BindPhoneDialog.show, no dismiss listener is attached; the outcome goes through the
     * RegisterResultListener and the cancel listener instead.
     */
    public static void show(Activity activity) {
        DialogUtils.showDialog(activity, new RegisterPhoneDialog(activity));
    }

    private class RegisterCodeTimer extends CountDownTimer {
        RegisterCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Besides restoring the get-code button, the end of the countdown hides the tip and the
         * find-password link, so the "code sent" message disappears once a new code can be
         * requested.
         */
        @Override
        public void onFinish() {
            if (getCodeButton != null) {
                getCodeButton.setText("获取验证码");
                getCodeButton.setVisibility(View.VISIBLE);
                countText.setVisibility(View.GONE);
                sendTipsText.setVisibility(View.GONE);
                findPwdText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeButton != null) {
                // Integer division drops the remainder, so 61999 ms left shows as "61秒".
                String tip = millisUntilFinished / 1000 + "秒";
                getCodeButton.setVisibility(View.GONE);
                countText.setVisibility(View.VISIBLE);
                countText.setText(tip);
            }
        }
    }

}
