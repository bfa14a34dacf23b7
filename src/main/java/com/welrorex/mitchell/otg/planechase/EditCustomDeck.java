/*
 * Shows one saved planar deck, passed in through Intent extras, as a list of card names and a list
 * of tags, and lets the user delete the deck or start a plane chase with it. onCreate builds a
 * DeckList from the extras, binds the views and then fills them. The options menu creates the
 * database helper that the delete dialog later uses, so deletion depends on the menu having been
 * built first. Tapping a card opens the expanded-information screen for that card's name, and the
 * start button hands the deck's planar IDs to the swipe activity.
 */
package com.welrorex.mitchell.otg.planechase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrorex.mitchell.otg.R;
import com.welrorex.mitchell.otg.helper.DatabaseHelper;
import com.welrorex.mitchell.otg.planechase.planarcard.DeckList;
import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

/**
 * Screen for reviewing a single custom deck; all displayed content comes from the DeckList built
 * in onCreate.
 */
public class EditCustomDeck extends AppCompatActivity {

    private final String TAG = "EditCustomDeck";
    /**
     * Built once from the Intent extras; every view, click handler and delete query reads from it.
     */
    private DeckList deckList;
    /**
     * Only assigned in onCreateOptionsMenu, so it stays null until the menu has been inflated.
     */
    private DatabaseHelper dbHelper;

    private LinearLayout CustomDeckCardListLayout;
    private LinearLayout CustomDeckTagListLayout;

    private Button StartPlaneChaseButton;

    private TextView CustomDeckCardCountTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_custom_deck_vtwo);

        Toolbar toolbar = (Toolbar)findViewById(R.id.EditDeckToolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar installed on the line above, so these calls
        // need setSupportActionBar to run first.
        getSupportActionBar().setLogo(R.mipmap.spellcaster_launcher);

        Intent i = getIntent();

        String deckName = i.getStringExtra("planarName");
        getSupportActionBar().setTitle(deckName);

        // A missing "planarSize" extra reads as the -1 default, which is treated as a bad launch.
        int planarSize = i.getIntExtra("planarSize", -1);
        if (planarSize == -1) {
            Log.d(TAG, "The deck has a size of -1. The information sent was incorrect. Please fix");
            finish();
        }

        String planarMetadata = i.getStringExtra("planarMetadata");
        String planarDeckList = i.getStringExtra("planarDeckList");

        // The raw metadata and deck-list strings are passed as received and are also what the
        // delete query later matches against.
        deckList = new DeckList(this, deckName, planarMetadata, planarDeckList);

        setUpViewsAndVars();

        updateViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_deck, menu);

        // A fresh helper is created each time the menu is built; the delete confirmation below is
        // its only user.
        dbHelper = new DatabaseHelper(this);

        // Every inflated item gets the same listener, which tells items apart only by their title.
        for (int k = 0; k < menu.size(); k++) {
            setupMenuItemListener(menu.getItem(k));
        }
        return true;
    }

    private void setupMenuItemListener(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Log.i(TAG, "Selected filter \"" + item.getTitle() + "\"");
                Toast.makeText(EditCustomDeck.this, "Selected filter \"" + item.getTitle() + "\"", Toast.LENGTH_SHORT).show();
                // The lower-cased title selects the case, so a title reading "Delete" in any
                // capitalisation takes the delete branch.
                String menuSelection = item.getTitle().toString().toLowerCase();

                switch(menuSelection) {
                    case "delete":
                        new AlertDialog.Builder(EditCustomDeck.this)
                                .setIcon(android.R.drawable.ic_menu_delete)
                                .setTitle("Delete Deck")
                                .setMessage("Are you sure you want to delete the deck: \"" + deckList.getDeckListName() + "\"")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The delete matches the row on all three text columns
                                        // plus the size column, so the row is removed only if
                                        // every stored value equals the current deck's values.
                                        String[] ColumnStrNames = {
                                                "NAME",
                                                "METADATA",
                                                "DECK_LIST"
                                        };

                                        String[] ColumnStrValues = {
                                                deckList.getDeckListName(),
                                                deckList.getRawCustomMetadata(),
                                                deckList.getRawDeckList()
                                        };

                                        String[] ColumnIntNames = {
                                                "SIZE"
                                        };

                                        int[] ColumnIntValues = {
                                                deckList.getSize()
                                        };

                                        // When this returns false nothing else happens: the dialog
                                        // closes and the screen stays open.
                                        Boolean dbResult = dbHelper.delete("decklist",
                                                ColumnStrNames,
                                                ColumnStrValues,
                                                ColumnIntNames,
                                                ColumnIntValues);
                                        if (dbResult) {
                                            Log.i(TAG, "Successfully removed " + deckList.getDeckListName() + " from the database.");
                                            Intent resultIntent = new Intent();

                                            // 481 is a custom result code that the launching
                                            // activity can check to see that the deck was removed.
                                            setResult(481, resultIntent);
                                            Toast.makeText(EditCustomDeck.this, "Deleted deck \"" + deckList.getDeckListName() + "\".", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    }

                                })
                                .setNegativeButton("No", null)
                                .show();
                        break;
                    case "edit":
                        break;
                    case "info":
                        break;
                }

                // Returning false leaves the item unconsumed, so the normal menu handling still
                // runs after this listener.
                return false;
            }
        });
    }

    //Simply initializes some things
    private void setUpViewsAndVars() {
        // These views must be bound before updateViews runs, which is why onCreate calls this
        // first.
        CustomDeckCardListLayout = (LinearLayout)findViewById(R.id.EditCustomDeckCardListLayout);
        CustomDeckTagListLayout = (LinearLayout)findViewById(R.id.EditCustomDeckTagsLayout);
        StartPlaneChaseButton = (Button)findViewById(R.id.EditCustomDeckStartPlaneChase);
        CustomDeckCardCountTextView = (TextView)findViewById(R.id.EditCustomDeckCardCount);

        setupButtons();
    }

    //This is the main portion of the set up
    private void setupButtons() {

        /*
            The one button that will start the plane chase. When it is pressed it sets
            the result intent with the deck's planar IDs, starts the plane chase and
            then finishes this activity.
         */
        StartPlaneChaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same Intent serves as this activity's result and as the launch Intent for
                // the swipe screen.
                Intent resultIntent = new Intent(EditCustomDeck.this, PlaneChaseActivitySwipe.class);
                // Passing false tells the receiver to use the supplied IDs rather than a random
                // deck.
                resultIntent.putExtra("randomDeck", false);
                resultIntent.putIntegerArrayListExtra("deckList", deckList.getPlanarIDs());
                setResult(RESULT_OK, resultIntent);
                startActivity(resultIntent);
                // Finishing here removes this screen from the back stack, so leaving the plane
                // chase does not return to it.
                finish();
            }
        });
    }

    //Placeholder for further button handlers
    private void changeButtonPresses() {

    }

    //Updates the view list with the list of cards
    private void updateViews() {
        // The card count shown is the deck's size, and that size also bounds the card loop below.
        CustomDeckCardCountTextView.setText(deckList.getSize() + " cards");

        // Both lists are cleared first, so calling this again rebuilds the rows instead of adding
        // duplicates.
        CustomDeckCardListLayout.removeAllViewsInLayout();
        CustomDeckTagListLayout.removeAllViewsInLayout();

        for (int k = 0; k < deckList.getSize(); k++) {
            LinearLayout IndividualCardLayout = new LinearLayout(this);
            TextView cardName = new TextView(this);
            cardName.setText(deckList.getPlanarList().get(k).getName());
            cardName.setPadding(0, 20, 0, 20);
            IndividualCardLayout.addView(cardName);
            CustomDeckCardListLayout.addView(IndividualCardLayout);
            // The view id encodes the card's index as (size + k) * size; with 5 cards, index 2
            // gets (5 + 2) * 5 = 35.
            IndividualCardLayout.setId((deckList.getSize() + k) * deckList.getSize()); //This is used later to get the card info
            IndividualCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reverses the id encoding: 35 / 5 - 5 = 2 recovers the index. It depends
                    // on the deck size being the same as when the id was set.
                    Plane clickedPlane = deckList.getPlanarList().get(v.getId()/deckList.getSize() - deckList.getSize());
                    Log.i(TAG, "Clicked on " + clickedPlane.getName());
                    Intent i = new Intent(EditCustomDeck.this, ExpandedInformationActivity.class);
                    // Only the name is passed; the next screen looks up the rest of the card's
                    // details by that name.
                    i.putExtra("CardName", clickedPlane.getName());

                    startActivity(i);
                }
            });
        }

        // Tags are shown as plain rows with no click handling.
        for (int k = 0; k < deckList.getCustomMetadata().size(); k++) {
            LinearLayout IndividualTagLayout = new LinearLayout(this);
            TextView deckTag = new TextView(this);
            deckTag.setText(deckList.getCustomMetadata().get(k));
            deckTag.setPadding(0,20,0,20);
            IndividualTagLayout.addView(deckTag);
            CustomDeckTagListLayout.addView(IndividualTagLayout);
        }

    }
}
