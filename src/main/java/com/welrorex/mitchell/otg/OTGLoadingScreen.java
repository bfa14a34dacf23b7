/*
 * Splash screen that builds a PlanarCollection on a background thread, posts a status update to
 * the UI thread, waits two seconds and opens MainMenu. The finally block opens MainMenu whether or
 * not the build throws, and finish keeps the splash off the back stack.
 */
package com.welrorex.mitchell.otg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrorex.mitchell.otg.planechase.planarcard.PlanarCollection;

public class OTGLoadingScreen extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otg_loading_screen);

        // The work runs off the main thread so the loading layout can draw while the collection is
        // built.
        Thread welcomeThread = new Thread() {

            @Override
            public void run() {
                try {
                    super.run();
                    new PlanarCollection(OTGLoadingScreen.this);
                    // Views may only be changed on the main thread, so the status is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView loadStatus = (TextView) findViewById(R.id.LoadStatus);
                            loadStatus.setText("Initialized Database");
                            LinearLayout statusBar = (LinearLayout) findViewById(R.id.InitializeDatabaseStatusBar);
                            statusBar.setVisibility(View.INVISIBLE);
                        }
                    });
                    // A 2000 ms pause keeps the status text visible before the screen changes.
                    sleep(2000);
                } catch (Exception e) {
                    // Any exception, including one from the sleep, is only logged, and the screen
                    // change below still happens.
                    Log.i("Loading Screen", "Error trying to initialize database");
                } finally {

                    Intent i = new Intent(OTGLoadingScreen.this, MainMenu.class);
                    startActivity(i);
                    finish();
                }
            }
        };

        welcomeThread.start(); }
}
