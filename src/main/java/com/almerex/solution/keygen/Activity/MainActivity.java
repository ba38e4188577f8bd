/*
 * Home screen for a signed-in retailer: it links each dashboard card to another screen, fetches
 * the account's two balances and a count of due EMI entries from the server, and checks the Play
 * Store for a flexible update. Shared preferences carry state between runs. Balances are cached
 * under BALANCE and BALANCE_FL, and the EMI count is cached together with the day it was fetched,
 * so a later launch on the same day reuses the stored count instead of calling the server.
 * onCreate starts the network tasks and the update check, onResume redraws from the cache, and
 * onDestroy unregisters the install listener.
 */
package com.almerex.solution.keygen.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.almerex.solution.keygen.Listner.ItemClick;
import com.almerex.solution.keygen.R;
import com.almerex.solution.keygen.Utility.CommonUtils;
import com.almerex.solution.keygen.Utility.MySharedPrefs;
import com.almerex.solution.keygen.Utility.RestJsonClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ItemClick so tagged views can also be routed through onItemClick, alongside the
 * per-card listeners set in onCreate.
 */
public class MainActivity extends AppCompatActivity implements ItemClick {
    /**
     * checkAllNecessaryPermissions asks only for the entries here that are not yet granted, and
     * checkPermissionsGranted scans this whole array again after the dialog closes.
     */
    private String[] allReqPermissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_PHONE_STATE"};
    private RelativeLayout card_advertiseLL, card_generatecodeLL, card_mytopupLL, retailerFinanceLL, scanQRLL, appshistoryLL, profileLL, changePasswordLL, helpLL;
    private ImageView logoutLL;

    private TextView balance,balance_fl;
    /**
     * Matched in onRequestPermissionsResult; results for any other request code are passed on to
     * super.
     */
    private static final int PERMISSIONS_REQUEST_CODE_1 = 2;
    private ImageView notification_btn;
    private String retail_id;
    private AppCompatButton Refresh;
    /**
     * Day-only pattern, so parsing two strings in this format and comparing the Dates tells
     * whether they fall on the same calendar day, which decides whether the EMI list is fetched
     * again.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Today's date as text, set once in onCreate; EmiDueListTask saves it as the day of the last
     * successful fetch.
     */
    private String currentDateandTime;
    /**
     * Empty when the due list has never been stored or the stored day was cleared at logout.
     */
    private String lastDateandTime = "";
    private TextView notificationBagIcon;
    /**
     * Stays null until playstoreAutoUpdate runs, so onDestroy and the install listener check it
     * before use.
     */
    private AppUpdateManager appUpdateManager = null;
    private Task<AppUpdateInfo> appUpdateInfoTask;

    @Override
    public void onResume() {
        // Shows the cached balances, with 0 as the default, so values saved by RefreshCodeTask
        // appear again when the user returns to this screen.
        if (balance != null) {
            balance.setText(MySharedPrefs.getStringValue("BALANCE", "0", getApplicationContext()));
        }
        if (balance_fl != null) {
            balance_fl.setText(MySharedPrefs.getStringValue("BALANCE_FL", "0", getApplicationContext()));
        }

        // Only redraws the badge when the stored fetch day equals today; unlike onCreate this path
        // never calls EmiDueList, so on a different day the badge keeps whatever it already shows.
        lastDateandTime = MySharedPrefs.getStringValue(MySharedPrefs.CurrentDate, "", getApplicationContext());
        if (!lastDateandTime.isEmpty()) {
            if (notificationBagIcon != null) {
                // A parse failure is printed and the badge is left unchanged.
                try {
                    Date firstDate = sdf.parse(currentDateandTime);
                    Date secondDate = sdf.parse(lastDateandTime);

                    int valueCompare = firstDate.compareTo(secondDate);
                    if (valueCompare == 0) {
                        Log.e("Date : ", "Not Call");
                        notificationBagIcon.setText(MySharedPrefs.getStringValue(MySharedPrefs.EMI_COUNT, "0", getApplicationContext()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it on
        // non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The permission dialog is asynchronous; its outcome arrives later in
        // onRequestPermissionsResult while the rest of onCreate keeps running.
        checkAllNecessaryPermissions();
        balance = findViewById(R.id.textview_balNo);
        balance_fl = findViewById(R.id.textview_balNo_fl);

        card_generatecodeLL = findViewById(R.id.card_generatecodeLL);
        card_mytopupLL = findViewById(R.id.card_mytopupLL);
        retailerFinanceLL = findViewById(R.id.card_fiananceLL);
        scanQRLL = findViewById(R.id.card_qrCodeLL);
        profileLL = findViewById(R.id.card_profileLL);
        changePasswordLL = findViewById(R.id.chnagepasswordLL);
        helpLL = findViewById(R.id.card_helpLL);
        logoutLL = findViewById(R.id.logoutLL);
        appshistoryLL = findViewById(R.id.card_apphistoryLL);
        card_advertiseLL = findViewById(R.id.card_advertiseLL);
        Refresh = findViewById(R.id.Refresh);
        notification_btn = findViewById(R.id.notification_btn);
        notificationBagIcon = findViewById(R.id.notificationBagIcon);

        // Each card starts its screen on top of this one, so Back returns to the dashboard.
        card_generatecodeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, GenerateCodeActivity.class);
                startActivity(intent);
            }
        });

        appshistoryLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AppsHistory.class);
                startActivity(intent);
            }
        });

        card_mytopupLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyTopupHistory.class);
                startActivity(intent);
            }
        });

        retailerFinanceLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, RetailerFinanceActivity.class);
                startActivity(intent);

            }
        });

        changePasswordLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ChangePassword.class);
                startActivity(intent);

            }
        });

        profileLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });


        helpLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Help.class);
                startActivity(intent);

            }
        });


        scanQRLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, QrCodeActivity.class);
                startActivity(intent);
            }
        });

        card_advertiseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AdvertiseActivity.class);
                startActivity(intent);
            }
        });

        logoutLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so only Yes or No can close it.
                new AlertDialog.Builder(MainActivity.this)
                        .setIcon(R.mipmap.app_icon_keygen)
                        .setTitle("Logout!")
                        .setMessage("Are you sure you want to logout?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the session keys; EMI_COUNT goes back to 0 and
                                // CurrentDate is emptied, so the next onCreate finds no stored day
                                // and fetches the due list again.
                                MySharedPrefs.setStringValue(MySharedPrefs.GENERATECODE, "", MainActivity.this);
                                MySharedPrefs.setStringValue(MySharedPrefs.available_pts, "", MainActivity.this);
                                MySharedPrefs.setStringValue(MySharedPrefs.userid, "", MainActivity.this);
                                MySharedPrefs.setStringValue(MySharedPrefs.EMI_COUNT, "0", getApplicationContext());
                                MySharedPrefs.setStringValue(MySharedPrefs.CurrentDate, "", getApplicationContext());
                                Intent intent = new Intent(MainActivity.this, LoginPage.class);
                                // Finishing before starting the login screen removes the dashboard
                                // from the back stack, so Back from login cannot return to it.
                                finish();
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });

        Refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is built on each tap because an AsyncTask instance can be executed
                // only once.
                new RefreshCodeTask().execute();
            }
        });
        // Fetches balances at startup; a successful reply overwrites the cached values that
        // onResume shows.
        new RefreshCodeTask().execute();
        /*Opens the notification list*/
        notification_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        // Set before the same-day check below, and onResume relies on it already being filled when
        // it parses it.
        currentDateandTime = sdf.format(new Date());

        lastDateandTime = MySharedPrefs.getStringValue(MySharedPrefs.CurrentDate, "", getApplicationContext());
        // Example: if the stored day equals today, compareTo gives 0 and the badge is filled from
        // EMI_COUNT with no request; if it is any other day, the result is non-zero and EmiDueList
        // runs; if nothing is stored, the else branch fetches.
        if (!lastDateandTime.isEmpty()) {

            try {
                Date firstDate = sdf.parse(currentDateandTime);
                Date secondDate = sdf.parse(lastDateandTime);

                int valueCompare = firstDate.compareTo(secondDate);
                if (valueCompare == 0) {
                    Log.e("Date : ", "Not Call");
                    notificationBagIcon.setText(MySharedPrefs.getStringValue(MySharedPrefs.EMI_COUNT, "0", getApplicationContext()));
                } else {
                    Log.e("Date : ", "Call");
                    EmiDueList();
                }
            } catch (Exception e) {
                // An unparseable stored day shows 0 and does not trigger a fetch.
                notificationBagIcon.setText("0");
            }

        } else {
            EmiDueList();
        }
        playstoreAutoUpdate();
    }

    /**
     * Creates the update manager, asks it for update info, and registers the install listener
     * before attaching the success callback, so download progress from a flow started there is
     * reported; any exception is only logged.
     */
    private void playstoreAutoUpdate() {
        try {
            appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
            // Fetch the current update info from the Play Store
            appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            /*Tracks the download so the update can be installed once it completes*/
            appUpdateManager.registerListener(listener);
            OnSuccessListener();

        } catch (Exception e) {
            Log.e("Exception 2 : ", e.getMessage());
        }
    }

    private void OnSuccessListener() {
        try {
            // Runs when the Play Store answers; no branch is taken when no update is available.
            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {

                // Starts a flexible (background download) update when one is available and that
                // type is allowed; request code 100 comes back in onActivityResult.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,

                                AppUpdateType.FLEXIBLE,

                                MainActivity.this,
                                100);

                    } catch (Exception e) {
                        Log.e("Exception 1 : ", e.getMessage());
                    }
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // Resumes an update flow that was already started earlier, again as a flexible
                    // update with request code 100.
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,

                                AppUpdateType.FLEXIBLE,

                                MainActivity.this,
                                100);
                    } catch (Exception e) {
                        Log.e("Exception 1 : ", e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Exception 3 : ", e.getMessage());
        }
    }

    /**
     * Unregistering here keeps the update manager from calling a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (appUpdateManager != null) {
                appUpdateManager.unregisterListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A field initializer runs when the activity object is built, so this is non-null by the time
     * playstoreAutoUpdate registers it. DOWNLOADED prompts the user to install; INSTALLED and
     * FAILED end tracking by unregistering. Inside the lambda, this is the activity, so
     * this.listener is this same field.
     */
    InstallStateUpdatedListener listener = installState -> {
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            Toast.makeText(getApplicationContext(), "installStatus - " + installState.installStatus(), Toast.LENGTH_LONG).show();
            Toast.makeText(getApplicationContext(), "DOWNLOADED", Toast.LENGTH_LONG).show();
            popupSnackbarForCompleteUpdate();

        } else if (installState.installStatus() == InstallStatus.INSTALLED) {
            Toast.makeText(getApplicationContext(), "installStatus - " + installState.installStatus(), Toast.LENGTH_LONG).show();
            Toast.makeText(getApplicationContext(), "INSTALLED", Toast.LENGTH_LONG).show();
            if (appUpdateManager != null) {
                appUpdateManager.unregisterListener(this.listener);
            }

        } else if (installState.installStatus() == InstallStatus.INSTALLING) {
            Toast.makeText(getApplicationContext(), "installStatus - " + installState.installStatus(), Toast.LENGTH_LONG).show();
            Toast.makeText(getApplicationContext(), "INSTALLING", Toast.LENGTH_LONG).show();


        } else if (installState.installStatus() == InstallStatus.FAILED) {
            Toast.makeText(getApplicationContext(), "installStatus - " + installState.installStatus(), Toast.LENGTH_LONG).show();
            Toast.makeText(getApplicationContext(), "FAILED", Toast.LENGTH_LONG).show();
            if (appUpdateManager != null) {
                appUpdateManager.unregisterListener(this.listener);
            }

        }
    };

    /**
     * LENGTH_INDEFINITE keeps the prompt on screen until it is dismissed or Install is tapped;
     * Install asks Play Core to install the downloaded update.
     */
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.MainLayout),
                        "An update has just been downloaded.",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {

            if (appUpdateManager != null) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(
                getResources().getColor(android.R.color.holo_green_dark));
        snackbar.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code passed in OnSuccessListener; only RESULT_OK counts as
        // success, so a cancelled dialog also shows the failure toast.
        if (requestCode == 100) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Auto Update Failed", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Auto Update Success", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * The retailer id is read into the field on the main thread before the task starts, and the
     * task reads that field in the background.
     */
    private void EmiDueList() {
        retail_id = MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", MainActivity.this);
        new EmiDueListTask().execute();
    }


    /**
     * checkPermission returns true for a missing permission, so the list holds only ungranted
     * ones; when it is empty no dialog is shown.
     */
    public void checkAllNecessaryPermissions() {
        ArrayList<String> list = new ArrayList<>();

        for (String perm : allReqPermissions) {
            if (this.checkPermission(perm)) {
                list.add(perm);
            }
        }

        if (list.size() > 0) {
            ActivityCompat.requestPermissions(this, list.toArray(new String[0]), PERMISSIONS_REQUEST_CODE_1);
        }

    }

    /**
     * Re-checks the whole permission array instead of reading grantResults, so a permission
     * already granted before the dialog still counts.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE_1) {
            if (!this.checkPermissionsGranted()) {
                Toast.makeText(getApplicationContext(), "You have not granted all necessary permissions for to function properly. Grant permissions from settings afterwards.", Toast.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Returns false at the first permission still missing and true only after every entry has been
     * checked and found granted.
     */
    public boolean checkPermissionsGranted() {
        for (String perm : allReqPermissions) {
            if (this.checkPermission(perm)) {
                return false;
            }
        }

        return true;
    }

    // Returns true when the permission has not been granted yet
    private boolean checkPermission(String perm) {
        return ActivityCompat.checkSelfPermission(this.getApplicationContext(), perm) != PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onItemClick(View view) {
        // The tag is compared with string resources, and a tag that matches none of them does
        // nothing.
        String tag = view.getTag().toString().isEmpty() ? "" : view.getTag().toString();
        if (tag.equals(getResources().getString(R.string.retailer_finance))) {
            startActivity(new Intent(this, RetailerFinanceActivity.class));

        } else if (tag.equals(getResources().getString(R.string.qr_code))) {
            startActivity(new Intent(this, QrCodeActivity.class));

        } else if (tag.equals(getResources().getString(R.string.profile))) {
            startActivity(new Intent(this, ProfileActivity.class));

        } else if (tag.equals(getResources().getString(R.string.change_password))) {
            startActivity(new Intent(this, ChangePassword.class));

        } else if (tag.equals(getResources().getString(R.string.help))) {
            startActivity(new Intent(this, Help.class));

        } else if (tag.equals(getResources().getString(R.string.logout))) {
            // This logout clears GENERATECODE, available_pts, userid and CurrentDate; clearing
            // CurrentDate is what makes the next onCreate fetch the due list.
            new AlertDialog.Builder(MainActivity.this)
                    .setIcon(R.mipmap.app_icon_keygen)
                    .setTitle("Logout!")
                    .setMessage("Are you sure you want to logout?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MySharedPrefs.setStringValue(MySharedPrefs.GENERATECODE, "", MainActivity.this);
                            MySharedPrefs.setStringValue(MySharedPrefs.available_pts, "", MainActivity.this);
                            MySharedPrefs.setStringValue(MySharedPrefs.userid, "", MainActivity.this);
                            MySharedPrefs.setStringValue(MySharedPrefs.CurrentDate, "", getApplicationContext());
                            Intent intent = new Intent(MainActivity.this, LoginPage.class);
                            finish();
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();

        }

    }


    /**
     * Posts the stored username to getBalanceCredits and, on a success response, saves and shows
     * both balances.
     */
    public class RefreshCodeTask extends AsyncTask<String, String, JSONObject> {

        private JSONObject json;

        @Override
        protected JSONObject doInBackground(String... params) {
            try {

                String url = CommonUtils.BASE_URL + "getBalanceCredits";
                List<NameValuePair> nameValuesPair = new ArrayList<>();
                nameValuesPair.add(new BasicNameValuePair("username", MySharedPrefs.getStringValue(MySharedPrefs.userid, "", MainActivity.this)));

                // If post throws, or its result cannot be logged, the exception is printed and the
                // null json field is returned, which onPostExecute ignores.
                json = RestJsonClient.post(url, nameValuesPair);
                Log.e("Response", json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(final JSONObject json) {
            // A null reply or one without a response key changes nothing. If available_pts is
            // present but available_pts_fl is missing, BALANCE is saved and shown, then getString
            // throws, so BALANCE_FL keeps its old value.
            if (json != null && json.has("response")) {
                try {
                    if (json.getString("response").equalsIgnoreCase("success")) {
                        Log.e("Balnce", "onPostExecute: " + json.getString("available_pts"));

                        MySharedPrefs.setStringValue("BALANCE", json.getString("available_pts"), getApplicationContext());
                        balance.setText(json.getString("available_pts"));

                        MySharedPrefs.setStringValue("BALANCE_FL", json.getString("available_pts_fl"), getApplicationContext());
                        balance_fl.setText(json.getString("available_pts_fl"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the retailer id to the EMI due list endpoint and, when the list is non-empty, stores
     * its size and today's date and shows the size on the badge.
     */
    public class EmiDueListTask extends AsyncTask<String, String, JSONObject> {
        JSONObject json;

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                List<NameValuePair> nameValuesPair = new ArrayList<>();
                nameValuesPair.add(new BasicNameValuePair("retailer_id", retail_id));


                json = RestJsonClient.post(CommonUtils.emiDueList, nameValuesPair);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(final JSONObject json) {
            try {
                // getString("response") and getJSONArray("list") throw when their key is missing;
                // the outer catch prints the error and nothing is stored.
                if (json != null) {
                    if (json.getString("response").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = json.getJSONArray("list");
                        // Only a non-empty list writes the day and count. Example: three entries
                        // save "3" and set the badge to 3. An empty list leaves both values
                        // unchanged, so the stored day stays old and the next launch asks the
                        // server again.
                        if (jsonArray.length() > 0) {
                            MySharedPrefs.setStringValue(MySharedPrefs.CurrentDate, currentDateandTime, getApplicationContext());
                            MySharedPrefs.setStringValue(MySharedPrefs.EMI_COUNT, String.valueOf(jsonArray.length()), getApplicationContext());
                            notificationBagIcon.setText(String.valueOf(jsonArray.length()));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
