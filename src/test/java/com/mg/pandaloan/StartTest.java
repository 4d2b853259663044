/*
 * Restarts the app with the TD switch turned on by the server and checks what start-up does: the
 * first request is the switch query, carrying the user, package and channel headers and the
 * channel in its form body, and the cache, image and log folders exist. It then feeds a GPS fix
 * and checks that the next request from the splash carries it in the Long-lat header.
 */
package com.mg.pandaloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mg.pandaloan.modular.splash.SplashActivity;

import java.io.File;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void initMakesFoldersSendsHeadersAndFollowsTheTdSwitch() throws Exception {
        // The switch starts off, so the later waitFor proves that the server answer turned it on.
        assertFalse(UserManager.ins().getTdSwtichState());
        responses.put("/api/tdSwitch", "{\"obj1\":{\"sendFlag\":true}}");
        restartApp();

        waitFor(() -> UserManager.ins().getTdSwtichState());
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/tdSwitch", request.getPath());
        // A logged-out app sends user id "0" and the default channel 8.
        assertEquals("0", request.getHeader("User-Id"));
        assertEquals("com.smcf.enouthpurse", request.getHeader("Package-Name"));
        assertEquals("8", request.getHeader("Channel-Id"));
        assertTrue(request.getBody().readUtf8().contains("channelId=8"));
        assertTrue(new File(AppInit.defaultCache).isDirectory());
        assertTrue(new File(AppInit.defaultImage).isDirectory());
        assertTrue(new File(AppInit.defaultLog).isDirectory());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.4);
        here.setLatitude(39.9);
        shadowOf((LocationManager) AppInit.application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Running the main looper's due tasks delivers the simulated location; the next
        // takeRequest only skips one recorded request, so the one taken after the splash launch
        // carries the fix.
        idleFor(0);
        server.takeRequest();
        launch(SplashActivity.class);
        // Longitude comes first, then latitude, joined by "|".
        assertEquals("116.4|39.9", server.takeRequest().getHeader("Long-lat"));
    }
}
