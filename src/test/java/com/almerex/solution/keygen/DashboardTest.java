/*
 * Checks the dashboard, MainActivity: the balances and due-EMI badge it fetches, the notification
 * list, and where its tiles and side menu lead. It also checks a few plain screens and the in-app
 * update flow. Tests control that flow through the manager that AppUpdateManagerFactory hands out.
 * Update tests make an update available before opening MainActivity, since the update flow is
 * already started once the screen has opened.
 */
package com.almerex.solution.keygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.almerex.solution.keygen.Activity.AdvertiseActivity;
import com.almerex.solution.keygen.Activity.AppsHistory;
import com.almerex.solution.keygen.Activity.ChangePassword;
import com.almerex.solution.keygen.Activity.GenerateCodeActivity;
import com.almerex.solution.keygen.Activity.Help;
import com.almerex.solution.keygen.Activity.MainActivity;
import com.almerex.solution.keygen.Activity.MyTopupHistory;
import com.almerex.solution.keygen.Activity.NotificationActivity;
import com.almerex.solution.keygen.Activity.ProfileActivity;
import com.almerex.solution.keygen.Activity.QrCodeActivity;
import com.almerex.solution.keygen.Activity.RetailerFinanceActivity;
import com.almerex.solution.keygen.Utility.MySharedPrefs;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

public class DashboardTest extends AppTest {
    /**
     * The same application the screens run in, so the preferences written here are the ones the
     * screens read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void balancesComeOnOpenAndOnRefreshAndStayOnFailure() throws Exception {
        loggedIn();
        MainActivity main = open(MainActivity.class);
        assertEquals("3", text(main, R.id.textview_balNo));
        ask("generate_code", "retailer1");
        click(main, R.id.Refresh);
        // One code generated directly costs a credit, and Refresh fetches the balance again, so 3
        // becomes 2.
        assertEquals("2", text(main, R.id.textview_balNo));
        // An unknown user id makes the refresh fail, and both balances keep their last values, 2
        // each.
        MySharedPrefs.setStringValue(MySharedPrefs.userid, "nobody", app);
        click(main, R.id.Refresh);
        assertEquals("2", text(main, R.id.textview_balNo));
        assertEquals("2", text(main, R.id.textview_balNo_fl));
    }

    @Test
    public void badgeCountsDueEmisAndIsKeptForTheDay() throws Exception {
        loggedIn();
        assertEquals("2", text(open(MainActivity.class), R.id.notificationBagIcon));
        // A stored EMI_COUNT is shown without fetching while the stored date stands. Setting a
        // past CurrentDate makes the screen fetch again and show the server's 2.
        MySharedPrefs.setStringValue(MySharedPrefs.EMI_COUNT, "7", app);
        assertEquals("7", text(open(MainActivity.class), R.id.notificationBagIcon));
        MySharedPrefs.setStringValue(MySharedPrefs.CurrentDate, "2000-01-01", app);
        assertEquals("2", text(open(MainActivity.class), R.id.notificationBagIcon));
    }

    @Test
    public void bellListsTheDueEmis() throws Exception {
        loggedIn();
        click(open(MainActivity.class), R.id.notification_btn);
        RecyclerView list = next(NotificationActivity.class).findViewById(R.id.my_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // The list's context is the notification screen, so text finds the first row's title
        // there.
        assertEquals("EMI 2 of KG7Q2M4X: 2500 (unpaid)", text((Activity) list.getContext(), R.id.emi_title));
    }

    @Test
    public void tilesAndSideMenuOpenTheirScreens() throws Exception {
        loggedIn();
        MainActivity main = open(MainActivity.class);
        int[] tiles = {R.id.card_generatecodeLL, R.id.card_apphistoryLL, R.id.card_mytopupLL, R.id.card_fiananceLL,
                R.id.card_qrCodeLL, R.id.card_advertiseLL, R.id.card_profileLL, R.id.chnagepasswordLL, R.id.card_helpLL};
        Class<?>[] tileScreens = {GenerateCodeActivity.class, AppsHistory.class, MyTopupHistory.class, RetailerFinanceActivity.class,
                QrCodeActivity.class, AdvertiseActivity.class, ProfileActivity.class, ChangePassword.class, Help.class};
        for (int i = 0; i < tiles.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each loop step reads the
            // start that its own click made; the screens are never opened.
            main.findViewById(tiles[i]).performClick();
            assertEquals(tileScreens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        int[] menu = {R.string.retailer_finance, R.string.qr_code, R.string.profile, R.string.change_password, R.string.help};
        Class<?>[] menuScreens = {RetailerFinanceActivity.class, QrCodeActivity.class, ProfileActivity.class, ChangePassword.class, Help.class};
        View drawer = main.findViewById(R.id.drawer);
        for (int i = 0; i < menu.length; i++) {
            // Menu entries are found by a tag equal to their label text.
            drawer.findViewWithTag(main.getString(menu[i])).performClick();
            assertEquals(menuScreens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void profileHelpAndPlainScreensShowTheirContent() throws Exception {
        loggedIn();
        // BALANCE is written under its raw key, and the profile text is expected to show it next
        // to both ids.
        MySharedPrefs.setStringValue("BALANCE", "3", app);
        assertEquals("User id: retailer1\nRetailer id: R1001\nCredits: 3\nFinance credits: 0",
                text(open(ProfileActivity.class), R.id.text));
        Help help = open(Help.class);
        assertEquals(help.getString(R.string.help_text), text(help, R.id.text));
        MyTopupHistory topups = open(MyTopupHistory.class);
        assertEquals("My Topup History", text(topups, R.id.title));
        click(topups, R.id.back_button);
        assertTrue(topups.isFinishing());
    }

    @Test
    public void noUpdateIsOfferedByDefault() throws Exception {
        loggedIn();
        // the last screen asked for is the permission request: no update flow after it
        assertEquals(2, shadowOf(open(MainActivity.class)).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void availableUpdateDownloadsAndInstallsFromTheSnackbar() throws Exception {
        // The factory hands the app's context the same manager, so the update made available here
        // is the one MainActivity finds; false lets the install succeed.
        AppUpdateManagerFactory.create(app).makeUpdateAvailable(false);
        loggedIn();
        MainActivity main = open(MainActivity.class);
        // The flow the screen started is kept, so its cancelled result can be fed back later.
        ShadowActivity.IntentForResult flow = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, flow.requestCode);
        // The snackbar's action installs the downloaded update, and with installFails false the
        // toast reads INSTALLED.
        click(main, com.google.android.material.R.id.snackbar_action);
        assertEquals("INSTALLED", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(flow.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Auto Update Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedInstallStopsTheScreenListening() throws Exception {
        AppUpdateManager manager = AppUpdateManagerFactory.create(app);
        manager.makeUpdateAvailable(true);
        loggedIn();
        click(open(MainActivity.class), com.google.android.material.R.id.snackbar_action);
        assertEquals("FAILED", ShadowToast.getTextOfLatestToast());
        // a newer version: only the new screen hears its download (two toasts for DOWNLOADED)
        manager.makeUpdateAvailable(false);
        int shown = ShadowToast.shownToastCount();
        open(MainActivity.class);
        assertEquals(shown + 2, ShadowToast.shownToastCount());
    }
}
