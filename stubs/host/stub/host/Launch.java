/*
 * The start, under the host stand-in: starts the server stand-in, opens the manifest's launcher,
 * follows the screens the app opens, logs in with the seeded account at the login page, and prints
 * each screen it reaches and the balances that the dashboard shows.
 * Run: mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.almerex.solution.keygen.Activity.LoginPage;
import com.almerex.solution.keygen.Activity.MainActivity;
import com.almerex.solution.keygen.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start();
        try {
            Host.begin();
            Activity screen = Host.launch();
            int toasts = 0;
            while (screen != null) {
                System.out.println("Screen: " + screen.getClass().getSimpleName());
                if (screen instanceof MainActivity) {
                    System.out.println("Balance: " + ((TextView) screen.findViewById(R.id.textview_balNo)).getText()
                            + ", finance balance: " + ((TextView) screen.findViewById(R.id.textview_balNo_fl)).getText()
                            + ", EMIs due: " + ((TextView) screen.findViewById(R.id.notificationBagIcon)).getText());
                    break;
                }
                if (screen instanceof LoginPage) {
                    JSONObject account = AppServer.seededRetailer();
                    System.out.println("Logging in as " + account.getString("username"));
                    ((TextView) screen.findViewById(R.id.username)).setText(account.getString("username"));
                    ((TextView) screen.findViewById(R.id.password)).setText(account.getString("password"));
                    screen.findViewById(R.id.login).performClick();
                }
                // the splash waits a moment before it moves on
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                if (ShadowToast.shownToastCount() > toasts) {
                    toasts = ShadowToast.shownToastCount();
                    System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                }
                screen = Host.openNext();
            }
        } finally {
            server.stop();
        }
    }
}
