/*
 * Exercises the login, SMS login, quick-register and find-password dialogs the way a player would,
 * against the member server from GameTestSupport. Each test opens a dialog, fills its fields and
 * clicks through act. It then waits for the SDK to report a login through the shared events list
 * and the user key in LoginConfig. Setup clears events and the stored user key so each test starts
 * logged out. Account names and numbers come from the static counter n, so they do not collide
 * with accounts registered earlier.
 */
package com.melvilia.gamesdk.pro.login;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.*;

import android.app.Dialog;
import android.os.Environment;
import android.widget.*;
import com.melvilia.gamesdk.GameTestSupport;
import com.melvilia.gamesdk.c.base.BaseDialog;
import com.melvilia.gamesdk.c.view.SavePasswordDialog;
import com.melvilia.gamesdk.pro.http.HttpCallback;
import com.melvilia.gamesdk.pro.member.MemberApi;
import com.melvilia.gamesdk.pro.register.QuickRegisterDialog;
import java.io.File;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest extends GameTestSupport {
    /**
     * Seeds the counter from the clock into 10000000 to 89999999, so "139" plus it is an
     * eleven-digit phone number; for example, a remainder of 5 gives 13910000005. Each use takes
     * the next value.
     */
    static long n = 10000000 + System.nanoTime() % 80000000L;
    String res;
    /**
     * Keeps the reply text, or the error's string, so tests can wait for res to become non-null.
     */
    HttpCallback<String> cb = new HttpCallback<String>() {
        public void onSuccess(String r) { res = r; }
        public void onError(Throwable e, boolean b) { res = "" + e; }
    };

    @Before public void start() throws Exception {
        startGame();
        events.clear();
        LoginConfig.getInstance().setUserKey(null);
    }

    <T extends BaseDialog> T shown(Class<T> c) {
        // Searches from the newest shown dialog backwards, so the latest showing instance of the
        // class wins; it returns null if none is showing.
        List<Dialog> l = ShadowDialog.getShownDialogs();
        for (int i = l.size() - 1; i >= 0; i--)
            if (c.isInstance(l.get(i)) && l.get(i).isShowing()) return c.cast(l.get(i));
        return null;
    }

    // fills id/text pairs, then clicks the view named last
    void act(BaseDialog d, String... a) {
        // Stops before the last element, which is the id to click, so a call with a single
        // argument only clicks.
        for (int i = 0; i < a.length - 1; i += 2) ((EditText) d.findId(a[i])).setText(a[i + 1]);
        d.findId(a[a.length - 1]).performClick();
    }

    /**
     * Requires exactly one event, the login with the key now stored, so an extra or a missing
     * event fails the test.
     */
    String loggedIn() throws Exception {
        assertTrue(waitFor(() -> !events.isEmpty()));
        String key = LoginConfig.getInstance().getUserKey();
        assertEquals("[login:" + key + "]", events.toString());
        return key;
    }

    void toast(String msg) throws Exception {
        assertTrue(waitFor(() -> msg.equals(getTextOfLatestToast())));
    }

    /**
     * Waits until the server has recorded a code for this number, then returns the code it sent.
     */
    String code(String p) throws Exception {
        assertTrue(waitFor(() -> server().lastCode(p) != null));
        return server().lastCode(p);
    }

    @Test public void accountLogin() throws Exception {
        String name = "u" + n++;
        new MemberApi().register(name, "pw1", cb);
        assertTrue(waitFor(() -> res != null));
        LoginDialog.show(activity);
        LoginDialog d = shown(LoginDialog.class);
        act(d, "username_et", name, "password_et", "bad", "login_tv");
        // A wrong password brings up the wrong-password toast and leaves no user key stored.
        toast("密码错误");
        assertNull(LoginConfig.getInstance().getUserKey());
        act(d, "password_et", "pw1", "login_tv");
        // The register reply kept in res must contain the key that logged in, which ties this
        // login to the account registered above.
        assertTrue(res.contains(loggedIn()));
        assertFalse(d.isShowing());
    }

    @Test public void smsLogin() throws Exception {
        String p = "139" + n++;
        SmsLoginDialog.show(activity);
        SmsLoginDialog d = shown(SmsLoginDialog.class);
        act(d, "telephone_et", p, "get_tel_verify_code_tv");
        act(d, "verify_code_et", code(p), "login_tv");
        assertNotNull(loggedIn());
    }

    @Test public void quickRegisterSavesPictureThenLogsIn() throws Exception {
        String name = "q" + n++;
        QuickRegisterDialog.show(activity);
        act(shown(QuickRegisterDialog.class), "username_et", name, "password_et", "pw2", "register_tv");
        assertTrue(waitFor(() -> shown(SavePasswordDialog.class) != null));
        SavePasswordDialog s = shown(SavePasswordDialog.class);
        assertEquals("账号:" + name, ((TextView) s.findId("dy_sdk_account_tv")).getText().toString());
        assertEquals("密码:pw2", ((TextView) s.findId("dy_sdk_password_tv")).getText().toString());
        // Registering alone reports no login; the game is told only after the login button on the
        // save-password dialog is clicked.
        assertTrue(events.isEmpty());
        act(s, "dy_login_tv");
        // That click has also written the credentials picture, as exactly one non-empty PNG in the
        // public pictures folder.
        File[] png = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((f, x) -> x.endsWith(".png"));
        assertEquals(1, png.length);
        assertTrue(png[0].length() > 0);
        assertNotNull(loggedIn());
        // Registering the same name again is refused with the name-taken toast.
        QuickRegisterDialog.show(activity);
        act(shown(QuickRegisterDialog.class), "username_et", name, "password_et", "x", "register_tv");
        toast("用户名已被注册");
    }

    @Test public void findPasswordThenLogin() throws Exception {
        String p = "139" + n++;
        MemberApi api = new MemberApi();
        api.sendVerifyCode("register", p, cb);
        assertTrue(waitFor(() -> res != null));
        // Registers the number directly through MemberApi with the code the server recorded, so
        // the find-password flow has an existing account to work on.
        api.registerWithMobile(p, server().lastCode(p), "old", cb);
        assertTrue(waitFor(() -> res.contains("userKey")));
        FindPasswordDialog.show(activity, p);
        FindPasswordDialog f = shown(FindPasswordDialog.class);
        // Requests a new code; code(p) then returns the last code the server recorded for this
        // number.
        act(f, "get_tel_verify_code_tv");
        act(f, "verify_code_et", code(p), "password_et", "new", "confirm_tv");
        // A successful reset closes the find-password dialog and opens the login dialog, where the
        // new password logs in.
        assertTrue(waitFor(() -> shown(LoginDialog.class) != null));
        assertFalse(f.isShowing());
        act(shown(LoginDialog.class), "username_et", p, "password_et", "new", "login_tv");
        assertTrue(res.contains(loggedIn()));
    }

    @Test public void refusedInputsSendNothing() throws Exception {
        LoginDialog.show(activity);
        // A login with no account name is refused with the enter-account toast.
        act(shown(LoginDialog.class), "password_et", "pw", "login_tv");
        SmsLoginDialog.show(activity);
        SmsLoginDialog s = shown(SmsLoginDialog.class);
        // The first number has ten digits and the second starts with 2, so both fail the phone
        // check on both the get-code and the login buttons.
        for (String p : new String[] {"1390000000", "23900000000"}) {
            act(s, "telephone_et", p, "verify_code_et", "123456", "get_tel_verify_code_tv");
            act(s, "login_tv");
        }
        // The sleep and a single waitFor give pending main-looper work a chance to show its toasts
        // before they are counted.
        Thread.sleep(300);
        waitFor(() -> true);
        // Five toasts: one from the login dialog and two for each bad number, the latest being the
        // bad-number toast.
        assertEquals(5, shownToastCount());
        assertTrue(showedToast("请输入账号！"));
        assertEquals("请输入正确的手机号码！", getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }
}
