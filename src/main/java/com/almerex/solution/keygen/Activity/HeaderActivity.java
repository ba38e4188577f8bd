/*
 * Serves as the base for the app's simple screens. Each subclass calls setScreen from onCreate
 * after super.onCreate, and setScreen builds the whole view.
 */
package com.almerex.solution.keygen.Activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.almerex.solution.keygen.R;

/**
 * A screen whose layout includes layout/screen_header: its title, and a back arrow that closes it.
 */
public class HeaderActivity extends AppCompatActivity {

    /**
     * Sets the content view, so it must run before any findViewById in a subclass. FLAG_SECURE
     * keeps the window's content out of screenshots and the recent-apps preview.
     */
    protected void setScreen(int layout, int title) {
        setContentView(layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
