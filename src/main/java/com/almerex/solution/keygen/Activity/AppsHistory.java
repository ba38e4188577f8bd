/*
 * Loads the signed-in user's coupon records from the server once, then lets the user narrow the
 * shown list by type, by assignment and by a text search. onCreate wires the views, two spinners
 * and a search watcher, then starts AppshistoryTask when a network is available; the task posts
 * the stored user id, parses each coupon into a DataModel and appends it to DataArrayList. Each
 * filter clears DataArrayListtemp, refills it from DataArrayList and swaps a fresh MyAdapter into
 * the RecyclerView, toggling empty_view when nothing matches. The isLoading flag keeps the spinner
 * filters from running over a half-filled list while the request is in flight.
 */
package com.almerex.solution.keygen.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almerex.solution.keygen.Adapter.MyAdapter;
import com.almerex.solution.keygen.ModelClass.DataModel;
import com.almerex.solution.keygen.R;
import com.almerex.solution.keygen.Utility.CommonUtils;
import com.almerex.solution.keygen.Utility.MySharedPrefs;
import com.almerex.solution.keygen.Utility.RestJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the item-selection listener of the main type spinner; the secondary spinner has its
 * own anonymous listener.
 */
public class AppsHistory extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private ImageView back;
    private ProgressDialog progressDialog;
    private Spinner spinner, spinnerUses;
    private EditText edt_search;
    private TextView empty_view;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Master list of every coupon parsed from the server, appended to only in onPostExecute; the
     * filters read it but never modify it.
     */
    private ArrayList<DataModel> DataArrayList = new ArrayList<>();
    /**
     * Scratch list that each filter clears and rebuilds, so only the latest filter's result is
     * ever held here.
     */
    private ArrayList<DataModel> DataArrayListtemp = new ArrayList<>();

    /**
     * True from getApphistory until onPostExecute, during which spinner selections only show a
     * toast and skip filtering.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_history);

        // FLAG_SECURE blocks screenshots and screen recording of this screen and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        empty_view = findViewById(R.id.empty_view);
        edt_search = findViewById(R.id.edt_search);
        mRecyclerView = findViewById(R.id.my_recycler_view);
        back = findViewById(R.id.backArrow_app);
        spinner = findViewById(R.id.spinner);
        spinnerUses = findViewById(R.id.spinnerUses);
        // Hidden at start; onItemSelected shows it only while the main spinner is on position 1.
        spinnerUses.setVisibility(View.GONE);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.codes, R.layout.spinner_list_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Setting the adapter makes the spinner report its first selection, which usually arrives
        // while isLoading is still true and so changes nothing.
        spinner.setOnItemSelectedListener(this);

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.codes1, R.layout.spinner_list_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUses.setAdapter(adapter1);

        // Secondary filter that only applies within records whose code_type is 0: position 0 keeps
        // all of them, 1 keeps those with a non-empty mobile, 2 keeps those with an empty mobile.
        spinnerUses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selected_item = adapterView.getItemAtPosition(i).toString();
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
                Toast.makeText(AppsHistory.this, selected_item, Toast.LENGTH_SHORT).show();
                // Filtering is skipped while the request runs because DataArrayList may still be
                // incomplete.
                if (!isLoading) {
                    DataArrayListtemp.clear();
                    for (int j = 0; j < DataArrayList.size(); j++) {
                        // Example: with records (code_type 0, mobile "555"), (0, "") and (1,
                        // "777"), position 0 keeps the first two, position 1 keeps only the first
                        // and position 2 keeps only the second.
                        if (i == 0 && DataArrayList.get(j).getCode_type() == 0) {
                            DataArrayListtemp.add(DataArrayList.get(j));
                        } else if (i == 1 && DataArrayList.get(j).getMobile().length() > 0 && DataArrayList.get(j).getCode_type() == 0) {
                            DataArrayListtemp.add(DataArrayList.get(j));
                        } else if (i == 2 && DataArrayList.get(j).getMobile().length() == 0 && DataArrayList.get(j).getCode_type() == 0) {
                            DataArrayListtemp.add(DataArrayList.get(j));
                        }
                    }

                    // An empty result hides the list and shows the empty-state text instead.
                    if (DataArrayListtemp.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    // A new adapter over the rebuilt scratch list replaces whatever the
                    // RecyclerView showed before.
                    mAdapter = new MyAdapter(DataArrayListtemp, AppsHistory.this);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Item changes here never alter the RecyclerView's own size, which lets it skip
        // re-measuring on updates.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The initial adapter wraps the master list directly, so when onPostExecute appends rows
        // and notifies it, they appear without creating a new adapter.
        mAdapter = new MyAdapter(DataArrayList, AppsHistory.this);
        mRecyclerView.setAdapter(mAdapter);

        // Text search over the master list; it ignores isLoading, so it can run against a partly
        // loaded list.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence edt, int i, int i1, int i2) {

                // A non-empty query filters; an empty query falls through to showing every record.
                if (edt.length() != 0) {
                    DataArrayListtemp.clear();
                    for (int i3 = 0; i3 < DataArrayList.size(); i3++) {
                        // A record matches when its code, IMEI or mobile begins with the query,
                        // compared in lower case; for example the query "ab" matches code "AB12"
                        // but not "XAB1", and null fields are skipped rather than compared.
                        if ((DataArrayList.get(i3).getCode() != null && DataArrayList.get(i3).getCode().toLowerCase().startsWith(edt.toString().toLowerCase())) || (DataArrayList.get(i3).getImei() != null && DataArrayList.get(i3).getImei().toLowerCase().startsWith(edt.toString().toLowerCase())) ||
                                (DataArrayList.get(i3).getMobile() != null && DataArrayList.get(i3).getMobile().toLowerCase().startsWith(edt.toString().toLowerCase()))) {
                            DataArrayListtemp.add(DataArrayList.get(i3));
                        }
                    }

                    if (DataArrayListtemp.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }

                    mAdapter = new MyAdapter(DataArrayList, AppsHistory.this);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                } else {

                    if (DataArrayList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }

                    mAdapter = new MyAdapter(DataArrayList, AppsHistory.this);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable edt) {

                // Android calls afterTextChanged after onTextChanged for the same edit, so the
                // adapter set here is the one left on screen.
                if (edt.length() != 0) {
                    DataArrayListtemp.clear();
                    for (int i = 0; i < DataArrayList.size(); i++) {
                        if ((DataArrayList.get(i).getCode() != null && DataArrayList.get(i).getCode().toLowerCase().startsWith(edt.toString().toLowerCase())) || (DataArrayList.get(i).getImei() != null && DataArrayList.get(i).getImei().toLowerCase().startsWith(edt.toString().toLowerCase())) ||
                                (DataArrayList.get(i).getMobile() != null && DataArrayList.get(i).getMobile().toLowerCase().startsWith(edt.toString().toLowerCase()))) {
                            DataArrayListtemp.add(DataArrayList.get(i));
                        }
                    }

                    if (DataArrayListtemp.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }

                    // Shows only the matched records gathered in the scratch list.
                    mAdapter = new MyAdapter(DataArrayListtemp, AppsHistory.this);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                } else {

                    // Clearing the search restores the full master list and leaves the spinner
                    // selections out of account.
                    if (DataArrayList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    mAdapter = new MyAdapter(DataArrayList, AppsHistory.this);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The history is requested only once, at creation; when offline the list stays empty and
        // just a toast is shown.
        if (isOnline()) {
            getApphistory();
        } else {
            Toast.makeText(AppsHistory.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Raises isLoading before starting the task so spinner filtering stays blocked until
     * onPostExecute lowers it again.
     */
    public void getApphistory() {
        isLoading = true;
        AppshistoryTask task = new AppshistoryTask();
        // The stored user id is passed as the task's single parameter, with an empty string when
        // none is saved.
        task.execute(MySharedPrefs.getStringValue(MySharedPrefs.userid, "", getApplicationContext()));
    }

    /**
     * Main type filter: position 0 keeps every record, 1 keeps code_type 0 and reveals the
     * secondary spinner, 2 keeps code_type 1.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String selected_item = adapterView.getItemAtPosition(i).toString();
        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
        Toast.makeText(AppsHistory.this, selected_item, Toast.LENGTH_SHORT).show();
        if (!isLoading) {
            DataArrayListtemp.clear();
            // The secondary spinner is shown only for position 1, since its filter works only on
            // code_type 0 records.
            if (i == 2) {
                spinnerUses.setVisibility(View.GONE);
            } else if (i == 1) {
                spinnerUses.setVisibility(View.VISIBLE);
            } else {
                spinnerUses.setVisibility(View.GONE);
            }

            for (int j = 0; j < DataArrayList.size(); j++) {

                // Example: for records with code_type 0, 1 and 0, position 0 yields all three,
                // position 1 the first and third, and position 2 only the second.
                if (i == 0) {
                    DataArrayListtemp.add(DataArrayList.get(j));
                }

                if (i == 1 && DataArrayList.get(j).getCode_type() == 0) {
                    DataArrayListtemp.add(DataArrayList.get(j));
                }
                if (i == 2 && DataArrayList.get(j).getCode_type() == 1) {
                    DataArrayListtemp.add(DataArrayList.get(j));
                }
            }

            if (DataArrayListtemp.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
            }
            mAdapter = new MyAdapter(DataArrayListtemp, AppsHistory.this);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Shows a fixed toast if the selection is cleared.
        Toast.makeText(AppsHistory.this, "message", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the coupon list off the main thread; onPreExecute and onPostExecute run on the main
     * thread and touch the activity's views and lists directly.
     */
    public class AppshistoryTask extends AsyncTask<String, String, JSONObject> {

        /**
         * Starts null and stays null when the request throws, which is how onPostExecute tells a
         * failure apart.
         */
        private JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the activity field so onPostExecute can dismiss it.
            progressDialog = new ProgressDialog(AppsHistory.this);
            progressDialog.setMessage("Please Wait...");
            // Back can close the dialog, but the request keeps running and onPostExecute still
            // handles its result.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            try {
                // The endpoint is appended to the shared base URL from CommonUtils.
                String getURL = CommonUtils.BASE_URL + "getCouponsByAgent";
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The username parameter is added only when the id is non-null, so a null id sends
                // a request without it.
                if (params[0] != null) {
                    nameValuePairs.add(new BasicNameValuePair("username", params[0]));
                }

                // Posts the parameters and receives the parsed JSON response.
                json = RestJsonClient.post(getURL, nameValuePairs);

                // If post returns null, toString throws here; the catch below absorbs it and null
                // is returned.
                Log.e("Response", json.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns null after any failure above, which sends onPostExecute to its retry
            // message.
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Cleared before parsing so the spinner filters work again even when the response
            // turns out bad.
            isLoading = false;
            progressDialog.dismiss();
            // jsonObject is null when the request failed
            if (jsonObject != null && jsonObject.has("response")) {
                try {
                    // The status is compared without regard to case, so "SUCCESS" also counts; any
                    // other value shows a generic error toast.
                    if (jsonObject.getString("response").equalsIgnoreCase("success")) {
                        if (jsonObject.has("coupon_data")) {
                            JSONArray coupondata = jsonObject.getJSONArray("coupon_data");
                            for (int i = 0; i < coupondata.length(); i++) {
                                // Each coupon has its own try, so a malformed entry is logged and
                                // skipped while the rest are still added.
                                try {
                                    JSONObject coupon = coupondata.getJSONObject(i);
                                    DataModel dataModel = new DataModel();

                                    // Each field is copied only when its key is present; absent
                                    // keys leave the DataModel's own default.
                                    if (coupon.has("code_name")) {
                                        dataModel.setCode(coupon.getString("code_name"));
                                    }

                                    if (coupon.has("assigned_to")) {
                                        dataModel.setMobile(coupon.getString("assigned_to"));
                                    }
                                    if (coupon.has("imei_no")) {
                                        dataModel.setImei(coupon.getString("imei_no"));
                                    }
                                    if (coupon.has("created_date")) {
                                        dataModel.setDatecreated(coupon.getString("created_date"));
                                    }
                                    if (coupon.has("used_date")) {
                                        dataModel.setDateused(coupon.getString("used_date"));
                                    }
                                    if (coupon.has("expire_date")) {
                                        dataModel.setDateexpire(coupon.getString("expire_date"));
                                    }
                                    if (coupon.has("validity")) {
                                        dataModel.setValidity(coupon.getString("validity"));
                                    }

                                    Log.e("Response", coupon.optString("is_fl_installed"));

                                    // org.json's getString turns a JSON null into the text "null",
                                    // so that text and a missing key both store 0; any other value
                                    // must parse as an int or getInt throws and this coupon is
                                    // skipped.
                                    if (coupon.has("is_qrfl_installed")) {
                                        if (coupon.getString("is_qrfl_installed") != null && !coupon.getString("is_qrfl_installed").equals("null")) {
                                            dataModel.setIs_qrfl_installed(coupon.getInt("is_qrfl_installed"));
                                        } else {
                                            dataModel.setIs_qrfl_installed(0);
                                        }
                                    } else {
                                        dataModel.setIs_qrfl_installed(0);
                                    }

                                    if (coupon.has("is_fl_installed")) {
                                        if (coupon.getString("is_fl_installed") != null && !coupon.getString("is_fl_installed").equals("null")) {
                                            dataModel.setIs_fl_installed(coupon.getInt("is_fl_installed"));
                                        } else {
                                            dataModel.setIs_fl_installed(0);
                                        }
                                    } else {
                                        dataModel.setIs_fl_installed(0);
                                    }

                                    // A missing code_type leaves the DataModel default, and the
                                    // spinner filters test this value.
                                    if (coupon.has("code_type")) {
                                        dataModel.setCode_type(coupon.getInt("code_type"));
                                    }

                                    // Only coupons that parsed without an exception reach the
                                    // master list.
                                    DataArrayList.add(dataModel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The empty state is chosen from the full master list, whatever filter the
                        // spinners show.
                        if (DataArrayList.size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            empty_view.setVisibility(View.GONE);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                        }
                        // This refreshes the adapter from onCreate that wraps DataArrayList,
                        // provided a search has not replaced it in the meantime.
                        mAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(AppsHistory.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Thrown when response is not a string or coupon_data is not an array; only
                    // logged, so the list stays as it was.
                    Log.e("Response Error", e.getMessage());
                }
            } else {
                // Reached when the request failed and returned null, or when the reply has no
                // response key.
                Toast.makeText(AppsHistory.this, "Please Try Again Later", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks ConnectivityManager for the active network; with none at all it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Counts a network that is still connecting as online, so the request may be sent before a
        // connection is fully up.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
