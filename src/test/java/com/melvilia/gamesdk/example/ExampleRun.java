/*
 * Drives the example game from start to login under Robolectric. It writes the SDK's settings into
 * the app's manifest metadata, pointing the server URL at the server that GameTestSupport runs. It
 * grants the phone and storage permissions and sets a device line number. It then builds the game
 * activity, opens the agreement activity that the game launched and taps agree. Finally it waits
 * for a user key and asks the server's member/init endpoint whether it knows that key together
 * with the phone number that was set.
 */
package com.melvilia.gamesdk.example;

import static android.Manifest.permission.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import com.melvilia.gamesdk.GameTestSupport;
import com.melvilia.gamesdk.c.view.UserProtocolActivity;
import com.melvilia.gamesdk.pro.login.LoginConfig;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Runs the example game against the member server stand-in (README; not a test: mvn test skips it) */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        String base = GameTestSupport.server().getBaseUrl();
        Application app = RuntimeEnvironment.getApplication();
        Bundle m = new Bundle();
        m.putString("Dy-ServerUrl", base);
        m.putString("Dy-AppId", "app1");
        m.putString("Dy-GameId", "game1");
        m.putString("Mob-AppKey", "mobkey");
        // The SDK reads its server URL and ids from application metadata, so they must be in the
        // package info before any activity is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = m;
        shadowOf(app).grantPermissions(READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // This number is what the final assertion looks for in the server's reply.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13800000001");
        // the player opens the game, reads the agreement and taps "agree"
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // The agreement page is built from the intent the game started, because Robolectric does
        // not launch started activities on its own.
        UserProtocolActivity p = Robolectric.buildActivity(UserProtocolActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        p.findId("agree_tv").performClick();
        // Login runs asynchronously after the click, and the run fails if waitFor gives false
        // because no key appeared.
        assertTrue(GameTestSupport.waitFor(() -> LoginConfig.getInstance().getUserKey() != null));
        String key = LoginConfig.getInstance().getUserKey();
        // Reads the whole reply as UTF-8 over a plain URL connection, without going through the
        // SDK.
        String info = new String(new URL(base + "member/init?userKey=" + key).openStream().readAllBytes(), "UTF-8");
        System.out.println("the server knows userKey=" + key + ": " + info);
        assertTrue(info.contains("\"code\":0") && info.contains("13800000001"));
    }
}
