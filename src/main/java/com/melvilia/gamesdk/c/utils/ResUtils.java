/*
 * Resolves resource ids by name and type in the context's own package; getIdentifier returns 0
 * when no such resource exists, so callers get 0 rather than an exception.
 */
package com.melvilia.gamesdk.c.utils;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK works inside any host package
 */
public class ResUtils {

    private static int getIdentifier(Context context, String name, String type) {
        // Which package is searched depends on the context passed in.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

}
