/*
 * Takes a mobile number and posts it to BASE_URL + "generate_code" together with the username
 * stored in shared preferences. On success the returned coupon is saved under
 * MySharedPrefs.GENERATECODE, and the Code screen replaces this one. Otherwise the server message
 * or a retry prompt is shown. The submit button is disabled on tap. Each branch that starts no
 * task enables it again, and onPostExecute enables it after a request.
 */
package com.almerex.solution.keygen.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.almerex.solution.keygen.R;
import com.almerex.solution.keygen.Utility.CommonUtils;
import com.almerex.solution.keygen.Utility.MySharedPrefs;
import com.almerex.solution.keygen.Utility.RestJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateCodeActivity extends AppCompatActivity {
    private Button submit;
    private EditText mobile;
    private ImageView back;
    private ProgressBar ProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_code);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        submit = findViewById(R.id.submit_generate);
        mobile = findViewById(R.id.edittext_mobNo);
        back = findViewById(R.id.back_generate);
        ProgressBar = findViewById(R.id.ProgressBar);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Closes this screen rather than calling onBackPressed.
               finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first blocks a second tap while the checks or the request
                // run. Each rejection branch below enables it again.
                submit.setEnabled(false);
                if (mobile.getText().toString().equalsIgnoreCase("")){
                    submit.setEnabled(true);
                    Toast.makeText(GenerateCodeActivity.this,"Please Enter Mobile Number",Toast.LENGTH_SHORT).show();
                }
                else if (mobile.getText().toString().length() < 10){
                    submit.setEnabled(true);
                    Toast.makeText(GenerateCodeActivity.this,"Please Enter Correct Mobile Number",Toast.LENGTH_SHORT).show();
                }
                else if (isOnline()){
                    // The username is read under MySharedPrefs.userid with default "", and it is
                    // passed to the task as params[1].
                    new GeneratecodeTask().execute(mobile.getText().toString(), MySharedPrefs.getStringValue(MySharedPrefs.userid,"",getApplicationContext()));
                }
                else {
                    submit.setEnabled(true);
                    Toast.makeText(GenerateCodeActivity.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    public class GeneratecodeTask extends AsyncTask<String, String, JSONObject> {
        private JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button is hidden as well as disabled while the progress bar shows.
            submit.setVisibility(View.GONE);
            ProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                //http params
                String URL = CommonUtils.BASE_URL + "generate_code";
                List<NameValuePair> nameParams = new ArrayList<NameValuePair>();
                if (params[0] != null) {
                    // The mobile number is sent as "assigned_to" and the stored username as
                    // "username". Null values are left out.
                    nameParams.add(new BasicNameValuePair("assigned_to", params[0]));
                }
                if (params[1] != null) {
                    nameParams.add(new BasicNameValuePair("username", params[1]));
                }
                json = RestJsonClient.post(URL, nameParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObj) {
            ProgressBar.setVisibility(View.GONE);
            // The button is restored before the reply is examined, so the user can retry after any
            // outcome.
            submit.setEnabled(true);
            submit.setVisibility(View.VISIBLE);
            if (jsonObj != null && jsonObj.has("response")) {
                try {
                    if (jsonObj.getString("response").equalsIgnoreCase("success")) {
                        // The coupon is saved before Code starts. If "coupon" is missing,
                        // getString throws, the exception is caught, and the screen stays with
                        // nothing saved.
                        MySharedPrefs.setStringValue(MySharedPrefs.GENERATECODE,jsonObj.getString("coupon"),getApplicationContext());
                        Intent i = new Intent(GenerateCodeActivity.this, Code.class);
                        startActivity(i);
                        finish();
                    } else {
                        // The "" + turns the message into a plain string for the toast.
                        Toast.makeText(GenerateCodeActivity.this, "" + jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(GenerateCodeActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
