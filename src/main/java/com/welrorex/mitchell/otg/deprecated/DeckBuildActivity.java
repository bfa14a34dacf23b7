/*
 * Serves as a menu screen. onCreate sets the layout, then initializeViews looks up the two count
 * fields and fetches the DatabaseSingleton. setupButtons then attaches a click listener to each of
 * the three buttons, and each listener starts another activity.
 */
package com.welrorex.mitchell.otg.deprecated;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welrorex.mitchell.otg.R;
import com.welrorex.mitchell.otg.helper.DatabaseSingleton;
import com.welrorex.mitchell.otg.planechase.LoadCustomDeckActivity;
import com.welrorex.mitchell.otg.planechase.PlaneChaseActivitySwipe;
import com.welrorex.mitchell.otg.planechase.ViewCompendiumActivity;

//Lets the user start a random planar deck, build a custom deck, or load a saved custom deck.
//The custom deck button opens the compendium, where the cards for the deck are selected.
public class DeckBuildActivity extends AppCompatActivity {
    private String TAG = "PlaneChaseDeckBuild";
    private EditText DeckCount;
    private EditText PhenomCount;
    private DatabaseSingleton dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_build);
        initializeViews();
        setupButtons();
    }

    private void initializeViews(){
        DeckCount = (EditText) findViewById(R.id.DeckCount);
        PhenomCount = (EditText) findViewById(R.id.PhenomCount);
        dbHelper = DatabaseSingleton.getDBSingleton(this);
    }

    private void setupButtons(){
        Button btnRandom = (Button) findViewById(R.id.RandomDeck);
        Button btnCreateCustomPlanarDeck = (Button) findViewById(R.id.CreateCustomPlanarDeckButton);
        Button btnLoadCustomPlanarDeck = (Button) findViewById(R.id.LoadCustomPlanarDeckButton);

        btnRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent carries no extras, so none of the fields on this screen are passed
                // along.
                Intent i = new Intent(DeckBuildActivity.this, PlaneChaseActivitySwipe.class);
                startActivity(i);
            }
        });

        btnCreateCustomPlanarDeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Creating a custom planar deck. ");
                // Like the other two buttons, this starts the next screen with a bare Intent and
                // does not call finish on this one.
                Intent i = new Intent(DeckBuildActivity.this, ViewCompendiumActivity.class);
                startActivity(i);
            }
        });

        btnLoadCustomPlanarDeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading saved decks is left entirely to LoadCustomDeckActivity; this screen
                // passes no deck name or id.
                Log.d(TAG, "Going to Loading custom planar deck page.");
                Intent i = new Intent(DeckBuildActivity.this, LoadCustomDeckActivity.class);
                startActivity(i);
            }
        });
    }
}
