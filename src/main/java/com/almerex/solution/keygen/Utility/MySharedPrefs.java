/*
 * Reads and writes string values in one private preferences file named keygen_prefs; the public
 * constants are the keys.
 */
package com.almerex.solution.keygen.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values the app keeps between screens and runs.
 */
public class MySharedPrefs {
    public static final String userid = "userid";
    public static final String RETAILER_ID = "retailer_id";
    public static final String GENERATECODE = "generate_code";
    // the balance that MainActivity stores under "BALANCE" and clears at logout under this name
    public static final String available_pts = "BALANCE";
    public static final String EMI_COUNT = "emi_count";
    public static final String CurrentDate = "current_date";

    /**
     * Every call opens the same named file, so any Context of the app sees the same values.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("keygen_prefs", Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key, String defaultValue, Context context) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setStringValue(String key, String value, Context context) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // a set already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
