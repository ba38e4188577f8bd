/*
 * Lets the user set the password stored under CommonUtils.APP_PASSWORD, which the lock screen
 * compares against on the next launch. The save button checks the new entry, then the
 * confirmation, and only then writes the value, shows a toast and closes the screen. A refused
 * entry leaves the stored password unchanged and keeps the screen open.
 */
package com.almerex.solution.keygen.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.almerex.solution.keygen.R;
import com.almerex.solution.keygen.Utility.CommonUtils;
import com.almerex.solution.keygen.Utility.MySharedPrefs;

/**
 * Sets the app password that LockScreenActivity asks for before the splash screen.
 */
public class ChangePassword extends HeaderActivity {
    private EditText newPassword, confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_change_password, R.string.change_password);
        newPassword = findViewById(R.id.new_password);
        confirmPassword = findViewById(R.id.confirm_password);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = newPassword.getText().toString();
                // An empty entry is refused before the match test, so two empty fields can never
                // save an empty password. The confirm field needs no empty check of its own, since
                // it must equal a nonempty entry.
                if (password.isEmpty()) {
                    Toast.makeText(ChangePassword.this, getString(R.string.pleaseenterpassword), Toast.LENGTH_SHORT).show();
                } else if (!password.equals(confirmPassword.getText().toString())) {
                    Toast.makeText(ChangePassword.this, "Passwords do not match", Toast.LENGTH_SHORT).show();
                } else {
                    MySharedPrefs.setStringValue(CommonUtils.APP_PASSWORD, password, getApplicationContext());
                    Toast.makeText(ChangePassword.this, "App password saved", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
