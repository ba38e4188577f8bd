/*
 * Gates the app behind a password kept in shared preferences under CommonUtils.APP_PASSWORD,
 * opening SplashScreenActivity once the gate is passed. A stored value equal to the default
 * "keygen", compared ignoring case, skips the gate. So a stored "KEYGEN" skips it too. Otherwise
 * the entered text must match the stored value exactly, including case, before the splash screen
 * opens. A wrong or empty entry shows a toast and the screen stays.
 */
package com.almerex.solution.keygen.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.almerex.solution.keygen.R;
import com.almerex.solution.keygen.Utility.CommonUtils;
import com.almerex.solution.keygen.Utility.MySharedPrefs;

public class LockScreenActivity extends AppCompatActivity {
    private EditText et_password;
    private AppCompatButton submitPass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // no app password set: go straight to the splash screen
        if (MySharedPrefs.getStringValue(CommonUtils.APP_PASSWORD,"keygen",getApplicationContext()).equalsIgnoreCase("keygen")){
            startActivity(new Intent(getApplicationContext(),SplashScreenActivity.class));
            finish();
        }

        // finish() only marks the screen to close and onCreate goes on, so the views and listener
        // below are still set up when the gate is skipped.
        et_password = findViewById(R.id.et_password);
        submitPass = findViewById(R.id.submitPass);

        submitPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is rejected first, before the stored password is read.
                if (et_password.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(LockScreenActivity.this, getString(R.string.pleaseenterpassword), Toast.LENGTH_SHORT).show();
                }
                else if (!et_password.getText().toString().
                        equals(MySharedPrefs.getStringValue(CommonUtils.APP_PASSWORD, "keygen", getApplicationContext()))) {
                    Toast.makeText(LockScreenActivity.this,getString(R.string.wrongPassword) ,Toast.LENGTH_SHORT).show();
                }
                else if (et_password.getText().toString()
                        .equals(MySharedPrefs.getStringValue(CommonUtils.APP_PASSWORD, "keygen", getApplicationContext()))) {
                    Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                    startActivity(intent);
                    // Finishing removes the lock screen, so going back from the splash screen does
                    // not return here.
                    finish();
                }
            }
        });

    }

    /**
     * Returns true when an active network exists and is connected or still connecting. It returns
     * false when there is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
