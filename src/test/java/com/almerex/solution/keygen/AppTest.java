/*
 * Base for the Robolectric screen tests. Each test gets a newly started AppServer and a Host that
 * runs background tasks in line, and the server is stopped after the test. The helpers store the
 * logged-in retailer and query the server directly. They also open a screen by class or follow the
 * one the app started, and read, type into and tap views by id.
 */
package com.almerex.solution.keygen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.almerex.solution.keygen.Utility.CommonUtils;
import com.almerex.solution.keygen.Utility.MySharedPrefs;
import com.almerex.solution.keygen.Utility.RestJsonClient;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stub.host.Host;
import stub.server.AppServer;

/**
 * Each test runs the app against a fresh server stand-in, with the host stand-in opening screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Protected and reassignable, so a test can stop it to cut the connection and then start a new
     * one in its place.
     */
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        // Called before any screen opens, so every task a screen starts already runs in line.
        Host.begin();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the seeded retailer as LoginPage does. */
    protected static void loggedIn() {
        MySharedPrefs.setStringValue(MySharedPrefs.userid, "retailer1", RuntimeEnvironment.getApplication());
        MySharedPrefs.setStringValue(MySharedPrefs.RETAILER_ID, "R1001", RuntimeEnvironment.getApplication());
    }

    /** Posts a request to the server as the app does, with a mobile number and the given user name. */
    protected static JSONObject ask(String request, String username) throws Exception {
        // The mobile number is fixed and only the user name varies, so the caller picks which
        // account the request is made for.
        return RestJsonClient.post(CommonUtils.BASE_URL + request, List.of(
                new BasicNameValuePair("assigned_to", "9000000000"), new BasicNameValuePair("username", username)));
    }

    protected static <T extends Activity> T open(Class<T> screen) throws Exception {
        return screen.cast(Host.open(new Intent(RuntimeEnvironment.getApplication(), screen)));
    }

    /** Opens the screen that the app started next, which must be of the given class. */
    protected static <T extends Activity> T next(Class<T> screen) throws Exception {
        Activity activity = Host.openNext();
        // Comparing the classes instead of casting at once makes a missing or wrong screen fail as
        // an assertion that shows both classes, not as a null or cast error.
        assertEquals(screen, activity == null ? null : activity.getClass());
        return screen.cast(activity);
    }

    protected static void waitFor(int seconds) {
        // Advances the main looper's clock, so work posted with a delay of up to that many seconds
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static String text(Activity activity, int id) {
        // The view must be a TextView or a subclass such as EditText or Button, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Settling after the tap handles what the tap posted to the main looper, such as task
        // results, before the caller asserts.
        Host.settle();
    }
}
