/*
 * Shows every planar and phenomenon card loaded from the database as rows with a checkbox, a name
 * and a type, and sends the checked cards on to build a custom deck. onCreate loads the full
 * lists, builds the rows from the "selective" lists, starts the fade animation for the bottom bar
 * and wires the search box. Searches, the menu filters and the refresh button swap the selective
 * lists and rebuild every row. SelectedPlanes holds the checked card names and is shared by the
 * checkbox listeners, the refresh and deck buttons, and the saved instance state. Only one of the
 * two list layouts is attached at a time, and the two tab buttons swap them.
 */
package com.welrorex.mitchell.otg.planechase;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrorex.mitchell.otg.R;
import com.welrorex.mitchell.otg.helper.DatabaseSingleton;
import com.welrorex.mitchell.otg.helper.DisplayHelper;
import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewCompendiumActivity extends AppCompatActivity {

    /**
     * Log tag used by every log line in this activity.
     */
    private final String TAG = "PlanarCompendiumList";
    /**
     * Request code for the deck-finalizing activity; onActivityResult acts only when this code
     * comes back.
     */
    private final int FINISH_DECK = 201;

    private DatabaseSingleton dbSingleton;
    /**
     * The "all" lists hold the database rows as loaded and are never replaced. The "selective"
     * lists are what setupListView draws; they start out as the same list objects and are later
     * replaced with new lists, never changed in place.
     */
    private List<Plane> allPlanar, allPhenom, selectivePlanar, selectivePhenom;
    /**
     * Names of the checked cards, both planar and phenomenon. The checkbox states are rebuilt from
     * this list, so it must survive list rebuilds and rotation.
     */
    private ArrayList<String> SelectedPlanes;
    /**
     * True while the bottom button bar is shown. The fade-out end handler clears it and the
     * scroll-view touch handler sets it again.
     */
    private boolean buttonsVisible;

    private ScrollView PlanarCompendiumScrollView;
    private RelativeLayout PlanarCompendiumLinearLayout;
    private LinearLayout PlanarCompendiumPlanarLinearLayout, PlanarCompendiumPhenomLinearLayout;
    private RelativeLayout SelectedPlanesStatisticsLayout;
    private SearchView SearchFilter;
    private Button ViewPlanarButton, ViewPhenomButton;
    private ImageView CreateCustomDeckButton, RefreshPageButton;

    private Animation fadeIn, fadeOut;

    /**
     * The counts only feed log messages. cardLimit is used only as an offset in the planar
     * text-view ID formula.
     */
    private int planarCount, phenomCount, cardLimit;
    private Boolean ViewPlanar; // if false, "ViewPhenom"
    /**
     * Lower-cased title of the last chosen menu filter ("all" or "type"). It decides both the list
     * ordering and which fields getNewDBList matches.
     */
    private String MenuSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the calls below matters: setupListView needs the lists from initializeVars
        // and the layouts from initializeViews, and setAnimation starts fadeOut on a layout that
        // initializeViews looks up. SearchFilter is assigned in performSearch, and the menu
        // listeners use it later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_compendium);

        Toolbar toolbar = (Toolbar) findViewById(R.id.ViewCompendiumToolBarWidget);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.mipmap.spellcaster_launcher);

        initializeVars();
        initializeViews();
        setupListView();
        setAnimation();
        performSearch();

        // Both list layouts start inside the container, so the phenomenon one is detached to match
        // the planar tab, which is disabled as the selected tab.
        PlanarCompendiumLinearLayout.removeView(PlanarCompendiumPhenomLinearLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_planar_compendium, menu);
        // Gives every inflated item the same listener, which switches filters by the item's title.
        for (int i = 0; i < menu.size(); i++)
            setupMenuItemListener(menu.getItem(i));

        return true;
    }

    @Override // saves appropriate data regardless of orientation change
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the checked names and which tab is showing. onRestoreInstanceState reads them
        // back under the same keys.
        savedInstanceState.putStringArrayList("RestoreCheckBoxValues", SelectedPlanes);
        savedInstanceState.putBoolean("ListView", ViewPlanar);
        Log.i(TAG, "Stored SelectedPlanes and ViewPlanar (" + ViewPlanar + ") into bundle");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the state after onCreate has already built the rows with an empty selection.
        // setupListView then runs again so the checkboxes pick up the restored names.
        SelectedPlanes = savedInstanceState.getStringArrayList("RestoreCheckBoxValues");
        // getBoolean returns false when the key is missing, which would switch to the phenomenon
        // tab.
        ViewPlanar = savedInstanceState.getBoolean("ListView");

        if (SelectedPlanes != null)
            setupListView();
        else
            Log.i(TAG, "SelectedPlanes was null... After screen orientation change... Something is broken.");
        // onCreate shows the planar list, so a restored phenomenon view is switched back to.
        if (!ViewPlanar)
            ViewPhenomButton.performClick();
    }

    private void initializeVars() {
        // Both full lists are read once here. Searches always filter these full lists, not the
        // current selection.
        dbSingleton = DatabaseSingleton.getDBSingleton(ViewCompendiumActivity.this);
        allPlanar = dbSingleton.selectAllPlanar();
        allPhenom = dbSingleton.selectAllPhenoms();
        // The selective lists share the full lists until a filter replaces them.
        selectivePlanar = allPlanar;
        selectivePhenom = allPhenom;
        buttonsVisible = true;
        SelectedPlanes = new ArrayList<>();
        planarCount = 0;
        phenomCount = 0;
        MenuSelection = "all";
        // Only used in the planar text-view ID formula in setupListView.
        cardLimit = 1000;
        ViewPlanar = true;
    }

    private void initializeViews() {
        PlanarCompendiumScrollView = (ScrollView) findViewById(R.id.PlanarCompendiumScrollView);
        PlanarCompendiumPlanarLinearLayout = (LinearLayout) findViewById(R.id.PlanarCompendiumPlanarLinearLayout);
        PlanarCompendiumPhenomLinearLayout = (LinearLayout) findViewById(R.id.PlanarCompendiumPhenomLinearLayout);
        PlanarCompendiumLinearLayout = (RelativeLayout) findViewById(R.id.PlanarCompendiumLinearLayout);
        SelectedPlanesStatisticsLayout = (RelativeLayout) findViewById(R.id.CreateDeckButtonLayout);
        ViewPlanarButton = (Button) findViewById(R.id.ViewPlanarListbtn);
        ViewPhenomButton = (Button) findViewById(R.id.ViewPhenomListbtn);
        CreateCustomDeckButton = (ImageView) findViewById(R.id.CreateDeckButton);
        RefreshPageButton = (ImageView) findViewById(R.id.RefreshCompendiumButton);

        // Starting look: the planar tab is white and disabled, and the phenomenon tab is grey.
        ViewPlanarButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ViewPhenomButton.setBackgroundColor(Color.parseColor("#d3d3d3"));
        ViewPlanarButton.setEnabled(false);
        ViewPlanarButton.setTextColor(Color.parseColor("#262626"));

        // The bar only fades back in after it has faded out. Returning true consumes just that
        // touch, so the first touch after a hide shows the bar without also going to the scroll
        // view. While the bar is visible, touches pass through.
        PlanarCompendiumScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean touched = false;

                if (!buttonsVisible) {
                    // The end of fadeIn chains fadeOut, so each reveal lasts about 0.6 s fading
                    // in, then 4 s shown, then 1 s fading out.
                    SelectedPlanesStatisticsLayout.startAnimation(fadeIn);
                    buttonsVisible = true;
                    touched = true;
                }

                return touched;
            }
        });

        ViewPlanarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The planar layout is detached at this point, so it is added again here. The
                // disabled state of the active tab blocks a second click, which would add the same
                // view twice.
                PlanarCompendiumLinearLayout.removeView(PlanarCompendiumPhenomLinearLayout);
                PlanarCompendiumLinearLayout.addView(PlanarCompendiumPlanarLinearLayout);
                ViewPlanar = true;
                ViewPlanarButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ViewPhenomButton.setBackgroundColor(Color.parseColor("#d3d3d3"));
                ViewPlanarButton.setEnabled(false);
                ViewPhenomButton.setEnabled(true);
                ViewPlanarButton.setTextColor(Color.parseColor("#262626"));
                PlanarCompendiumScrollView.fullScroll(ScrollView.FOCUS_UP); // device auto-scrolls to planar section
                Log.i(TAG, "Now viewing list of Planar cards.");
            }
        });

        ViewPhenomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the planar tab: detach the planar list, attach the phenomenon list,
                // and disable this tab while it is active.
                PlanarCompendiumLinearLayout.removeView(PlanarCompendiumPlanarLinearLayout);
                PlanarCompendiumLinearLayout.addView(PlanarCompendiumPhenomLinearLayout);
                ViewPlanar = false;
                ViewPlanarButton.setBackgroundColor(Color.parseColor("#d3d3d3"));
                ViewPhenomButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ViewPlanarButton.setEnabled(true);
                ViewPhenomButton.setEnabled(false);
                ViewPhenomButton.setTextColor(Color.parseColor("#262626"));
                PlanarCompendiumScrollView.fullScroll(ScrollView.FOCUS_UP); // device auto-scrolls to phenomenon section
                Log.i(TAG, "Now viewing list of Phenom cards.");
            }
        });

        CreateCustomDeckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is refused with a toast. Otherwise the names are passed along
                // and the result comes back to onActivityResult under FINISH_DECK.
                if (SelectedPlanes.size() > 0) {
                    Log.i(TAG, "Creating a customized deck with the following cards:");
                    for (int i = 0; i < SelectedPlanes.size(); i++) {
                        Log.i(TAG, "\t\t" + (i + 1) + ". " + SelectedPlanes.get(i));
                    }

                    // direct user to actually build and finalize their custom deck
                    Intent myIntent = new Intent(ViewCompendiumActivity.this, FinalizeCustomDeckBuildActivity.class);
                    Log.i(TAG, "Starting FinalizeCustomDeckBuildActivity with code \"" + FINISH_DECK + "\".");
                    myIntent.putStringArrayListExtra("PlanarDeck", SelectedPlanes);
                    ViewCompendiumActivity.this.startActivityForResult(myIntent, FINISH_DECK);
                } else {
                    Toast.makeText(ViewCompendiumActivity.this, "You need to select at least one planar or one phenomenon card.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        RefreshPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the full lists and clears every check. Because setupListView builds new
                // checkboxes from the now-empty SelectedPlanes, no check listener fires. The menu
                // filter and the search text are left as they are.
                selectivePlanar = allPlanar;
                selectivePhenom = allPhenom;
                SelectedPlanes.clear();
                setupListView();
            }
        });
    }

    /**
     * Throws away all rows and builds one row per card in each selective list. The planar rows go
     * into the planar layout and the phenomenon rows into the phenomenon layout, whether or not
     * that layout is attached at the moment. Each row's view IDs encode the card's list index,
     * which its own listeners decode.
     */
    private void setupListView() {
        Log.i(TAG, "Screen orientation: " + getResources().getConfiguration().orientation);
        // Clears the rows from the previous build so that cards are not listed twice.
        PlanarCompendiumPlanarLinearLayout.removeAllViewsInLayout();
        PlanarCompendiumPhenomLinearLayout.removeAllViewsInLayout();

        // Setup Planar section
        for (int i = 0; i < selectivePlanar.size(); i++) {
            // Each row is a RelativeLayout holding a checkbox and a two-line text (name, then
            // type).
            RelativeLayout individualPlaneLayout = new RelativeLayout(this);
            CheckBox individualPlaneCheckBox = new CheckBox(this);
            TextView individualPlanarName = new TextView(this);

            // Set planar card name Text attributes and place within CheckBox Relative Layout
            individualPlanarName.setText(selectivePlanar.get(i).getName() + "\n" + selectivePlanar.get(i).getType());
            RelativeLayout.LayoutParams individualPlaneParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            individualPlaneLayout.setLayoutParams(individualPlaneParams);
            individualPlaneLayout.setPadding(25, 5, 5, 5);

            RelativeLayout.LayoutParams checkboxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The margins are fractions of DisplayHelper.getScreenWidth: for a width of 1080, the
            // checkbox is indented 1080/35 = 30 and the text 1080/5 = 216, so the text clears the
            // checkbox.
            checkboxParams.setMargins(DisplayHelper.getScreenWidth(getWindowManager()) / 35, 0, 0, 0); // logical spacing for a checkbox
            individualPlaneCheckBox.setLayoutParams(checkboxParams);

            RelativeLayout.LayoutParams planarTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            planarTextParams.setMargins(DisplayHelper.getScreenWidth(getWindowManager()) / 5, 0, 0, 0);
            individualPlanarName.setLayoutParams(planarTextParams);

            // Add CheckBox and Text to relative layout
            individualPlaneLayout.addView(individualPlaneCheckBox);
            individualPlaneLayout.addView(individualPlanarName);

            // IDs encode the card's index so the listeners can look the card up again
            individualPlanarName.setId((selectivePlanar.size() + i + selectivePhenom.size()) * (selectivePlanar.size() + cardLimit) + getResources().getConfiguration().orientation);
            // The checkbox ID is (P+i)*P+o. For P=3, i=1, o=1 that is 4*3+1 = 13.
            individualPlaneCheckBox.setId((selectivePlanar.size() + i) * selectivePlanar.size() + getResources().getConfiguration().orientation);

            // make clicking the planar card text open the expanded information page for the card
            individualPlanarName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reverses the text ID: for 6019 with o=1, (6019-1)/1003 = 6, and 6-3-2 = 1,
                    // the card's index. The orientation and the list sizes must match those used
                    // when the ID was set.
                    Plane clickedPlane = selectivePlanar.get((v.getId() - getResources().getConfiguration().orientation) / (selectivePlanar.size() + cardLimit) - selectivePlanar.size() - selectivePhenom.size());
                    Log.i(TAG, "Clicked on " + clickedPlane.getName());
                    Intent expandedInfo = new Intent(ViewCompendiumActivity.this, ExpandedInformationActivity.class);
                    expandedInfo.putExtra("CardName", clickedPlane.getName());
                    startActivity(expandedInfo);
                }
            });

            // Setup checkbox properties
            individualPlaneCheckBox.setChecked(SelectedPlanes.contains(selectivePlanar.get(i).getName())); // default check value
            individualPlaneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reverses the checkbox ID: for 13 with P=3, o=1, (13-1)/3 = 4, and 4-3 = 1.
                    Plane checkedPlane = selectivePlanar.get((buttonView.getId() - getResources().getConfiguration().orientation) / selectivePlanar.size() - selectivePlanar.size());
                    if (isChecked) {
                        Log.i(TAG, "Adding \"" + checkedPlane.getName() + "\" to the list of planes.");
                        SelectedPlanes.add(checkedPlane.getName());
                        planarCount++;
                        Log.i(TAG, "Newly added card is a planar. " + planarCount + "/" + SelectedPlanes.size() + " planes");
                    } else {
                        Log.i(TAG, "Removing \"" + checkedPlane.getName() + "\" from the list of planes.");
                        // remove(Object) drops the first matching name, so one uncheck removes one
                        // entry.
                        SelectedPlanes.remove(checkedPlane.getName());
                        planarCount--;
                        Log.i(TAG, "Removed planar. " + planarCount + "/" + SelectedPlanes.size() + " planes");
                    }
                }
            });

            // Place view in-app
            PlanarCompendiumPlanarLinearLayout.addView(individualPlaneLayout);
        }

        // Setup Phenomena section
        for (int i = 0; i < selectivePhenom.size(); i++) {
            RelativeLayout individualPlaneLayout = new RelativeLayout(this);
            CheckBox individualPlaneCheckBox = new CheckBox(this);
            TextView individualPlanarName = new TextView(this);

            // Set planar card name Text attributes and place within CheckBox Relative Layout
            individualPlanarName.setText(selectivePhenom.get(i).getName() + "\n" + selectivePhenom.get(i).getType());
            RelativeLayout.LayoutParams individualPlaneParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            individualPlaneLayout.setLayoutParams(individualPlaneParams);
            individualPlaneLayout.setPadding(25, 5, 5, 5);

            RelativeLayout.LayoutParams checkboxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            checkboxParams.setMargins(DisplayHelper.getScreenWidth(getWindowManager()) / 35, 0, 0, 0); // logical spacing for a checkbox
            individualPlaneCheckBox.setLayoutParams(checkboxParams);

            RelativeLayout.LayoutParams planarTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            planarTextParams.setMargins(DisplayHelper.getScreenWidth(getWindowManager()) / 5, 0, 0, 0);
            individualPlanarName.setLayoutParams(planarTextParams);

            // Add CheckBox and Text to relative layout
            individualPlaneLayout.addView(individualPlaneCheckBox);
            individualPlaneLayout.addView(individualPlanarName);

            // IDs encode the card's index so the listeners can look the card up again
            individualPlanarName.setId((selectivePlanar.size() + i + selectivePhenom.size()) * selectivePhenom.size() + getResources().getConfiguration().orientation);
            // Phenomenon checkbox ID is (H+i)*H+o. For H=2, i=1, o=1 that is 3*2+1 = 7. Its
            // listener decodes (7-1)/2-2 = 1.
            individualPlaneCheckBox.setId((selectivePhenom.size() + i) * selectivePhenom.size() + getResources().getConfiguration().orientation);

            // make clicking the planar card text open the expanded information page for the card
            individualPlanarName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Plane clickedPlane = selectivePhenom.get((v.getId() - getResources().getConfiguration().orientation) / selectivePhenom.size() - selectivePlanar.size() - selectivePhenom.size());
                    Log.i(TAG, "Clicked on " + clickedPlane.getName());
                    Intent expandedInfo = new Intent(ViewCompendiumActivity.this, ExpandedInformationActivity.class);
                    expandedInfo.putExtra("CardName", clickedPlane.getName());
                    startActivity(expandedInfo);
                }
            });

            // Setup checkbox properties
            individualPlaneCheckBox.setChecked(SelectedPlanes.contains(selectivePhenom.get(i).getName())); // default check value
            individualPlaneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Plane checkedPlane = selectivePhenom.get((buttonView.getId() - getResources().getConfiguration().orientation) / selectivePhenom.size() - selectivePhenom.size());
                    if (isChecked) {
                        Log.i(TAG, "Adding \"" + checkedPlane.getName() + "\" to the list of planes.");
                        SelectedPlanes.add(checkedPlane.getName());
                        phenomCount++;
                        Log.i(TAG, "Newly added card is a phenomenon. " + phenomCount + "/" + SelectedPlanes.size() + " phenoms");
                    } else {
                        Log.i(TAG, "Removing \"" + checkedPlane.getName() + "\" from the list of planes.");
                        SelectedPlanes.remove(checkedPlane.getName());
                        phenomCount--;
                        Log.i(TAG, "Removed phenomenon. " + phenomCount + "/" + SelectedPlanes.size() + " phenoms");
                    }
                }
            });

            // Place view in-app
            PlanarCompendiumPhenomLinearLayout.addView(individualPlaneLayout);
        }
    }

    /**
     * Returns a new list, in input order, of the cards whose fields contain the keyword, ignoring
     * case. "all" checks name, type, effect and chaos effect; "type" checks only the type. Any
     * other filter value returns an empty list. The contains checks keep a card that matches
     * several fields from appearing more than once: a card matching "sea" in both its name and
     * effect is added once.
     */
    private List<Plane> getNewDBList(List<Plane> ListOfCards, String searchKeyWord, String searchFilter) {
        List<Plane> NewList = new ArrayList<Plane>();
        if (searchFilter.equals("all")) { // Can compare both planar and phenomenon
            Log.i(TAG, "Comparing all");
            for (Plane eachPlane : ListOfCards) {
                if (eachPlane.getName().toLowerCase().contains(searchKeyWord.toLowerCase()) && !(NewList.contains(eachPlane)))
                    NewList.add(eachPlane);
                if (eachPlane.getType().toLowerCase().contains(searchKeyWord.toLowerCase()) && !(NewList.contains(eachPlane)))
                    NewList.add(eachPlane);
                if (eachPlane.getEffect().toLowerCase().contains(searchKeyWord.toLowerCase()) && !(NewList.contains(eachPlane)))
                    NewList.add(eachPlane);
                if (eachPlane.getChaosEffect().toLowerCase().contains(searchKeyWord.toLowerCase()) && !(NewList.contains(eachPlane)))
                    NewList.add(eachPlane);
            }
        } else if (searchFilter.equals("type")) {
            Log.i(TAG, "Comparing types");
            for (Plane eachPlane : ListOfCards) {
                if (eachPlane.getType().toLowerCase().contains(searchKeyWord.toLowerCase()) && !(NewList.contains(eachPlane)))
                    NewList.add(eachPlane);
            }
        }
        Log.i(TAG, "New list filter contains " + NewList.size() + " cards with the search \"" + searchKeyWord + "\".");

        return NewList;
    }

    /**
     * Wires the toolbar search box. Only a submitted query filters the lists; typing alone does
     * nothing.
     */
    private void performSearch() {
        SearchFilter = (SearchView) findViewById(R.id.toolbarSearchBar);
        SearchFilter.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // hides the keyboard

                // An empty query is ignored, so the current lists stay on screen.
                if (!query.equals("")) {
                    Log.i(TAG, "User searched the word \"" + query + "\" in the search box with the filter \"" + MenuSelection + "\".");
                    // Both lists are filtered from the full database lists with the current menu
                    // filter, so a new search is never narrowed by an earlier one.
                    List<Plane> tempPlanarList = getNewDBList(allPlanar, query, MenuSelection);
                    List<Plane> tempPhenomList = getNewDBList(allPhenom, query, MenuSelection);

                    // if filter returns nothing, Toast. Otherwise replace DB with new Lists based off user choice
                    if (tempPlanarList.size() == 0 & tempPhenomList.size() == 0) {
                        Toast.makeText(ViewCompendiumActivity.this, "Search for \"" + query + "\" not found with filter \"" + MenuSelection + "\".", Toast.LENGTH_SHORT).show();
                    } else {
                        selectivePlanar = tempPlanarList;
                        selectivePhenom = tempPhenomList;
                        // Checked names survive the rebuild, so cards that are still listed keep
                        // their checks.
                        setupListView();
                        Toast.makeText(ViewCompendiumActivity.this, "Search for \"" + query + "\" found with filter \"" + MenuSelection + "\".", Toast.LENGTH_SHORT).show();
                    }
                }

                // Returning false leaves the SearchView to do its default handling of the submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Returning false here also lets the SearchView handle text changes itself.
                return false;
            }
        });
    }

    /**
     * Builds the bottom-bar animations. fadeIn (0.6 s, decelerating) hands off to fadeOut when it
     * ends. fadeOut waits 4 s and then fades over 1 s, after which it hides the bar and clears
     * buttonsVisible so the next touch can show it again.
     */
    private void setAnimation() {
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(600);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SelectedPlanesStatisticsLayout.startAnimation(fadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(4000);
        fadeOut.setDuration(1000);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SelectedPlanesStatisticsLayout.setVisibility(View.INVISIBLE);
                buttonsVisible = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The bar starts visible and fades out once on opening: shown for 4 s, then 1 s of fade.
        SelectedPlanesStatisticsLayout.startAnimation(fadeOut);
    }

    /**
     * The item's lower-cased title becomes MenuSelection, which also sets the next search's
     * filter. "all" restores the full lists, and "type" orders the planar list by type while
     * showing every phenomenon card. Each branch rebuilds the rows and clears the search text
     * without submitting it.
     */
    private void setupMenuItemListener(MenuItem item) {
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Log.i(TAG, "Selected filter \"" + item.getTitle() + "\"");
                Toast.makeText(ViewCompendiumActivity.this, "Selected filter \"" + item.getTitle() + "\"", Toast.LENGTH_SHORT).show();
                MenuSelection = item.getTitle().toString().toLowerCase();

                if (MenuSelection.equals("all")) {
                    selectivePlanar = allPlanar;
                    selectivePhenom = allPhenom;
                    setupListView();
                    // Passing false sets the text without triggering onQueryTextSubmit.
                    SearchFilter.setQuery("", false); // clear query
                    SearchFilter.clearFocus(); // move focus elsewhere
                } else if (MenuSelection.equals("type")) {
                    selectivePlanar = orderListByType();
                    selectivePhenom = allPhenom;
                    setupListView();
                    SearchFilter.setQuery("", false); // clear query
                    SearchFilter.clearFocus(); // move focus elsewhere
                }

                // Returning false lets the usual menu handling go on after this listener.
                return false;
            }
        });
    }

    /**
     * Returns a copy of allPlanar sorted by type. allPlanar itself is left in database order.
     */
    private List<Plane> orderListByType() {
        List<Plane> tempAllPlanar = new ArrayList<>();
        List<Plane> perfectSortList = new ArrayList<>();

        for (Plane eachPlane : allPlanar)
            tempAllPlanar.add(eachPlane);

        // Collections.sort is stable, so cards of the same type keep their database order in the
        // returned list.
        Collections.sort(tempAllPlanar, new TypeComparator());

        List<Plane> subList = new ArrayList<>();
        for (Plane eachPlane : tempAllPlanar) {
            if (eachPlane.equals(tempAllPlanar.get(tempAllPlanar.size() - 1))) { // has the program reached the end of the list?
                subList.add(eachPlane);
                Collections.sort(subList, new NameComparator());
                perfectSortList.addAll(subList); // append the newly ordered subset
            } else if (!subList.isEmpty() && !subList.get(subList.size() - 1).getType().equals(eachPlane.getType())) {
                Collections.sort(subList, new NameComparator());
                perfectSortList.addAll(subList); // append the newly ordered subset
                subList = new ArrayList<>();
            }
            subList.add(eachPlane);
        }

        return tempAllPlanar;
    }

    /**
     * Orders cards by type using String.compareTo, which is case-sensitive, so upper-case letters
     * sort before lower-case ones.
     */
    private class TypeComparator implements Comparator<Plane> {
        @Override
        public int compare(Plane card1, Plane card2) {
            return card1.getType().compareTo(card2.getType());
        }
    }

    /**
     * Orders cards by name, also with case-sensitive String.compareTo.
     */
    private class NameComparator implements Comparator<Plane> {
        @Override
        public int compare(Plane card1, Plane card2) {
            return card1.getName().compareTo(card2.getName());
        }
    }

    @Override // Given result codes when opening separate activities
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "FinalizedCustomDeckBuildActivity finished with requestCode: " + requestCode);

        // On RESULT_OK for FINISH_DECK, the deck's name, size, metadata and card list are copied
        // onto an intent for EditCustomDeck. This activity then finishes, so it is removed from
        // the back stack. Other request codes and result codes are only logged.
        switch (requestCode) {
            case FINISH_DECK:
                Log.i(TAG, "In Case " + FINISH_DECK + ", comparing result code \"" + resultCode + "\" and RESULT_OK + \"" + RESULT_OK + "\"");
                // The returned extras are read only in this case. A missing planarSize is passed on
                // as -1.
                if (resultCode == RESULT_OK) {
                    Intent myIntent = new Intent(this, EditCustomDeck.class);
                    myIntent.putExtra("planarName", data.getStringExtra("planarName"));
                    myIntent.putExtra("planarSize", data.getIntExtra("planarSize", -1));
                    myIntent.putExtra("planarMetadata", data.getStringExtra("planarMetadata"));
                    myIntent.putExtra("planarDeckList", data.getStringExtra("planarDeckList"));
                    startActivity(myIntent);
                    Log.i(TAG, "Successfully closed (finish) this activity.");
                    finish(); // finishes this activity
                }
            default:
        }
    }

}
