/*
 * Parses one fee-type entry from JSON into typed fields and keeps the source object for getJson.
 * fromJson reads eight keys with the strict JSONObject getters, so a missing or unconvertible key
 * throws JSONException and no Feetype is returned.
 */
package com.meldero.callrecorder.module.impl;

import org.json.JSONException;
import org.json.JSONObject;

public class Feetype {
    private String feetype;
    private double price;
    private int svcMonths;
    private boolean advice;
    /**
     * Holds the same JSONObject passed to fromJson, not a copy, so later changes to it show
     * through getJson.
     */
    JSONObject json;

    public static Feetype fromJson(JSONObject json) throws JSONException {
        Feetype feetype = new Feetype();
        feetype.setJson(json);
        feetype.setFeetype(json.getString("feetype"));
        feetype.setPrice(json.getDouble("price"));
        feetype.setSvcMonths(json.getInt("svcmonths"));
        feetype.setSubject(json.getString("subject"));
        feetype.setDescrible(json.getString("describle"));
        // Only an advice value of exactly 1 counts as true. 0, 2 or any other integer gives false.
        feetype.setAdvice(json.getInt("advice") == 1);
        feetype.setDiscount(json.getDouble("discount"));
        feetype.setPeriod(json.getString("period"));

        return feetype;
    }

    private void setJson(JSONObject object) {
        this.json = object;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getSvcMonths() {
        return svcMonths;
    }

    public void setSvcMonths(int svcMonths) {
        this.svcMonths = svcMonths;
    }

    public String getFeetype() {
        return feetype;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    public void setAdvice(boolean advice) {
        this.advice = advice;
    }

    public boolean isAdvice() {
        return advice;
    }

    public String getDescrible() {
        return describle;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDescrible(String describle) {
        this.describle = describle;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    private String describle;
    private String subject;

    public String getSubject() {

        return subject;
    }


    private double discount;

    public double getDiscount() {
        return discount;
    }

    private String period;

    public JSONObject getJson() {
        return json;
    }
}
