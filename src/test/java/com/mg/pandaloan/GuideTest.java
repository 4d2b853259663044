/*
 * Checks that the guide, once on its last page, waits 3000 ms of looper time and then clears the
 * first-run flag, finishes and starts LoginActivity once.
 */
package com.mg.pandaloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.mg.pandaloan.ui.activity.GuideActivity;
import com.mg.pandaloan.ui.activity.LoginActivity;

import org.junit.Test;

public class GuideTest extends AppTestCase {

    @Test
    public void restingOnTheLastPageStoresFirstRunAndOpensLogin() {
        GuideActivity guide = launch(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        // Calls the scroll callback by hand with the last position and no offset.
        guide.onPageScrolled(2, 0, 0);

        // At 2900 ms nothing has happened yet; the last 100 ms trigger all of it.
        idleFor(2900);
        assertTrue(UserManager.ins().getIsFirst());
        assertEquals(null, shadowOf(guide).peekNextStartedActivity());
        idleFor(100);
        assertFalse(UserManager.ins().getIsFirst());
        assertTrue(guide.isFinishing());
        follow(guide, LoginActivity.class);
        // Another 3000 ms queues no second start.
        idleFor(3000);
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
