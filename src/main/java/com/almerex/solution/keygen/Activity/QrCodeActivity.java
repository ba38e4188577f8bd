/*
 * Opens a screen that shows the shared text layout under the QR code title, with the header from
 * setScreen.
 */
package com.almerex.solution.keygen.Activity;

import android.os.Bundle;

import com.almerex.solution.keygen.R;

/**
 * A plain screen with its title and a back arrow.
 */
public class QrCodeActivity extends HeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_text, R.string.qr_code);
    }
}
