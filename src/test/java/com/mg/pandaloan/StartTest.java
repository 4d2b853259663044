package com.mg.pandaloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void initMakesFoldersSendsHeadersAndFollowsTheTdSwitch() throws Exception {
        assertFalse(UserManager.ins().getTdSwtichState());
        responses.put("/api/tdSwitch", "{\"obj1\":{\"sendFlag\":true}}");
        restartApp();

        waitFor(() -> UserManager.ins().getTdSwtichState());
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/tdSwitch", request.getPath());
        assertEquals("0", request.getHeader("User-Id"));
        assertEquals("com.smcf.enouthpurse", request.getHeader("Package-Name"));
        assertEquals("8", request.getHeader("Channel-Id"));
        assertTrue(request.getBody().readUtf8().contains("channelId=8"));
        assertTrue(new File(AppInit.defaultCache).isDirectory());
        assertTrue(new File(AppInit.defaultImage).isDirectory());
        assertTrue(new File(AppInit.defaultLog).isDirectory());
    }
}
