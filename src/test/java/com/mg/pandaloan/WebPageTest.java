package com.mg.pandaloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.mg.pandaloan.ui.activity.GeneralWebActivity;
import com.mg.pandaloan.ui.view.ProudctWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class WebPageTest extends AppTestCase {

    @Test
    public void loadsWithHeadersAndHandsOnAppAndApkLinks() {
        String url = "http://localhost/page";
        GeneralWebActivity activity = launch(GeneralWebActivity.class,
                new Intent().putExtra(GeneralWebActivity.URL, url));
        ProudctWebView web = activity.findViewById(R.id.wvContent);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        // The Request-Uri header repeats the loaded URL; user id "0" and channel 8 are the
        // logged-out defaults.
        assertEquals(url, headers.get("Request-Uri"));
        assertEquals("0", headers.get("User-Id"));
        assertEquals("8", headers.get("Channel-Id"));

        final List<String> gps = new ArrayList<>();
        // Only getGps is recorded; the other listener callbacks are ignored.
        web.setOnOpenUrlListener(new ProudctWebView.OnOpenUrlListener() {
            public void showLoadingLayout() {
            }

            public void hideLoadingLayout() {
            }

            public void loadUrl(String url) {
            }

            public void getGps() {
                gps.add("GPS");
            }

            public void onOpenUrl(String url) {
            }

            public void onReceivedError() {
            }
        });
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the client consumed the link itself, which is why the loaded URL is
        // still the page URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "pandaloan://GPS"));
        assertEquals(1, gps.size());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The return value is not checked here; what counts is that the .apk URL goes to an
        // ACTION_VIEW intent unchanged and the web view does not load it.
        client.shouldOverrideUrlLoading(web, "http://localhost/app.apk");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/app.apk", view.getDataString());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
