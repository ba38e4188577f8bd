/*
 * Shows the splash layout for a fixed delay, then picks the next screen by whether a user id is
 * stored. It finishes itself, so the back button never returns here.
 */
package com.almerex.solution.keygen.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.almerex.solution.keygen.R;
import com.almerex.solution.keygen.Utility.MySharedPrefs;

/**
 * Shown for a moment after the password gate, then opens the dashboard when a user is stored,
 * else the login page.
 */
public class SplashScreenActivity extends AppCompatActivity {
    /**
     * The delay in milliseconds. It is posted on the main looper, so the check and startActivity
     * run on the UI thread.
     */
    private static final int SPLASH_TIME_MS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty user id, which logout leaves behind, counts the same as none stored and
                // leads to LoginPage.
                boolean loggedIn = !MySharedPrefs.getStringValue(MySharedPrefs.userid, "", getApplicationContext()).isEmpty();
                startActivity(new Intent(SplashScreenActivity.this, loggedIn ? MainActivity.class : LoginPage.class));
                finish();
            }
        }, SPLASH_TIME_MS);
    }
}
