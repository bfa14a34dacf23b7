/*
 * Creates and opens the local SQLite file through SQLiteOpenHelper, with one table of planar cards
 * and one of deck lists. Plane methods read rows into Plane objects and match names without regard
 * to case, and insertPlane looks a name up with selectPlane first so each card is stored once.
 * Generic methods take table and column names from the caller and return open Cursors, which the
 * caller must close. The database comes from getWritableDatabase, which opens the file on first
 * use and runs onCreate or onUpgrade as needed.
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
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * DatabaseInfo holds the same "otg.db" name, so DatabaseSingleton opens this same file and its
     * table definitions must agree with the ones here.
     */
    public static final String DATABASE_NAME = "otg.db";
    /**
     * Raising this makes the next open call onUpgrade, and SQLiteOpenHelper refuses a file whose
     * stored version is higher.
     */
    private static final int DATABASE_VERSION = 1;

    //The list of planar cards
    private static final String PLANAR_TABLE = "planar";
    private static final String PLANAR_COL_1 = "ID";
    private static final String PLANAR_COL_2 = "NAME";
    private static final String PLANAR_COL_3 = "TYPE";
    private static final String PLANAR_COL_4 = "EFFECT";
    private static final String PLANAR_COL_5 = "CHAOS_EFFECT";
    /**
     * Booleans put through ContentValues are stored as 1 or 0, which is why the list queries
     * filter on PHENOM=0 and PHENOM=1 and the readers treat any value above 0 as true.
     */
    private static final String PLANAR_COL_6 = "PHENOM";
    private static final String PLANAR_COL_7 = "ORIGINAL";

    //My decks
    private static final String DECKLIST_TABLE = "decklist";
    /**
     * These columns are named only in onCreate, so deck rows are reached through the generic
     * methods that take a table name.
     */
    private static final String DECKLIST_COL_1 = "ID";
    private static final String DECKLIST_COL_2 = "NAME";
    private static final String DECKLIST_COL_3 = "SIZE";
    private static final String DECKLIST_COL_4 = "METADATA";
    private static final String DECKLIST_COL_5 = "DECK_LIST";

    private final String TAG = "Database";

    //Constructor
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * IF NOT EXISTS lets onUpgrade call this again after dropping only one table. NAME is UNIQUE
     * only in the planar table, so two deck lists may share a name.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //Table of planar cards
        Log.i(TAG, "Creating table: " + PLANAR_TABLE);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PLANAR_TABLE + " (" + PLANAR_COL_1 + " INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " + PLANAR_COL_2
                + " VARCHAR(30) UNIQUE, " + PLANAR_COL_3 + " VARCHAR(10), " + PLANAR_COL_4 + " TEXT, " + PLANAR_COL_5
                + " TEXT, " + PLANAR_COL_6 + " BOOLEAN, " + PLANAR_COL_7 + " BOOLEAN)");

        //Table of planar decks that I create
        Log.i(TAG, "Creating table: " + DECKLIST_TABLE);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DECKLIST_TABLE + " (" + DECKLIST_COL_1 + " INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, "
                + DECKLIST_COL_2 + " VARCHAR(30), " + DECKLIST_COL_3 + " INTEGER, " + DECKLIST_COL_4 + " TEXT, " + DECKLIST_COL_5 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "OnUpgrade");
        // Only the planar table is dropped and rebuilt, so its rows are lost on upgrade while
        // decklist keeps its rows, because onCreate skips a table that exists.
        db.execSQL("DROP TABLE IF EXISTS " + PLANAR_TABLE);
        onCreate(db);
    }

    //Adding a new plane/phenomenon to the database
    public boolean insertPlane(String planarName, String planarType, String planarEffect, String planarChaos, boolean isPhenom, boolean isDefault) {
        // Returns true only when a row was added. With "Forest" stored, insertPlane("FOREST", ...)
        // finds it through selectPlane and returns false without writing.
        boolean inserted = false;
        //If the card is already in the database, don't bother putting it in again
        if (selectPlane(planarName) != null) {
            Log.i(TAG, "The card \"" + planarName + "\" is already in the database.");
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(PLANAR_COL_2, planarName);
            contentValues.put(PLANAR_COL_3, planarType);
            contentValues.put(PLANAR_COL_4, planarEffect);
            contentValues.put(PLANAR_COL_5, planarChaos);
            contentValues.put(PLANAR_COL_6, isPhenom);
            contentValues.put(PLANAR_COL_7, isDefault);
            // SQLiteDatabase.insert catches constraint errors such as a duplicate NAME and returns
            // -1 instead of throwing, which leaves inserted false.
            long result = db.insert(PLANAR_TABLE, null, contentValues);
            if (result != -1) {
                Log.i(TAG, "Successfully inserted the new Plane \"" + planarName + "\" to the database.");
                inserted = true;
            }
        }
        return inserted;
    }

    //Grab all planar cards and phenomenon
    public List<Plane> selectAllPlanesAndPhenoms() {
        // Returns planes and phenomena together, sorted by NAME; an empty table gives an empty
        // list, never null, because moveToFirst fails and the loop is skipped.
        List<Plane> allPlanes = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM " + PLANAR_TABLE + " ORDER BY " + PLANAR_COL_2, null);

        if (res.moveToFirst()){
            do {
                String planeName = res.getString(res.getColumnIndex(PLANAR_COL_2));
                String planeType = res.getString(res.getColumnIndex(PLANAR_COL_3));
                String planeEffect = res.getString(res.getColumnIndex(PLANAR_COL_4));
                String planeChaos = res.getString(res.getColumnIndex(PLANAR_COL_5));
                Boolean isPhenom = false;
                if(res.getInt(res.getColumnIndex(PLANAR_COL_6)) > 0) isPhenom = true;
                allPlanes.add(new Plane(planeName, planeType, planeEffect, planeChaos, isPhenom));
            }while(res.moveToNext());
        }

        res.close();
        Log.i(TAG,"Grabbed all " + allPlanes.size() + " planes and phenomenons from the database.");
        return allPlanes;
    }

    //Grab all planar cards that aren't phenomenon
    public List<Plane> selectAllPlanar() {
        List<Plane> allPlanes = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // PHENOM=0 keeps only rows stored with a false flag; a row with a NULL PHENOM matches
        // neither this query nor selectAllPhenoms, though selectAllPlanesAndPhenoms still returns
        // it.
        Cursor res = db.rawQuery("SELECT * FROM " + PLANAR_TABLE + " WHERE " + PLANAR_COL_6 + "=0" + " ORDER BY " + PLANAR_COL_2, null);

        if (res.moveToFirst()){
            do {
                String planeName = res.getString(res.getColumnIndex(PLANAR_COL_2));
                String planeType = res.getString(res.getColumnIndex(PLANAR_COL_3));
                String planeEffect = res.getString(res.getColumnIndex(PLANAR_COL_4));
                String planeChaos = res.getString(res.getColumnIndex(PLANAR_COL_5));
                Boolean isPhenom = false;
                if(res.getInt(res.getColumnIndex(PLANAR_COL_6)) > 0) isPhenom = true;
                allPlanes.add(new Plane(planeName, planeType, planeEffect, planeChaos, isPhenom));
            }while(res.moveToNext());
        }

        res.close();
        Log.i(TAG,"Grabbed all " + allPlanes.size() + " planes from the database.");
        return allPlanes;
    }

    //Grab all phenomenon
    public List<Plane> selectAllPhenoms() {
        List<Plane> allPlanes = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // PHENOM=1 matches what insertPlane stores for true, so each Plane built below gets
        // isPhenom true.
        Cursor res = db.rawQuery("SELECT * FROM " + PLANAR_TABLE + " WHERE " + PLANAR_COL_6 + "=1" + " ORDER BY " + PLANAR_COL_2, null);

        if (res.moveToFirst()){
            do {
                String planeName = res.getString(res.getColumnIndex(PLANAR_COL_2));
                String planeType = res.getString(res.getColumnIndex(PLANAR_COL_3));
                String planeEffect = res.getString(res.getColumnIndex(PLANAR_COL_4));
                String planeChaos = res.getString(res.getColumnIndex(PLANAR_COL_5));
                Boolean isPhenom = false;
                if(res.getInt(res.getColumnIndex(PLANAR_COL_6)) > 0) isPhenom = true;
                allPlanes.add(new Plane(planeName, planeType, planeEffect, planeChaos, isPhenom));
            }while(res.moveToNext());
        }

        res.close();
        Log.i(TAG,"Grabbed all " + allPlanes.size() + " phenomenons from the database.");
        return allPlanes;
    }

    //Grab a single planar card by the given name
    public Plane selectPlane(String inputPlaneName) {
        // Stays null when no row matches. The Plane carries the name as stored, so looking up
        // "forest" returns a Plane named "Forest". If rows differ only by case, which NAME's
        // UNIQUE rule allows, only the first row is used.
        Plane singlePlane = null;
        SQLiteDatabase db = this.getWritableDatabase();
        //We get the name in lowercase in both the database and the input in this query to grab the card, regardless of what case the input planeName is given in
        Cursor res = db.rawQuery("SELECT * FROM " + PLANAR_TABLE + " WHERE LOWER(" + PLANAR_COL_2
                + ") = ?", new String[]{inputPlaneName.toLowerCase()});

        //If the plane was found in the database...
        if (res.moveToFirst()) {
            String planeName = res.getString(res.getColumnIndex(PLANAR_COL_2));
            String planeType = res.getString(res.getColumnIndex(PLANAR_COL_3));
            String planeEffect = res.getString(res.getColumnIndex(PLANAR_COL_4));
            String planeChaos = res.getString(res.getColumnIndex(PLANAR_COL_5));
            Boolean isPhenom = false;
            if(res.getInt(res.getColumnIndex(PLANAR_COL_6)) > 0) isPhenom = true;
            singlePlane = new Plane(planeName, planeType, planeEffect, planeChaos, isPhenom);
            Log.i(TAG, "Successfully grabbed the Plane \"" + singlePlane.getName() + "\" from the database.");
            res.close();
        } else {
            Log.i(TAG, "Plane \"" + inputPlaneName + "\" not found in the database.");
            res.close();
        }
        return singlePlane;
    }

    //Grabs specific columns from all rows from the given table
    public Cursor selectAll(String tableName, String specificCol) {
        // Table and column names are joined into the SQL text rather than bound, so specificCol
        // may be a list such as "ID, NAME" or "*". ORDER BY ID needs an ID column, which both
        // tables have.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT " + specificCol + " FROM " + tableName + " ORDER BY ID", null);

        Log.i(TAG, "Grabbed all rows from table \"" + tableName + "\".");
        return res;
    }

    //Grabs all rows from the given table whose value in a specific column contains "wordPattern"
    public Cursor selectLike(String tableName, String matchColumn, String wordPattern) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The surrounding % signs make this a substring match: "ore" matches "Forest". SQLite's
        // LIKE ignores case for ASCII letters, and a % or _ inside wordPattern still acts as a
        // wildcard.
        Cursor res = db.rawQuery("SELECT * FROM " + tableName + " WHERE " + matchColumn + " LIKE ?", new String[]{"%" + wordPattern + "%"});

        Log.i(TAG, "Grabbed rows similar to \"" + wordPattern + "\" from column \"" + matchColumn + "\" from table \"" + tableName + "\".");
        return res;
    }

    //Grabs specific columns from row from the given table that matches "exactMatch" in a specific column
    public Cursor select(String tableName, String specificCol, String matchColumn, String exactMatch) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only exactMatch is bound, and a text match is exact and case-sensitive, unlike
        // selectPlane. A number given as text still matches an INTEGER column such as ID, because
        // SQLite applies the column's affinity to the bound value.
        Cursor res = db.rawQuery("SELECT " + specificCol + " FROM " + tableName + " WHERE " + matchColumn + "=?", new String[]{String.valueOf(exactMatch)});

        Log.i(TAG, "Grabbed \"" + exactMatch + "\" from column \"" + matchColumn + "\" from table \"" + tableName + "\".");
        return res;
    }

    /**
     * Builds one WHERE clause from both array pairs, binding string values as ? arguments and
     * writing int values into the text, then runs a SELECT with the same clause. Columns {"NAME"}
     * with {"Forest"} and int columns {"ID"} with {4} give "NAME=? AND ID=4" with arguments
     * {"Forest"}. Returns false if either pair differs in length; otherwise true whenever no row
     * matches afterwards, including when none matched before.
     */
    public Boolean delete(String tableName, String[] matchStrColumns, String[] colStrMatches, String[] matchIntCol, int[] colIntMatches){
        Boolean deleted;
        int i;

        //String array values (columns) need to match another array values (corresponding cells)
        if(matchStrColumns.length != colStrMatches.length || matchIntCol.length != colIntMatches.length){
            deleted = false;
        } else{
            String deleteStatement = "DELETE FROM " + tableName + " WHERE ";
            String selectStatement = "SELECT * FROM " + tableName + " WHERE ";
            String columnMatches = "";
            String[] whereArgs = new String[colStrMatches.length];

            //For every column/cell match pair, we go "column=value AND " as long as it isn't the last value
            for(i = 0; i < matchStrColumns.length; i ++){
                whereArgs[i] = String.valueOf(colStrMatches[i]);
                // The last string condition drops its trailing AND only when no int conditions
                // follow; otherwise the int loop adds the next condition.
                if(i == matchStrColumns.length - 1 && matchIntCol.length == 0){
                    columnMatches += matchStrColumns[i] + "=?";
                } else{
                    columnMatches += matchStrColumns[i] + "=? AND ";
                }
            }
            for(i = 0; i < matchIntCol.length; i ++){
                if(i == matchIntCol.length - 1){
                    columnMatches += matchIntCol[i] + "=" + colIntMatches[i];
                } else{
                    columnMatches += matchIntCol[i] + "=" + colIntMatches[i] + " AND ";
                }
            }
            Log.i(TAG, "Delete Query: \"" + deleteStatement + columnMatches + "\"");
            Log.i(TAG, "Select Query: \"" + selectStatement + columnMatches + "\"");

            SQLiteDatabase db = this.getWritableDatabase();

            //Executing the deletion query on the database with the above columns
            db.delete(tableName, columnMatches, whereArgs);

            //Just making sure that it's been deleted
            Cursor dbSelectResult = db.rawQuery(selectStatement + columnMatches, whereArgs);
            if(dbSelectResult.moveToFirst()){
                Log.i(TAG, "This entry is still in the database.");
                dbSelectResult.close();
                deleted = false;
            } else{
                Log.i(TAG, "This entry has been successfully deleted");
                dbSelectResult.close();
                deleted = true;
            }
        }
        return deleted;
    }

    /**
     * Sets changingColumn to newColumnVal in every row whose matchColumn equals exactMatch, with
     * both values bound as text. The returned Cursor holds no rows, but the caller must still
     * close it.
     */
    public Cursor update(String tableName, String matchColumn, String exactMatch, String changingColumn, String newColumnVal){
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor res = db.rawQuery("UPDATE " + tableName + " SET " + changingColumn + "=? WHERE " + matchColumn + "=?",
                new String[]{String.valueOf(newColumnVal), String.valueOf(exactMatch)});
        // rawQuery runs its statement only when the cursor is first moved.
        res.moveToFirst();

        Log.i(TAG, "Updated row from table \"" + tableName + "\".");
        return res;
    }

    /**
     * Returns false without touching the database when either argument is null; the keys in
     * dbValues must be column names of tableName, or the insert reports -1.
     */
    public boolean insert(String tableName, ContentValues dbValues) {
        SQLiteDatabase db;
        boolean inserted = false;

        if (tableName != null && dbValues != null) {
            db = this.getWritableDatabase();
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

    //Runs the given query as it is
    public Cursor rawSelect(String rawSelectQuery){
        // No arguments are bound, so any values must already be in the query text; the caller
        // closes the returned Cursor.
        SQLiteDatabase db = this.getWritableDatabase();

        Log.i(TAG, "Query is: \"" + rawSelectQuery + "\"");

        Cursor res;
        res = db.rawQuery(rawSelectQuery, null);

        return res;
    }
}
