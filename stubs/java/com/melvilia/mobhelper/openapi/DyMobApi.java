/*
 * Stand-in for the mobhelper library's DyMobApi (wrapper of the SecVerify one-key login): keeps the
 * host's Mob-AppKey, asks SecVerify whether one-key login works on this device, turns a verify
 * result into the phone number it carries, and remembers on the device that a number was handed out.
 */
package com.melvilia.mobhelper.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.SecVerify;

public class DyMobApi {
    private static final String PREFS = "dy_mob_api";
    private static final String KEY_HISTORY = "has_mob_history";
    private static String mobAppKey;

    /** Keeps the application context (in MobSDK, where SecVerify reads the number) and the host's Mob-AppKey. */
    public static void init(Context context) {
        MobSDK.init(context);
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object key = metaData == null ? null : metaData.get("Mob-AppKey");
            mobAppKey = key == null ? null : String.valueOf(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getMobAppKey(Context context) {
        return mobAppKey;
    }

    public static void canUseMobVerify(Context context, final OnUseMobCallback callback) {
        final int useState = SecVerify.isVerifySupport() ? 1 : 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onUseCallback(useState);
            }
        });
    }

    public static void getPhoneNum(Context context, DyMobVerifyResult result, OnPhoneCallback callback) {
        String phone = result.getToken();
        if (TextUtils.isEmpty(phone)) {
            callback.onFailure(1002, "未获取到本机号码");
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_HISTORY, true).apply();
        callback.onSuccess(phone);
    }

    public static boolean hasMobHistory(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_HISTORY, false);
    }
}
