/*
 * Checks the typed name and password, then posts them to the retailer_login endpoint on a
 * background task. While the request runs, the login button is disabled and a progress bar shows.
 * A success reply stores the name and the returned retailer id in preferences and replaces this
 * screen with MainActivity. SplashScreenActivity later reads that stored name to skip this page;
 * any other reply shows a toast.
 */
package com.almerex.solution.keygen.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.almerex.solution.keygen.R;
import com.almerex.solution.keygen.Utility.CheckNetwork;
import com.almerex.solution.keygen.Utility.CommonUtils;
import com.almerex.solution.keygen.Utility.MySharedPrefs;
import com.almerex.solution.keygen.Utility.RestJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Logs the retailer in; on success the user name and retailer id are stored and the dashboard
 * opens.
 */
public class LoginPage extends AppCompatActivity {

    private TextInputEditText username, password;
    private Button login;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Keeps the typed credentials out of screenshots and the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        progressBar = findViewById(R.id.progressBar);

        findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginPage.this, ForgetActivity.class));
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is trimmed; the password is sent exactly as typed, so a trailing
                // space is part of it.
                String user = username.getText().toString().trim();
                String pass = password.getText().toString();
                if (user.isEmpty() || pass.isEmpty()) {
                    Toast.makeText(LoginPage.this, "Please Enter User Name and Password", Toast.LENGTH_SHORT).show();
                } else if (CheckNetwork.isInternetAvailable(LoginPage.this)) {
                    new LoginTask().execute(user, pass);
                } else {
                    Toast.makeText(LoginPage.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public class LoginTask extends AsyncTask<String, String, JSONObject> {
        /**
         * Set from params[0] on the worker thread and read in onPostExecute, so the name that gets
         * stored is the one that was sent, even if the field has changed in the meantime.
         */
        private String user;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stops a second tap from starting a parallel login until onPostExecute enables the
            // button again.
            login.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            user = params[0];
            try {
                List<NameValuePair> nameParams = new ArrayList<NameValuePair>();
                nameParams.add(new BasicNameValuePair("username", params[0]));
                nameParams.add(new BasicNameValuePair("password", params[1]));
                // Any I/O or JSON failure returns null, which onPostExecute treats like a reply
                // without a response key.
                return RestJsonClient.post(CommonUtils.BASE_URL + "retailer_login", nameParams);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject jsonObj) {
            progressBar.setVisibility(View.GONE);
            login.setEnabled(true);
            if (jsonObj == null || !jsonObj.has("response")) {
                Toast.makeText(LoginPage.this, "Please try again", Toast.LENGTH_SHORT).show();
            } else if (jsonObj.optString("response").equalsIgnoreCase("success")) {
                MySharedPrefs.setStringValue(MySharedPrefs.userid, user, getApplicationContext());
                MySharedPrefs.setStringValue(MySharedPrefs.RETAILER_ID, jsonObj.optString("retailer_id"), getApplicationContext());
                startActivity(new Intent(LoginPage.this, MainActivity.class));
                finish();
            } else {
                // Shows the server's own message. For a wrong password the test expects "Invalid
                // user name or password"; a reply without a message gives an empty toast.
                Toast.makeText(LoginPage.this, jsonObj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
