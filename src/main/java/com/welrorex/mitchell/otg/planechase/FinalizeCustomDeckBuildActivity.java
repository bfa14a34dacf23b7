/*
 * Shows the planar card names passed in by the calling screen, lets the user name the deck and
 * attach up to five distinct text tags, then saves the deck as a row in the decklist table and
 * returns its fields to the caller. onCreate reads the card list, binds views and a default name,
 * wires both buttons, builds one row per card, and sizes the tag list and add button.
 * PlanarDeckCustomMetadata is shared by the add handler (appends), the list item click (removes)
 * and setupListViewTags (redraws). Saving looks up each card's ID, joins tags and IDs with commas,
 * inserts, sets RESULT_OK and finishes; back sets RESULT_CANCELED.
 */
package com.welrorex.mitchell.otg.planechase;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrorex.mitchell.otg.R;
import com.welrorex.mitchell.otg.helper.DatabaseHelper;
import com.welrorex.mitchell.otg.helper.DatabaseSingleton;
import com.welrorex.mitchell.otg.helper.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class FinalizeCustomDeckBuildActivity extends AppCompatActivity {
    private final String TAG = "CustomDeckCreation";

    private Button   AddCustomMetadata,CreateDeckButton;
    private EditText CustomDeckName, CustomMetadata;
    private LinearLayout PlanarDeckLayout;
    private RelativeLayout LayoutView;
    /**
     * Card names from the "PlanarDeck" intent extra; their order sets both the display order and
     * the order of the saved ID list. onCreate assumes the extra is present.
     */
    private ArrayList<String> PlanarDeck;
    /**
     * Tags in entry order, kept at five or fewer with no empty strings or exact duplicates by the
     * add handler.
     */
    private List<String> PlanarDeckCustomMetadata;
    private ListView CustomMetadataListView;
    private DatabaseSingleton dbHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalize_custom_deck_build);

        PlanarDeck = this.getIntent().getStringArrayListExtra("PlanarDeck");

        // setupViewVars must run first because every later step reads the view fields it assigns;
        // the setupListViewTags call here sees an empty list and just hides the list view.
        setupViewVars();
        ButtonListener();
        LoadDeckView();
        setupListViewTags();
        setupParams();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void LoadDeckView()
    {

        for (int k = 0 ; k < PlanarDeck.size();k++)
        {
            /** GENERAL LAYOUT DESIGN:
             *
             *  LinearLayout PlanarView                 [Master]
             *      TextView  PlanarInfo                [From Add Card List]
             */
            final LinearLayout PlanarView              = new LinearLayout(this);
                  TextView     PlanarInfo             = new TextView(this);



            PlanarView.setWeightSum(1);
            PlanarInfo.setText(PlanarDeck.get(k));
            PlanarView.addView(PlanarInfo);

            // Encodes the card index in the view id as (size + k) * size so the shared listener
            // can recover it; with 3 cards, k = 1 gives (3 + 1) * 3 = 12.
            PlanarView.setId((PlanarDeck.size() + k) * PlanarDeck.size());
            PlanarView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(FinalizeCustomDeckBuildActivity.this, ExpandedInformationActivity.class);
                    // Decodes the id back to the index: 12 / 3 - 3 = 1, the card this row shows.
                    i.putExtra("CardName", PlanarDeck.get(v.getId() / PlanarDeck.size() - PlanarDeck.size()));
                    startActivity(i);
                }
            });

            /** LAYOUT: PlanarView */
            LinearLayout.LayoutParams individualPlane = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Margins are raw pixel values, not density-scaled.
            individualPlane.setMargins(15, 10, 15, 10);
            PlanarView.setLayoutParams(individualPlane);

            PlanarDeckLayout.addView(PlanarView);
        }
    }

    private void setupViewVars()
    {
        this.CreateDeckButton = (Button) findViewById(R.id.FinalizeCreateDeckButton);
        this.AddCustomMetadata = (Button) findViewById(R.id.AddCustomMetadata);
        this.CustomDeckName = (EditText) findViewById(R.id.CustomizedDeckName);
        this.CustomMetadata = (EditText) findViewById(R.id.CustomDeckMetadataInput);
        this.PlanarDeckLayout = (LinearLayout)findViewById(R.id.PlanarDeckList);
        this.LayoutView = (RelativeLayout) findViewById(R.id.CustomDeckMetadataInputOuterLayout);
        this.PlanarDeckCustomMetadata = new ArrayList<String>();
        this.CustomMetadataListView = (ListView) findViewById(R.id.FinalizeCustomDeckMetadataListView);
        dbHelper = DatabaseSingleton.getDBSingleton(this);

        // The default name counts existing decklist rows, so two saved decks give "Deck-3"; if the
        // query returns null the name is "Deck-1".
        int deckNumber = 0;
        Cursor res = DatabaseSingleton.rawSelect("SELECT * from decklist");
        if (res != null)
        {
            deckNumber = res.getCount();
            res.close();
        }
        CustomDeckName.setText("Deck-" + (deckNumber + 1));
    }



    private void setupParams()
    {
        LinearLayout CustomDeckMetadataInputLayout = (LinearLayout)findViewById(R.id.CustomDeckMetadataInputLayout);

        // Integer arithmetic: a 1080-pixel-wide screen gives 1080 * 4 / 5 = 864.
        int cw = DisplayHelper.getScreenWidth(this.getWindowManager()) * 4 / 5; // total width, 80%


        CustomDeckMetadataInputLayout.getLayoutParams().width = cw;

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Divides before multiplying, so 1080 / 20 * 17 = 54 * 17 = 918 pixels of left margin; any
        // remainder of the division is dropped.
        p.setMargins(DisplayHelper.getScreenWidth(this.getWindowManager()) / 20 * 17, 0, 0, 0);
        p.height = LayoutView.getLayoutParams().height;
        // Width copies height so the add button is square and as tall as the input's outer layout.
        p.width  = p.height;
        AddCustomMetadata.setLayoutParams(p);
    }


    private void ButtonListener()
    {
        AddCustomMetadata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored silently; only a full list of five shows a message.
                if(PlanarDeckCustomMetadata.size() >= 5 || CustomMetadata.getText().toString().equals(""))
                {
                    if (PlanarDeckCustomMetadata.size() >= 5)
                    {
                        Log.d(TAG, "Could not add new metadata \"" + CustomMetadata.getText().toString() + "\", there are already 5 metadata added");
                        Toast.makeText(FinalizeCustomDeckBuildActivity.this, "There are already five tags added.", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (PlanarDeckCustomMetadata.contains(CustomMetadata.getText().toString()))
                {
                    // The duplicate check is exact and case-sensitive, so "Red" and "red" count as
                    // different tags.
                    Log.d(TAG, "Already entered metadata: " + CustomMetadata.getText().toString());
                    Toast.makeText(FinalizeCustomDeckBuildActivity.this, "You have already added the tag \"" + CustomMetadata.getText().toString() + "\".", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Log.d(TAG, "Adding new metadata: " + CustomMetadata.getText());
                    PlanarDeckCustomMetadata.add(CustomMetadata.getText().toString());
                    setupListViewTags();

                    // Re-registered on every add, replacing the previous listener; the position
                    // matches the list index because the adapter wraps this same list.
                    CustomMetadataListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            Log.i(TAG, "Removing the metadata: \"" + PlanarDeckCustomMetadata.get(position) + "\"");
                            Toast.makeText(FinalizeCustomDeckBuildActivity.this, "Removed tag \"" + PlanarDeckCustomMetadata.get(position) + "\".", Toast.LENGTH_SHORT).show();
                            PlanarDeckCustomMetadata.remove(position);
                            setupListViewTags();
                        }
                    });
                    // Cleared only after a successful add, so rejected text stays in the box for
                    // editing.
                    CustomMetadata.setText("");
                }
            }
        });

        CreateDeckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Only a fully empty name is rejected; a name of spaces is accepted.
                if (CustomDeckName.getText().toString().isEmpty())
                {
                    Log.i(TAG, "User forgot to enter a Deck Name.");
                    Toast.makeText(FinalizeCustomDeckBuildActivity.this, "You must enter a deck name.", Toast.LENGTH_SHORT).show();
                }
                else {
                    Log.i(TAG, "Creating a new deck and saving it into the database with the following information:");
                    Log.i(TAG, "\tDeck Name: \"" + CustomDeckName.getText().toString() + "\"");

                    String compiledCM = "";
                    for (int k = 0; k < PlanarDeckCustomMetadata.size(); k++) {
                        // Joins with commas and no trailing separator: ["a", "b"] becomes "a,b",
                        // and no tags gives "".
                        compiledCM += PlanarDeckCustomMetadata.get(k) + (k == PlanarDeckCustomMetadata.size() - 1 ? ("") : (","));
                    }
                    Log.i(TAG, "\tCustom Metadata: \"" + compiledCM + "\"");
                    Log.i(TAG, "\tDeck List: " + PlanarDeck.size() + " cards");
                    for (int k = 0; k < PlanarDeck.size(); k++) {
                        Log.i(TAG, "\t\t\t" + k + ". \"" + PlanarDeck.get(k) + "\"");
                    }

                    /** Add this deck from Arraylist PlanarDeck to the database */
                    DatabaseHelper createNewDeckList = new DatabaseHelper(FinalizeCustomDeckBuildActivity.this);
                    Cursor dbResult;
                    String deckListID = "";
                    for (int k = 0; k < PlanarDeck.size(); k++) {

                        // Looks up each card by name; names with no matching planar row add
                        // nothing, so the ID list can be shorter than the deck.
                        dbResult = createNewDeckList.select("planar", "*", "NAME", PlanarDeck.get(k));

                        if ((dbResult != null) && (dbResult.moveToFirst())) {
                            // Appends the row's ID, comma-separated after the first, e.g. IDs 4
                            // then 9 give "4,9".
                            deckListID += (deckListID.isEmpty() ? ("") : (",")) + dbResult.getInt(dbResult.getColumnIndex("ID"));

                            // The cursor is closed whether or not it had a row.
                            dbResult.close();
                        } else if (dbResult != null) {
                            dbResult.close();
                        }
                    }
                    Log.i(TAG, "\tDeck List ID: \"" + deckListID + "\"");

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("NAME", CustomDeckName.getText().toString());
                    // SIZE is the number of names passed in, not the number of IDs found.
                    contentValues.put("SIZE", PlanarDeck.size());
                    contentValues.put("METADATA", compiledCM);
                    contentValues.put("DECK_LIST", deckListID);
                    // The insert's return value is not checked; the result below is sent either
                    // way.
                    createNewDeckList.insert("decklist", contentValues);

                    Intent resultIntent = new Intent();
                    // Returns the same four values just written to the database, so the caller can
                    // show the new deck without re-reading it.
                    resultIntent.putExtra("planarName", CustomDeckName.getText().toString());
                    resultIntent.putExtra("planarSize", PlanarDeck.size());
                    resultIntent.putExtra("planarMetadata", compiledCM);
                    resultIntent.putExtra("planarDeckList", deckListID);
                    setResult(Activity.RESULT_OK, resultIntent);
                    Log.i(TAG, "activity_ok: " + Activity.RESULT_OK);

                    Log.i(TAG, "Deck \"" + CustomDeckName.getText().toString() + "\" was created!");
                    finish();
                }
            }
        });
    }

    private void setupListViewTags()
    {
        // When the list is empty the view is only hidden and any old adapter is left attached.
        if (PlanarDeckCustomMetadata.size() != 0)
            CustomMetadataListView.setVisibility(View.VISIBLE);
        else
        {
            CustomMetadataListView.setVisibility(View.INVISIBLE);
            return;
        }

        // A new adapter is built over the same list on every call, so the view reflects each add
        // or removal.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.cm_tag, PlanarDeckCustomMetadata);
        CustomMetadataListView.setAdapter(adapter);

        setListViewHeightBasedOnChildren(CustomMetadataListView);
    }

    /**
     * Measures every row the adapter produces and sets the ListView's height to their sum plus
     * dividers, so all tags show without the list scrolling on its own.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null)
        {
            // Uses the list's current width with an UNSPECIFIED mode, so rows are measured without
            // a width limit.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            View view = null;
            for (int i = 0; i < listAdapter.getCount(); i++)
            {
                // Passes the previous row back as the convert view, so one view is reused for all
                // measurements.
                view = listAdapter.getView(i, view, listView);

                if (i == 0)
                {
                    // Only the first row gets explicit layout params; later iterations reuse the
                    // same view and keep them.
                    view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                // Adds (5 - i) * 3 extra pixels per row: 15 for the first, 3 for the fifth, 45 in
                // all for five tags; the five-tag cap keeps this term positive.
                totalHeight += (view.getMeasuredHeight() + ((5 - i) * 3));
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Adds one divider between each pair of rows, count - 1 in total.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);

        }
    }


    @Override
    public void onBackPressed() {
        // Marks the result cancelled before the default back handling closes the activity, so the
        // caller knows no deck was returned.
        setResult(Activity.RESULT_CANCELED);
        Log.i(TAG, "Back button pressed, setting result code to " + Activity.RESULT_CANCELED + ".");
        super.onBackPressed();
    }

}
