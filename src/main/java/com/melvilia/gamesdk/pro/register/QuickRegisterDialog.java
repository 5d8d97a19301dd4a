package com.melvilia.gamesdk.pro.register;

import android.app.Activity;

import com.melvilia.gamesdk.c.utils.DialogUtils;
import com.melvilia.gamesdk.pro.login.LoginDialog;
import com.melvilia.gamesdk.pro.login.RegisterResultListener;
import com.melvilia.gamesdk.pro.member.MemberApi;

/**
 * 账号 + 密码快速注册
 */
public class QuickRegisterDialog extends LoginDialog {

    public QuickRegisterDialog(Activity activity) {
        super(activity, "dy_quick_register_dialog", "register_tv");
    }

    @Override
    protected void submit(String username, String password) {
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
