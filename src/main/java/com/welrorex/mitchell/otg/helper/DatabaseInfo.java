/*
 * Holds the database file name and the table and column names as public constants, so other
 * classes build their SQL from one set of names. getDBInfo returns one lazily built instance, and
 * PLANAR_TABLE() returns the planar table name.
 */
package com.welrorex.mitchell.otg.helper;

public class DatabaseInfo {
    public static final String DATABASE_NAME = "otg.db";

    //The list of planar cards
    public static final String PLANAR_TABLE = "planar";
    public static final String PLANAR_COL_1 = "ID";
    public static final String PLANAR_COL_2 = "NAME";
    public static final String PLANAR_COL_3 = "TYPE";
    public static final String PLANAR_COL_4 = "EFFECT";
    public static final String PLANAR_COL_5 = "CHAOS_EFFECT";
    public static final String PLANAR_COL_6 = "PHENOM";
    public static final String PLANAR_COL_7 = "ORIGINAL";

    //My decks
    public static final String DECKLIST_TABLE = "decklist";
    public static final String DECKLIST_COL_1 = "ID";
    public static final String DECKLIST_COL_2 = "NAME";
    public static final String DECKLIST_COL_3 = "SIZE";
    public static final String DECKLIST_COL_4 = "METADATA";
    public static final String DECKLIST_COL_5 = "DECK_LIST";

    private static DatabaseInfo dbInfo = null;

    private DatabaseInfo() {
    }

    /**
     * Builds the instance on the first call and returns that same object afterward; it holds no
     * state of its own.
     */
    public static DatabaseInfo getDBInfo(){
        if(dbInfo == null){
            dbInfo = new DatabaseInfo();
        }
        return dbInfo;
    }

    public static String PLANAR_TABLE(){
        return PLANAR_TABLE;
    }
}
