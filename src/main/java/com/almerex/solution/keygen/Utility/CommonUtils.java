/*
 * Holds constant strings: endpoint addresses built by appending a path to BASE_URL, and one
 * preferences key.
 */
package com.almerex.solution.keygen.Utility;

/**
 * The server's addresses and the app's own prefs keys.
 */
public class CommonUtils {
    // The app's server; here the server stand-in of stubs/server, on this machine.
    public static final String BASE_URL = "http://127.0.0.1:8095/api/";
    /**
     * Every endpoint is BASE_URL plus a path, so changing BASE_URL moves them all. LoginPage
     * appends its retailer_login path the same way.
     */
    public static final String emiDueList = BASE_URL + "emi_due_list";
    public static final String FinanceButton = BASE_URL + "finance_button";
    public static final String Lock_unlock_mobile = BASE_URL + "lock_unlock_mobile";

    // Prefs key of the app password that LockScreenActivity asks for; ChangePassword sets it.
    public static final String APP_PASSWORD = "app_password";
}
