/*
 * Stand-in for the telecom account (one-key sign-in) SDK's full-screen auth page: an empty Activity
 * that makes itself known while it is open (p()) and can be closed from outside (d()).
 */
package cn.com.chinatelecom.account.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

public class AuthActivity extends Activity {
    private static AuthActivity instance;

    /** The open page, null when none is open. */
    public static AuthActivity p() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Closes the page. */
    public void d() {
        finish();
    }
}
