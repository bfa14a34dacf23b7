/*
 * Runs a life counter in which each player panel shows a total starting at 20, and taps on its
 * left or right half lower or raise it by one. onCreate reads the sizes and adds two panels, and
 * the menu adds more up to four or rebuilds the screen. AddChild bumps the count, appends the
 * panel to the root and calls resizeChildViews, which lays panels out by count: one or two
 * stacked, three moved into nested rows, and four slotted into the bottom row. Each layout step
 * expects the tree the previous step left.
 */
package com.welrorex.mitchell.otg.lifecounter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrorex.mitchell.otg.R;
import com.welrorex.mitchell.otg.helper.DisplayHelper;
import com.welrorex.mitchell.otg.helper.ViewHelper;

public class LifeCounterActivity extends AppCompatActivity {
    private static final String TAG = "LifeCounter";
    private Toolbar toolbar;
    /**
     * Root container; resizeChildViews finds panels in it by index, so the order of its children
     * matters.
     */
    private RelativeLayout LifeCounterLayout;
    /**
     * players counts panels added so far and picks the layout branch; screenHeight and screenWidth
     * are pixel sizes read once in setupViewsAndVars and used by every later layout.
     */
    private int defaultLife, players, maxPlayers, screenHeight, screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_counter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(" Life Counter");
        }
        getSupportActionBar().setLogo(R.mipmap.spellcaster_launcher);
        // Must run before the first AddChild, since it sets the root, counts and sizes that
        // generatePlayer and resizeChildViews read; it also needs toolbar, assigned above.
        setupViewsAndVars();
        setupButtonListeners();
        // generatePlayer runs before AddChild increments players, so these panels are labelled
        // Player 0 and Player 1.
        AddChild(generatePlayer());
        AddChild(generatePlayer());

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_life_counter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.LifeCounterAddPlayer:
                // Keeps players at four or fewer, the largest count resizeChildViews has a branch
                // for.
                if (players < maxPlayers) {
                    Log.i(TAG, "Clicked on menu option add player.");
                    AddChild(generatePlayer());
                } else {
                    Toast.makeText(this, maxPlayers + " Players is the max.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.LifeCounterRestart:
                // Builds the screen again through onCreate: two players at the default life.
                recreate();
                break;
            default:
                Log.i(TAG, "Something went wrong, there is an item with title : \"" + item.getTitle().toString().toLowerCase() + "\"");
        }
        return true;
    }


    private void setupViewsAndVars() {
        LifeCounterLayout = (RelativeLayout) findViewById(R.id.LifeCounterLayout);
        defaultLife = 20;
        players = 0;
        maxPlayers = 4;
        Log.i(TAG, "ScreenSize: " + (DisplayHelper.getScreenHeight(getWindowManager())));
        // Leaves only the area below the toolbar and status bar for panels, using the toolbar's
        // layout-params height; for example 1920 − 112 − 72 gives 1736 pixels.
        screenHeight = DisplayHelper.getScreenHeight(getWindowManager()) - toolbar.getLayoutParams().height - getStatusBarHeight();
        Log.i(TAG, "LayoutSize: " + (screenHeight));
        screenWidth = DisplayHelper.getScreenWidth(getWindowManager());
    }

    private void setupButtonListeners() {

    }


    private void orientationChange() {

    }

    /**
     * Builds one panel as a RelativeLayout whose children overlap in add order: the full-size life
     * number, then a full-size row of minus and plus halves over it, then the name label and a
     * divider. Taps land on the halves, which rewrite the number's text; the panel keeps no other
     * copy of the total.
     */
    private RelativeLayout generatePlayer() {
        RelativeLayout outerLayout = new RelativeLayout(this);
        final LinearLayout changeLifeLayout = new LinearLayout(this);
        final LinearLayout plusLifeLayout = new LinearLayout(this);
        final LinearLayout minusLifeLayout = new LinearLayout(this);
        final TextView lifeCounterTextView = new TextView(this);
        final TextView plusLifeTextView = new TextView(this);
        final TextView minusLifeTextView = new TextView(this);
        final TextView playerName = new TextView(this);

        lifeCounterTextView.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        );
        // Appending "" makes a String; an int alone would call the setText overload that takes a
        // resource id.
        lifeCounterTextView.setText(defaultLife + "");
        lifeCounterTextView.setTextSize(40);
        lifeCounterTextView.setGravity(Gravity.CENTER);

        plusLifeTextView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        plusLifeTextView.setText("+");
        plusLifeTextView.setTextSize(30);
        plusLifeTextView.setGravity(Gravity.CENTER);

        minusLifeTextView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        );
        minusLifeTextView.setText("-");
        minusLifeTextView.setTextSize(30);
        minusLifeTextView.setGravity(Gravity.CENTER);

        plusLifeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the shown number, adds one and writes it back, so "20" becomes "21"; the
                // TextView is the only store of the total.
                lifeCounterTextView.setText("" + (Integer.parseInt(lifeCounterTextView.getText().toString()) + 1));
            }
        });

        minusLifeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same round trip minus one, with no lower bound: "0" becomes "-1".
                lifeCounterTextView.setText("" + (Integer.parseInt(lifeCounterTextView.getText().toString()) - 1));
            }
        });

        LinearLayout.LayoutParams changeLifeLayoutParams;
        changeLifeLayoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Both halves get width MATCH_PARENT and weight 1, so the row's space is split equally
        // between them.
        changeLifeLayoutParams.weight = 1;

        plusLifeLayout.setLayoutParams(changeLifeLayoutParams);
        plusLifeLayout.setOrientation(LinearLayout.VERTICAL);
        plusLifeLayout.addView(plusLifeTextView);

        // Reuses the plus half's params object, so a change to it affects both halves.
        minusLifeLayout.setLayoutParams(changeLifeLayoutParams);
        minusLifeLayout.setOrientation(LinearLayout.VERTICAL);
        minusLifeLayout.addView(minusLifeTextView);

        changeLifeLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                )
        );
        changeLifeLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Minus is added first, so it is the left half and plus the right.
        changeLifeLayout.addView(minusLifeLayout);
        changeLifeLayout.addView(plusLifeLayout);

        RelativeLayout.LayoutParams playerNameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // The label fills the panel, but its text sits at the top-left, 10 pixels in from the top
        // and left edges.
        playerNameParams.setMargins(10, 10, 0, 0);
        playerName.setLayoutParams(playerNameParams);

        playerName.setText("Player " + players);

        outerLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                )
        );
        outerLayout.addView(lifeCounterTextView);
        outerLayout.addView(changeLifeLayout);
        outerLayout.addView(playerName);
        // With no placement rule the divider sits at the panel's top edge, marking the border
        // between stacked panels.
        outerLayout.addView(ViewHelper.getHorizontalLine(this));
        return outerLayout;
    }

    /**
     * Reads players and the root's current children and rearranges them; it runs after every add,
     * so each branch starts from the tree the previous count produced.
     */
    private void resizeChildViews() {
        if (players <= 2) {

            for (int k = 0; k < LifeCounterLayout.getChildCount(); k++) {
                RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                // Integer division gives each panel an equal slice stacked from the top: with
                // screenHeight 1736 and two players, child 0 gets margin 0 and child 1 margin 868,
                // each 868 high.
                childParams.setMargins(0, screenHeight / players * k, 0, 0);
                Log.i(TAG, "Resizing and positioning player " + k + " at margin " + ((screenHeight / players) * k) + " from the top and with size " + (screenHeight / players));
                LifeCounterLayout.getChildAt(k).setLayoutParams(childParams);
                // Height is set on the params just attached, replacing MATCH_PARENT so the stacked
                // panels don't overlap.
                LifeCounterLayout.getChildAt(k).getLayoutParams().height = screenHeight / players;

            }
        }
        // Expects exactly three panels directly in the root, at indexes 0 to 2 in the order they
        // were added.
        if (players == 3) {
            // The first two players are rotated and placed side by side above the third.
            LinearLayout AllPlayers = new LinearLayout(this);
            LinearLayout FirstAndSecond = new LinearLayout(this);
            LinearLayout Third = new LinearLayout(this);


            RelativeLayout.LayoutParams allPlayersParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT

            );
            AllPlayers.setLayoutParams(allPlayersParams);
            LinearLayout.LayoutParams firstAndSecondParams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT


            );
            firstAndSecondParams.weight = 1;
            FirstAndSecond.setLayoutParams(firstAndSecondParams);
            LinearLayout.LayoutParams thirdParams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            // Both rows ask for the full height, so the vertical parent takes back one height,
            // shared by weight: with 1680 pixels the top row gets 1120 and the bottom 560.
            thirdParams.weight = 2;
            Third.setLayoutParams(thirdParams);

            LinearLayout.LayoutParams firstChildParams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            RelativeLayout firstChildTemp = (RelativeLayout) LifeCounterLayout.getChildAt(0);

            // The panel must leave the root before it can be added to another parent; the next
            // panel then moves to index 0.
            LifeCounterLayout.removeView(firstChildTemp);
            firstChildTemp.setLayoutParams(firstChildParams);


            firstChildTemp.setRotation(90);
            // Sized before rotation with width and height swapped, so after turning 90° it spans
            // half the screen width and 2/3 of the panel height. Example: 1080 × 1680 gives 1120
            // wide by 540 high. The row places children by their size before the turn, so margins
            // give back the difference: 1120 − 540 = 580 gives −290 left and right, 290 above and
            // below, and the turned panel takes 540 by 1120 of the row.
            firstChildTemp.getLayoutParams().height = screenWidth / 2;
            firstChildTemp.getLayoutParams().width = (screenHeight * 2) / 3;
            int turnMargin = ((screenHeight * 2) / 3 - screenWidth / 2) / 2;
            firstChildParams.setMargins(-turnMargin, turnMargin, -turnMargin, turnMargin);
            FirstAndSecond.addView(firstChildTemp);

            LinearLayout.LayoutParams secondChildParams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            RelativeLayout secondChildTemp = (RelativeLayout) LifeCounterLayout.getChildAt(0);
            LifeCounterLayout.removeView(secondChildTemp);
            secondChildTemp.setLayoutParams(secondChildParams);

            // 270 degrees turns this panel the opposite way from the first, so the two face
            // opposite sides of the screen.
            secondChildTemp.setRotation(270);
            secondChildTemp.getLayoutParams().height = screenWidth / 2;
            secondChildTemp.getLayoutParams().width = (screenHeight * 2) / 3;
            secondChildParams.setMargins(-turnMargin, turnMargin, -turnMargin, turnMargin);
            FirstAndSecond.addView(secondChildTemp);

            RelativeLayout thirdChildTemp = (RelativeLayout) LifeCounterLayout.getChildAt(0);
            LifeCounterLayout.removeView(thirdChildTemp);
            Third.addView(thirdChildTemp);


            FirstAndSecond.setOrientation(LinearLayout.HORIZONTAL);
            AllPlayers.addView(FirstAndSecond);
            AllPlayers.addView(Third);
            AllPlayers.setOrientation(LinearLayout.VERTICAL);
            // The root is already empty after the three removals; the wrapper added next becomes
            // index 0, which the four-player branch relies on.
            LifeCounterLayout.removeAllViews();
            LifeCounterLayout.addView(AllPlayers);
        }
        // Expects the wrapper at index 0, with the bottom row as its second child, and the new
        // panel appended after it at index 1.
        if (players == 4) {
            // The new panel, added beside the wrapper, joins the third player in the bottom row;
            // weight 1 on the params both share splits the row equally.
            LinearLayout Third = (LinearLayout) ((LinearLayout) LifeCounterLayout.getChildAt(0)).getChildAt(1);
            RelativeLayout fourthChildTemp = (RelativeLayout) LifeCounterLayout.getChildAt(1);
            LifeCounterLayout.removeView(fourthChildTemp);
            ((LinearLayout.LayoutParams) Third.getChildAt(0).getLayoutParams()).weight = 1;
            // Third never sets an orientation, so LinearLayout's horizontal default puts the two
            // panels side by side.
            Third.addView(fourthChildTemp, Third.getChildAt(0).getLayoutParams());
        }

    }

    /**
     * Increments before adding and resizing because resizeChildViews picks its branch and divides
     * by the new count; the log shows old and new counts.
     */
    private void AddChild(RelativeLayout newChild) {
        players++;
        Log.i(TAG, "Adding new player (" + (players - 1) + " , " + players + ")" + " with life : " + defaultLife);
        LifeCounterLayout.addView(newChild);
        resizeChildViews();
    }

    /**
     * Looks up the system status bar height dimension by name; getIdentifier returns 0 when it is
     * absent, and 0 pixels is reported.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
