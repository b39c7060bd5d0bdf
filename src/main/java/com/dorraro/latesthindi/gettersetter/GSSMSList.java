/*
 * Holds one SMS entry. JsonParse.parseSMSList fills the id, text, like value and position, and
 * leaves s_cid, s_date, s_hen and is_fav at their empty-string defaults unless a caller sets them.
 * Implementing Serializable lets an entry go through Java serialization, which works because every
 * field is a String.
 */
package com.dorraro.latesthindi.gettersetter;

import java.io.Serializable;

public class GSSMSList implements Serializable {
    private String s_id="";
    private String s_cid="";
    private String s_hindi="";
    private String s_date="";
    /**
     * Like value copied as text from sms_like; it is not parsed to a number here.
     */
    private String like="";
    private String s_hen="";
    /**
     * Position of the entry across all pages, as decimal text: the page offset plus the index
     * within the page, so the first item of page 1 is "0".
     */
    private String s_count="";
    private String is_fav="";


    @Override
    public String toString() {
        return "GSSMSList{" +
                "s_id='" + s_id + '\'' +
                ", s_cid='" + s_cid + '\'' +
                ", s_hindi='" + s_hindi + '\'' +
                ", s_date='" + s_date + '\'' +
                ", like='" + like + '\'' +
                ", s_hen='" + s_hen + '\'' +
                ", s_count='" + s_count + '\'' +
                ", is_fav='" + is_fav + '\'' +
                '}';
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getS_cid() {
        return s_cid;
    }

    public void setS_cid(String s_cid) {
        this.s_cid = s_cid;
    }

    public String getS_hindi() {
        return s_hindi;
    }

    public void setS_hindi(String s_hindi) {
        this.s_hindi = s_hindi;
    }

    public String getS_date() {
        return s_date;
    }

    public void setS_date(String s_date) {
        this.s_date = s_date;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getS_count() {
        return s_count;
    }

    public void setS_count(String s_count) {
        this.s_count = s_count;
    }

    public String getS_hen() {
        return s_hen;
    }

    public void setS_hen(String s_hen) {
        this.s_hen = s_hen;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }
}
