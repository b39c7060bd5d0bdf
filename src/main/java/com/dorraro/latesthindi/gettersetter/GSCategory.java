/*
 * Holds one category from the category list response: id, name, SMS total and image URL, each kept
 * as a string that starts empty and turns null only if a setter is given null.
 */
package com.dorraro.latesthindi.gettersetter;

public class GSCategory {
    private String c_id ="";
    private String c_name="";
    private String c_total_sms="";
    /**
     * When filled by JsonParse.parseCategory this is a full URL, the image base URL followed by
     * the category_image value.
     */
    private String c_img="";

    @Override
    public String toString() {
        return "GSCategory{" +
                "c_id='" + c_id + '\'' +
                ", c_name='" + c_name + '\'' +
                ", c_total_sms='" + c_total_sms + '\'' +
                ", c_img='" + c_img + '\'' +
                '}';
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getC_total_sms() {
        return c_total_sms;
    }

    public void setC_total_sms(String c_total_sms) {
        this.c_total_sms = c_total_sms;
    }

    public String getC_img() {
        return c_img;
    }

    public void setC_img(String c_img) {
        this.c_img = c_img;
    }
}
