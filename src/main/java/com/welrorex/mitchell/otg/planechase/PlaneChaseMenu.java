/*
 * Shows the PlaneChase menu, with a toolbar that carries the app logo and title, and four buttons.
 * Each button, when the layout has it, starts its own activity: a random game, custom deck
 * building, loading a saved deck, or creating a custom plane. None of the buttons passes any data
 * to the screen it opens.
 */
package com.welrorex.mitchell.otg.planechase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.welrorex.mitchell.otg.R;

public class PlaneChaseMenu extends AppCompatActivity {
    private String TAG = "PlaneChaseMenu";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plane_chase_menu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.PlaneChaseMenuToolbar);
        setSupportActionBar(toolbar);
        // This runs after setSupportActionBar so that the logo and title go onto the layout's
        // toolbar.
        getSupportActionBar().setLogo(R.mipmap.spellcaster_launcher);
        getSupportActionBar().setTitle("PlaneChase");
        // Must come after setContentView, because findViewById only finds views once the layout is
        // inflated.
        setupButtons();
    }

    private void setupButtons(){
        Button btnRandom = (Button) findViewById(R.id.btnRandomPlaneChase);
        Button btnCreateCustomPlanarDeck = (Button) findViewById(R.id.btnCreateCustomDeck);
        Button btnCreateCustomPlane = (Button) findViewById(R.id.btnCreateCustomPlane);
        Button btnLoadCustomPlanarDeck = (Button) findViewById(R.id.btnLoadPremadeDeck);
        // Every button is null-checked, so a layout without one of them leaves it unwired instead
        // of crashing with a NullPointerException.
        if(btnRandom != null){
            btnRandom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No extras are added, so PlaneChaseActivitySwipe uses its default values:
                    // randomDeck true, totalCards 12 and phenomCards 2. That gives 12 - 2 = 10
                    // planes and 2 phenomena, shuffled together.
                    Intent i = new Intent(PlaneChaseMenu.this, PlaneChaseActivitySwipe.class);
                    PlaneChaseMenu.this.startActivity(i);
                }
            });
        }
        if(btnCreateCustomPlanarDeck != null){
            btnCreateCustomPlanarDeck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Creating a custom planar deck. ");
                    Intent i = new Intent(PlaneChaseMenu.this, ViewCompendiumActivity.class);
                    PlaneChaseMenu.this.startActivity(i);
                }
            });
        }
        if(btnLoadCustomPlanarDeck != null){
            btnLoadCustomPlanarDeck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Going to Loading custom planar deck page.");
                    Intent i = new Intent(PlaneChaseMenu.this, LoadCustomDeckActivity.class);
                    PlaneChaseMenu.this.startActivity(i);
                }
            });
        }
        if(btnCreateCustomPlane != null){
            btnCreateCustomPlane.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Going to Loading custom planar deck page.");
                    Intent i = new Intent(PlaneChaseMenu.this, PlanarCreationActivity.class);
                    PlaneChaseMenu.this.startActivity(i);
                }
            });
        }
    }
}
