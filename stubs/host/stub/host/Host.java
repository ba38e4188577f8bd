/*
 * Stand-in for the Android host, which Robolectric plays here: it runs the app's background tasks
 * in line (their results still come back through the main looper), settles the main looper, and
 * opens the activities that the app starts, as the system would.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public final class Host {
    private Host() {
    }

    /** Call once before the app runs, in each test. */
    public static void begin() {
        // Tasks run on the calling thread in this stub, whereas Android runs AsyncTask work on a
        // background thread; results are still delivered through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs all that is due on the main looper: task results, posted work, layout. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the manifest's launcher activity. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens the activity that the app started first of those not yet opened; null when none. */
    public static Activity openNext() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }
}
