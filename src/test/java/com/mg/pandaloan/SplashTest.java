/*
 * Launches SplashActivity under Robolectric against the test server, whose answers are set per
 * path in responses, and checks where it routes. Routing always waits exactly one second after the
 * version answer and goes to the guide on first run, then to login or main depending on the
 * logged-in state. A version answer newer than the app shows an update dialog instead. Closing
 * that dialog resumes routing when the update is optional and finishes the splash when it is
 * forced.
 */
package com.mg.pandaloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.mg.pandaloan.modular.splash.SplashActivity;
import com.mg.pandaloan.ui.activity.GuideActivity;
import com.mg.pandaloan.ui.activity.LoginActivity;
import com.mg.pandaloan.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends AppTestCase {

    /**
     * Version-list answer with %d for the version code and %b for the forced flag; in these tests,
     * code 2 brings up the update dialog and code 1 does not.
     */
    private static final String VERSIONS = "{\"data\":[{\"versionCode\":%d,\"versionName\":\"1.1.0\",\"changeLog\":\"修复问题\",\"downloadUrl\":\"localhost/app.apk\",\"forced\":%b}]}";

    /**
     * Waits for the version answer, then checks that routing waits one second.
     */
    private SplashActivity launchAndRoute() {
        SplashActivity splash = launch(SplashActivity.class);
        // Waiting for any scheduled main-looper task means the delayed route has been posted;
        // nothing starts after 999 ms and the splash finishes at 1000 ms, which pins the delay to
        // exactly one second.
        waitFor(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        idleFor(999);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idleFor(1);
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void routesToGuideOnFirstRunEvenWithoutServer() throws Exception {
        // With the server shut down, the version request fails, yet first-run routing still
        // reaches the guide, and the cached server tab value stays the empty string.
        server.shutdown();
        follow(launchAndRoute(), GuideActivity.class);
        assertEquals("", UserManager.ins().getServerNavigationTabValues());
    }

    @Test
    public void routesToLoginWhenLoggedOutAndToMainWhenLoggedIn() {
        // Marks the first run as done, so routing skips the guide.
        UserManager.ins().updateFirstState();
        follow(launchAndRoute(), LoginActivity.class);
        logIn("7", "13812345678");
        // An empty version list shows no dialog, so routing goes straight on.
        responses.put("/api/version", "{\"data\":[]}");
        follow(launchAndRoute(), MainActivity.class);
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        UserManager.ins().updateFirstState();
        responses.put("/api/version", String.format(VERSIONS, 2, false));
        SplashActivity splash = launch(SplashActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0", ((TextView) dialog.findViewById(R.id.tvVersionName)).getText().toString());
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.tvChangeLog)).getText().toString());
        dialog.findViewById(R.id.btClose).performClick();
        idleFor(1000);
        follow(splash, LoginActivity.class);

        responses.put("/api/version", String.format(VERSIONS, 2, true));
        SplashActivity forced = launch(SplashActivity.class);
        // The earlier optional dialog stays the latest one until the forced splash shows its own,
        // so the test waits for a different instance.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        // Closing a forced-update dialog finishes the splash, and even a second later no activity
        // has been started.
        ShadowDialog.getLatestDialog().findViewById(R.id.btClose).performClick();
        assertTrue(forced.isFinishing());
        idleFor(1000);
        assertNull(shadowOf(forced).getNextStartedActivity());

        responses.put("/api/version", String.format(VERSIONS, 1, true));
        Dialog forcedDialog = ShadowDialog.getLatestDialog();
        follow(launchAndRoute(), LoginActivity.class);
        // Version code 1 brings up no new dialog, so the latest dialog is still the forced one
        // from before.
        assertSame(forcedDialog, ShadowDialog.getLatestDialog());
    }
}
