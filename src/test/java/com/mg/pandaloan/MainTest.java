/*
 * Checks the main screen's tabs and top controls. assertTabs reads each tab's indicator by the
 * tags "0", "1" and onward, and fails if any tab follows the last given title. The tests cover the
 * default four tabs, a server list that replaces them in later activities, the more button
 * selecting tab 1, and the two back presses needed to exit.
 */
package com.mg.pandaloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.mg.pandaloan.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTestCase {

    static void assertTabs(MainActivity main, String... titles) {
        ShadowTabHost tabHost = shadowOf((FragmentTabHost) main.findViewById(android.R.id.tabhost));
        for (int i = 0; i < titles.length; i++) {
            TextView title = shadowOf(tabHost.getSpecByTag(String.valueOf(i))).getIndicatorAsView().findViewById(R.id.tv_title);
            assertEquals(titles[i], title.getText().toString());
        }
        // No spec at tag titles.length means there is no extra tab.
        assertNull(tabHost.getSpecByTag(String.valueOf(titles.length)));
    }

    @Test
    public void tabsFollowTheDefaultListForTheChannelOrTheServer() {
        assertTabs(launch(MainActivity.class), "推荐", "自选", "记账", "我的");

        responses.put("/api/navigationTab",
                "{\"data\":{\"tabs\":[{\"id\":5,\"name\":\"代还\"},{\"id\":4,\"name\":\"账本\"},{\"id\":3,\"name\":\"个人\"}]}}");
        // The list is fetched in the background; waitFor holds until it is stored, then a new
        // MainActivity is launched to use it.
        UserManager.ins().loadTabFromServer("0");
        waitFor(() -> !UserManager.ins().getServerNavigationTabValues().isEmpty());
        assertTabs(launch(MainActivity.class), "代还", "账本", "个人");
    }

    @Test
    public void moreButtonSelectsTheOptionalTabAndTwoBacksExit() {
        MainActivity main = launch(MainActivity.class);
        FragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        assertEquals("推荐", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        main.findViewById(R.id.btMore).performClick();
        // Lets the click's tab change run before the title is read.
        idleFor(0);
        assertEquals(1, tabHost.getCurrentTab());
        assertEquals("自选", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());

        main.onBackPressed();
        // The first back only warns with a toast; the second finishes the activity.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
