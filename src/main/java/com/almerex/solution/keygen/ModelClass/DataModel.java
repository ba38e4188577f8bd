/*
 * Holds one code-history record, filled field by field through setters and read by MyAdapter to
 * build a row.
 */
package com.almerex.solution.keygen.ModelClass;

/**
 * One code of the retailer's history. Text fields start empty, so a key the server leaves out
 * reads as "".
 */
public class DataModel {
    /**
     * The empty-string defaults let MyAdapter join fields without printing null, unless a setter
     * is handed null.
     */
    private String code = "";
    private String mobile = "";
    private String imei = "";
    private String datecreated = "";
    private String dateused = "";
    private String dateexpire = "";
    private String validity = "";
    /**
     * The int flags default to 0. A record whose is_fl_installed is never set therefore hides the
     * finance buttons, which need the value 1.
     */
    private int is_qrfl_installed;
    private int is_fl_installed;
    /**
     * Kept exactly as set; nothing here limits its range.
     */
    private int code_type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDatecreated() {
        return datecreated;
    }

    public void setDatecreated(String datecreated) {
        this.datecreated = datecreated;
    }

    public String getDateused() {
        return dateused;
    }

    public void setDateused(String dateused) {
        this.dateused = dateused;
    }

    public String getDateexpire() {
        return dateexpire;
    }

    public void setDateexpire(String dateexpire) {
        this.dateexpire = dateexpire;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setIs_qrfl_installed(int is_qrfl_installed) {
        this.is_qrfl_installed = is_qrfl_installed;
    }

    public int getIs_fl_installed() {
        return is_fl_installed;
    }

    public void setIs_fl_installed(int is_fl_installed) {
        this.is_fl_installed = is_fl_installed;
    }

    public int getCode_type() {
        return code_type;
    }

    public void setCode_type(int code_type) {
        this.code_type = code_type;
    }
}
