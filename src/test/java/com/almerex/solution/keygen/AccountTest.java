/*
 * Robolectric tests of the account flows: the password gate, changing the app password, login,
 * forgotten password and logout. Each test drives real activities by typing into and clicking
 * their views. It then checks the latest toast, whether the activity is finishing, which activity
 * opened next, and the values left in preferences. The forgotten-password test stops server to
 * check the unreachable case.
 */
package com.almerex.solution.keygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.almerex.solution.keygen.Activity.ChangePassword;
import com.almerex.solution.keygen.Activity.ForgetActivity;
import com.almerex.solution.keygen.Activity.LockScreenActivity;
import com.almerex.solution.keygen.Activity.LoginPage;
import com.almerex.solution.keygen.Activity.MainActivity;
import com.almerex.solution.keygen.Activity.SplashScreenActivity;
import com.almerex.solution.keygen.Utility.CommonUtils;
import com.almerex.solution.keygen.Utility.MySharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

public class AccountTest extends AppTest {

    /**
     * Reads with a null default, so null means the key was never written, unlike the empty string
     * that logout writes.
     */
    private static String stored(String key) {
        return MySharedPrefs.getStringValue(key, null, RuntimeEnvironment.getApplication());
    }

    @Test
    public void gateOpensSplashOnlyForStoredPassword() throws Exception {
        // Stored before the launch, because the gate compares against the stored value: 4321 is
        // right and 1234 is wrong.
        MySharedPrefs.setStringValue(CommonUtils.APP_PASSWORD, "4321", RuntimeEnvironment.getApplication());
        LockScreenActivity gate = (LockScreenActivity) Host.launch();
        click(gate, R.id.submitPass);
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        type(gate, R.id.et_password, "1234");
        click(gate, R.id.submitPass);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // A wrong password keeps the gate open; only the right one finishes it and leads on to
        // SplashScreenActivity.
        assertFalse(gate.isFinishing());
        type(gate, R.id.et_password, "4321");
        click(gate, R.id.submitPass);
        assertTrue(gate.isFinishing());
        next(SplashScreenActivity.class);
    }

    @Test
    public void changePasswordStoresTheAppPasswordThatTheGateAsksFor() throws Exception {
        loggedIn();
        click(open(MainActivity.class), R.id.chnagepasswordLL);
        ChangePassword change = next(ChangePassword.class);
        // With both fields empty, the empty check comes first, so only its message shows.
        click(change, R.id.save);
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        type(change, R.id.new_password, "4321");
        type(change, R.id.confirm_password, "4320");
        click(change, R.id.save);
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        type(change, R.id.confirm_password, "4321");
        click(change, R.id.save);
        assertTrue(change.isFinishing());
        assertEquals("4321", stored(CommonUtils.APP_PASSWORD));
        // With a password now stored, a fresh launch of the gate stays open and waits for it.
        assertFalse(Host.launch().isFinishing());
    }

    @Test
    public void loginStoresUserOnlyWhenServerAccepts() throws Exception {
        LoginPage login = open(LoginPage.class);
        click(login, R.id.login);
        assertEquals("Please Enter User Name and Password", ShadowToast.getTextOfLatestToast());
        // A wrong password must leave userid unwritten. Retyping only the password while the name
        // stays retailer1 then logs in and stores the name and R1001 from the reply.
        type(login, R.id.username, "retailer1");
        type(login, R.id.password, "wrong");
        click(login, R.id.login);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertEquals(null, stored(MySharedPrefs.userid));
        click(login, R.id.forgot_password);
        next(ForgetActivity.class);
        type(login, R.id.password, "pass1234");
        click(login, R.id.login);
        assertEquals("retailer1", stored(MySharedPrefs.userid));
        assertEquals("R1001", stored(MySharedPrefs.RETAILER_ID));
        next(MainActivity.class);
    }

    @Test
    public void forgotPasswordChecksTheEmailThenAsksTheServer() throws Exception {
        ForgetActivity forget = open(ForgetActivity.class);
        // The checks run in order: empty, malformed (retailer1@), unregistered, and finally the
        // valid address, which finishes the screen.
        click(forget, R.id.Submit);
        assertEquals("Please Enter EmailID", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.email, "retailer1@");
        click(forget, R.id.Submit);
        assertEquals("Invalid EmailID", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.email, "nobody@example.com");
        click(forget, R.id.Submit);
        assertEquals("This email id is not registered", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
        type(forget, R.id.email, "retailer1@example.com");
        click(forget, R.id.Submit);
        assertEquals("A password reset link has been sent to retailer1@example.com", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
        // With server stopped, the request fails; the generic error shows and the screen stays
        // open.
        server.stop();
        forget = open(ForgetActivity.class);
        type(forget, R.id.email, "retailer1@example.com");
        click(forget, R.id.Submit);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
    }

    @Test
    public void logoutFromTileAndSideMenuClearsUserAndTheDaysDueCount() throws Exception {
        // Runs the same flow twice: first through the logout tile, then through the side-menu
        // item, found by the tag that ItemClick uses to tell items apart.
        for (boolean fromMenu : new boolean[]{false, true}) {
            loggedIn();
            MainActivity main = open(MainActivity.class);
            if (fromMenu) {
                main.findViewById(R.id.drawer).findViewWithTag(main.getString(R.string.logout)).performClick();
            } else {
                click(main, R.id.logoutLL);
            }
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.settle();
            // Logout writes empty strings rather than removing keys, so stored returns "" and not
            // null; the balance key is cleared as well.
            assertEquals("", stored(MySharedPrefs.userid));
            assertEquals("", stored(MySharedPrefs.available_pts));
            assertTrue(main.isFinishing());
            next(LoginPage.class);
            loggedIn();
            // After logging in again, the badge must read 2 in both rounds; the second round
            // starts from the state the first one left.
            assertEquals("2", text(open(MainActivity.class), R.id.notificationBagIcon));
        }
    }
}
