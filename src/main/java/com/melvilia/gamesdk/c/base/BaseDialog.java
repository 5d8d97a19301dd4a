/*
 * Dialog base that takes its theme and finds its views and layouts by resource name in the host
 * package, and keeps the owning activity for callers that need it.
 */
package com.melvilia.gamesdk.c.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.melvilia.gamesdk.c.utils.ResUtils;

public class BaseDialog extends Dialog {

    /**
     * Kept so that getActivity and getApplicationContext answer from the owning activity rather
     * than from the dialog's own context.
     */
    private Activity activity;

    public BaseDialog(Activity activity) {
        super(activity, ResUtils.getStyle(activity, "DyDialogStyle"));
        this.activity = activity;
    }

    public View findId(String name) {
        return findViewById(ResUtils.getId(getContext(), name));
    }

    public int findLayoutId(String name) {
        return ResUtils.getLayoutId(getContext(), name);
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getApplicationContext() {
        return activity.getApplicationContext();
    }

}
