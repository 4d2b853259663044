/*
 * Tests the personal tab (tab 3) of MainActivity: the masked phone number, and the name row that
 * appears once the server returns a name. It also checks the toasts answering the authentication
 * and bank card rows, and that the settings and about rows open their screens. A second test hands
 * names straight to the fragment to check masking for two- and four-letter names and the hidden
 * row for an empty name.
 */
package com.mg.pandaloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.mg.pandaloan.modular.person_center.PersonCenterFragment;
import com.mg.pandaloan.server.bean.UserBean;
import com.mg.pandaloan.ui.activity.GeneralWebActivity;
import com.mg.pandaloan.ui.activity.MainActivity;
import com.mg.pandaloan.ui.activity.SettingActivity;
import com.mg.pandaloan.ui.view.ProudctWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonCenterTest extends AppTestCase {

    private MainActivity openPersonCenter() {
        MainActivity main = launch(MainActivity.class);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Runs the tab change so the fragment's view exists before it is read.
        idleFor(0);
        return main;
    }

    @Test
    public void showsTheMaskedUserAndOpensItsRows() throws Exception {
        logIn("42", "13812345678");
        MainActivity main = openPersonCenter();
        // The middle four digits are masked.
        assertEquals("1381****5678", text(main, R.id.tvPhoneNumber));
        assertEquals(View.GONE, main.findViewById(R.id.llUserName).getVisibility());
        main.findViewById(R.id.rlAuthentication).performClick();
        assertEquals("你还未进行实名认证", ShadowToast.getTextOfLatestToast());

        responses.put("/api/userInfo", "{\"data\":{\"client\":{\"userId\":\"42\",\"name\":\"张三丰\"}}}");
        // A second MainActivity, launched after the stub is in place, picks up the named user.
        MainActivity named = openPersonCenter();
        waitFor(() -> named.findViewById(R.id.llUserName).getVisibility() == View.VISIBLE);
        assertEquals("张*丰", text(named, R.id.tvUserName));
        assertEquals("1381****5678", text(named, R.id.tvPhoneNumber));
        named.findViewById(R.id.rlAuthentication).performClick();
        assertEquals("你已经进行实名认证了", ShadowToast.getTextOfLatestToast());
        // With the saved user cleared, the same screen answers as unverified, so the row checks
        // UserManager on each click.
        UserManager.ins().saveUserInfo(null);
        named.findViewById(R.id.rlAuthentication).performClick();
        assertEquals("你还未进行实名认证", ShadowToast.getTextOfLatestToast());
        named.findViewById(R.id.rlBankCard).performClick();
        assertEquals("你还没有绑定银行卡", ShadowToast.getTextOfLatestToast());

        named.findViewById(R.id.rlSetting).performClick();
        follow(named, SettingActivity.class);
        named.findViewById(R.id.rlAbout).performClick();
        String about = "http://www.about-page.example:83/#/about?version=1.0.0&packageName=com.smcf.enouthpurse&channelId=8&versionCode=1";
        ProudctWebView web = follow(named, GeneralWebActivity.class).findViewById(R.id.wvContent);
        // The web screen loads the exact about address, query string included.
        assertEquals(about, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void namesAreMaskedButTheirFirstAndLastLetters() {
        PersonCenterFragment fragment = (PersonCenterFragment) openPersonCenter().getSupportFragmentManager().findFragmentByTag("3");
        UserBean user = new UserBean();
        user.setName("张三");
        // Masking keeps the first and last letters and stars each one between; a two-letter name
        // keeps only the first.
        fragment.updateUserInfo(user);
        assertEquals("张*", text(fragment.getView(), R.id.tvUserName));
        user.setName("ABCD");
        fragment.updateUserInfo(user);
        assertEquals("A**D", text(fragment.getView(), R.id.tvUserName));
        user.setName("");
        fragment.updateUserInfo(user);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.llUserName).getVisibility());
    }
}
