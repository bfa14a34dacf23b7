/*
 * Keeps one shared helper for otg.db. getDBSingleton builds it once, and the constructor opens the
 * database and stores the handle in a static field that the query and insert methods read. That
 * field is set only by construction, so getDBSingleton must run before rawSelect, insert,
 * selectPlane or insertPlane, or they find it null. Names come from DatabaseInfo and match the
 * schema DatabaseHelper creates, and insertPlane checks through selectPlane so each card is stored
 * once.
 */
package com.welrorex.mitchell.otg.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

import java.util.ArrayList;
import java.util.List;

//Helper class and getters/setters for the database
public class DatabaseSingleton extends SQLiteOpenHelper {
    private static final String TAG = "Database";
    /**
     * Used only to reach DatabaseInfo's static constants.
     */
    private static DatabaseInfo dbInfo = DatabaseInfo.getDBInfo();
    private static DatabaseSingleton dbSingleton;
    /**
     * Inside onCreate and onUpgrade this field is hidden by their own db parameter.
     */
    private static SQLiteDatabase db;

    //Constructor
    protected DatabaseSingleton(Context context) {
        // Uses the same file name and version number as DatabaseHelper, so both helpers read one
        // stored version.
        super(context, DatabaseInfo.DATABASE_NAME, null, 1);
        // Opening here runs onCreate on a new file, or onUpgrade on an older version, before the
        // handle is stored. Each construction replaces the shared handle.
        db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //Table of planar cards
        Log.i(TAG, "Creating table: " + DatabaseInfo.PLANAR_TABLE);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseInfo.PLANAR_TABLE + " (" + DatabaseInfo.PLANAR_COL_1
                + " INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " + DatabaseInfo.PLANAR_COL_2+ " VARCHAR(30) UNIQUE, "
                + DatabaseInfo.PLANAR_COL_3 + " VARCHAR(10), " + DatabaseInfo.PLANAR_COL_4 + " TEXT, "
                + DatabaseInfo.PLANAR_COL_5 + " TEXT, " + DatabaseInfo.PLANAR_COL_6 + " BOOLEAN, "
                + DatabaseInfo.PLANAR_COL_7 + " BOOLEAN)");

        //Table of planar decks that I create
        Log.i(TAG, "Creating table: " + DatabaseInfo.DECKLIST_TABLE);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseInfo.DECKLIST_TABLE + " (" + DatabaseInfo.DECKLIST_COL_1
                + " INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " + DatabaseInfo.DECKLIST_COL_2 + " VARCHAR(30), "
                + DatabaseInfo.DECKLIST_COL_3 + " INTEGER, " + DatabaseInfo.DECKLIST_COL_4 + " TEXT, "
                + DatabaseInfo.DECKLIST_COL_5 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "OnUpgrade");
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseInfo.PLANAR_TABLE);
        // Unlike DatabaseHelper.onUpgrade, both tables are dropped, so deck lists are lost as
        // well.
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseInfo.DECKLIST_TABLE);
        onCreate(db);
    }

    /**
     * The first caller's Context builds the instance; later Contexts are ignored and the same
     * object is returned.
     */
    public static DatabaseSingleton getDBSingleton(Context context){
        if(dbSingleton == null){
            dbSingleton = new DatabaseSingleton(context);
        }
        return dbSingleton;
    }

    //Runs the given query as it is
    public static Cursor rawSelect(String rawSelectQuery){
        Log.i(TAG, "Query is: \"" + rawSelectQuery + "\"");
        // No arguments are bound, so values must already be in the query text; the caller closes
        // the returned Cursor.
        return db.rawQuery(rawSelectQuery, null);
    }

    /**
     * Returns false for a null table or null values, or when SQLiteDatabase.insert reports -1
     * after a constraint error.
     */
    public static boolean insert(String tableName, ContentValues dbValues) {
        boolean inserted = false;

        if (tableName != null && dbValues != null) {
            long result = db.insert(tableName, null, dbValues);
            if (result != -1) {
                Log.i(TAG, "Successfully inserted the new row to table \"" + tableName + "\".");
                inserted = true;
            }
        } else{
            Log.i(TAG, "The table or value is null.");
        }
        return inserted;
    }

    //Grab a single planar card by the given name
    public static Plane selectPlane(String inputPlaneName) {
        // Stays null when nothing matches. The Plane carries the name as stored, so looking up
        // "forest" returns "Forest"; the ORIGINAL column is not read.
        Plane singlePlane = null;
        //We get the name in lowercase in both the database and the input in this query to grab the card, regardless of what case the input planeName is given in
        Cursor res = db.rawQuery("SELECT * FROM " + dbInfo.PLANAR_TABLE + " WHERE LOWER(" + dbInfo.PLANAR_COL_2
                + ") = ?", new String[]{inputPlaneName.toLowerCase()});

        //If the plane was found in the database...
        if (res.moveToFirst()) {
            String planeName = res.getString(res.getColumnIndex(dbInfo.PLANAR_COL_2));
            String planeType = res.getString(res.getColumnIndex(dbInfo.PLANAR_COL_3));
            String planeEffect = res.getString(res.getColumnIndex(dbInfo.PLANAR_COL_4));
            String planeChaos = res.getString(res.getColumnIndex(dbInfo.PLANAR_COL_5));
            Boolean isPhenom;
            if(res.getInt(res.getColumnIndex(dbInfo.PLANAR_COL_6)) > 0) isPhenom = true;
            else isPhenom = false;
            singlePlane = new Plane(planeName, planeType, planeEffect, planeChaos, isPhenom);
            Log.i(TAG, "Successfully grabbed the Plane \"" + singlePlane.getName() + "\" from the database.");
            res.close();
        } else {
            Log.i(TAG, "Plane \"" + inputPlaneName + "\" not found in the database.");
            res.close();
        }
        return singlePlane;
    }

    //Adding a new plane/phenomenon to the database
    public static boolean insertPlane(Plane newPlanar, boolean isDefault) {
        // The Plane supplies NAME, TYPE, EFFECT, CHAOS_EFFECT and PHENOM, and isDefault fills
        // ORIGINAL. A name already present, in any case, returns false with nothing written.
        boolean inserted = false;
        //If the card is already in the database, don't bother putting it in again
        if (selectPlane(newPlanar.getName()) != null) {
            Log.i(TAG, "The card \"" + newPlanar.getName() + "\" is already in the database.");
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put(dbInfo.PLANAR_COL_2, newPlanar.getName());
            contentValues.put(dbInfo.PLANAR_COL_3, newPlanar.getType());
            contentValues.put(dbInfo.PLANAR_COL_4, newPlanar.getEffect());
            contentValues.put(dbInfo.PLANAR_COL_5, newPlanar.getChaosEffect());
            contentValues.put(dbInfo.PLANAR_COL_6, newPlanar.isPhenom());
            contentValues.put(dbInfo.PLANAR_COL_7, isDefault);
            long result = db.insert(dbInfo.PLANAR_TABLE, null, contentValues);
            if (result != -1) {
                Log.i(TAG, "Successfully inserted the new Plane \"" + newPlanar.getName() + "\" to the database.");
                inserted = true;
            }
        }
        return inserted;
    }

    //Grab all planar cards that aren't phenomenon
    public List<Plane> selectAllPlanar() {
        // Although this is an instance method, it reads the same static handle. Rows with PHENOM 0
        // come back sorted by NAME, and no matches give an empty list.
        List<Plane> allPlanes = new ArrayList<>();
        Cursor res = db.rawQuery("SELECT * FROM " + dbInfo.PLANAR_TABLE + " WHERE " + dbInfo.PLANAR_COL_6 + "=0 ORDER BY " + dbInfo.PLANAR_COL_2, null);

        if (res.moveToFirst()){
            do {
                String planeName = res.getString(res.getColumnIndex(dbInfo.PLANAR_COL_2));
                String planeType = res.getString(res.getColumnIndex(dbInfo.PLANAR_COL_3));
                String planeEffect = res.getString(res.getColumnIndex(dbInfo.PLANAR_COL_4));
                String planeChaos = res.getString(res.getColumnIndex(dbInfo.PLANAR_COL_5));
                Boolean isPhenom = false;
                if(res.getInt(res.getColumnIndex(dbInfo.PLANAR_COL_6)) > 0) isPhenom = true;
                allPlanes.add(new Plane(planeName, planeType, planeEffect, planeChaos, isPhenom));
            }while(res.moveToNext());
        }

        res.close();
        Log.i(TAG,"Grabbed all " + allPlanes.size() + " planes from the database.");
        return allPlanes;
    }

    //Grab all phenomenon
    public List<Plane> selectAllPhenoms() {
        // Uses the same row mapping as selectAllPlanar but filters on PHENOM=1, so each returned
        // Plane has its phenomenon flag set.
        List<Plane> allPlanes = new ArrayList<>();
        Cursor res = db.rawQuery("SELECT * FROM " + dbInfo.PLANAR_TABLE + " WHERE " + dbInfo.PLANAR_COL_6 + "=1 ORDER BY " + dbInfo.PLANAR_COL_2, null);

        if (res.moveToFirst()){
            do {
                String planeName = res.getString(res.getColumnIndex(dbInfo.PLANAR_COL_2));
                String planeType = res.getString(res.getColumnIndex(dbInfo.PLANAR_COL_3));
                String planeEffect = res.getString(res.getColumnIndex(dbInfo.PLANAR_COL_4));
                String planeChaos = res.getString(res.getColumnIndex(dbInfo.PLANAR_COL_5));
                Boolean isPhenom = false;
                if(res.getInt(res.getColumnIndex(dbInfo.PLANAR_COL_6)) > 0) isPhenom = true;
                allPlanes.add(new Plane(planeName, planeType, planeEffect, planeChaos, isPhenom));
            }while(res.moveToNext());
        }

        res.close();
        Log.i(TAG,"Grabbed all " + allPlanes.size() + " phenomenons from the database.");
        return allPlanes;
    }
}
