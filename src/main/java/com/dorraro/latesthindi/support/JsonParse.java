/*
 * Turns backend JSON responses into lists of the model objects: parseCategory reads the category
 * array, and parseSMSList reads one page of results and numbers each entry by its page position.
 * Both add to the list inside the loop and catch JSONException, so a missing key or wrong type
 * ends the loop and the items already added are returned instead of an exception.
 */
package com.dorraro.latesthindi.support;

import android.content.Context;
import android.util.Log;

import com.dorraro.latesthindi.gettersetter.GSCategory;
import com.dorraro.latesthindi.gettersetter.GSSMSList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {
    Context context;

    public JsonParse(Context context) {
        this.context = context;
    }

    public ArrayList<GSCategory> parseCategory(JSONObject jsonObject) {
        ArrayList<GSCategory> categoryList = new ArrayList<>();
        try {
            // A missing "category" array throws here, which yields an empty list.
            JSONArray categories = jsonObject.getJSONArray("category");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                String c_id = c.getString("category_id");
                // Plain concatenation with no separator added, so the stored value is the base
                // address with the path appended right after its trailing slash.
                String c_img =API.URL_IMAGE_URL+c.getString("category_image");
                String total = c.getString("category_num_sms");
                String c_name= c.getString("category_name");

                GSCategory mlist = new GSCategory();
                mlist.setC_id(c_id);
                mlist.setC_img(c_img);
                mlist.setC_total_sms(total);
                mlist.setC_name(c_name);

                categoryList.add(mlist);

            }
        } catch (JSONException e) {
            Log.d("From Method", "");
            e.printStackTrace();
        }
        return categoryList;
    }

    /**
     * page is 1-based and limit is the page size; both only feed the s_count numbering, and the
     * entries read are whatever the result array holds.
     */
    public ArrayList<GSSMSList> parseSMSList(JSONObject jsonObject, int page, int limit) {
        ArrayList<GSSMSList> parseStatus = new ArrayList<>();
        try {
            JSONArray statuses = jsonObject.getJSONArray("result");

            // Global index of this page's first item. Pages count from 1, so page 2 with limit 20
            // gives 20, and the item at i = 3 gets a count of "23".
            int offset = (page - 1) * limit;

            for (int i = 0; i < statuses.length(); i++) {
                JSONObject c = statuses.getJSONObject(i);
                String s_id = c.getString("sms_id");
                String s_hindi=c.getString("sms");
                String like =c.getString("sms_like");


                GSSMSList mlist = new GSSMSList();
                mlist.setS_id(s_id);
                mlist.setS_hindi(s_hindi);
                mlist.setLike(like);
                mlist.setS_count(""+(offset + i));
                parseStatus.add(mlist);

            }
        } catch (JSONException e) {
            Log.d("From Method", "");
            e.printStackTrace();
        }
        return parseStatus;
    }



}
