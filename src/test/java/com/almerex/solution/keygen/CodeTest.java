/*
 * Drives code generation, code history, EMI details and lock activation against the server, logged
 * in as retailer1. Screens open either from the app's own start requests, through next, or
 * straight from an Intent with extras. Server state is checked afterwards through ask. Several
 * tests stop the server between a tap and the settle that handles it, to reach the failure paths.
 */
package com.almerex.solution.keygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.almerex.solution.keygen.Activity.AppsHistory;
import com.almerex.solution.keygen.Activity.Code;
import com.almerex.solution.keygen.Activity.DownloadActivity;
import com.almerex.solution.keygen.Activity.EmiDetailActivity;
import com.almerex.solution.keygen.Activity.GenerateCodeActivity;
import com.almerex.solution.keygen.Utility.MySharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stub.host.Host;
import stub.server.AppServer;

public class CodeTest extends AppTest {

    private static RecyclerView codes(AppsHistory history) {
        return history.findViewById(R.id.my_recycler_view);
    }

    private static DownloadActivity download(String imei) throws Exception {
        // Opens the download screen directly for the code KG7Q2M4X, so each test chooses the IMEI
        // it sends.
        return (DownloadActivity) Host.open(new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putExtra("code_id", "KG7Q2M4X").putExtra("code_number", "KG7Q2M4X").putExtra("imei", imei));
    }

    /** Taps Activate Lock and answers Yes; the replies come back at the next settle. */
    private static void answerYes(DownloadActivity download) {
        // click settles after the tap that shows the dialog, but the Yes tap is not settled, so
        // whatever it posts to the main looper waits; a test can stop the server in between.
        click(download, R.id.activate);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    private static void confirm(DownloadActivity download) {
        answerYes(download);
        Host.settle();
    }

    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called as a pull gesture would call it; NoSuchFieldException follows if
        // the library renames the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Host.settle();
    }

    @Test
    public void generatedCodeIsShownAndCostsOneCredit() throws Exception {
        loggedIn();
        GenerateCodeActivity generate = open(GenerateCodeActivity.class);
        click(generate, R.id.submit_generate);
        // An empty number and a five-digit one are refused with different toasts before the
        // ten-digit number is accepted.
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        type(generate, R.id.edittext_mobNo, "98765");
        click(generate, R.id.submit_generate);
        assertEquals("Please Enter Correct Mobile Number", ShadowToast.getTextOfLatestToast());
        type(generate, R.id.edittext_mobNo, "9876543210");
        click(generate, R.id.submit_generate);
        String code = text(next(Code.class), R.id.code);
        assertEquals(code, MySharedPrefs.getStringValue(MySharedPrefs.GENERATECODE, "", RuntimeEnvironment.getApplication()));
        // Retailer1 is expected to start with 3 credits, as the dashboard tests read, so one
        // generated code leaves 2.
        assertEquals(2, ask("getBalanceCredits", "retailer1").getInt("available_pts"));
        // Index 4 is the fifth coupon: the four that the history test counts, plus the one just
        // made.
        assertEquals(code, ask("getCouponsByAgent", "retailer1").getJSONArray("coupon_data").getJSONObject(4).getString("code_name"));
    }

    @Test
    public void noCreditLeftShowsTheServersMessage() throws Exception {
        loggedIn();
        // Three codes asked for directly use up the 3 credits, so the screen's request is the
        // fourth and is refused.
        for (int i = 0; i < 3; i++) {
            ask("generate_code", "retailer1");
        }
        GenerateCodeActivity generate = open(GenerateCodeActivity.class);
        type(generate, R.id.edittext_mobNo, "9876543210");
        click(generate, R.id.submit_generate);
        assertEquals("No credits left", ShadowToast.getTextOfLatestToast());
        assertFalse(generate.isFinishing());
    }

    @Test
    public void historyFiltersByTypeMobileAndSearch() throws Exception {
        loggedIn();
        AppsHistory history = open(AppsHistory.class);
        assertEquals(4, codes(history).getAdapter().getItemCount());
        Spinner type = history.findViewById(R.id.spinner);
        Spinner uses = history.findViewById(R.id.spinnerUses);
        type.setSelection(2);
        // The selection is handled through the main looper, so the clock is advanced before the
        // list is counted.
        waitFor(1);
        // Type entry 2 leaves 2 codes and hides the uses filter. Entry 1 also leaves 2 but shows
        // that filter, and uses entries 1 and 2 each then narrow the list to 1.
        assertEquals(2, codes(history).getAdapter().getItemCount());
        assertEquals(View.GONE, uses.getVisibility());
        type.setSelection(1);
        waitFor(1);
        assertEquals(2, codes(history).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, uses.getVisibility());
        uses.setSelection(1);
        waitFor(1);
        assertEquals(1, codes(history).getAdapter().getItemCount());
        uses.setSelection(2);
        waitFor(1);
        assertEquals(1, codes(history).getAdapter().getItemCount());

        type(history, R.id.edt_search, "kg");
        // type does not settle, yet the count changes at once, so the search filters as the text
        // changes.
        assertEquals(2, codes(history).getAdapter().getItemCount());
        type(history, R.id.edt_search, "8612");
        assertEquals(1, codes(history).getAdapter().getItemCount());
        type(history, R.id.edt_search, "9123");
        assertEquals(1, codes(history).getAdapter().getItemCount());
        type(history, R.id.edt_search, "x");
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, codes(history).getVisibility());
        type(history, R.id.edt_search, "");
        assertEquals(4, codes(history).getAdapter().getItemCount());
    }

    @Test
    public void financedRowOpensEmiDetailsAndPullToRefreshAsksAgain() throws Exception {
        loggedIn();
        RecyclerView rows = codes(open(AppsHistory.class));
        // getChildAt reads laid-out rows, which the settle in open has produced: the second row
        // hides its finance buttons, while the first row has an EMI details button.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.finance_buttons).getVisibility());
        rows.getChildAt(0).findViewById(R.id.emi_details).performClick();
        EmiDetailActivity details = next(EmiDetailActivity.class);
        RecyclerView emis = details.findViewById(R.id.my_recycler_view);
        assertEquals(3, emis.getAdapter().getItemCount());

        SwipeRefreshLayout swipe = details.findViewById(R.id.swipeToRefresh);
        // Setting refreshing first means that the false read after the pull shows the screen
        // turned the spinner off.
        swipe.setRefreshing(true);
        pullToRefresh(swipe);
        assertFalse(swipe.isRefreshing());
        assertEquals(3, emis.getAdapter().getItemCount());
    }

    @Test
    public void activateLockSendsActivationThenLockAndCloses() throws Exception {
        loggedIn();
        codes(open(AppsHistory.class)).getChildAt(0).findViewById(R.id.activate_lock).performClick();
        DownloadActivity download = next(DownloadActivity.class);
        confirm(download);
        assertTrue(download.isFinishing());
        // Coupon 0 is the row whose Activate Lock was tapped, so its status on the server shows
        // the lock went through.
        assertEquals("LOCK", ask("getCouponsByAgent", "retailer1").getJSONArray("coupon_data").getJSONObject(0).getString("lock_status"));
    }

    @Test
    public void lostConnectionShowsAMessageAndKeepsTheScreen() throws Exception {
        loggedIn();
        DownloadActivity download = download("356938035643809");
        answerYes(download);
        // The server goes down after the Yes tap and before the settle that handles it.
        server.stop();
        Host.settle();
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(download.isFinishing());
        // Clearing the toasts makes the next check see a toast from the second try, not one left
        // from the first.
        ShadowToast.reset();
        confirm(download);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());

        // A fresh server is needed so the EMI list can load before the server is taken down again.
        server = AppServer.start();
        EmiDetailActivity details = (EmiDetailActivity) Host.open(new Intent(RuntimeEnvironment.getApplication(), EmiDetailActivity.class)
                .putExtra("code_id", "KG7Q2M4X"));
        RecyclerView emis = details.findViewById(R.id.my_recycler_view);
        assertEquals(3, emis.getChildCount());
        server.stop();
        pullToRefresh(details.findViewById(R.id.swipeToRefresh));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        // A failed refresh shows Error and empties the list rather than keeping the 3 rows.
        assertEquals(0, emis.getChildCount());

        GenerateCodeActivity generate = open(GenerateCodeActivity.class);
        type(generate, R.id.edittext_mobNo, "9876543210");
        click(generate, R.id.submit_generate);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(generate.isFinishing());
    }

    @Test
    public void refusedActivationShowsTheServersMessageAndStays() throws Exception {
        loggedIn();
        DownloadActivity download = download("000");
        confirm(download);
        assertEquals("This code and IMEI do not match a financed phone of yours", ShadowToast.getTextOfLatestToast());
        assertFalse(download.isFinishing());
    }
}
