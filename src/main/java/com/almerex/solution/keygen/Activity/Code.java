/*
 * Puts the text stored under MySharedPrefs.GENERATECODE into the code view. When nothing has been
 * saved yet, the read defaults to an empty string and the view stays blank.
 */
package com.almerex.solution.keygen.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.almerex.solution.keygen.R;
import com.almerex.solution.keygen.Utility.MySharedPrefs;

/**
 * Shows the code that GenerateCodeActivity saved last.
 */
public class Code extends HeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_code, R.string.generate_code);
        ((TextView) findViewById(R.id.code)).setText(
                MySharedPrefs.getStringValue(MySharedPrefs.GENERATECODE, "", getApplicationContext()));
    }
}
