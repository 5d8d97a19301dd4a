/*
 * Robolectric tests of the update check. Each test starts the game, publishes a version on the
 * test server, runs checkUpdate, and inspects the dialog shown and the results reported. The
 * FileProvider cache is cleared before each test, so downloaded files resolve in that test's own
 * folder. The cases are an up-to-date version, a non-JSON reply, optional and forced updates, a
 * download under StrictMode, a junk download, and a failed download with retry.
 */
package com.melvilia.gamesdk.c.view.update;

import static com.melvilia.gamesdk.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.melvilia.gamesdk.GameTestSupport;
import com.melvilia.gamesdk.c.base.BaseDialog;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    GameTestSupport g = new GameTestSupport();
    Activity a;
    BaseDialog d;
    /**
     * Each result the update callback reports, in order, as "update:true" or "update:false".
     */
    List<String> u = new ArrayList<>();

    @Before
    public void start() throws Exception {
        a = g.startGame();
        // FileProvider keeps an authority's roots for the process; each test has its own files folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static byte[] apk() throws Exception {
        // Reads a real archive file under target as the published package, so the byte comparisons
        // check real content.
        return Files.readAllBytes(Paths.get("target/resources.ap_"));
    }

    void check() throws Exception {
        // Remembers the latest dialog and the result count, so the wait ends on a new dialog or a
        // new callback, whichever comes first.
        Dialog old = ShadowDialog.getLatestDialog();
        int n = u.size();
        UpdateHelper.getInstance().checkUpdate(a, b -> u.add("update:" + b));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != old || u.size() > n));
        // When no dialog was ever shown, getLatestDialog yields null and d stays null, as the
        // up-to-date case asserts.
        d = (BaseDialog) ShadowDialog.getLatestDialog();
    }

    View v(String id) {
        return d.findId(id);
    }

    String t(String id) {
        return ((TextView) v(id)).getText().toString();
    }

    String path(String ver) {
        return UpdateHelper.getInstance().getUpdatePath(a, ver);
    }

    Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    void installed(String ver) {
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        // Only the file name is compared, to check that the Uri points at the file saved for that
        // version.
        assertEquals(new File(path(ver)).getName(), i.getData().getLastPathSegment());
    }

    boolean finished() throws Exception {
        // The update layout becoming visible again marks the end of a download, successful or not.
        return waitFor(() -> v("update_layout").getVisibility() == View.VISIBLE);
    }

    @Test
    public void upToDateShowsNoDialogAndOldApkIsDeleted() throws Exception {
        // With 1.0.0 published, the check must report no update and show no dialog, even with the
        // forced flag set.
        server().publishUpdate("1.0.0", "x", true, apk());
        // Two saved packages: after deleteOldVersionApp the one for 1.0.0 must be gone and the one
        // for 9.0.0 kept.
        File old = new File(path("1.0.0")), other = new File(path("9.0.0"));
        Files.write(old.toPath(), apk());
        Files.write(other.toPath(), apk());
        check();
        assertEquals("[update:false]", u.toString());
        assertNull(d);
        // a page that is no JSON, such as a network's sign-in page: no update
        metaData().putString("Dy-ServerUrl", server().getBaseUrl() + "agreement.html#");
        check();
        assertEquals("[update:false, update:false]", u.toString());
        UpdateHelper.getInstance().deleteOldVersionApp(a);
        assertFalse(old.exists());
        assertTrue(other.exists());
    }

    @Test
    public void optionalUpdateDownloadsAndInstalls() throws Exception {
        // The escaped \n in the published text must appear as a real line break in the dialog.
        server().publishUpdate("1.1.0", "修复问题\\n新增功能", false, apk());
        check();
        assertEquals("v1.1.0", t("version_tv"));
        assertEquals("修复问题\n新增功能", t("content_tv"));
        assertEquals(View.VISIBLE, v("next_tv").getVisibility());
        // Skipping must report false to the callback and close the dialog; the next check then
        // reports true once update now is clicked.
        v("next_tv").performClick();
        assertFalse(d.isShowing());
        check();
        // the VM policy a device sets at an app's start: no file:// Uri may leave the app
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        StrictMode.initVmDefaults(a.getApplicationInfo());
        try {
            v("update_now_tv").performClick();
            assertEquals("[update:false, update:true]", u.toString());
            assertEquals(View.VISIBLE, v("progress_layout").getVisibility());
            assertTrue(finished());
        } finally {
            // Restored in finally so the strict policy does not carry into later tests.
            StrictMode.setVmPolicy(policy);
        }
        assertEquals(100, ((ProgressBar) v("progress_bar")).getProgress());
        assertArrayEquals(apk(), Files.readAllBytes(Paths.get(path("1.1.0"))));
        Intent i = next();
        // The install intent must carry a content Uri with read permission, and reading it back
        // must yield the exact published bytes.
        assertEquals("content", i.getData().getScheme());
        assertTrue((i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = a.getContentResolver().openInputStream(i.getData())) {
            assertArrayEquals(apk(), in.readAllBytes());
        }
        // With the file already downloaded, a second click must go straight to the install intent.
        v("update_now_tv").performClick();
        installed("1.1.0");
        // A junk package must not be installed, and its file must be gone once the download ends.
        server().publishUpdate("1.2.0", "x", false, "junk".getBytes());
        check();
        v("update_now_tv").performClick();
        assertTrue(finished());
        assertNull(next());
        assertFalse(new File(path("1.2.0")).exists());
    }

    @Test
    public void forcedUpdateCannotBeSkipped() throws Exception {
        server().publishUpdate("1.5.0", "必须更新", true, apk());
        check();
        assertEquals("v1.5.0", t("version_tv"));
        assertEquals(View.GONE, v("next_tv").getVisibility());
        // A back press must leave the forced update dialog open.
        d.onBackPressed();
        assertTrue(d.isShowing());
    }

    @Test
    public void downloadErrorOffersRetry() throws Exception {
        // A null package makes the download fail, so the status line offers a retry and no file is
        // left behind.
        server().publishUpdate("1.3.0", "x", false, null);
        check();
        v("update_now_tv").performClick();
        assertTrue(waitFor(() -> "下载失败，点击重试".equals(t("update_status_tv"))));
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(path("1.3.0")).exists());
        // Publishing real bytes under the same version lets a click on the status line retry the
        // download and install it.
        server().publishUpdate("1.3.0", "x", false, apk());
        v("update_status_tv").performClick();
        assertTrue(finished());
        installed("1.3.0");
    }
}
