/*
 * Stand-in for SecVerify (one-key login service): verification answers from the device itself,
 * using the phone number it reports (TelephonyManager.getLine1Number of the context given to
 * MobSDK.init). No authorization page is drawn.
 */
package com.mob.secverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;

import java.util.UUID;

public class SecVerify {
    private static UiSettings uiSettings;
    private static LandUiSettings landUiSettings;

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }

    public static void setLandUiSettings(LandUiSettings settings) {
        landUiSettings = settings;
    }

    public static void otherLoginAutoFinishOAuthPage(boolean autoFinish) {
    }

    public static void closeOrientationDetector(boolean close) {
    }

    public static void finishOAuthPage() {
    }

    public static void refreshOAuthPage() {
    }

    public static boolean isVerifySupport() {
        return phoneNumber() != null;
    }

    public static void verify(final VerifyCallback callback) {
        final String number = phoneNumber();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (number != null) {
                    callback.onComplete(new VerifyResult(operator(), UUID.randomUUID().toString(), number));
                } else {
                    callback.onFailure(new VerifyException(1001, "未能获取本机号码"));
                }
            }
        });
    }

    /** The device's own number, or null when there is none or it may not be read. */
    private static String phoneNumber() {
        Context context = MobSDK.getContext();
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String operator() {
        TelephonyManager tm = (TelephonyManager) MobSDK.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperator();
    }
}
