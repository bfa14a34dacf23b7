/*
 * Activity that only shows the activity_select_plane_cards layout and attaches no behaviour.
 */
package com.welrorex.mitchell.otg;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TestImageTwo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plane_cards);
    }
}
