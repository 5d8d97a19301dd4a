/*
 * Stand-in for SecVerify's CustomUIRegister (one-key login service): keeps the custom views of the
 * login page and forwards a click on any of them to the registered CustomViewClickListener.
 */
package com.mob.secverify;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CustomUIRegister {
    private static final List<View> views = new ArrayList<>();

    public static void addCustomizedUi(List<View> list, final CustomViewClickListener listener) {
        views.clear();
        views.addAll(list);
        for (final View view : list) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(view);
                }
            });
        }
    }

    /** The custom views of the page, as last registered. */
    public static List<View> getCustomViews() {
        return views;
    }
}
