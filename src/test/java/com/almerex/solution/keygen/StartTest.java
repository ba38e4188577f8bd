/*
 * Follows the app's start: the launcher opens LockScreenActivity, then the splash, which after its
 * delay opens the login page, or the dashboard when a user is already stored. Logging in as the
 * seeded retailer reaches the dashboard with credits 3 and finance credits 2.
 */
package com.almerex.solution.keygen;

import static org.junit.Assert.assertEquals;

import com.almerex.solution.keygen.Activity.LockScreenActivity;
import com.almerex.solution.keygen.Activity.LoginPage;
import com.almerex.solution.keygen.Activity.MainActivity;
import com.almerex.solution.keygen.Activity.SplashScreenActivity;

import org.junit.Test;

import stub.host.Host;

public class StartTest extends AppTest {

    @Test
    public void launcherGoesThroughSplashToLoginAndDashboard() throws Exception {
        assertEquals(LockScreenActivity.class, Host.launch().getClass());
        next(SplashScreenActivity.class);
        // Two seconds moves the clock past the splash delay.
        waitFor(2);
        LoginPage login = next(LoginPage.class);
        type(login, R.id.username, "retailer1");
        type(login, R.id.password, "pass1234");
        click(login, R.id.login);
        MainActivity main = next(MainActivity.class);
        assertEquals("3", text(main, R.id.textview_balNo));
        assertEquals("2", text(main, R.id.textview_balNo_fl));
    }

    @Test
    public void splashOpensDashboardWhenUserIsStored() throws Exception {
        loggedIn();
        open(SplashScreenActivity.class);
        waitFor(2);
        next(MainActivity.class);
    }
}
