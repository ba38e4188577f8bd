/*
 * Lists the EMI rows for one code id, loaded by a POST to BASE_URL + "get_emi_details". Loading
 * runs once on creation and again on each swipe-to-refresh. Both go through getemidetails(), which
 * checks the network and then starts a background task. On each reply the task clears the shared
 * emis list. On success it fills the list with one FinanceModal per result row and binds a new
 * adapter over it. Failure replies show the server message or a fixed error toast.
 */
package com.almerex.solution.keygen.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.almerex.solution.keygen.Adapter.EMI_details_adapter;
import com.almerex.solution.keygen.ModelClass.FinanceModal;
import com.almerex.solution.keygen.R;
import com.almerex.solution.keygen.Utility.CheckNetwork;
import com.almerex.solution.keygen.Utility.CommonUtils;
import com.almerex.solution.keygen.Utility.RestJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EmiDetailActivity extends AppCompatActivity {

    private RecyclerView my_recycler_view;
    private RecyclerView.Adapter mAdapter;
    private ProgressBar ProgressBar;
    private RecyclerView.LayoutManager layoutManager1;
    /**
     * The adapters created here and in onPostExecute are given this same list, which is cleared
     * and refilled in place on each load.
     */
    private ArrayList<FinanceModal> emis = new ArrayList<>();
    private String code_id;
    private ImageView back_button;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        my_recycler_view = findViewById(R.id.my_recycler_view);
        ProgressBar = findViewById(R.id.ProgressBar);
        back_button = findViewById(R.id.back_button);

        ProgressBar.setVisibility(View.GONE);
        layoutManager1 = new LinearLayoutManager(getApplicationContext());
        my_recycler_view.setLayoutManager(layoutManager1);
        // setHasFixedSize tells RecyclerView that changes to the items do not change its own size.
        my_recycler_view.setHasFixedSize(true);
        // An adapter over the still-empty list is bound up front, so the list has an adapter
        // before any data arrives.
        mAdapter = new EMI_details_adapter(this, emis);
        my_recycler_view.setAdapter(mAdapter);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        // Without extras, code_id stays null and the request is sent with no code_id parameter at
        // all.
        if (extras != null) {
            code_id = extras.getString("code_id");
        }

        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                     @Override
                                                     public void onRefresh() {
                                                         // A refresh reuses the same load path. The spinner
                                                         // is stopped in onPostExecute once the reply
                                                         // arrives.
                                                         getemidetails();
                                                     }
                                                 }
        );
        getemidetails();
    }

    /**
     * Each call starts a new task. If two overlap, each clears and refills emis in its own
     * onPostExecute.
     */
    private void getemidetails() {
        if (CheckNetwork.isInternetAvailable(EmiDetailActivity.this)) {
            new getemidetails().execute(code_id);

        } else {
            Toast.makeText(EmiDetailActivity.this, "No Internet Connection. Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }


    public class getemidetails extends AsyncTask<String, String, JSONObject> {

        private JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before the request, so the bar shows for the
            // whole load.
            ProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                //http params
                String URL = CommonUtils.BASE_URL + "get_emi_details";
                List<NameValuePair> nameParams = new ArrayList<NameValuePair>();
                // A null code id leaves the parameter out rather than sending an empty value.
                if (params[0] != null) {
                    nameParams.add(new BasicNameValuePair("code_id", params[0]));
                }
                // If the post throws, the exception is printed and json stays null, which
                // onPostExecute reports as "Error".
                json = RestJsonClient.post(URL, nameParams);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObj) {
            ProgressBar.setVisibility(View.GONE);
            // Cleared before the response is checked, so a failure or error reply leaves emis
            // empty, not holding the previous result; the adapter is told, so the list matches.
            emis.clear();
            mAdapter.notifyDataSetChanged();
            // Stops the swipe spinner whether the load came from a swipe or from onCreate.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // No reply, or one without "response", shows "Error". "failure" shows the server
            // message, and any other value shows a generic message.
            if (jsonObj != null && jsonObj.has("response")) {
                try {
                    if (jsonObj.getString("response").equalsIgnoreCase("success")) {
                        // A missing "result" key or a row that is not an object throws. The
                        // exception is caught below, and any rows already added stay in emis.
                        JSONArray ar = jsonObj.getJSONArray("result");
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject object = ar.getJSONObject(i);
                            FinanceModal ob = new FinanceModal();
                            // Each field is set only when its key is present, so a missing key
                            // leaves that field of the model at its default.
                            if (object.has("code_id")) {
                                ob.setCode_id(object.getString("code_id"));
                            }
                            if (object.has("emi_id")) {
                                ob.setEmi_id(object.getString("emi_id"));
                            }
                            if (object.has("amt")) {
                                ob.setAmt(object.getString("amt"));
                            }
                            if (object.has("emi_no")) {
                                ob.setEmi_no(object.getString("emi_no"));
                            }
                            if (object.has("emi_date")) {
                                ob.setEmi_date(object.getString("emi_date"));
                            }
                            if (object.has("payment_date")) {
                                ob.setPayment_date(object.getString("payment_date"));
                            }
                            if (object.has("emi_status")) {
                                ob.setEmi_status(object.getString("emi_status"));
                            }
                            emis.add(ob);
                        }
                        // A new adapter over the same list replaces the old one, which redraws the
                        // list with the new rows.
                        mAdapter = new EMI_details_adapter(EmiDetailActivity.this, emis);
                        my_recycler_view.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else if (jsonObj.getString("response").equalsIgnoreCase("failure")) {
                        // The failure toast needs a "message" key. Without it, getString throws,
                        // and the exception is caught and printed with no toast.
                        Toast.makeText(EmiDetailActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EmiDetailActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(EmiDetailActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
