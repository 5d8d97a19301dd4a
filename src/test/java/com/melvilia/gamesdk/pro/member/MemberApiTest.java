/*
 * Calls each MemberApi endpoint against the test server and checks the JSON replies. call wraps a
 * request in a callback that keeps the reply or an error text, can forward to a second callback,
 * and waits for a result. ok then requires code 0 and returns the data object. Passing a
 * RegisterResultListener as the second callback runs the SDK's own login handling, which in
 * confirms through the stored access token and the login event. Accounts use random numbers from
 * uniq so tests do not clash.
 */
package com.melvilia.gamesdk.pro.member;

import static org.junit.Assert.*;

import com.melvilia.gamesdk.GameTestSupport;
import com.melvilia.gamesdk.pro.http.*;
import com.melvilia.gamesdk.pro.login.*;
import com.melvilia.gamesdk.pro.wechat.WechatUserInfo;
import java.net.ServerSocket;
import java.util.Map;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class MemberApiTest extends GameTestSupport {
  interface C { void run(HttpCallback<String> cb); }

  MemberApi api = new MemberApi();
  LoginConfig lc = LoginConfig.getInstance();

  @Before public void setUp() throws Exception { startGame(); }

  /** The reply, or "err:" + ErrorUtils text */
  String call(HttpCallback<String> then, C c) throws Exception {
    // A one-element array lets the anonymous callback set the result despite the capture rules for
    // locals.
    String[] r = {null};
    c.run(new HttpCallback<String>() {
      public void onSuccess(String s) { r[0] = s; if (then != null) then.onSuccess(s); }
      public void onError(Throwable e, boolean b) {
        // Errors become "err:" plus the SDK's message, so callers compare a single string for
        // either outcome.
        r[0] = "err:" + ErrorUtils.getErrorMessage(e); if (then != null) then.onError(e, b); }
    });
    assertTrue(waitFor(() -> r[0] != null));
    return r[0];
  }

  JSONObject ok(HttpCallback<String> then, C c) throws Exception {
    JSONObject o = new JSONObject(call(then, c));
    assertEquals(0, o.getInt("code"));
    return o.getJSONObject("data");
  }

  JSONObject ok(C c) throws Exception { return ok(null, c); }
  RegisterResultListener rl() { return new RegisterResultListener(activity, "", "1", null); }
  /**
   * 13e9 plus up to 1e9, truncated, gives an eleven-digit number from 13000000000 to just under
   * 14000000000, used both as a phone number and as a name suffix.
   */
  static String uniq() { return "" + (long) (13e9 + Math.random() * 1e9); }
  /**
   * Sends a code for the scene, then reads back the code the server recorded for that number.
   */
  String code(String scene, String m) throws Exception {
    ok(cb -> api.sendVerifyCode(scene, m, cb));
    return server().lastCode(m);
  }

  /** Login via the SDK's listener */
  JSONObject in(C c) throws Exception {
    JSONObject d = ok(rl(), c);
    // The listener has stored the reply's access token in LoginConfig and told the game of the
    // login.
    assertEquals(d.getString("access_token"), lc.getAccessToken());
    assertTrue(events.contains("login:" + d.getString("userKey")));
    return d;
  }

  JSONObject login() throws Exception { return in(cb -> api.register("u" + uniq(), "pw", cb)); }

  @Test
  public void loginThreeWays() throws Exception {
    String u = "u" + uniq(), m = uniq();
    ok(cb -> api.register(u, "pw1", cb));
    in(cb -> api.loginWithPassword(u, "pw1", cb));
    String c = code("login", m);
    assertEquals(m, in(cb -> api.loginWithSmsCode(m, c, cb)).getString("mobile"));
    // Mobile-auth login for the number just used in the SMS login returns that same user key.
    assertEquals(lc.getUserKey(), ok(cb -> api.loginWithMobileAuth(m, "1", cb)).getString("userKey"));
  }

  @Test
  public void registerTwoWays() throws Exception {
    String u = "u" + uniq(), m = uniq();
    assertEquals(u, ok(cb -> api.register(u, "pw", cb)).getString("username"));
    String c = code("register", m);
    assertEquals(m, ok(cb -> api.registerWithMobile(m, c, "pw2", cb)).getString("username"));
    // Asking for a register code for a number that is already registered fails with 10007.
    assertTrue(call(null, cb -> api.sendVerifyCode("register", m, cb)).contains("10007"));
  }

  @Test
  public void resetPassword() throws Exception {
    String m = uniq();
    // Mobile-auth login with a null second argument still succeeds and gives the number an account
    // for the reset.
    ok(cb -> api.loginWithMobileAuth(m, null, cb));
    String c = code("retrieve", m);
    ok(cb -> api.resetPassword(m, c, "new1", cb));
    ok(cb -> api.loginWithPassword(m, "new1", cb));
  }

  @Test
  public void bindPhone() throws Exception {
    login();
    String m = uniq(), c = code("binding", m);
    assertEquals(m, ok(cb -> api.bindPhone(m, c, cb)).getString("mobile"));
  }

  @Test
  public void realName() throws Exception {
    login();
    String id = "11010119900307001X";
    assertEquals(0, ok(cb -> api.fetchVerifyInfo(cb)).getInt("is_real"));
    ok(cb -> api.certifyRealName("张三", id, cb));
    assertEquals("张三", ok(cb -> api.fetchRealNameInfo(cb)).getString("name"));
    assertEquals(id, ok(cb -> api.fetchVerifyInfo(cb)).getString("id_number"));
  }

  @Test
  public void wechat() throws Exception {
    login();
    assertEquals(0, ok(cb -> api.checkWechatBind(cb)).getInt("is_bind"));
    WechatUserInfo w = new WechatUserInfo();
    w.setOpenId("o" + uniq());
    ok(cb -> api.bindWechat(w, cb));
    assertEquals(1, ok(cb -> api.checkWechatBind(cb)).getInt("is_bind"));
    assertEquals(lc.getUserKey(), ok(cb -> api.registerWechatUser(w, cb)).getString("userKey"));
  }

  @Test
  public void sessionInfoRolePopup() throws Exception {
    JSONObject d = login();
    assertEquals(lc.getUserKey(), ok(cb -> api.initSession(cb)).getString("userKey"));
    assertEquals(d.getString("username"),
        ok(cb -> api.fetchMemberInfo(lc.getAccessToken(), cb)).getString("username"));
    // uploadRoleInfo takes no callback, so all this checks is that it accepts a map and null
    // without throwing.
    api.uploadRoleInfo(Map.of("role_name", "勇者"));
    api.uploadRoleInfo(null);
    assertEquals(server().getBaseUrl() + "poster.png",
        ok(cb -> api.fetchPopupRecommend(cb)).getString("poster_url"));
  }

  @Test
  public void serverDown() throws Exception {
    // Opening and closing a socket on port 0 leaves a local port with nothing listening, so the
    // connection fails.
    ServerSocket s = new ServerSocket(0); s.close();
    metaData().putString("Dy-ServerUrl", "http://127.0.0.1:" + s.getLocalPort() + "/");
    String e = "网络连接失败，请检查网络";
    assertEquals("err:" + e, call(rl(), cb -> api.loginWithPassword("a", "b", cb)));
    // The listener also shows the network error as a toast.
    assertEquals(e, getTextOfLatestToast());
    // An extra path segment on the base URL makes the server answer 404, which the SDK turns into
    // the server-error text.
    metaData().putString("Dy-ServerUrl", server().getBaseUrl() + "no/");
    assertEquals("err:服务器异常(404)，请稍后重试", call(null, cb -> api.initSession(cb)));
  }

  /**
   * A non-zero code arrives as a normal reply, and the listener shows its msg as a toast.
   */
  void fails(int code, C c) throws Exception {
    JSONObject o = new JSONObject(call(rl(), c));
    assertEquals(code, o.getInt("code"));
    assertEquals(o.getString("msg"), getTextOfLatestToast());
  }

  @Test
  public void wrongPasswordOrCode() throws Exception {
    String u = "u" + uniq(), m = uniq();
    ok(cb -> api.register(u, "pw", cb));
    fails(10002, cb -> api.loginWithPassword(u, "bad", cb));
    code("login", m);
    fails(10004, cb -> api.loginWithSmsCode(m, "x", cb));
    // Neither failure reported a login to the game.
    assertFalse(events.toString().contains("login:"));
  }
}
