/*
 * Drives the phone register and phone bind dialogs against the test member server. Dialogs are
 * taken as the latest one shown, views are found by resource id through ResUtils, and the tests
 * type and click as a player would. login registers an account through RegisterResultListener so a
 * session exists for binding, with the server optionally demanding a phone bind. closed counts how
 * often the bind dialog's close callback runs. The tests cover registering by phone with the
 * agreement prompt, a number already taken, refused inputs and links, binding, and the forced bind
 * that ends the game.
 */
package com.melvilia.gamesdk.pro.register;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.*;
import android.view.View;
import android.widget.*;
import com.melvilia.gamesdk.GameTestSupport;
import com.melvilia.gamesdk.c.utils.ResUtils;
import com.melvilia.gamesdk.c.view.SavePasswordDialog;
import com.melvilia.gamesdk.pro.http.HttpCallback;
import com.melvilia.gamesdk.pro.login.*;
import com.melvilia.gamesdk.pro.member.MemberApi;
import java.io.File;
import java.time.Duration;
import java.util.Random;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PhoneDialogsTest extends GameTestSupport {
  static final String GET = "get_tel_verify_code_tv", TEL = "telephone_et", CODE = "verify_code_et";
  /**
   * An array lets the bind callback lambda increment it.
   */
  int[] closed = {0};

  /**
   * 13 followed by a value from 100000000 to 999999998, so every number has eleven digits.
   */
  static String phone() { return "13" + (100000000 + new Random().nextInt(899999999)); }
  static Dialog d() { return ShadowDialog.getLatestDialog(); }
  static String toast() { return ShadowToast.getTextOfLatestToast(); }
  View v(Dialog d, String id) { return d.findViewById(ResUtils.getId(activity, id)); }
  void type(Dialog d, String id, String s) { ((EditText) v(d, id)).setText(s); }
  void click(Dialog d, String id) { v(d, id).performClick(); }
  String text(Dialog d, String id) { return ((TextView) v(d, id)).getText().toString(); }
  Dialog reg() { RegisterPhoneDialog.show(activity); return d(); }
  Dialog bind() { BindPhoneDialog.show(activity, x -> closed[0]++); return d(); }

  /** The countdown of a closed dialog no longer runs */
  void countdownStopped(Dialog d) {
    String left = text(d, "time_count_tv");
    // Advancing the main looper two seconds would tick a running countdown, so unchanged text
    // shows the countdown has stopped.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(left, text(d, "time_count_tv"));
  }

  String post(Consumer<HttpCallback<String>> c) throws Exception {
    String[] o = {null};
    c.accept(new HttpCallback<String>() {
      public void onSuccess(String s) { o[0] = s; }
      public void onError(Throwable e, boolean b) {}
    });
    waitFor(() -> o[0] != null);
    return o[0];
  }

  void login(boolean force) throws Exception {
    server().setForceBindPhone(force);
    startGame();
    new MemberApi().register("u" + phone(), "pw", new RegisterResultListener(activity, "", "1", null));
    // A second event is needed because the list already holds one before the login is reported.
    boolean in = waitFor(() -> events.size() > 1);
    // The force flag is cleared before asserting, so a failed wait cannot leave it on for other
    // tests.
    server().setForceBindPhone(false);
    assertTrue(in);
  }

  @Test
  public void registerByPhone() throws Exception {
    startGame();
    // With Dy-ShowAgreement on, registering without ticking the agreement brings up an alert
    // first.
    metaData().putString("Dy-ShowAgreement", "true");
    Dialog r = reg();
    String p = phone();
    type(r, TEL, p);
    click(r, GET);
    assertTrue(waitFor(() -> text(r, "time_count_tv").matches("\\d+秒")));
    // While the countdown runs, the get-code link is hidden.
    assertEquals(View.GONE, v(r, GET).getVisibility());
    assertEquals("已向手机" + p + "发送短信验证码", text(r, "send_msg_tips_tv"));
    type(r, CODE, server().lastCode(p));
    type(r, "password_et", "pw1");
    click(r, "register_tv");
    AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("您尚未同意示例平台用户服务协议", shadowOf(a).getMessage().toString());
    // Accepting the alert ticks the agreement box, and registration goes on to the save-password
    // dialog.
    a.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertTrue(waitFor(() -> d() instanceof SavePasswordDialog));
    assertTrue(((CheckBox) v(r, "agree_ck")).isChecked());
    assertFalse(r.isShowing());
    countdownStopped(r);
    assertEquals("账号:" + p, text(d(), "dy_sdk_account_tv"));
    assertEquals(1, events.size());
    // the pictures folder cannot be written: the player is told, and the login goes on
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    // Replacing the pictures folder with a plain file makes saving the picture fail.
    assertTrue(pictures.delete() && pictures.createNewFile());
    click(d(), "dy_login_tv");
    assertEquals("账号密码未能保存到相册，请尽快绑定手机号", toast());
    // The login is still reported, as the second event.
    assertEquals("login:" + LoginConfig.getInstance().getUserKey(), events.get(1));
  }

  @Test
  public void registeredNumber10007() throws Exception {
    startGame();
    String p = phone();
    var m = server();
    post(cb -> new MemberApi().sendVerifyCode("login", p, cb));
    // The number first gets an account through SMS login, so the register dialog's code request is
    // refused.
    post(cb -> new MemberApi().loginWithSmsCode(p, m.lastCode(p), cb));
    Dialog r = reg();
    type(r, TEL, p);
    click(r, GET);
    assertTrue(waitFor(() -> v(r, "find_password_tv").getVisibility() == View.VISIBLE));
    assertEquals("号码" + p + "已经被注册", text(r, "send_msg_tips_tv"));
    assertEquals("该手机号已注册", toast());
    // After the refusal the get-code link stays visible for another try.
    assertEquals(View.VISIBLE, v(r, GET).getVisibility());
    click(r, "find_password_tv");
    assertTrue(d() instanceof FindPasswordDialog);
    // The find-password dialog opens with the number already filled in.
    assertEquals(p, text(d(), TEL));
    assertFalse(r.isShowing());
  }

  @Test
  public void refusedInputsAndLinks() throws Exception {
    startGame();
    Dialog r = reg();
    String p = phone(), bad = "请输入正确的手机号码！";
    // Each row holds phone, code, password and the expected toast: an empty phone, a ten-digit
    // phone, a missing code and a missing password.
    String[][] cases = {{"", "1", "1", "请输入手机号码！"}, {"1380000000", "1", "1", bad},
        {p, "", "1", "请输入验证码！"}, {p, "1", "", "请输入密码！"}};
    for (int i = 0; i < 4; i++) {
      String[] c = cases[i];
      type(r, TEL, c[0]);
      type(r, CODE, c[1]);
      type(r, "password_et", c[2]);
      // The first two rows fail on the phone, so get-code gives the same toast as register; the
      // later rows have a valid phone, so only register is checked.
      for (String b : i < 2 ? new String[] {"register_tv", GET} : new String[] {"register_tv"}) {
        // Toasts are reset before each click, so the toast asserted is the one from that click.
        ShadowToast.reset();
        click(r, b);
        assertEquals(c[3], toast());
      }
      // A refused input leaves the same dialog on top.
      assertSame(r, d());
    }
    Object[][] links = {{"account_password_login_tv", LoginDialog.class},
        {"quick_register_tv", QuickRegisterDialog.class}, {"back_iv", LoginDialog.class}};
    for (Object[] l : links) {
      Dialog x = reg();
      click(x, (String) l[0]);
      assertEquals(l[1], d().getClass());
      assertFalse(x.isShowing());
    }
    assertFalse(events.contains("cancel"));
  }

  @Test
  public void bindPhone() throws Exception {
    login(false);
    Dialog b = bind();
    assertEquals("下次再说", text(b, "next_tv"));
    click(b, "next_tv");
    assertTrue(waitFor(() -> closed[0] == 1));
    // Without a forced bind, the skip button closes the dialog through the callback and leaves the
    // game running.
    assertFalse(b.isShowing() || activity.isFinishing());
    Dialog c = bind();
    String p = phone();
    type(c, TEL, p);
    click(c, GET);
    assertTrue(waitFor(() -> text(c, "time_count_tv").matches("\\d+秒")));
    type(c, CODE, "000");
    click(c, "bind_tv");
    // A wrong code shows the error toast and keeps the dialog open.
    assertTrue(waitFor(() -> "验证码错误或已过期".equals(toast())));
    assertTrue(c.isShowing());
    type(c, CODE, server().lastCode(p));
    click(c, "bind_tv");
    assertTrue(waitFor(() -> closed[0] == 2));
    assertFalse(c.isShowing());
    assertEquals("绑定成功", toast());
    countdownStopped(c);
  }

  @Test
  public void forceBindExits() throws Exception {
    login(true);
    Dialog b = bind();
    // When the server demands a bind, the skip button becomes exit-game and, after the callback,
    // finishes the activity.
    assertEquals("退出游戏", text(b, "next_tv"));
    click(b, "next_tv");
    assertTrue(waitFor(() -> closed[0] == 1));
    assertFalse(b.isShowing());
    assertTrue(activity.isFinishing());
  }
}
