/*
 * Shows an account and password with an HTML-formatted notice, and offers one button. The button
 * draws the panel into a bitmap, saves it to the gallery through ImageSaveUtils, shows a toast
 * with the outcome, dismisses the dialog and then notifies the caller's listener. Callers normally
 * use show(), which builds the dialog, attaches the listener and displays it through DialogUtils.
 * Back and outside touches are both disabled, so the button is the only way out.
 */
package com.melvilia.gamesdk.c.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvilia.gamesdk.c.base.BaseDialog;
import com.melvilia.gamesdk.c.utils.DialogUtils;
import com.melvilia.gamesdk.c.utils.ImageSaveUtils;
import com.melvilia.gamesdk.c.utils.ToastUtils;

/**
 * Save password layer
 */
public class SavePasswordDialog extends BaseDialog {

    private RelativeLayout parentLayout;
    private TextView contentTv;
    private TextView accountTv;
    private TextView passwordTv;
    private Button loginBtn;

    private String account;
    private String password;

    private View.OnClickListener onSaveClickListener;

    public SavePasswordDialog(Activity activity, String account, String password) {
        super(activity);
        this.account = account;
        this.password = password;
    }

    /**
     * The listener is attached before display, so it is already in place by the time the button
     * can be clicked.
     */
    public static void show(Activity activity, String account, String password, View.OnClickListener onSaveClickListener) {
        SavePasswordDialog dialog = new SavePasswordDialog(activity, account, password);
        dialog.setOnSaveClickListener(onSaveClickListener);
        DialogUtils.showDialog(activity, dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout work is in the no-argument onCreate overload below, which is reached only
        // through this framework callback.
        onCreate();
    }

    public void setOnSaveClickListener(View.OnClickListener onSaveClickListener) {
        this.onSaveClickListener = onSaveClickListener;
    }

    protected void onCreate() {
        setContentView(findLayoutId("dy_save_password_layout"));
        // With both cancel routes off, the dialog can close only through the button's handler.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        parentLayout = (RelativeLayout) findId("dy_parent_layout");
        contentTv = (TextView) findId("dy_sdk_content_tv");
        accountTv = (TextView) findId("dy_sdk_account_tv");
        passwordTv = (TextView) findId("dy_sdk_password_tv");
        loginBtn = (Button) findId("dy_login_tv");
        // Html.fromHtml turns the font color tags into colored spans, which highlights two phrases
        // in the notice.
        contentTv.setText(Html.fromHtml("目前平台正在维护中，为了能继续登录之前的游戏，请点击下方" +
                "登录按钮重新登录。为了防止遗忘，请<font color='#FF007EFF'>截图保存</font>，并在" +
                "登录后尽快<font color='#FF007EFF'>绑定手机号</font>"));
        accountTv.setText("账号:" + account);
        passwordTv.setText("密码:" + password);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture the account panel and save it to the gallery
                try {
                    // The cache must be enabled and built before getDrawingCache returns a bitmap.
                    // That bitmap belongs to the view and is released by destroyDrawingCache, so
                    // the image is saved before the cache is destroyed.
                    parentLayout.setDrawingCacheEnabled(true);
                    parentLayout.buildDrawingCache();
                    parentLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    Bitmap bmp = parentLayout.getDrawingCache();
                    ImageSaveUtils.saveImage(getContext(), bmp);
                    ToastUtils.show("账号密码已保存到相册");
                    parentLayout.destroyDrawingCache();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("账号密码未能保存到相册，请尽快绑定手机号");
                }
                dismiss();
                if (onSaveClickListener != null) {
                    // The listener always receives null as its View, so callers must not rely on
                    // the argument.
                    onSaveClickListener.onClick(null);
                }
            }
        });
    }

}
