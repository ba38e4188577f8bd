/*
 * Posts the stored retailer id to the emi_due_list endpoint when the screen opens and fills the
 * list of EMI rows from the reply. The adapter is attached up front to the empty emis list and
 * keeps that same object. onPostExecute therefore only appends to the list and notifies the
 * adapter; replacing the list would leave the adapter showing the old one. A failed request or a
 * non-success reply shows a toast and leaves the list empty.
 */
package com.almerex.solution.keygen.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almerex.solution.keygen.Adapter.EMI_details_adapter;
import com.almerex.solution.keygen.ModelClass.FinanceModal;
import com.almerex.solution.keygen.R;
import com.almerex.solution.keygen.Utility.CommonUtils;
import com.almerex.solution.keygen.Utility.MySharedPrefs;
import com.almerex.solution.keygen.Utility.RestJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the retailer's due EMIs, from the same due list that gives the dashboard's badge.
 */
public class NotificationActivity extends HeaderActivity {
    /**
     * Shared by reference with EMI_details_adapter; being final, it cannot be swapped out from
     * under the adapter.
     */
    private final ArrayList<FinanceModal> emis = new ArrayList<>();
    private RecyclerView my_recycler_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_list, R.string.notifications);
        my_recycler_view = findViewById(R.id.my_recycler_view);
        my_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        my_recycler_view.setAdapter(new EMI_details_adapter(this, emis));
        // When no retailer id is stored, an empty id is sent, and the server's reply decides what
        // shows.
        new EmiDueListTask().execute(MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext()));
    }

    public class EmiDueListTask extends AsyncTask<String, String, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                List<NameValuePair> nameParams = new ArrayList<NameValuePair>();
                nameParams.add(new BasicNameValuePair("retailer_id", params[0]));
                return RestJsonClient.post(CommonUtils.emiDueList, nameParams);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // A null reply means the request threw, so there is no message to show and a fixed
            // retry text is used instead. Any other failure shows the server's message.
            if (json == null || !json.optString("response").equalsIgnoreCase("success")) {
                Toast.makeText(NotificationActivity.this, json == null ? "Please try again" : json.optString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray list = json.optJSONArray("list");
            // A missing list array counts as no rows, so a success reply without one leaves the
            // screen empty.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject object = list.optJSONObject(i);
                FinanceModal emi = new FinanceModal();
                emi.setCode_id(object.optString("code_id"));
                emi.setEmi_id(object.optString("emi_id"));
                emi.setAmt(object.optString("amt"));
                emi.setEmi_no(object.optString("emi_no"));
                emi.setEmi_date(object.optString("emi_date"));
                emi.setPayment_date(object.optString("payment_date"));
                emi.setEmi_status(object.optString("emi_status"));
                emis.add(emi);
            }
            my_recycler_view.getAdapter().notifyDataSetChanged();
        }
    }
}
