/*
 * Asks for an email address and sends it to BASE_URL + "retailer_forgot_pass". Before sending it
 * checks connectivity, that the field is not empty, and that the text matches the platform email
 * pattern. The server's message is shown for any reply that has a "response" key. The screen
 * closes only when that response is "success".
 */
package com.almerex.solution.keygen.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.almerex.solution.keygen.R;
import com.almerex.solution.keygen.Utility.CommonUtils;
import com.almerex.solution.keygen.Utility.RestJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgetActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextInputEditText email;
    private Button Submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        Submit = findViewById(R.id.Submit);
        email = findViewById(R.id.email);
        progressBar = findViewById(R.id.progressBar);

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so an offline user with an empty field sees the
                // network message, not the empty-field one.
                if (isOnline()){
                    // equalsIgnoreCase("") catches only a truly empty field. A field of only
                    // spaces passes here and is then rejected by the pattern check.
                    if (email.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(ForgetActivity.this,"Please Enter EmailID",Toast.LENGTH_SHORT).show();
                    }
                    else if (!validateEmailId(email.getText().toString())){
                        Toast.makeText(ForgetActivity.this,"Invalid EmailID",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        new ForgetPasswordTask().execute(email.getText().toString());
                    }
                }
                else {
                    Toast.makeText(ForgetActivity.this,"No Internet Connection, Please Check Your Network.",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public boolean validateEmailId(String email_id){
        return Patterns.EMAIL_ADDRESS.matcher(email_id).matches();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a network that is still connecting as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public class ForgetPasswordTask extends AsyncTask<String, String, JSONObject> {

        private JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                //http params
                String URL = CommonUtils.BASE_URL + "retailer_forgot_pass";
                List<NameValuePair> nameParams = new ArrayList<NameValuePair>();
                if (params[0] != null) {
                    // The value comes from getText().toString(), so it is never null here. The
                    // check only matters if execute is given null.
                    nameParams.add(new BasicNameValuePair("email", params[0]));
                }

                json = RestJsonClient.post(URL, nameParams);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObj) {
            progressBar.setVisibility(View.GONE);
            if (jsonObj != null && jsonObj.has("response")) {
                try {
                    // The message is shown before the response is checked. If "message" is
                    // missing, getString throws, the exception is caught, and the screen stays
                    // open even on success.
                    Toast.makeText(ForgetActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                    if (jsonObj.getString("response").equalsIgnoreCase("success")) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Covers both a null reply (the post threw) and a reply with no "response" key.
                Toast.makeText(ForgetActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
