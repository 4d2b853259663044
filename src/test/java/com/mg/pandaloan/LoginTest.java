/*
 * Covers phone login against the mock server and logout from settings. The first test expects one
 * request before the login, then a login post whose form body is the phone number. The second
 * expects logout to finish both open screens and start LoginActivity.
 */
package com.mg.pandaloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mg.pandaloan.ui.activity.LoginActivity;
import com.mg.pandaloan.ui.activity.MainActivity;
import com.mg.pandaloan.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    @Test
    public void logsInWithAPhoneNumberAndLandsOnMain() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.btLogin).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequestCount());

        responses.put("/api/login", "{\"data\":{\"client\":{\"userId\":\"42\",\"phone\":\"13812345678\"}}}");
        ((EditText) login.findViewById(R.id.etPhone)).setText("13812345678");
        login.findViewById(R.id.btLogin).performClick();
        // Login goes through the server on another thread, so the test polls for the screen to
        // finish.
        waitFor(login::isFinishing);
        follow(login, MainActivity.class);
        // Skips the one request made before the login post.
        server.takeRequest();
        assertEquals("phone=13812345678", server.takeRequest().getBody().readUtf8());
        assertTrue(UserManager.ins().isLogin());
        assertEquals("42", UserManager.ins().getUserId());
        assertEquals("13812345678", UserManager.ins().getLoginPhoneNumber());
        // A new login screen is filled in with the saved phone number.
        assertEquals("13812345678", ((EditText) launch(LoginActivity.class).findViewById(R.id.etPhone)).getText().toString());
    }

    @Test
    public void settingsLogOutLeavesOnlyTheLoginScreen() {
        // Starts logged in without going through the login screen.
        logIn("42", "13812345678");
        MainActivity main = launch(MainActivity.class);
        SettingActivity settings = launch(SettingActivity.class);
        settings.findViewById(R.id.rlLogout).performClick();

        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        follow(settings, LoginActivity.class);
        UserManager.ins().loadUserInfo(null);
        assertFalse(UserManager.ins().isLogin());
    }
}
