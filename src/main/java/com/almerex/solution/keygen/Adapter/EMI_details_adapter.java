/*
 * Binds each FinanceModal of the given list to a row_emi row with two text views. It holds the
 * caller's list itself, so the caller adds items and calls notifyDataSetChanged, and getItemCount
 * always reads the current size.
 */
package com.almerex.solution.keygen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almerex.solution.keygen.ModelClass.FinanceModal;
import com.almerex.solution.keygen.R;

import java.util.ArrayList;

/**
 * Rows of EMI instalments: number, code, amount and status, then the due and payment dates.
 */
public class EMI_details_adapter extends RecyclerView.Adapter<EMI_details_adapter.ViewHolder> {
    private final Context context;
    private final ArrayList<FinanceModal> emis;

    public EMI_details_adapter(Context context, ArrayList<FinanceModal> emis) {
        this.context = context;
        this.emis = emis;
    }

    /**
     * Looks up the two text views once per inflated row, so binding never searches the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title, dates;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.emi_title);
            dates = itemView.findViewById(R.id.emi_dates);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_emi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FinanceModal emi = emis.get(position);
        // Fields are joined as they are stored, for example "EMI 3 of C12: 500 (due)". A field
        // that was never set shows as a gap, because FinanceModal's fields start as empty strings.
        holder.title.setText("EMI " + emi.getEmi_no() + " of " + emi.getCode_id() + ": " + emi.getAmt() + " (" + emi.getEmi_status() + ")");
        holder.dates.setText("Due: " + emi.getEmi_date() + "  Paid: " + emi.getPayment_date());
    }

    @Override
    public int getItemCount() {
        return emis.size();
    }
}
