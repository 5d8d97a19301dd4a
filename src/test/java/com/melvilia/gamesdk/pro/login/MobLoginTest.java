/*
 * Tests the one-key phone login helper and its fallbacks under Robolectric. start grants the
 * phone-state permission, sets the device line number (null for none) and launches the game, so
 * whether one-key login is offered depends on that number. login waits for the next reported login
 * and checks the loading dialog is gone. link finds a custom view on the one-key page by its text,
 * and shown checks and then dismisses the latest dialog. The tests cover a first login, repeat
 * logins with history, no number at all, and the links on the page.
 */
package com.melvilia.gamesdk.pro.login;

import static com.melvilia.gamesdk.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.melvilia.gamesdk.GameTestSupport;
import com.melvilia.gamesdk.c.ui.WebViewActivity;
import com.melvilia.gamesdk.pro.register.QuickRegisterDialog;
import com.melvilia.gamesdk.pro.sdk.SdkManager;
import com.mob.secverify.CustomUIRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MobLoginTest {
    final GameTestSupport g = new GameTestSupport();

    Activity start(String number) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        phone(number);
        return g.startGame();
    }

    static void phone(String n) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number(n);
    }

    /** Waits for the next login the game is told of; the loading layer is gone */
    String login() throws Exception {
        // Counts the events before waiting, so only a login reported after this call is accepted,
        // and reads it at that index.
        int n = g.events.size();
        assertTrue(waitFor(() -> g.events.size() > n));
        String key = LoginConfig.getInstance().getUserKey();
        assertNotNull(key);
        assertEquals("login:" + key, g.events.get(n));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return key;
    }

    static View link(String text) {
        // Custom views registered for the one-key page are matched by exact text, and a missing
        // link fails the test.
        for (View v : CustomUIRegister.getCustomViews()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        }
        throw new AssertionError("no link " + text);
    }

    /** The latest dialog is a showing c (no main-looper run unless wait) */
    static void shown(Class<?> c, boolean wait) throws Exception {
        if (wait) waitFor(() -> c.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(d), c.isInstance(d) && d.isShowing());
        // Dismisses the dialog so the next check sees a fresh one.
        d.dismiss();
    }

    @Test
    public void oneKeyLoginLogsIn() throws Exception {
        Activity a = start("13800000001");
        // getAppSecret sees a value put after the game started, so it reads the metadata at call
        // time.
        metaData().putString("Mob-AppSecret", "sec");
        assertTrue(MobLoginHelper.isVerifySupported());
        assertEquals("mobkey", MobLoginHelper.getAppKey(a));
        assertEquals("sec", MobLoginHelper.getAppSecret(a));
        MobLoginHelper.startLogin(a);
        // The page shows its account-login link; the one-key login then completes and is reported.
        link("账号登录");
        login();
    }

    @Test
    public void historySkipsPage() throws Exception {
        Activity a = start("13800000002");
        MobLoginHelper.tryMobLogin(a);
        String key = login();
        // Keeps the link view so its identity can be compared after the repeat logins.
        View first = link("游客注册登录");
        MobLoginHelper.startLogin(a);
        // With history, a repeat start logs in as the same user.
        assertEquals(key, login());
        MobLoginHelper.tryMobLogin(a);
        assertEquals(key, login());
        assertSame(first, CustomUIRegister.getCustomViews().get(1));
        // history, but the number is gone: the full first-login page, then its fallback
        phone(null);
        MobLoginHelper.startLogin(a);
        // Without a number the full page appears and a failure alert follows, yet the
        // account-login link is still registered.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        link("账号登录");
    }

    @Test
    public void noNumberFallsBack() throws Exception {
        Activity a = start(null);
        assertFalse(MobLoginHelper.isVerifySupported());
        // With an empty app key and no number, tryMobLogin shows the SMS dialog right away,
        // without the main looper having to run.
        metaData().putString("Mob-AppKey", "");
        SdkManager.getInstance().submitUserProtocol(true);
        MobLoginHelper.tryMobLogin(a);
        shown(SmsLoginDialog.class, false);
        metaData().putString("Mob-AppKey", "mobkey");
        SdkManager.getInstance().submitUserProtocol(true);
        MobLoginHelper.tryMobLogin(a);
        // With a key but no number, the SMS fallback appears only after looper work, hence the
        // wait.
        shown(SmsLoginDialog.class, true);
        MobLoginHelper.showLoginPage(a);
        shown(SmsLoginDialog.class, true);
        MobLoginHelper.showOneKeyPage(a);
        // Forcing the one-key page without a number shows a failure alert plus a toast carrying
        // the error code and text.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("一键登录失败，请选择其他登录方式", shadowOf(d).getMessage().toString());
        assertEquals("1001未能获取本机号码", ShadowToast.getTextOfLatestToast());
        // The negative button leads to the account login dialog, and no login is reported.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shown(LoginDialog.class, true);
        assertTrue(g.events.toString(), g.events.stream().noneMatch(e -> e.startsWith("login")));
        // back on the fallback: no login screen is left, so the game is told of the cancel
        MobLoginHelper.showOneKeyPage(a);
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != d));
        AlertDialog f = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(g.events.toString(), g.events.stream().noneMatch(e -> e.equals("cancel")));
        // Back on the alert closes it, and the game receives exactly one cancel event, as checked
        // below.
        f.onBackPressed();
        assertFalse(f.isShowing());
        assertTrue(waitFor(() -> g.events.contains("cancel")));
        assertEquals(1, g.events.stream().filter(e -> e.equals("cancel")).count());
    }

    @Test
    public void customLinksOpenDialogs() throws Exception {
        Activity a = start(null);
        MobLoginHelper.showLoginPage(a);
        link("游客注册登录").performClick();
        shown(QuickRegisterDialog.class, false);
        MobLoginHelper.showOneKeyPage(a);
        link("账号登录").performClick();
        shown(LoginDialog.class, false);
        // Dy-WechatAppId is set before this page is shown; the customer-service link then starts
        // WebViewActivity with kefu.html under the server base URL.
        metaData().putString("Dy-WechatAppId", "wx1");
        MobLoginHelper.showOneKeyPage(a);
        link("联系客服").performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(server().getBaseUrl() + "kefu.html", i.getStringExtra("url"));
    }
}
