/*
 * Confirms with the retailer, then sends two POST requests in a chain. The first goes to
 * CommonUtils.FinanceButton. The second sends a LOCK signal to CommonUtils.Lock_unlock_mobile, and
 * it starts only when the first reply's "response" is success. The IMEI and code number come from
 * intent extras in onCreate and are kept in fields that both background tasks read. The retailer
 * id is read from shared preferences on each request. The screen closes only after the second
 * request succeeds.
 */
package com.almerex.solution.keygen.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.almerex.solution.keygen.R;
import com.almerex.solution.keygen.Utility.CheckNetwork;
import com.almerex.solution.keygen.Utility.CommonUtils;
import com.almerex.solution.keygen.Utility.MySharedPrefs;
import com.almerex.solution.keygen.Utility.RestJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadActivity extends AppCompatActivity {

    private ImageView back_button;
    private Button activate;

    /**
     * Filled from intent extras in onCreate. Any key the intent lacks leaves its field null, and
     * the requests then carry that null value.
     */
    private String imei,code_id,code_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup, such as one from reading extras, is only printed. Setup
        // stops at that point, so listeners after it may never be attached.
        try {
            setContentView(R.layout.activity_download);
            // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

            activate = findViewById(R.id.activate);
            back_button = findViewById(R.id.back_button);

            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            Bundle extras = getIntent().getExtras();
            if (extras.containsKey("code_id")){
                code_id = extras.getString("code_id");
            }
            if (extras.containsKey("imei")){
                imei = extras.getString("imei");
            }
            if (extras.containsKey("code_number")){
                code_number = extras.getString("code_number");
            }

            activate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The positive button is labelled "No" and only dismisses. The negative button
                    // labelled "Yes" is the one that starts the request. The dialog is not
                    // cancelable, so one of the two must be chosen.
                    new AlertDialog.Builder(DownloadActivity.this).setIcon(R.drawable.lock).
                            setTitle("Alert!").setMessage("Are you sure you want to Activate Lock?").setCancelable(false)
                            .setPositiveButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Offline, only a toast is shown and no task starts. The dialog is
                            // dismissed on both paths.
                            if (CheckNetwork.isInternetAvailable(DownloadActivity.this)) {
                                new ActivateLock(DownloadActivity.this).execute();

                            } else {
                                Toast.makeText(DownloadActivity.this, "No Internet Connection.Please Check Your Intent Connection",Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                        }
                    }).show();
                }
            });


        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * First of two chained requests. Only a "success" response, compared ignoring case, starts
     * Lock; any other response shows the server message, and no response asks to try again.
     */
    private class ActivateLock extends AsyncTask<String, String, JSONObject> {
        private Context context;
        /**
         * Stays null when the post throws, so onPostExecute then receives null and asks the user
         * to try again.
         */
        private JSONObject json;

        public ActivateLock(Context ctx) {
            this.context = ctx;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                //http params
                List<NameValuePair> nameParams = new ArrayList<NameValuePair>();
                // The "code_id" parameter carries code_number, not the code_id field.
                nameParams.add(new BasicNameValuePair("code_id",code_number));
                nameParams.add(new BasicNameValuePair("imei_no",imei));
                // With no retailer id stored, the default "" is sent as the retailer_id value.
                nameParams.add(new BasicNameValuePair("retailer_id",MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",DownloadActivity.this)));

                json = RestJsonClient.post(CommonUtils.FinanceButton, nameParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }


        @Override
        protected void onPostExecute(JSONObject jsonObj) {
            try {

                if (jsonObj == null) {
                    Toast.makeText(DownloadActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                }
                else if (jsonObj.getString("response").equalsIgnoreCase("success")){

                    // Started from here, so the LOCK signal is sent only after the first request
                    // reports success.
                    new Lock(DownloadActivity.this).execute();
                }
                else {
                    Toast.makeText(DownloadActivity.this,jsonObj.getString("message"),Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Second request: sends the LOCK signal for the same code and IMEI. The screen closes only on
     * "success"; otherwise the server message, or a request to try again, is shown and the
     * screen stays.
     */
    private class Lock extends AsyncTask<String, String, JSONObject> {
        private Context context;
        private JSONObject json;

        public Lock(Context ctx) {
            this.context = ctx;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                //http params
                List<NameValuePair> nameParams = new ArrayList<NameValuePair>();
                // Same code number and IMEI as the first request, read from the activity fields,
                // plus the fixed signal value below.
                nameParams.add(new BasicNameValuePair("code_id",code_number));
                nameParams.add(new BasicNameValuePair("imei_no",imei));
                nameParams.add(new BasicNameValuePair("signal","LOCK"));
                nameParams.add(new BasicNameValuePair("retailer_id",MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",DownloadActivity.this)));

                json = RestJsonClient.post(CommonUtils.Lock_unlock_mobile, nameParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }


        @Override
        protected void onPostExecute(JSONObject jsonObj) {
            try {

                if (jsonObj == null) {
                    Toast.makeText(DownloadActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                }
                else if (jsonObj.getString("response").equalsIgnoreCase("success")){
                    // Closes the screen only on a success reply. A missing "response" or "message"
                    // key throws, is printed, and the screen stays.
                    finish();
                }
                else {
                    Toast.makeText(DownloadActivity.this,jsonObj.getString("message"),Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
