/*
 * Shows one custom planar deck handed over through intent extras and lets the user start a game
 * with it, open a plane's details, rename it or edit its tags, or delete it from the database.
 * onCreate builds a DeckList from the extras, fills the views from it, attaches the listeners and
 * then sizes the layouts from the screen dimensions. The DeckList and the view fields are shared
 * by every method. The Edit button shows an overlay form and disables the main controls. Update or
 * Cancel hides the form again and re-enables those controls, after re-running the name and
 * information setup so the screen matches the deck.
 */
package com.welrorex.mitchell.otg.deprecated;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrorex.mitchell.otg.R;
import com.welrorex.mitchell.otg.helper.DatabaseHelper;
import com.welrorex.mitchell.otg.helper.DisplayHelper;
import com.welrorex.mitchell.otg.planechase.ExpandedInformationActivity;
import com.welrorex.mitchell.otg.planechase.LoadCustomDeckActivity;
import com.welrorex.mitchell.otg.planechase.planarcard.DeckList;
import com.welrorex.mitchell.otg.planechase.planarcard.PlanarDeck;
import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

import java.util.ArrayList;
import java.util.List;

public class EditCustomDeckBackup extends AppCompatActivity {

    private final String TAG = "Edit Deck";

    /**
     * Built once in onCreate from the extras. Every setup method and listener reads from it, and
     * the Update button writes the edited name and tags back into it.
     */
    private DeckList deckList;

    /**
     * The dark overlay and the update form are always shown or hidden as a pair by the Edit,
     * Update and Cancel handlers.
     */
    private LinearLayout DarkTransparency;
    private LinearLayout UpdateForm;
    private Button StartPlaneChaseButton;

    private TextView DeckNameView;
    private TextView DeckInformationView;
    private ListView DecklistView;

    private Button UpdateDeckInfo;
    private Button CancelDeckUpdate;

    private Button EditDeckButton;
    private Button DeleteDeckButton;

    private DatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_custom_deck);
        // Get the arguments sent by the calling intent
        Intent i = getIntent();
        String planarName = i.getStringExtra("planarName");
        // If the planar Size is -1 then something went wrong...
        int planarSize = i.getIntExtra("planarSize", -1);
        // getIntExtra falls back to -1 when planarSize is missing, so a missing size also lands
        // here. The return is needed because finish() does not end onCreate, and the setup below
        // would otherwise run on incomplete extras.
        if (planarSize == -1) {
            Log.d(TAG, "The deck has a size of -1. The information sent was incorrect. Please fix");
            finish();
            return;
        }
        String planarMetadata = i.getStringExtra("planarMetadata");
        String planarDeckList = i.getStringExtra("planarDeckList");
        // Create the list using the above elements
        deckList = new DeckList(this, planarName, planarMetadata, planarDeckList);

        // Perform various setUps
        setUpViewsAndVars();
        // setUpViewsAndVars must stay ahead of these calls and of the listeners, because they all
        // dereference the view fields and dbHelper that it assigns.
        setUpDeckName();
        setUpDeckInformation();
        setUpDeckListView();

        // Add all the listeners
        PlaneChaseButtonListener();
        EditListener();
        UpdateFormListeners();
        // Size the views
        setUpViewSizes();
    }

    private PlanarDeck planarDeck;


    /**
     * Looks up every view the other methods use and creates the DatabaseHelper used by the delete
     * handler.
     */
    private void setUpViewsAndVars() {
        DarkTransparency = (LinearLayout) findViewById(R.id.EditCustomDeckTransparentBackground);
        UpdateForm = (LinearLayout) findViewById(R.id.EditCustomDeckUpdatePopupLayout);
        StartPlaneChaseButton = (Button) findViewById(R.id.EditCustomDeckLoadDeck);
        DeckNameView = (TextView) findViewById(R.id.EditCustomDeckName);
        DeckInformationView = (TextView) findViewById(R.id.EditCustomDeckInformation);
        DecklistView = (ListView) findViewById(R.id.EditCustomDeckList);
        UpdateDeckInfo = (Button) findViewById(R.id.EditCustomDeckFinalizeUpdate);
        CancelDeckUpdate = (Button) findViewById(R.id.EditCustomDeckCancelUpdate);
        EditDeckButton = (Button) findViewById(R.id.EditCustomDeckEdit);
        DeleteDeckButton = (Button) findViewById(R.id.EditCustomDeckDelete);
        dbHelper = new DatabaseHelper(this);
    }

    /**
     * Runs at creation and again after Update or Cancel, so it both shows the current name and
     * resets the edit field. setSelection puts the cursor after the last character of the name.
     */
    private void setUpDeckName() {
        DeckNameView.setText(deckList.getDeckListName());
        TextView EditCustomTitleTextView = (TextView) findViewById(R.id.EditCustomTitleTextView);
        EditText EditCustomTitleEditTextView = (EditText) findViewById(R.id.EditCustomTitleEditTextView);
        EditCustomTitleTextView.setText("Name: " + deckList.getDeckListName());
        EditCustomTitleEditTextView.setText(deckList.getDeckListName());
        EditCustomTitleEditTextView.setSelection(deckList.getDeckListName().length());
    }

    // Sets the information for the Edit_Custom_Deck_Information TextView
    private void setUpDeckInformation() {
        // For a deck of 10 planes with tags "Red" and "Blue", the loop yields "\tCount:
        // 10\n\tTags: \n\tRed, Blue, ", keeping the trailing separator.
        String infoTextView = "\tCount: " + deckList.getSize() + "\n" + "\tTags: \n\t";
        for (int k = 0; k < deckList.getCustomMetadata().size(); k++) {
            infoTextView += deckList.getCustomMetadata().get(k) + ", ";
            // Refresh the Update EditText
            String EditTextID = "EditCustomMetadataEditTextView";
            // Tag k is bound to the EditText whose id is EditCustomMetadataEditTextView plus k +
            // 1, so ids start at 1. The layout needs one such field for each tag index, or
            // findViewById finds nothing.
            int resID = getResources().getIdentifier(EditTextID + (k + 1), "id", getPackageName());
            EditText UpdateCustomMetadata = (EditText) findViewById(resID);

            UpdateCustomMetadata.setText(deckList.getCustomMetadata().get(k));
            UpdateCustomMetadata.setSelection(deckList.getCustomMetadata().get(k).length());
        }
        DeckInformationView.setText(infoTextView);
    }

    // Loads the ListView with the elements of the current list
    private void setUpDeckListView() {
        // Names are added in getPlanarList order, so a row position in the ListView is also the
        // index of that plane in getPlanarList, which the item click handler relies on.
        List<String> ListOfPlanarNames = new ArrayList<String>();
        // Loop through to get the names of all the planes
        for (Plane planar : deckList.getPlanarList()) {
            ListOfPlanarNames.add(planar.getName());
        }
        // Make the adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_deck_item, ListOfPlanarNames);
        // Set the adapter for that listView!
        DecklistView.setAdapter(adapter);
    }

    // Listeners

    private void PlaneChaseButtonListener() {
        StartPlaneChaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the plane IDs are sent, and randomDeck false tells the next screen to use
                // this list instead of drawing a random deck.
                Intent i = new Intent(EditCustomDeckBackup.this, PlaneChaseActivity.class);
                i.putExtra("randomDeck", false);
                // Send the current deckList
                i.putIntegerArrayListExtra("deckList", deckList.getPlanarIDs());
                startActivity(i);
                // Finishing removes this screen from the back stack, so Back from the game does
                // not return here.
                finish();
            }
        });
    }


    private void EditListener() {
        // Clicking a plane opens its expanded information
        DecklistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes getPlanarList directly, which holds because the adapter was
                // built from that list in the same order.
                Log.i(TAG, "Clicked on the plane: " + deckList.getPlanarList().get(position).getName());
                // Send the intent to the next activity
                Intent i1 = new Intent(EditCustomDeckBackup.this, ExpandedInformationActivity.class);
                i1.putExtra("CardName", deckList.getPlanarList().get(position).getName());
                startActivity(i1);
            }
        });

        // While the form is open, the list and the Delete and Edit buttons are disabled so the
        // deck cannot change under the form, and only Update and Cancel are enabled.
        EditDeckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bring up the Popup to edit the deck list
                // Add the Free Space and disable all views
                DarkTransparency.setVisibility(View.VISIBLE);
                UpdateForm.setVisibility(View.VISIBLE);
                DecklistView.setEnabled(false);
                DeleteDeckButton.setEnabled(false);
                EditDeckButton.setEnabled(false);
                CancelDeckUpdate.setEnabled(true);
                UpdateDeckInfo.setEnabled(true);
            }
        });

        DeleteDeckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion runs only from the Yes button. No passes a null listener, so it
                // just closes the dialog.
                new AlertDialog.Builder(EditCustomDeckBackup.this)
                        .setIcon(android.R.drawable.ic_menu_delete)
                        .setTitle("Delete Deck")
                        .setMessage("Are you sure you want to delete the deck: \"" + deckList.getDeckListName() + "\"")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Remove the deck
                                // Create the ColumnStrNames and ColumnValues
                                String ColumnStrNames[] = {"NAME", "METADATA", "DECK_LIST"};
                                String ColumnStrValues[] = {deckList.getDeckListName(),
                                        deckList.getRawCustomMetadata(),
                                        deckList.getRawDeckList()
                                };

                                String ColumnIntNames[] = {"SIZE"};
                                int ColumnIntValues[] = {
                                        deckList.getSize()
                                };
                                // Name, metadata, deck list and size are all passed as match
                                // values, so the row to remove is found by its stored fields
                                // rather than by a key.
                                Boolean dbResult = dbHelper.delete("decklist", ColumnStrNames, ColumnStrValues, ColumnIntNames, ColumnIntValues);
                                // Check if it was a successful delete
                                if (dbResult) {
                                    // Only on a true result does it move to LoadCustomDeckActivity
                                    // and finish. On false the dialog closes and this screen stays
                                    // open.
                                    Log.i(TAG, "Successfully removed " + deckList.getDeckListName() + " from the database.");
                                    // Start the next activity and close this one!
                                    Intent i1 = new Intent(EditCustomDeckBackup.this, LoadCustomDeckActivity.class);
                                    startActivity(i1);
                                    finish();
                                }
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });
    }

    // Listeners for Changing names, adding metadata, etc...
    private void UpdateFormListeners() {
        // Finalize Update
        UpdateDeckInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Change the title
                Log.i(TAG, "Updating the deck list.");
                // Read at click time, so the name saved is whatever is in the title field at that
                // moment.
                EditText titleEditTextView = (EditText) findViewById(R.id.EditCustomTitleEditTextView);
                // Update the name of the deckList!
                deckList.changeDeckListName(titleEditTextView.getText().toString());
                // Loop through the metadata
                for (int k = 0; k < deckList.getCustomMetadata().size(); k++) {
                    // Refresh the Update EditText
                    String EditTextID = "EditCustomMetadataEditTextView";
                    // Same id scheme as setUpDeckInformation: field k + 1 holds tag k.
                    // editCustomMetadata is called only for tags whose text differs from the
                    // stored value.
                    int resID = getResources().getIdentifier(EditTextID + (k + 1), "id", getPackageName());
                    EditText UpdateCustomMetadata = (EditText) findViewById(resID);
                    // If what is there isn't the same as what is already in the list
                    if (!UpdateCustomMetadata.getText().toString().equals(deckList.getCustomMetadata().get(k))) {
                        // Change the element
                        deckList.editCustomMetadata(UpdateCustomMetadata.getText().toString(), k);
                    }
                }
                // Reset up everything
                setUpDeckName();
                // Both views are rebuilt from deckList after the edits, so the header, label and
                // tag text show the new values.
                setUpDeckInformation();
                // Remove the Free Space and enable all views
                DarkTransparency.setVisibility(View.INVISIBLE);
                UpdateForm.setVisibility(View.INVISIBLE);
                // disable the Update and Cancel Buttons
                UpdateDeckInfo.setEnabled(false);
                // The same enable and disable pattern as the Edit button, reversed, puts the
                // screen back in browsing mode.
                CancelDeckUpdate.setEnabled(false);
                DecklistView.setEnabled(true);
                DeleteDeckButton.setEnabled(true);
                EditDeckButton.setEnabled(true);
            }
        });

        // If you cancel an Update
        CancelDeckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove the Free Space and enable all views
                DarkTransparency.setVisibility(View.INVISIBLE);
                UpdateForm.setVisibility(View.INVISIBLE);
                // Reset the name and metadata fields
                setUpDeckName();
                // Re-running the setup writes deckList's unchanged name and tags back into the
                // form fields, so text typed before Cancel is thrown away and will not show the
                // next time the form opens.
                setUpDeckInformation();
                // disable the Update and Cancel Buttons
                UpdateDeckInfo.setEnabled(false);
                CancelDeckUpdate.setEnabled(false);
                DecklistView.setEnabled(true);
                DeleteDeckButton.setEnabled(true);
                EditDeckButton.setEnabled(true);
            }
        });
    }



    private void setUpViewSizes() {
        // Layout for PlaneChaseButton
        LinearLayout PlaneChaseLayout = (LinearLayout) findViewById(R.id.EditCustomDeckLoadDeckLLayout);
        // Heights come from the screen height: one ninth of the screen for the game button row
        // and, below, one tenth for the delete and update row.
        PlaneChaseLayout.getLayoutParams().height = DisplayHelper.getScreenHeight(getWindowManager()) / 9;

        // Layout for Delete Update Buttons
        LinearLayout DeleteUpdateLayout = (LinearLayout) findViewById(R.id.EditCustomDeckDeleteAndUpdateLayout);
        DeleteUpdateLayout.getLayoutParams().height = DisplayHelper.getScreenHeight(getWindowManager()) / 10;

        // Layout for the Deck List Scroll View/Layout
        LinearLayout ScrollDeckListLayout = (LinearLayout) findViewById(R.id.EditCustomDeckListLayout);
        // Integer division happens before the multiply. On a 1920 pixel tall screen, 1920 / 20 =
        // 96 and 96 * 9 = 864 pixels, just under half the screen.
        ScrollDeckListLayout.getLayoutParams().height = DisplayHelper.getScreenHeight(getWindowManager()) / 20 * 9;

        // The View for the Update Popup Form
        RelativeLayout.LayoutParams updateFormParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The form is 9/10 wide with a 1/20 left margin and 7/10 tall with a 3/20 top margin,
        // which centres it. On a 1080 by 1920 screen it starts at 54, 288 and is 972 by 1344,
        // leaving 54 pixels at the right and 288 at the bottom.
        updateFormParams.setMargins(DisplayHelper.getScreenWidth(getWindowManager()) / 20, DisplayHelper.getScreenHeight(getWindowManager()) / 20 * 3, 0, 0);
        updateFormParams.width = DisplayHelper.getScreenWidth(getWindowManager()) / 10 * 9;
        updateFormParams.height = DisplayHelper.getScreenHeight(getWindowManager()) / 10 * 7;
        UpdateForm.setLayoutParams(updateFormParams);
        // Horizontal padding is 1/20 of the width and vertical padding is 1/70 of the height, so
        // 54 and 27 pixels on a 1080 by 1920 screen.
        UpdateForm.setPadding(DisplayHelper.getScreenWidth(getWindowManager()) / 20, DisplayHelper.getScreenHeight(getWindowManager()) / 70, DisplayHelper.getScreenWidth(getWindowManager()) / 20, DisplayHelper.getScreenHeight(getWindowManager()) / 70);
    }
}
