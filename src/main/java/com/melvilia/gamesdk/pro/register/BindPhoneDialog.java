/*
 * Shows a dialog that cannot be cancelled, in which the player links a phone number to the account
 * using an SMS code. onCreate builds the views and listeners in initView and then sets the
 * secondary button's label in initData from the force-bind flag. Requesting a code checks the
 * number and calls MemberApi.sendVerifyCode with "binding". A success response starts a 90-second
 * BindCodeTimer that swaps the get-code button for a seconds counter. Submitting checks both
 * fields and calls bindPhone; success dismisses the dialog, which cancels the timer and runs the
 * listener given to show(). When force-binding is on, the secondary button dismisses the dialog
 * and then exits the game.
 */
package com.melvilia.gamesdk.pro.register;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.melvilia.gamesdk.pro.login.LoginConfig;
import com.melvilia.gamesdk.pro.http.ErrorUtils;
import com.melvilia.gamesdk.pro.http.HttpCallback;
import com.melvilia.gamesdk.pro.member.MemberApi;
import com.melvilia.gamesdk.pro.sdk.SdkManager;

public class BindPhoneDialog extends BaseDialog {
    private EditText phoneInput; // 手机号码输入框
    private EditText verifyCodeInput; // 验证码输入框
    private TextView countText; // 倒计时 文本
    private TextView getCodeButton; // 获取验证码 文本
    private TextView nextButton; // 下次再说 文本
    private ImageView clearPhoneButton; // 清空 图标
    private ImageView clearCodeButton; // 清空 图标
    /**
     * The timer is built in initView and cancelled in dismiss(), so it must exist before any path
     * can reach dismiss().
     */
    private BindCodeTimer countDownTimer; // 倒计时工具类
    private TextView bindButton;
    private TextView protocolText;
    private ImageView accountIcon;
    private ImageView pwdIcon;
    private View accountLine;
    private View pwdLine;
    private View verticalLine;

    public BindPhoneDialog(Activity activity) {
        super(activity);
    }

    private void initData() {
        // Only a force-bind value of exactly 1 makes the secondary button read as exit; any other
        // value, including 0, gives the "later" label. The click handler reads the flag again, so
        // the label and the action stay in step as long as the flag does not change while the
        // dialog is open.
        if (LoginConfig.getInstance().getForceBindPhone() == 1) {
            nextButton.setText("退出游戏");
        } else {
            nextButton.setText("下次再说");
        }
    }

    private void initView() {
        phoneInput = (EditText) findId("telephone_et");
        verifyCodeInput = (EditText) findId("verify_code_et");
        countText = (TextView) findId("time_count_tv");
        getCodeButton = (TextView) findId("get_tel_verify_code_tv");
        nextButton = (TextView) findId("next_tv");
        clearPhoneButton = (ImageView) findId("clear_telephone_iv");
        clearCodeButton = (ImageView) findId("clear_verify_code_iv");
        bindButton = (TextView) findId("bind_tv");
        accountIcon = (ImageView) findId("account_iv");
        accountLine = findId("account_bottom_line");
        pwdIcon = (ImageView) findId("pwd_iv");
        pwdLine = findId("pwd_bottom_line");
        protocolText = (TextView) findId("protocal_tv");
        verticalLine = findId("vertical_line");

        // 90 * 1000 ms with a 1000 ms interval gives a 90-second resend lock, ticking once per
        // second. It is created here, before any click can reach sendBindCode().
        countDownTimer = new BindCodeTimer(90 * 1000, 1000);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must be non-empty, start with "1" and be exactly 11 characters
                // long. For example, " 13800000000 " passes after trimming, while "1380000000" (10
                // characters) or "23800000000" gets the format toast.
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号码！");
                    return;
                }
                if (phone.startsWith("1") && phone.length() == 11) {
                    sendBindCode(phone);
                } else {
                    ToastUtils.show("请输入正确的手机号码！");
                }

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first cancels the countdown and fires the caller's dismiss listener
                // before exitGame runs.
                dismiss();
                if (LoginConfig.getInstance().getForceBindPhone() == 1) {
                    SdkManager.getInstance().exitGame();
                }
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBind();
            }
        });
        clearCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeInput.setText("");
            }
        });

        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
            }
        });
        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在 webview 中打开协议页面
                WebViewActivity.start(getActivity(), AppConfig.getInstance().getUserAgreementUrl());
            }
        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus the clear icon always hides. On gaining focus it
                // appears only if the field already has text, and the TextWatcher below keeps it
                // in step while the player types.
                if (!hasFocus) {
                    clearPhoneButton.setVisibility(View.GONE);
                } else {
                    if (phoneInput.getText().length() > 0) {
                        clearPhoneButton.setVisibility(View.VISIBLE);
                    }
                }
                if (hasFocus) {
                    // Drawables and colours are looked up by resource name through ResUtils, so
                    // these names must exist in the host app's resources.
                    accountIcon.setImageResource(ResUtils.getDrawableId(getActivity(), "dy_sdk_phone_sel"));
                    accountLine.setBackgroundColor(getContext().getResources().getColor(ResUtils.getColorId(getActivity(), "dy_theme_blue")));
                } else {
                    accountIcon.setImageResource(ResUtils.getDrawableId(getActivity(), "dy_sdk_phone_nor"));
                    accountLine.setBackgroundColor(getContext().getResources().getColor(ResUtils.getColorId(getActivity(), "dy_theme_line_grey")));
                }
            }
        });

        verifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearCodeButton.setVisibility(View.GONE);
                } else {
                    if (verifyCodeInput.getText().length() > 0) {
                        clearCodeButton.setVisibility(View.VISIBLE);
                    }
                }

                if (hasFocus) {
                    pwdIcon.setImageResource(ResUtils.getDrawableId(getActivity(), "dy_sdk_verify_code_sel"));
                    pwdLine.setBackgroundColor(getContext().getResources().getColor(ResUtils.getColorId(getActivity(), "dy_theme_blue")));
                } else {
                    pwdIcon.setImageResource(ResUtils.getDrawableId(getActivity(), "dy_sdk_verify_code_nor"));
                    pwdLine.setBackgroundColor(getContext().getResources().getColor(ResUtils.getColorId(getActivity(), "dy_theme_line_grey")));
                }

            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Requiring focus keeps the clear icon hidden when the text changes while another
                // field is focused.
                if (s != null && s.length() > 0 && phoneInput.hasFocus()) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0 && verifyCodeInput.hasFocus()) {
                    clearCodeButton.setVisibility(View.VISIBLE);
                } else {
                    clearCodeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void dismiss() {
        // Cancelling stops onTick from updating views after the dialog closes. Every close path,
        // from the secondary button and from a successful bind, runs through here.
        countDownTimer.cancel();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(getContext(), "dy_register_bind_phone_layout"));
        // With cancelling off, the back key and outside taps do not close the dialog, so it closes
        // only through the secondary button or a successful bind.
        setCancelable(false);
        // initView must run before initData, because initData writes to nextButton, which initView
        // assigns.
        initView();
        initData();
    }

    /**
     * The listener is attached before the dialog is shown, so it fires on whichever path closes
     * the dialog.
     */
    public static void show(Activity activity, DialogInterface.OnDismissListener listener) {
        BindPhoneDialog bind = new BindPhoneDialog(activity);
        bind.setOnDismissListener(listener);
        DialogUtils.showDialog(activity, bind);
    }

    // 绑定验证码
    private void sendBindCode(final String phone) {
        // The loading indicator is dismissed in both callbacks, so it does not stay on screen
        // after a network error.
        LoadingUtils.showLoading(getContext());
        new MemberApi().sendVerifyCode("binding", phone, new HttpCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingUtils.dismissLoading();
                ToastUtils.show(ErrorUtils.getErrorMessage(ex));
            }

            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                // The countdown starts only on a success response. On failure the get-code button
                // stays visible, so the player can retry at once; in both cases the server's own
                // message is shown.
                if (JsonUtils.isSuccess(result)) {
                    countDownTimer.start();
                    ToastUtils.show(JsonUtils.getMessage(result));
                } else {
                    ToastUtils.show(JsonUtils.getMessage(result));
                }
            }
        });
    }

    private void submitBind() {
        final String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码！");
            return;
        }
        // These are the same number rules as the get-code click, so a number that could receive a
        // code also passes here.
        if (!phone.startsWith("1") || phone.length() != 11) {
            ToastUtils.show("请输入正确的手机号码！");
            return;
        }

        // The code is only checked for being non-empty; whether it is correct is left to the
        // server's bindPhone response.
        String code = verifyCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入短信验证码！");
            return;
        }
        LoadingUtils.showLoading(getActivity());
        new MemberApi().bindPhone(phone, code, new HttpCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingUtils.dismissLoading();
                ToastUtils.show(ErrorUtils.getErrorMessage(ex));
            }

            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                if (JsonUtils.isSuccess(result)) {
                    // Dismissing here also cancels any running countdown and triggers the listener
                    // passed to show().
                    dismiss();
                    ToastUtils.show("绑定成功");
                } else {
                    ToastUtils.show(JsonUtils.getMessage(result));
                }
            }
        });


    }

    /**
     * As an inner class, the timer reaches the dialog's views directly; it only toggles the
     * get-code button and the counter text.
     */
    private class BindCodeTimer extends CountDownTimer {
        BindCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // onFinish restores the button's label and swaps the counter back out, so a new code
            // can be requested after the 90 seconds.
            if (getCodeButton != null) {
                getCodeButton.setText("获取验证码");
                getCodeButton.setVisibility(View.VISIBLE);
                countText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeButton != null) {
                // Integer division drops the remainder, so 45300 ms left shows as "45秒".
                String tip = millisUntilFinished / 1000 + "秒";
                getCodeButton.setVisibility(View.GONE);
                countText.setVisibility(View.VISIBLE);
                countText.setText(tip);
            }
        }
    }

}
