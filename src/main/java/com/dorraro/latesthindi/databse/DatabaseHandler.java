/*
 * Keeps favourite SMS entries in a local SQLite database, in one table keyed by s_id. Entries are
 * inserted, checked by id, listed, or deleted through this helper, and a raw cursor over the table
 * is also available. Raising the database version drops and recreates the table, so all saved
 * favourites are lost on upgrade.
 */
package com.dorraro.latesthindi.databse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorraro.latesthindi.gettersetter.GSSMSList;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "chutkule";

    private static final String TABLE_FAVOURITE = "favourite";

    private static final String KEY_SMS_ID = "s_id";
    private static final String KEY_SMS = "s_hindi";
    private static final String KEY_SMS_LIKE = "total";

    private String sms_id = "";
    private String sms = "";
    private String sms_like = "";

    /**
     * s_id is the primary key, so the table holds at most one row per SMS id.
     */
    String CREATE_FAVOURITE_TABLE = "CREATE TABLE " + TABLE_FAVOURITE + "("
            + KEY_SMS_ID + " INTEGER PRIMARY KEY," + KEY_SMS + " TEXT,"
            + KEY_SMS_LIKE + " TEXT" + ")";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FAVOURITE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Dropping the table discards every stored favourite before it is recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);
        onCreate(db);
    }

    public void addToFavourite(GSSMSList gssmsList) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SMS, gssmsList.getS_hindi());
        values.put(KEY_SMS_ID,gssmsList.getS_id());
        values.put(KEY_SMS_LIKE,gssmsList.getLike());
        // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, so adding
        // an id that is already stored leaves the old row as it is.
        db.insert(TABLE_FAVOURITE, null, values);
        db.close();
    }

    public ArrayList<GSSMSList> getAllFavouriteStatus()
    {
        ArrayList<GSSMSList> arrayStatuses = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                GSSMSList gssmsLists = new GSSMSList();
                // Every column is read as a string, so a stored id of 42 comes back as "42".
                gssmsLists.setS_id( c.getString( c.getColumnIndex( KEY_SMS_ID ) ) );
                gssmsLists.setLike( c.getString( c.getColumnIndex( KEY_SMS_LIKE ) ) );
                gssmsLists.setS_hindi( c.getString( c.getColumnIndex( KEY_SMS ) ) );
                arrayStatuses.add(gssmsLists);
            } while (c.moveToNext());
        }
        c.close();
        return arrayStatuses;
    }
    public Boolean checkExistFavourite(String sid)
    {
        boolean exists = false;

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE +" where "+KEY_SMS_ID+"=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(sid) });
        // Because s_id is the primary key, the count here can only be 0 or 1.
        if (cursor.getCount() > 0) {
            exists = true;
        }
        cursor.close();
        return exists;
    }

    public void deleteFavouriteStatus(String status_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id that is not stored removes no rows and raises no error.
        db.delete(TABLE_FAVOURITE, KEY_SMS_ID + " = ?",
                new String[] { String.valueOf(status_id) });
    }
    /**
     * The caller owns the returned cursor and must close it; the database is not closed here.
     */
    public Cursor getFavouriteCursor() {
        String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        return cursor;
    }
}
