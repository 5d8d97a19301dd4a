/*
 * Activity base whose helpers find views and layouts by resource name through ResUtils, so SDK
 * code needs no generated R ids from the host package.
 */
package com.melvilia.gamesdk.c.base;

import android.app.Activity;
import android.view.View;

import com.melvilia.gamesdk.c.utils.ResUtils;

public class BaseActivity extends Activity {

    public View findId(String name) {
        return findViewById(ResUtils.getId(this, name));
    }

    public int findLayoutId(String name) {
        return ResUtils.getLayoutId(this, name);
    }

    public Activity getActivity() {
        return this;
    }

}
