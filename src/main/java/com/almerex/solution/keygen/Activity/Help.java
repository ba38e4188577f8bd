/*
 * Fills the shared text layout with the help string under the help title. The header, the secure
 * window and the back arrow come from setScreen.
 */
package com.almerex.solution.keygen.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.almerex.solution.keygen.R;

/**
 * Shows how the app is used.
 */
public class Help extends HeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_text, R.string.help);
        ((TextView) findViewById(R.id.text)).setText(R.string.help_text);
    }
}
