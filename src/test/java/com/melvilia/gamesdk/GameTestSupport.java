package com.melvilia.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.melvilia.gamesdk.c.utils.LoadingUtils;
import com.melvilia.gamesdk.c.utils.PreferenceUtils;
import com.melvilia.gamesdk.pro.sdk.SdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import memberserver.MemberServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts a game as a host app would: settings in the manifest meta-data, the member server stand-in,
 * SdkManager.init with callbacks that record what the game receives.
 */
public class GameTestSupport {

    private static MemberServer server;

    /** What the game's callbacks received, e.g. "protocol:true", "login:KEY", "cancel" */
    public final List<String> events = new ArrayList<>();
    public Activity activity;

    public static synchronized MemberServer server() throws Exception {
        if (server == null) {
            server = MemberServer.start(0);
        }
        return server;
    }

    /** The app's meta-data, where a host app keeps the SDK's settings */
    public static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        return info.metaData;
    }

    /** Host settings, the agreement already accepted, and SdkManager.init on a new game activity */
    public Activity startGame() throws Exception {
        Bundle meta = metaData();
        meta.putString("Dy-ServerUrl", server().getBaseUrl());
        meta.putString("Dy-AppId", "app1");
        meta.putString("Dy-GameId", "game1");
        meta.putString("Mob-AppKey", "mobkey");
        // a loading layer left by an earlier test belongs to a looper that is gone
        java.lang.reflect.Field loading = LoadingUtils.class.getDeclaredField("loadingDialog");
        loading.setAccessible(true);
        loading.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceUtils.put(activity, "agree_user_protocol", true);
        SdkManager.getInstance().init(activity, new SdkManager.UserProtocolCallback() {
            @Override
            public void onUserProtocolResult(boolean isPermission) {
                events.add("protocol:" + isPermission);
            }
        }, new SdkManager.LoginCallback() {
            @Override
            public void onLoginSuccess(String userKey, String accessToken) {
                events.add("login:" + userKey);
            }

            @Override
            public void onLoginCancel() {
                events.add("cancel");
            }
        });
        return activity;
    }

    /** Runs the main looper until the condition holds, at most 10 s */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.call() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }
}
