/*
 * Binds each DataModel of the code history to a row_code row. The row shows the code, a text block
 * with its mobile, IMEI, dates and validity, and a pair of finance buttons that open other screens
 * with extras taken from that row's model. Only a value of exactly 1 shows the buttons; 0 or any
 * other value hides them.
 */
package com.almerex.solution.keygen.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almerex.solution.keygen.Activity.DownloadActivity;
import com.almerex.solution.keygen.Activity.EmiDetailActivity;
import com.almerex.solution.keygen.ModelClass.DataModel;
import com.almerex.solution.keygen.R;

import java.util.ArrayList;

/**
 * Rows of the code history. A row whose phone has the finance lock installed (is_fl_installed 1)
 * also offers its EMI details and the lock's activation.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private final ArrayList<DataModel> dataList;
    private final Context context;

    public MyAdapter(ArrayList<DataModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView code, details;
        private final View financeButtons, emiDetails, activateLock;

        public ViewHolder(View itemView) {
            super(itemView);
            code = itemView.findViewById(R.id.code);
            details = itemView.findViewById(R.id.details);
            financeButtons = itemView.findViewById(R.id.finance_buttons);
            emiDetails = itemView.findViewById(R.id.emi_details);
            activateLock = itemView.findViewById(R.id.activate_lock);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_code, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DataModel data = dataList.get(position);
        holder.code.setText(data.getCode());
        holder.details.setText("Mobile: " + data.getMobile() + "\nIMEI: " + data.getImei()
                + "\nCreated: " + data.getDatecreated() + "  Used: " + data.getDateused()
                + "\nExpires: " + data.getDateexpire() + "  Validity: " + data.getValidity());
        // Visibility is set on every bind, in both directions, because a recycled row keeps the
        // state of the model it last showed. Setting only VISIBLE would leave buttons on rows
        // without the lock.
        holder.financeButtons.setVisibility(data.getIs_fl_installed() == 1 ? View.VISIBLE : View.GONE);
        // The listeners capture this row's final data and are replaced on every bind, so a
        // recycled view never opens a screen for its previous model. They are set even while the
        // buttons are hidden.
        holder.emiDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's code under the code_id key.
                Intent intent = new Intent(context, EmiDetailActivity.class);
                intent.putExtra("code_id", data.getCode());
                context.startActivity(intent);
            }
        });
        holder.activateLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the code twice, as code_id and as code_number, together with the row's
                // IMEI.
                Intent intent = new Intent(context, DownloadActivity.class);
                intent.putExtra("code_id", data.getCode());
                intent.putExtra("code_number", data.getCode());
                intent.putExtra("imei", data.getImei());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
