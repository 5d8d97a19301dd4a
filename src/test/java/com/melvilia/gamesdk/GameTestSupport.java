package com.melvilia.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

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

    public static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        return bundle;
    }

    /** Host settings, the agreement already accepted, and SdkManager.init on a new game activity */
    public Activity startGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("Dy-ServerUrl", server().getBaseUrl());
        info.metaData.putString("Dy-AppId", "app1");
        info.metaData.putString("Dy-GameId", "game1");
        info.metaData.putString("Mob-AppKey", "mobkey");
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
