/*
 * Stand-in for MobSDK, the core of the SecVerify one-key login (sign-in) service: keeps the
 * application context that SecVerify reads the device's own phone number from.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    /** The application context given to init (also by DyMobApi.init), null before. */
    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        // Nothing to unlock here: the stand-in collects no data.
    }
}
