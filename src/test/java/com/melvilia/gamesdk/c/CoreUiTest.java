/*
 * Robolectric tests of shared UI helpers, each run after a full startGame. They cover the loading
 * layer's show, message and dismiss rules, the poster dialog's image load, click-through and
 * close, and WebViewActivity loading the URL it was started with. Poster and page URLs point at
 * the test member server's base URL.
 */
package com.melvilia.gamesdk.c;

import static com.melvilia.gamesdk.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;
import com.melvilia.gamesdk.GameTestSupport;
import com.melvilia.gamesdk.c.ui.WebViewActivity;
import com.melvilia.gamesdk.c.utils.*;
import com.melvilia.gamesdk.c.view.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoreUiTest {
    GameTestSupport g = new GameTestSupport();

    @Test
    public void loadingShowsMessageAndCloses() throws Exception {
        Activity a = g.startGame();
        LoadingUtils.showLoadingWithMessage(a, "正在登陆");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoadingProgressDialog && d.isShowing());
        assertEquals("正在登陆", ((TextView) d.findViewById(ResUtils.getId(a, "message_tv"))).getText().toString());
        LoadingUtils.dismissLoading();
        assertFalse(d.isShowing());
        // Runs show and dismiss twice to check that a dismissed layer does not stop a new one from
        // appearing.
        for (int i = 0; i < 2; i++) {
            LoadingUtils.showLoading(a);
            d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            LoadingUtils.dismissLoading();
            assertFalse(d.isShowing());
        }
        LoadingUtils.showLoading(a);
        d = ShadowDialog.getLatestDialog();
        // Showing again closes the earlier dialog, and the single dismiss afterwards closes the
        // newest one.
        LoadingUtils.showLoading(a); // one layer at a time
        assertFalse(d.isShowing());
        LoadingUtils.dismissLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void posterLoadsOpensPageAndCloses() throws Exception {
        Activity a = g.startGame();
        String web = server().getBaseUrl() + "recommend.html";
        RecommendDialog d = new RecommendDialog(a, server().getBaseUrl() + "poster.png", web);
        d.show();
        ImageView iv = d.findViewById(ResUtils.getId(a, "poster_iv"));
        // The image loads asynchronously, so waitFor runs the main looper until the drawable is
        // set; 640 is the width of the served poster.
        assertTrue(waitFor(() -> iv.getDrawable() != null));
        assertEquals(640, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
        // A click on the poster must open the web URL with ACTION_VIEW and close the dialog.
        iv.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(web, i.getDataString());
        assertFalse(d.isShowing());
        d.show();
        d.findViewById(ResUtils.getId(a, "close_right_iv")).performClick();
        assertFalse(d.isShowing());
        // Closing through the close icon must not start any activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void webPageOpensOnGivenUrl() throws Exception {
        Activity a = g.startGame();
        String url = server().getBaseUrl() + "kefu.html";
        WebViewActivity.start(a, url);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        // Built from the captured intent so the activity gets the same URL; the WebView is
        // expected as the first child of the content view.
        Activity w = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        WebView v = (WebView) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(v).getLastLoadedUrl());
    }
}
