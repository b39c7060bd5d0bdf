/*
 * Reads and writes typed settings (string, boolean, int), checks whether a key exists and wipes
 * everything, all in the one preferences file named by SESSIONTAG. Each method looks the file up
 * again through the stored context, so no other state is held, and instances built from different
 * contexts of the same app see the same data.
 */
package com.dorraro.latesthindi.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one SharedPreferences file that every method opens under the same name. MODE_PRIVATE makes
 * the file private to the app.
 */
public class SessionManager {

    Context context;
    /**
     * Changing this name points every method at a different file, leaving values saved under the
     * old name unread.
     */
    String SESSIONTAG = "Chutkule";


    public SessionManager(Context context) {
        this.context = context;
    }

    public void setStringPreferences(String myPrefKeyName, String myPrefKeyValue) {
        SharedPreferences settings = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(myPrefKeyName, myPrefKeyValue);

        // commit() writes synchronously before returning, so a read right after sees the value;
        // its boolean success result is discarded.
        editor.commit();
    }

    public String getStringPreferences(String myPrefKeyName, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        return settings.getString(myPrefKeyName, defaultValue);
    }

    public void setBooleanPreferences(String myPrefKeyName, Boolean myPrefKeyValue) {
        SharedPreferences settings = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(myPrefKeyName, myPrefKeyValue);
        editor.commit();
    }

    /**
     * defaultValue is unboxed for getBoolean, so a null default throws NullPointerException;
     * reading a key stored as another type throws ClassCastException.
     */
    public Boolean getBooleanPreferences(String myPrefKeyName, Boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        return settings.getBoolean(myPrefKeyName, defaultValue);
    }

    public void setIntPreferences(String myPrefKeyName, int myPrefKeyValue) {
        SharedPreferences settings = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(myPrefKeyName, myPrefKeyValue);

        editor.commit();
    }

    public int getIntPreferences(String myPrefKeyName, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        return settings.getInt(myPrefKeyName, defaultValue);
    }


    public boolean has(String key) {
        SharedPreferences settings = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        return settings.contains(key);
    }


    public void clear() {
        SharedPreferences settings = context.getSharedPreferences(SESSIONTAG, Context.MODE_PRIVATE);
        settings.edit().clear().commit();
    }


}
