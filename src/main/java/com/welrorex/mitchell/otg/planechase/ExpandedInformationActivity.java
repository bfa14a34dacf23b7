/*
 * Shows the details of one plane, found by the name in the "CardName" extra: its name, type,
 * effect and chaos effect, drawn as white text views added to the details layout. If the lookup
 * returns null, only the title layout's top margin is set and no details are added. A normalized
 * image name is derived from the plane's name but is only logged here.
 */
package com.welrorex.mitchell.otg.planechase;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrorex.mitchell.otg.R;
import com.welrorex.mitchell.otg.helper.DatabaseSingleton;
import com.welrorex.mitchell.otg.helper.DisplayHelper;
import com.welrorex.mitchell.otg.helper.StringHelper;
import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

public class ExpandedInformationActivity extends AppCompatActivity {

    /**
     * Obtained from the shared singleton rather than built per screen like the helper in
     * EditCustomDeck.
     */
    private DatabaseSingleton dbHelper;

    private final String TAG = "ExpandedInformation";

    private TextView CardTitle;

    private String CardTitleString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expanded_information);

        // The name must be read before setUpViewValues, which uses it as the lookup key.
        CardTitleString = getIntent().getStringExtra("CardName");
        setUpViewsAndVars();

        setUpViewValues();
    }

    private void setUpViewsAndVars() {
        CardTitle = (TextView)findViewById(R.id.ExpandedInformationTitle);
        dbHelper = DatabaseSingleton.getDBSingleton(this);
    }

    private void setUpViewValues() {
        Plane ExpandedPlane = dbHelper.selectPlane(CardTitleString);

        if (ExpandedPlane != null) {
            CardTitle.setText(ExpandedPlane.getName());

            // Spaces become underscores, so a name like "chaotic æther" becomes "chaotic_æther",
            // which the check below maps to "chaotic_aether".
            String normalizedString = StringHelper.stringReplacement(ExpandedPlane.getName(), " ", "_");

            //Special cases for names with punctuation or ligatures
            if (normalizedString.equals("raven's_run")) {
                normalizedString = "ravens_run";
            }

            if (normalizedString.equals("chaotic_\u00e6ther")) {
                normalizedString = "chaotic_aether";
            }

            Log.i(TAG, "Normalizeded the image name: " + normalizedString + ".");

            TextView PlanarType = new TextView(this);
            TextView PlaneChaseEffect = new TextView(this);
            TextView ChaosEffect = new TextView(this);

            PlanarType.setText("Type: " + ExpandedPlane.getType());
            PlaneChaseEffect.setText("Effect: " + ExpandedPlane.getEffect());
            ChaosEffect.setText("Chaos: " + ExpandedPlane.getChaosEffect());

            LinearLayout InfoLayout = (LinearLayout)findViewById(R.id.ExpandedInformationDetailsLayout);
            InfoLayout.addView(PlanarType);
            InfoLayout.addView(PlaneChaseEffect);
            InfoLayout.addView(ChaosEffect);

            // One params object is shared by all three text views, so changing it alters the
            // margins of every view.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(10,10,10,10);

            PlanarType.setTextSize(15);
            PlanarType.setTextColor(Color.parseColor("#FFFFFF"));
            PlanarType.setLayoutParams(params);

            PlaneChaseEffect.setTextSize(15);
            PlaneChaseEffect.setTextColor(Color.parseColor("#FFFFFF"));
            PlaneChaseEffect.setLayoutParams(params);

            ChaosEffect.setTextSize(15);
            ChaosEffect.setTextColor(Color.parseColor("#FFFFFF"));
            ChaosEffect.setLayoutParams(params);
        }

        LinearLayout titleLayout = (LinearLayout)findViewById(R.id.ExpandedInformationTitleLayout);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The top margin is a quarter of the screen height; on a 1920-pixel-tall screen the title
        // layout moves down 480 pixels.
        titleParams.setMargins(0,DisplayHelper.getScreenHeight(getWindowManager())/4, 0, 0);
        titleLayout.setLayoutParams(titleParams);
    }

}
