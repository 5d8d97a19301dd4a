/*
 * Shows a loading dialog whose message can be set before or after the dialog is created.
 * setMessage stores the text and applies it at once if the view exists; onCreate finds the
 * TextView and then applies any stored text. Touches outside the dialog don't close it, but
 * setCancelable is never called, so the back key still can.
 */
package com.melvilia.gamesdk.c.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.melvilia.gamesdk.c.utils.ResUtils;

/**
 * Loading indicator with an optional message
 */

public class LoadingProgressDialog extends Dialog {

    private TextView messageTv;

    private String messageStr;

    public LoadingProgressDialog(Context context) {
        super(context, ResUtils.getStyle(context, "DyDialogStyle"));
    }

    private void initData() {
        // Both checks are needed because setMessage may run before onCreate. In that case the text
        // is only stored, and onCreate's later call to this method applies it.
        if (messageStr != null && messageTv != null) {
            messageTv.setText(messageStr);
        }
    }

    private void initView() {
        messageTv
                = findViewById(ResUtils.getId(getContext(), "message_tv"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(getContext(), "dy_loaing_progress_bar_layout"));
        setCanceledOnTouchOutside(false);
        initView();
        initData();
    }

    public void setMessage(String messageStr) {
        // Null or empty input is ignored, so the earlier message, or the layout's own text, stays
        // on screen.
        if (!TextUtils.isEmpty(messageStr)) {
            this.messageStr = messageStr;
            initData();
        }
    }

}
