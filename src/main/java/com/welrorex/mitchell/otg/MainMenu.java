/*
 * Menu screen that inflates main_menu_activity, wires two buttons to open the plane chase menu and
 * the life counter, and logs each lifecycle callback under one tag. The button lookups happen in
 * onCreate after setContentView, because findViewById searches the inflated layout.
 */
package com.welrorex.mitchell.otg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.welrorex.mitchell.otg.lifecounter.LifeCounterActivity;
import com.welrorex.mitchell.otg.planechase.PlaneChaseMenu;

/**
 * Entry menu that the loading screen opens once it finishes. The plane chase and life counter
 * buttons are given click handlers here.
 */
public class MainMenu extends AppCompatActivity {

    /**
     * Shared log tag for every lifecycle and click message in this activity.
     */
    private final String TAG = "PlaneChasing";


    Button btnStartPlaneChase;
    Button btnStartArchNemesis;
    Button btnLifeCounter;
    Button SecondMenu;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_activity);
        Log.d(TAG, "onCreate");

        setupMainMenuButtons();

    }

    /**
     * Must run after setContentView; before it, findViewById returns null and setting a listener
     * would throw.
     */
    private void setupMainMenuButtons() {
        btnStartPlaneChase = (Button) findViewById(R.id.BuildPlaneChase);
        btnStartPlaneChase.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Changing Main Menu to activity_chase.");
                // MainMenu is not finished, so Back from the plane chase menu returns here.
                startActivity(new Intent(MainMenu.this, PlaneChaseMenu.class));
            }
        });
        btnLifeCounter = (Button) findViewById(R.id.btnLifeCounter);
        btnLifeCounter.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainMenu.this, LifeCounterActivity.class));
            }
        });
    }

    /**
     * These overrides only log, so the tag traces the order onRestart, onStart, onResume when
     * coming back from a launched screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }
}
