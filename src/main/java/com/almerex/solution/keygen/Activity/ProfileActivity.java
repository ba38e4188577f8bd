/*
 * Builds one text block from four stored values: the user id and retailer id default to empty, the
 * two balances to 0. Nothing is fetched here, so the screen shows whatever values the other
 * screens last stored.
 */
package com.almerex.solution.keygen.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.almerex.solution.keygen.R;
import com.almerex.solution.keygen.Utility.MySharedPrefs;

/**
 * Shows what the app stores of the user: user id, retailer id and the last fetched balances.
 */
public class ProfileActivity extends HeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_text, R.string.profile);
        ((TextView) findViewById(R.id.text)).setText(
                "User id: " + MySharedPrefs.getStringValue(MySharedPrefs.userid, "", this)
                        + "\nRetailer id: " + MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", this)
                        + "\nCredits: " + MySharedPrefs.getStringValue(MySharedPrefs.available_pts, "0", this)
                        + "\nFinance credits: " + MySharedPrefs.getStringValue("BALANCE_FL", "0", this));
    }
}
