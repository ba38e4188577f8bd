/*
 * Holds one EMI record, filled by NotificationActivity from each entry of the due list and read by
 * EMI_details_adapter for its row text.
 */
package com.almerex.solution.keygen.ModelClass;

/**
 * One EMI instalment of a financed phone's code.
 */
public class FinanceModal {
    /**
     * Every field is a string, amounts and dates included, kept exactly as the server sent it. The
     * empty defaults keep the row text free of null for fields that are never set.
     */
    private String code_id = "";
    private String emi_id = "";
    private String amt = "";
    private String emi_no = "";
    private String emi_date = "";
    private String payment_date = "";
    private String emi_status = "";

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public void setEmi_id(String emi_id) {
        this.emi_id = emi_id;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getEmi_no() {
        return emi_no;
    }

    public void setEmi_no(String emi_no) {
        this.emi_no = emi_no;
    }

    public String getEmi_date() {
        return emi_date;
    }

    public void setEmi_date(String emi_date) {
        this.emi_date = emi_date;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }

    public String getEmi_status() {
        return emi_status;
    }

    public void setEmi_status(String emi_status) {
        this.emi_status = emi_status;
    }
}
