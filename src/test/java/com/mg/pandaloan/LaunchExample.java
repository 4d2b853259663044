/*
 * Opens the activity named by the package's launcher intent and follows the app from screen to
 * screen under Robolectric. Each round sleeps 20 ms in real time, advances the main looper 100 ms,
 * moves any guide pager to its last page and builds the next started activity. After 50 rounds
 * with no new screen, it prints the visible text of the screen it ends on.
 */
package com.mg.pandaloan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the app as a user would, under Robolectric, and prints the screen it rests on.
 * Run: mvn -B -ntp test -Dtest=LaunchExample (with or without the API stand-in server running).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is read from the resolved intent, so no launcher activity is named here.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        for (int quiet = 0; quiet < 50; quiet++) {
            // The real sleep lets network and worker threads progress before idleFor runs what
            // they posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ViewPager guide = activity.findViewById(R.id.vp_guide);
            if (guide != null && guide.getCurrentItem() < guide.getAdapter().getCount() - 1) {
                // The guide waits for a swipe to its last page, as a user gives it.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                // A new screen restarts the count, so the loop ends only after 50 quiet rounds in
                // a row: about 1 s of sleep and 5 s of looper time.
                quiet = 0;
            }
        }
        System.out.println("The app rests on " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text view shows its hint in parentheses instead.
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getText().length() == 0 && text.getHint() != null ? "(" + text.getHint() + ")" : ""));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
