/*
 * Gives each test a running MockWebServer saved as UserManager's domain, an empty login user and a
 * rerun AppInit. After the test it destroys every activity opened through launch and shuts the
 * server down. Tests stub endpoints through responses, drive screens with launch, follow and
 * close, and read them with text and find. They let time pass with idleFor, which moves the main
 * looper's clock, or with waitFor, which polls in real time for work on other threads.
 */
package com.mg.pandaloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mg.pandaloan.server.bean.UserBean;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts each test on a fresh app: AppInit runs again over the new Application, pointed at a test
 * server that answers each path with the body put in responses (404 for the others).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected final MockWebServer server = new MockWebServer();
    /**
     * Keyed by the path as RecordedRequest.getPath gives it, query included. It is concurrent
     * because the dispatcher reads it on the server's thread while the test writes to it.
     */
    protected final Map<String, String> responses = new ConcurrentHashMap<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startApp() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = responses.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // The server takes a free port when it starts, so the domain is saved again for each test.
        UserManager.ins().saveHttpServerDomain("http://" + server.getHostName() + ":" + server.getPort());
        UserManager.ins().loginUser = new UserBean();
        restartApp();
    }

    @After
    public void stopApp() throws IOException {
        for (ActivityController<?> controller : controllers) {
            // Activities already destroyed, whether by close or by the app, are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        server.shutdown();
    }

    protected void restartApp() {
        // The flag is cleared first so that this init is not treated as a repeat.
        AppInit.mIsInit = false;
        AppInit.ins().init();
    }

    protected void logIn(String userId, String phone) {
        UserBean user = new UserBean();
        user.setId(userId);
        user.setUserId(userId);
        user.setPhone(phone);
        UserManager.ins().saveUserInfo(user);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the screen is laid out
        // when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Leaves the screen: pauses, stops and destroys the activity.
     */
    protected void close(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            // Matched by identity, so only activities opened through launch can be closed.
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    /**
     * Opens the screen that the activity started last, which must be of the given type.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes what it returns, so each call consumes one start and the
        // next call sees the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The captured intent is reused so that its extras reach the new screen.
        return launch(type, intent);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Searches depth-first from the root itself, visiting children in index order, and returns
     * null if nothing matches.
     */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static void idleFor(long millis) {
        // Advances the main looper's clock and runs the tasks due by then; it does not wait for
        // background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds, while worker threads and the network go on.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, since the awaited work runs on real threads and on
        // the server.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Each pass first runs what other threads posted to the main looper, then checks the
            // condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 5 s");
    }
}
