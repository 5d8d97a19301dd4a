/*
 * Stand-in for SecVerify's CustomViewClickListener (one-key login service): a click on a custom view
 * of the login page.
 */
package com.mob.secverify;

import android.view.View;

public interface CustomViewClickListener {
    void onClick(View view);
}
