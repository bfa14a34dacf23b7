package com.welrorex.mitchell.otg.planechase;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.welrorex.mitchell.otg.R;
import com.welrorex.mitchell.otg.helper.DatabaseHelper;
import com.welrorex.mitchell.otg.planechase.planarcard.DeckList;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows you to load up a Custom Deck list, formally saved by you.
 *
 */

public class LoadCustomDeckActivity extends AppCompatActivity {

    private final String TAG = "LoadDeck"; // Logger tag.
    private ArrayAdapter<String> customListAdapter; // Adapter for the currently shown custom deck names.

    private DatabaseHelper dbHelper; // The database.
    private ListView DeckListView; // The list view of custom decks.
    private SearchView searchBar; // The search bar for custom decks.
    private String filterSearch; // What the user is filtering their search by.

    private List<String> ListOfDeckNames; // Holds the names of all custom decks.
    private List<DeckList> ListOfDecks; // Holds all the custom decks to be shown in the main area.
    private List<String> selectiveListOfDeckNames;// Holds the names of the custom decks currently shown.
    private List<DeckList> selectiveListOfDecks; // Holds all the custom decks the user searched for.

    /**
     * Identifies results that come back from EditCustomDeck in onActivityResult.
     */
    private final int EDIT_DECK = 131; // Request code for editing a deck.


    /**
     * Sets up variables and values that will be used throughout the lifecycle of the activity.
     *
     * @param savedInstanceState the bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_custom_deck);

        // Set up and stylize the toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.LoadCustomDeckToolBarWidget);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.mipmap.spellcaster_launcher);

        // Basic setup of search and variables.
        filterSearch = "all";
        setupSearchListener();
        // The view and database helper must exist before getListofDecks, which reads the database
        // and sets the adapter on the ListView.
        setupVariables();
        getListofDecks();
    }

    /**
     * Inflate the menu; this adds items to the action bar if it is present.
     *
     * @param menu the menu.
     * @return true if menu properly built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_load_custom_deck, menu);

        // Checks if each of the filter items are pressed.
        for (int k = 0; k < menu.size(); k++) {
            // Every menu item gets the same listener; the item title decides which filter is set.
            setupMenuItemListener(menu.getItem(k));
        }

        return true;
    }

    /**
     * Takes care of the variables needed for the Activity to function.
     * Goes hand-in-hand with onCreate's cycle.
     */
    private void setupVariables() {
        DeckListView = (ListView) findViewById(R.id.LoadCustomDeckListView); // Get the ListView.
        dbHelper = new DatabaseHelper(this); // Initiate the database.
    }

    /**
     * Set up the arrayList from the custom deck list at the beginning of the Activity.
     */
    private void getListofDecks() {
        ListOfDeckNames = new ArrayList<>();
        ListOfDecks = new ArrayList<>();
        selectiveListOfDeckNames = new ArrayList<>();
        selectiveListOfDecks = new ArrayList<>();
        Cursor dbResult = dbHelper.selectAll("decklist", "*");

        // A null or empty cursor leaves both lists empty, so an empty deck list is shown.
        if (dbResult != null && dbResult.moveToFirst()){ // only do the following line if there are values.
            do {
                // Names and decks are added in the same loop, so ListOfDeckNames and ListOfDecks
                // stay index-aligned.
                ListOfDeckNames.add(dbResult.getString(dbResult.getColumnIndex("NAME")));
                ListOfDecks.add(new DeckList(this,
                        dbResult.getString(dbResult.getColumnIndex("NAME")),
                        dbResult.getString(dbResult.getColumnIndex("METADATA")),
                        dbResult.getString(dbResult.getColumnIndex("DECK_LIST"))));
            } while (dbResult.moveToNext());
            dbResult.close();
        } else if (dbResult != null) {
            dbResult.close();
        }
        dbHelper.close();

        // By default select all decks to be shown, as no filter has been made yet.
        selectiveListOfDeckNames = ListOfDeckNames;
        // Both selective fields now refer to the same list objects as the full lists rather than
        // copies, so showing everything needs no filtering pass.
        selectiveListOfDecks = ListOfDecks;

        setupAdapter();
    }

    /**
     * Filters the custom decks by the search word according to the selected filter and shows the
     * matching decks.
     */
    private List<DeckList> setupListView(String searchKeyWord) {
        // Up and constructs the list of ListView from search.
        List<DeckList> newlyConstructedList = new ArrayList<>();

        if (filterSearch.equals("all")){
            // If searching for all.
            for (DeckList eachDeckList : ListOfDecks) { // Goes through each custom deck.
                // In the "all" filter, a deck is tested in order: its name ignoring case, then its
                // tags with case kept, and only then against the planar named by the search word.
                if (!newlyConstructedList.contains(eachDeckList) &&
                        eachDeckList.getDeckListName().toLowerCase()
                        .contains(searchKeyWord.toLowerCase())) {
                    // Deck name contains the search word.
                    newlyConstructedList.add(eachDeckList);
                    Log.i(TAG, "Added \"" + eachDeckList.getDeckListName() + "\" to the newly filtered list.");
                } else if (!newlyConstructedList.contains(eachDeckList) &&
                        eachDeckList.getCustomMetadata().contains(searchKeyWord)) {
                    // If the tags match what the user is looking for.
                    newlyConstructedList.add(eachDeckList);
                    Log.i(TAG, "Added \"" + eachDeckList.getDeckListName() + "\" to the newly filtered list.");
                } else if (!newlyConstructedList.contains(eachDeckList)) {
                    // If the search word matches to a planar inside of the custom deck.
                    Cursor dbResult = dbHelper.rawSelect("SELECT NAME, ID FROM planar WHERE NAME='"
                            + searchKeyWord.replace("'", "''") + "'");
                    // The query above doubles each single quote so the search word stays one SQL
                    // string literal; for example, O'Hare is sent as O''Hare. Only a planar whose
                    // name equals the whole search word is found.
                    if (dbResult.moveToFirst()) {
                        // If the query was successfully found.
                        int resultPlanarID = dbResult.getInt(
                                dbResult.getColumnIndex("ID")
                        );
                        Log.i(TAG, "Search word \"" + searchKeyWord + "\" managed to find \"" +
                                dbResult.getString(
                                        dbResult.getColumnIndex("NAME")
                                ) + "\" from the database.");
                        dbResult.close();

                        if (eachDeckList.getPlanarIDs().contains(resultPlanarID)) {
                            newlyConstructedList.add(eachDeckList);
                            Log.i(TAG, "Added \"" + eachDeckList.getDeckListName() + "\" to the newly filtered list.");
                        }
                    } else {
                        dbResult.close();
                    }
                }
            }
        } else if (filterSearch.equals("card")){
            // If searching for just planar cards.
            for (DeckList eachDeckList : ListOfDecks) { // Goes through each custom deck.
                if (!newlyConstructedList.contains(eachDeckList)) {
                    // If the search word matches to a planar inside of the custom deck.
                    Cursor dbResult = dbHelper.rawSelect("SELECT NAME, ID FROM planar WHERE NAME='"
                            + searchKeyWord.replace("'", "''") + "'");
                    if (dbResult.moveToFirst()) {
                        // If the query was successfully found.
                        int resultPlanarID = dbResult.getInt(
                                dbResult.getColumnIndex("ID")
                        );
                        Log.i(TAG, "Search word \"" + searchKeyWord + "\" managed to find \"" +
                                dbResult.getString(
                                        dbResult.getColumnIndex("NAME")
                                ) + "\" from the database.");
                        dbResult.close();

                        if (eachDeckList.getPlanarIDs().contains(resultPlanarID)) {
                            newlyConstructedList.add(eachDeckList);
                            Log.i(TAG, "Added \"" + eachDeckList.getDeckListName() + "\" to the newly filtered list.");
                        }
                    } else {
                        dbResult.close();
                    }
                }
            }
        } else if (filterSearch.equals("tag")){
            // If searching for just the deck's tags.
            for (DeckList eachDeckList : ListOfDecks) { // Goes through each custom deck.
                // Tag matching is a plain substring test with case kept, so "Red" does not match
                // "red".
                if (!newlyConstructedList.contains(eachDeckList) &&
                        eachDeckList.getCustomMetadata().contains(searchKeyWord)) {
                    // If the tags match what the user is looking for.
                    newlyConstructedList.add(eachDeckList);
                    Log.i(TAG, "Added \"" + eachDeckList.getDeckListName() + "\" to the newly filtered list.");
                }
            }
        }

        // Look if anything was found
        if (!newlyConstructedList.isEmpty()) {
            // If something was found.
            Log.i(TAG, "Found a total of " + newlyConstructedList.size() + " custom decks.");
            Toast.makeText(this, "Searched for \"" + searchKeyWord + "\".",
                    Toast.LENGTH_SHORT).show();
            // Both selective lists are replaced together and the names are rebuilt from the
            // filtered decks in order, so list position k always shows the name of the deck at
            // index k.
            selectiveListOfDecks = newlyConstructedList;
            selectiveListOfDeckNames = new ArrayList<>();
            // Example: if decks A and C of A, B, C match, the names become [A, C].
            for (int k = 0; k < selectiveListOfDecks.size(); k++){
                selectiveListOfDeckNames.add(selectiveListOfDecks.get(k).getDeckListName());
            }
            setupAdapter();
        } else {
            // If nothing was found
            Log.i(TAG, "Found 0 custom decks with the filter word.");
            // When nothing matches, the adapter is not rebuilt, so the list keeps showing the
            // previous result.
            Toast.makeText(this, "Searched for \"" + searchKeyWord + "\" not found.",
                    Toast.LENGTH_SHORT).show();
        }

        return newlyConstructedList;
    }

    /**
     * Set up the adapter that prints out the selected custom decks.
     * Used so the we don't need to rewrite code whenever the user selects specific decks.
     */
    private void setupAdapter() {
        DeckListView.setAdapter(null);
        customListAdapter =
                new ArrayAdapter<>(this,
                        R.layout.custom_deck_item, selectiveListOfDeckNames);
        DeckListView.setAdapter(customListAdapter); // Set the adapter so the listView works.

        // Setting the listener again replaces the one already on the ListView, so there is still
        // only one.
        registerClickCallback(); // Finally register the callback.
    }

    /**
     * What the user sees when they do something in the List.
     * Opens the selected deck for editing.
     */
    private void registerClickCallback() {
        DeckListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View viewClicked, int position, long id) {

                Intent i = new Intent(LoadCustomDeckActivity.this, EditCustomDeck.class);
                Log.i(TAG, "You clicked on: " + selectiveListOfDecks.get(position).getDeckListName()
                        + ".");

                // The position comes from the adapter built over selectiveListOfDeckNames, so it
                // indexes selectiveListOfDecks only while the two lists stay in the same order and
                // length.
                DeckList clickedDeckList = selectiveListOfDecks.get(position);
                i.putExtra("planarName", clickedDeckList.getDeckListName());
                i.putExtra("planarSize", clickedDeckList.getSize());
                i.putExtra("planarMetadata", clickedDeckList.getRawCustomMetadata());
                i.putExtra("planarDeckList", clickedDeckList.getRawDeckList());

                startActivityForResult(i, EDIT_DECK);
            }
        });
    }

    /**
     * Filters the custom decks when the user submits a search.
     */
    private void setupSearchListener() {
        searchBar = (SearchView) findViewById(R.id.LoadCustomDeckSearchBar);
        searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // Hide keyboard

                setupListView(query);
                // Returning false lets the SearchView also carry out its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs only on submit, never while typing.
                return false;
            }
        });
    }

    private void setupMenuItemListener(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Log.i(TAG, "Selected filter \"" + item.getTitle() + "\"");
                Toast.makeText(LoadCustomDeckActivity.this, "Selected filter \"" + item.getTitle() + "\"",
                        Toast.LENGTH_SHORT).show();
                // The filter key is the menu item title in lower case; it must be "all", "card" or
                // "tag" to match a branch in setupListView, otherwise every search finds nothing.
                filterSearch = item.getTitle().toString().toLowerCase();

                switch (filterSearch) {
                    case "all":
                        // Reset list.
                        searchBar.setQuery("", false); // Reset calls.
                        searchBar.clearFocus();
                        selectiveListOfDeckNames = ListOfDeckNames;
                        selectiveListOfDecks = ListOfDecks;
                        setupAdapter();
                        break;
                    // Choosing "card" or "tag" only changes the filter for the next submitted
                    // search; the shown list stays as it is.
                    case "card":
                        break;
                    case "tag":
                        break;
                }
                // Returning false leaves the click unconsumed, so normal menu handling still runs.
                return false;
            }
        });
    }

    /**
     * If any of the activities that were launched are finished, run this segments of the code.
     * It's nearly like another 'onCreate' method.
     *
     * @param requestCode You need this to be able to track if a certain Activity fired it or not.
     * @param resultCode  You need this to know if an activity was finished successfully.
     * @param data        to pass back data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == EDIT_DECK) {

            if (resultCode == RESULT_OK) {
                Log.i(TAG, "EditCustomDeck finished and starting to planechase.");
                // A deck chosen to play ends this activity as well, so the user does not return to
                // the deck list.
                finish(); // We finish the activity if the user decided to select a deck.
            } else if (resultCode == 986) { // Deck updated.
                Log.i(TAG, "EditCustomDeck finished and the deck was updated.");
                // Reloads the decks from the database, so the list shows the updated deck.
                getListofDecks();
            } else if (resultCode == 481) { // Deck deleted.
                Log.i(TAG, "EditCustomDeck finished and the selected deck was deleted.");
                getListofDecks();
            }
        }
    }
}
