/*
 * Loads a named Planechase deck. The constructor splits a comma-separated metadata string into a
 * list, then splits a comma-separated ID string and looks each ID up in the planar table through
 * DatabaseSingleton, building a Plane for each row found. Metadata can be edited one entry at a
 * time, after which the raw metadata string is rebuilt from the list. This class does not change
 * the raw ID string or the loaded cards after construction, and its getters return the internal
 * lists themselves.
 */
package com.welrorex.mitchell.otg.planechase.planarcard;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.welrorex.mitchell.otg.helper.DatabaseSingleton;

import java.util.ArrayList;
import java.util.List;

public class DeckList {

    private final String TAG = "DeckList";

    /**
     * Holds the IDs in the order given, duplicates included; it may have more entries than
     * planarList when some IDs have no matching row.
     */
    private ArrayList<Integer> planarIDs;
    private List<String> customMetadata;
    private String deckListName;
    private String rawDeckList;
    private String rawCustomMetadata;
    private List<Plane> planarList;

    public DatabaseSingleton dbHelper;

    public DeckList(Context context, String inputName, String inputCustomMetadata, String inputDeckListIDs) {
        Log.d(TAG, "Inputs: inputName=\""+inputName+"\" inputCustomMetadata=\""+inputCustomMetadata+"\" inputDeckListIDs=\""+inputDeckListIDs+"\"");
        dbHelper = DatabaseSingleton.getDBSingleton(context);

        deckListName = inputName;
        rawCustomMetadata = inputCustomMetadata;
        rawDeckList = inputDeckListIDs;
        // Metadata is parsed first; both parsers expect a non-null string, and an empty string
        // yields an empty list.
        parseCustomMetadata(inputCustomMetadata);

        grabCardsFromDatabase(inputDeckListIDs);
    }

    private void grabCardsFromDatabase(String inputDecklist) {

        planarList = new ArrayList<Plane>();
        planarIDs = new ArrayList<Integer>();

        //Start by grabbing the IDs from the given string
        int startingPos = 0;
        // Splits on commas: for "12,7,30" the comma at index 2 adds 12 and moves the start to 3,
        // the comma at 4 adds 7, and the last index 6 adds substring(5) = 30. A single-character
        // string is handled by the last-index branch alone. Any piece that is not an integer makes
        // parseInt throw NumberFormatException, and the constructor fails.
        for (int k=0; k<inputDecklist.length(); k++) {
            if (k == inputDecklist.length()-1) {
                planarIDs.add(Integer.parseInt(inputDecklist.substring(startingPos)));
                Log.d(TAG, "Adding ID:\"" + String.valueOf(planarIDs.get(planarIDs.size() - 1)) + "\" to the list of IDs for deck \"" + getDeckListName() + "\".");
            }
            else if (inputDecklist.charAt(k) == ',') {
                planarIDs.add(Integer.parseInt(inputDecklist.substring(startingPos, k)));
                Log.d(TAG, "Adding ID:\"" + String.valueOf(planarIDs.get(planarIDs.size() - 1)) + "\" to the list of IDs for deck \"" + getDeckListName() + "\".");
                startingPos = k + 1;
            }
        }

        //Now that we've got the IDs, we grab the corresponding cards from the db
        Cursor dbResult;
        for (int k=0; k<planarIDs.size(); k++) {
            // Runs one query per ID, so a deck of n IDs issues n queries; the ID is concatenated
            // into the SQL text.
            dbResult = DatabaseSingleton.rawSelect("SELECT * FROM planar WHERE ID=\""+String.valueOf(planarIDs.get(k))+"\"");

            if (dbResult != null) {
                // An ID with no row leaves moveToFirst false and adds nothing, so the deck
                // silently shrinks; the cursor is closed either way.
                if (dbResult.moveToFirst()) {
                    Plane planarCard = new Plane(
                            dbResult.getString(dbResult.getColumnIndex("NAME")),
                            dbResult.getString(dbResult.getColumnIndex("TYPE")),
                            dbResult.getString(dbResult.getColumnIndex("EFFECT")),
                            dbResult.getString(dbResult.getColumnIndex("CHAOS_EFFECT")),
                            dbResult.getInt(dbResult.getColumnIndex("PHENOM")) > 0
                    );
                    planarList.add(planarCard);
                }
                dbResult.close();
            }
        }
    }

    private void parseCustomMetadata(String inputCMString) {
        customMetadata = new ArrayList<String>();
        int startingPos = 0;
        // Uses the same comma split as the ID parser but keeps the pieces as text, so "a,b" gives
        // "a" and "b".
        for (int k=0; k<inputCMString.length(); k++) {
            if (k == inputCMString.length()-1) {
                customMetadata.add(inputCMString.substring(startingPos));
                Log.d(TAG, "Adding \""+customMetadata.get(customMetadata.size()-1)+"\" to the list.");
            }
            else if (inputCMString.charAt(k) == ',') {
                customMetadata.add(inputCMString.substring(startingPos, k));
                Log.d(TAG, "Adding \"" + customMetadata.get(customMetadata.size() - 1) + "\" to the list.");
                startingPos = k + 1;
            }
        }
        Log.d(TAG, "Parsed a total of "+customMetadata.size()+" metadata.");
    }

    private void generateRawCustomMetadata() {
        rawCustomMetadata = "";
        for (String CM : customMetadata) {
            rawCustomMetadata += CM+",";
        }
        // Drops the comma added after the last entry, so "a,c," becomes "a,c". Only
        // editCustomMetadata calls this, and its get(position) has already shown the list is not
        // empty, so there is always a comma to drop.
        rawCustomMetadata = rawCustomMetadata.substring(0, rawCustomMetadata.length()-1);
        Log.i(TAG,"New raw metadata string: \""+rawCustomMetadata+"\".");
    }

    public void editCustomMetadata(String newMetadata, int position) {
        Log.i(TAG, "Changing Metadata from \""+customMetadata.get(position)+"\" to \""+newMetadata+"\".");

        // Removing then re-inserting at the same index replaces the entry in place; an invalid
        // position throws in the earlier get before anything changes.
        customMetadata.remove(position);
        customMetadata.add(position, newMetadata);

        // Logged before regeneration so the log shows the raw string as it was before the edit.
        Log.i(TAG, "Old raw metadata string: \""+rawCustomMetadata+"\".");

        generateRawCustomMetadata();
    }

    public void changeDeckListName(String inputNewName) {
        // Only the name changes; the raw strings and the loaded cards stay as they were.
        deckListName = inputNewName;
    }

    public String getDeckListName() { return deckListName; }
    public List<Plane> getPlanarList() { return planarList; }
    public ArrayList<Integer> getPlanarIDs() { return planarIDs; }
    public List<String> getCustomMetadata() { return customMetadata; }
    /**
     * Counts loaded cards, which can be fewer than getPlanarIDs().size().
     */
    public int getSize() { return planarList.size(); }
    public String getRawDeckList() { return rawDeckList; }
    public String getRawCustomMetadata() { return rawCustomMetadata; }

}
