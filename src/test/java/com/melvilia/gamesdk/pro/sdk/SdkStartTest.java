package com.melvilia.gamesdk.pro.sdk;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.melvilia.gamesdk.c.ui.WebViewActivity;
import com.melvilia.gamesdk.c.utils.PreferenceUtils;
import com.melvilia.gamesdk.c.view.UserProtocolActivity;
import com.melvilia.mobhelper.openapi.DyMobApi;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    static final String URL = "http://127.0.0.1:9/";
    final List<String> ev = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    final String key = "k" + System.nanoTime();

    /** A game calls init; the activity it started */
    Intent init() {
        Bundle m = new Bundle();
        m.putString("Dy-ServerUrl", URL);
        m.putString("Mob-AppKey", key);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = m;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().init(game, new SdkManager.UserProtocolCallback() {
            public void onUserProtocolResult(boolean p) { ev.add("protocol:" + p); }
        }, null);
        return shadowOf(game).getNextStartedActivity();
    }

    UserProtocolActivity screen() {
        Intent i = init();
        assertEquals(UserProtocolActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(UserProtocolActivity.class, i).setup().get();
    }

    @Test
    public void firstRunOpensAgreementWithServiceLink() {
        UserProtocolActivity p = screen();
        assertEquals(List.of(), ev);
        p.findId("user_service_tv").performClick();
        Intent web = shadowOf(p).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(URL + "agreement.html", web.getStringExtra("url"));
        p.findId("user_private_service_tv").performClick();
        assertEquals(URL + "privacy.html", shadowOf(p).getNextStartedActivity().getStringExtra("url"));
        assertFalse(p.isFinishing());
    }

    @Test
    public void agreeWithPermissionsGrantedClosesAtOnce() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        UserProtocolActivity p = screen();
        p.findId("agree_tv").performClick();
        assertNull(shadowOf(p).getLastRequestedPermission());
        assertTrue(p.isFinishing());
        assertTrue(PreferenceUtils.getBoolean(app, "agree_user_protocol", false));
        assertEquals(List.of("protocol:true"), ev);
        assertEquals(key, DyMobApi.getMobAppKey(app));
    }

    @Test
    public void agreeAsksPermissionsAndReportsPhoneGrant() {
        UserProtocolActivity p = screen();
        p.findId("agree_tv").performClick();
        assertTrue(PreferenceUtils.getBoolean(app, "agree_user_protocol", false));
        PermissionsRequest r = shadowOf(p).getLastRequestedPermission();
        assertEquals(List.of(READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), List.of(r.requestedPermissions));
        assertFalse(p.isFinishing());
        assertEquals(List.of(), ev);
        assertNotEquals(key, DyMobApi.getMobAppKey(app));
        p.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[] {-1, 0, 0});
        assertTrue(p.isFinishing());
        assertEquals(List.of("protocol:false"), ev);
        assertEquals(key, DyMobApi.getMobAppKey(app));
        // the phone permission alone decides, found by name
        p = Robolectric.buildActivity(UserProtocolActivity.class).setup().get();
        p.onRequestPermissionsResult(0, new String[] {WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE}, new int[] {-1, 0});
        assertEquals(List.of("protocol:false", "protocol:true"), ev);
    }

    @Test
    public void laterInitSkipsScreenAndChecksPermission() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        screen().findId("agree_tv").performClick();
        assertNull(init());
        assertEquals(List.of("protocol:true", "protocol:true"), ev);
        shadowOf(app).denyPermissions(READ_PHONE_STATE);
        assertNull(init());
        assertEquals("protocol:false", ev.get(2));
    }
}
