/*
 * Checks that AuthManager starts and finishes the full and mini auth activities. The configured
 * start and finish transition animations must be applied only when each is enabled. While a page
 * of either kind is open, nothing new may start, and after reset no animation is applied. The
 * helpers conf, start and finish build real activities and read the pending transition ids from
 * their shadows, where -1 means no transition was requested. TokenInfo validity is checked in its
 * own test.
 */
package com.melvilia.gamesdk.pro.auth;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import cn.com.chinatelecom.account.sdk.ui.*;
import com.melvilia.gamesdk.GameTestSupport;
import com.melvilia.gamesdk.pro.authpage.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {
    GameTestSupport g = new GameTestSupport();
    AuthManager m = AuthManager.getInstance();

    /**
     * Start animations use 11 and 12 and finish animations use 13 and 14, so each check can tell
     * which pair was applied; the flag turns both pairs on or off together.
     */
    void conf(boolean on) {
        AuthPageConfig c = new AuthPageConfig();
        c.setStartEnterAnim(11); c.setStartExitAnim(12); c.setStartAnimEnabled(on);
        c.setFinishEnterAnim(13); c.setFinishExitAnim(14); c.setFinishAnimEnabled(on);
        m.setConfig(c);
    }

    void anim(Activity a, int in, int out) {
        assertEquals(in, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        assertEquals(out, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }

    /**
     * The raw cast lets either page class be returned as Class<Activity> for buildActivity.
     */
    Class<Activity> cls(boolean mini) {
        return (Class) (mini ? MiniAuthActivity.class : AuthActivity.class);
    }

    void start(boolean mini, int in, int out) {
        Activity a = buildActivity(Activity.class).setup().get();
        if (mini) m.startMiniAuthActivity(a); else m.startAuthActivity(a);
        assertEquals(cls(mini).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        anim(a, in, out);
    }

    /**
     * The page is built first so the manager has an open instance to finish, and destroy
     * afterwards leaves no page open for the next step.
     */
    void finish(boolean mini, int in, int out) {
        var c = buildActivity(cls(mini)).setup();
        if (mini) m.finishMiniAuthActivity(); else m.finishAuthActivity();
        assertTrue(c.get().isFinishing());
        anim(c.get(), in, out);
        c.destroy();
    }

    @Test
    public void startAndFinishWithAnimations() throws Exception {
        g.startGame();
        GameTestSupport.metaData().putString("CT-AppKey", "ct1");
        conf(true);
        start(false, 11, 12);
        // The agreement URL carries the CT-AppKey put into metadata just above.
        assertTrue(AgreementText.getAgreementUrl().endsWith("appKey=ct1"));
        start(true, 11, 12); finish(false, 13, 14); finish(true, 13, 14);
        conf(false);
        start(false, -1, -1); start(true, -1, -1); finish(false, -1, -1); finish(true, -1, -1);
        // reset drops the listener and also the config set just before it, so the start and finish
        // that follow show no animation.
        conf(true); m.setListener(new AuthPageListener() {}); AuthManager.reset();
        assertNull(m.getListener());
        start(false, -1, -1); finish(true, -1, -1);
    }

    @Test
    public void nothingStartsWhilePageOpen() throws Exception {
        Activity a = g.startGame();
        conf(true);
        m.finishAuthActivity(); // none open: no-op
        m.finishMiniAuthActivity();
        for (boolean mini : new boolean[] {false, true}) {
            var c = buildActivity(cls(mini)).setup();
            // While either page is open, both start calls are ignored: nothing is launched and no
            // animation is set on the launching activity.
            m.startAuthActivity(a); m.startMiniAuthActivity(a);
            assertNull(shadowOf(a).getNextStartedActivity());
            anim(a, -1, -1);
            c.destroy();
        }
        // Once the open page is destroyed, starting works again with the configured animations.
        start(false, 11, 12);
    }

    @Test
    public void tokenValidOnSuccessOver10sLeft() {
        TokenInfo t = new TokenInfo();
        long now = System.currentTimeMillis();
        t.setExpireTime(now + 60000); assertTrue(t.isValid());
        // Worked case: 9000 ms left is under the 10 s margin, so the token already counts as
        // invalid, while 60000 ms passes.
        t.setExpireTime(now + 9000); assertFalse(t.isValid());
        t.setExpireTime(now - 1000); assertFalse(t.isValid());
        // A non-zero result code makes the token invalid even with plenty of time left.
        t.setExpireTime(now + 60000); t.setResultCode(1); assertFalse(t.isValid());
    }
}
