/*
 * Lets the user build a custom planar deck by paging through the planes and phenomena read from
 * the database, ten at a time, and ticking a check box per card. onCreate loads the full list,
 * wires the buttons and the search box, then LoadPage draws one page; each row's check box updates
 * the shared selection list and the plane and phenomenon counters, which changeTextViews displays.
 * A successful search swaps the page source to a list of matching rows until the clear button
 * returns to the full list, and the customSearch flag plus the startingPlane offset tell every
 * handler which list and page are current. When at least ten planes and at most two phenomena are
 * ticked, the selected names go to a finalize screen started for a result, and an OK result is
 * forwarded to EditCustomDeckBackup before this screen closes.
 */
package com.welrorex.mitchell.otg.deprecated;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrorex.mitchell.otg.R;
import com.welrorex.mitchell.otg.helper.DatabaseHelper;
import com.welrorex.mitchell.otg.helper.DisplayHelper;
import com.welrorex.mitchell.otg.helper.StringHelper;
import com.welrorex.mitchell.otg.planechase.ExpandedInformationActivity;
import com.welrorex.mitchell.otg.planechase.FinalizeCustomDeckBuildActivity;
import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

import java.util.ArrayList;
import java.util.List;

public class CustomizeDeckActivity extends AppCompatActivity
{
    private final String TAG = "CustomizeDeckActivity";
    /**
     * Request code given to startActivityForResult for the finalize screen and matched again in
     * onActivityResult; both places must use this same value.
     */
    private final int FINISH_DECK = 201;

    // Database helper
    private DatabaseHelper dbAccess;

    // To keep count of how many planes vs phenomonenon
    private int planeCount;
    /**
     * Kept in step by the check box listener in LoadPage, which increments or decrements one of
     * the two counters on each tick or untick; the create button reads them to enforce the deck
     * rules.
     */
    private int phenomCount;
    /**
     * True only after a search that returned rows. It selects which list LoadPage, the page
     * buttons and the click handlers index into, so it must match the list whose page is currently
     * drawn.
     */
    private boolean customSearch;

    // To keep track of where the list of planes to start showing on page.
    private int startingPlane = 0;

    private RelativeLayout PageLayout;
    private TextView SelectedCardCountTextView;
    private TextView ViewingCardRangeTextView;
    private SearchView SearchDBView;

    /**
     * Holds card names, not Plane objects, so the ticked state survives paging and searching: each
     * drawn check box is re-ticked when its name is in this list.
     */
    private ArrayList<String> SelectedPlanes;

    // Number of planes shown on one page.
    private final int totalPlanePerPage = 10;

    /**
     * Read once in initializeLayoutVar and never reloaded while this screen is open.
     */
    private List<Plane> Planes;
    /**
     * Replaced by a fresh list before each search; getCardsWithSearch appends the matching rows to
     * it.
     */
    private List<Plane> customPlaneSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initializeLayoutVar has to run before setUpTextViews and LoadPage, because both read
        // SelectedPlanes, Planes and PageLayout, which are still null until it runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plane_cards);

        dbAccess = new DatabaseHelper(this);

        // Get all the current planes and phenomenon from database
        // and start with an empty selection
        initializeLayoutVar();

        // Set up button listeners
        setUpButton();

        // Set up the "Viewing Card: " and "Selected Card: " text
        setUpTextViews();

        // Search the list for anything matching
        performSearch();

        // Start loading up and displaying the list of planes
        LoadPage(Planes, startingPlane, totalPlanePerPage);
    }


    /**
     * Initialize the layout to all the plane view
     */
    private void initializeLayoutVar()
    {
        // To keep count of how many planes vs phenomonenon
        planeCount = 0;
        phenomCount = 0;
        // Starting false means the first page and the range text are taken from the full Planes
        // list.
        customSearch = false;

        this.SelectedPlanes = new ArrayList<String>();
        // The whole table is held in memory; paging only changes which slice of this list gets
        // views.
        this.Planes = dbAccess.selectAllPlanesAndPhenoms();
        this.customPlaneSearch = new ArrayList<>();

        // Container that LoadPage clears and refills with one child layout per card on every page
        // change.
        this.PageLayout = (RelativeLayout) findViewById(R.id.selectPlaneScrollLayout);
        this.SearchDBView = (SearchView)findViewById(R.id.EditCustomDeckSearchDB);
    }


    /**
     * Set up text views in plane view
     */
    private void setUpTextViews()
    {
        this.SelectedCardCountTextView = (TextView) findViewById(R.id.selectedCardCount);
        this.ViewingCardRangeTextView = (TextView) findViewById(R.id.viewingCardRange);

        changeTextViews();
    }


    /**
     * Change the text views according to the selected cards and the viewing range
     */
    private void changeTextViews()
    {
        // Counts every entry in SelectedPlanes, phenomena included, so it can differ from
        // planeCount.
        String selectedCardCountTV = "Selected: " + SelectedPlanes.size();
        String viewingCardRangeTV;

        // The upper bound of the range is clamped to the size of whichever list is being shown.
        if (!customSearch)
        {
            // With 25 planes and startingPlane 20 the text reads "Viewing 20 - 25"; on the first
            // page the string " 0" adds an extra space, giving "Viewing  0 - 10".
            viewingCardRangeTV =
                    "Viewing " + (startingPlane == 0 ? " 0" : startingPlane) +
                            " - " +
                            ((startingPlane + totalPlanePerPage) > Planes.size() ? Planes.size() : (startingPlane + totalPlanePerPage));

        }
        else
        {
            viewingCardRangeTV = "Viewing " + (startingPlane == 0 ? " 0" : startingPlane) +
                " - " +
                ((startingPlane + totalPlanePerPage) > customPlaneSearch.size() ? customPlaneSearch.size() : (startingPlane + totalPlanePerPage));
        }

        this.SelectedCardCountTextView.setText(selectedCardCountTV);
        this.ViewingCardRangeTextView.setText(viewingCardRangeTV);
    }


    /**
     * Set up the buttons: Next, Previous, Create and Cancel search
     */
    private void setUpButton()
    {
        // defining the buttons
        Button prevLayout = (Button)findViewById(R.id.btnPrevPlanelayout);
        Button nextLayout = (Button)findViewById(R.id.btnNextPlanelayout);
        Button createCustomizedDeck = (Button)findViewById(R.id.createCustomizedPlanarDeck);
        Button cancelPlaneSearch = (Button) findViewById(R.id.EditCustomCancelDeckSearch);

        prevLayout.setOnClickListener(new Button.OnClickListener()
        {
            public void onClick(View v)
            {
                // The offset never goes below zero, so from the first page this button does
                // nothing.
                if ( (startingPlane - totalPlanePerPage) >= 0)
                {
                    startingPlane = startingPlane - totalPlanePerPage;
                    Log.d(TAG, "Going to previous page from " + startingPlane +
                        " to " + (startingPlane + totalPlanePerPage) + ".");

                    // Reloads from the same list the current page came from, so the decoded check
                    // box ids stay valid.
                    if (customSearch)
                        LoadPage(customPlaneSearch, startingPlane, totalPlanePerPage);
                    else
                        LoadPage(Planes, startingPlane, totalPlanePerPage);
                }
            }
        });

        nextLayout.setOnClickListener(new Button.OnClickListener()
        {
            public void onClick(View v)
            {
                if (customSearch)
                {
                    // The page moves forward only while the next page's start is below the search
                    // list size, so the next page holds at least one plane.
                    if ( (startingPlane + totalPlanePerPage) < customPlaneSearch.size())
                    {
                        startingPlane = startingPlane + totalPlanePerPage;
                        Log.d(TAG, "Going to next page from " + startingPlane +
                            " to " + (startingPlane + totalPlanePerPage) + ".");

                        LoadPage(customPlaneSearch, startingPlane, totalPlanePerPage);
                    }
                }
                else
                {
                    // With 25 planes the offsets visited are 0, 10 and 20; from 20 the test 30 <
                    // 25 fails and the page stays.
                    if ( (startingPlane + totalPlanePerPage) < Planes.size())
                    {
                        startingPlane = startingPlane + totalPlanePerPage;
                        Log.d(TAG, "Going to next page from " + startingPlane +
                            " to " + (startingPlane + totalPlanePerPage) + ".");

                        LoadPage(Planes, startingPlane, totalPlanePerPage);
                    }
                }
            }
        });

        createCustomizedDeck.setOnClickListener(new Button.OnClickListener()
        {
            public void onClick(View v)
            {

                // Both rules must hold together: ten or more planes and at most two phenomena;
                // otherwise a toast explains every rule that failed.
                if ((planeCount >= 10) &&
                    (phenomCount <= 2))
                {
                    Log.i(TAG, "Creating a customized deck with the following cards:");

                    for (int k = 0; k < SelectedPlanes.size(); k++)
                        Log.i(TAG, "\t\t" + (k + 1) + ". " + SelectedPlanes.get(k));

                    Intent i1 = new Intent(CustomizeDeckActivity.this, FinalizeCustomDeckBuildActivity.class);

                    Log.i(TAG, "Starting FinalizeCustomDeckBuildActivity with code \"" +
                        FINISH_DECK + "\".");

                    // The deck is passed as the list of selected card names under the "PlanarDeck"
                    // key.
                    i1.putStringArrayListExtra("PlanarDeck", SelectedPlanes);

                    // The result comes back through onActivityResult with FINISH_DECK as the
                    // request code.
                    startActivityForResult(i1, FINISH_DECK);
                }
                else
                {
                    // Create a message and send a toast
                    String toastString = "";

                    // Example: 7 planes and 3 phenomena yields "You need at least 3 more plane
                    // cards..." followed by the phenomenon message.
                    if (planeCount < 10)
                    {
                        Log.i(TAG, "User only has " + planeCount +
                            " planar cards in the deck, need at least 10 minimum.");

                        toastString += ("You need at least " + (10 - planeCount) +
                            " more plane cards in your deck. (minimum of 10)");

                    }
                    if (phenomCount > 2)
                    {
                        // A blank line separates the two messages only when both rules failed.
                        if (toastString.length() > 0)
                            toastString += "\n\n";

                        Log.i(TAG, "User can only have a maximum of 2 phenomenons in the deck. " +
                                "Currently there are: " + phenomCount + " phenomenon cards in the deck.");

                        toastString += ("You can only have a maximum of 2 phenomenons, you have " + phenomCount +
                            ".");
                    }

                    Toast.makeText(CustomizeDeckActivity.this, toastString, Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelPlaneSearch.setOnClickListener(new Button.OnClickListener()
        {
            public void onClick(View v)
            {
                // Pressing clear while the full list is shown changes nothing.
                if (customSearch)
                {
                    Log.i(TAG, "Pressed the 'clear' button to cancel search and " +
                            "reverted the list back to original set of planes.");

                    customSearch = false;
                    // Jumps back to the first page of the full list; the old search results stay
                    // in customPlaneSearch until the next search replaces them.
                    startingPlane = 0;

                    LoadPage(Planes, startingPlane, totalPlanePerPage);
                    // Keeps the soft keyboard hidden after returning to the full list.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });
    }


    /**
     * Load "TotalPerPage" planes of the given list starting from "startIndex"
     */
    private void LoadPage(List<Plane> inputPlaneList, int startIndex, int TotalPerPage)
    {
        // An empty list leaves the previously drawn page and the range text as they were.
        if (inputPlaneList.size() == 0)
        {
            Log.i(TAG, "No Planes were found in the database.");
        }
        else
        {
            Log.i(TAG, "Loading " + TotalPerPage + " plane images from " + startIndex +
                " to " + (startIndex + TotalPerPage));

            // Removes the previous page's rows, and with them their check boxes and listeners,
            // before the new rows are added.
            PageLayout.removeAllViewsInLayout();


            // If list of current planes is less than 10, then show just
            // the number of planes to avoid crash.
            int loadPerPage = TotalPerPage;
            // Clamps the last page: with 25 planes and startIndex 20, loadPerPage becomes 25 - 20
            // = 5.
            if (inputPlaneList.size() < startIndex + TotalPerPage)
            {
                loadPerPage = (inputPlaneList.size()) - startIndex;
            }


            // Go through the amount of planes to load, and assign
            // it with properties.
            for (int k = startIndex; k < startIndex + loadPerPage; k++)
            {
                // One layout per card, added straight to PageLayout; rows do not stack on their
                // own but are placed by the top margins set below.
                RelativeLayout PlanarPerPageLayout = new RelativeLayout(this);

                // Add the card name, and card type text to this layout
                TextView planarText = new TextView(this);
                planarText.setText(inputPlaneList.get(k).getName() + "\n" +
                        inputPlaneList.get(k).getType());

                // Add the image of the card to this layout
                ImageView planarImage = new ImageView(this);

                // Add the check box to this layout
                CheckBox planarCheckBox = new CheckBox(this);

                try
                {
                    // Normalize the card name into an image name
                    String normalizedString = StringHelper.stringReplacement(inputPlaneList.get(k).getName(), " ", "_");

                    if (normalizedString.equals("raven's_run"))
                        normalizedString = "ravens_run";

                    if (normalizedString.equals("chaotic_\u00e6ther"))
                        normalizedString = "chaotic_aether";

                    Log.i(TAG,  "Normalizeded the image name: " + normalizedString + ".");
                }

                catch (Exception e)
                {
                    Log.e("MyTag","Failure to get drawable id.", e);
                }

                // Set before the change listener is attached, so re-ticking a saved card while
                // redrawing does not fire the listener or count the card twice.
                planarCheckBox.setChecked( SelectedPlanes.contains(inputPlaneList.get(k).getName()) );

                // Encode the plane index into the check box id
                planarCheckBox.setId((inputPlaneList.size() + k) * (inputPlaneList.size()) );

                // The listener recovers the row's index from the id: id / size - size gives back
                // k, provided the same list is still the current one.
                planarCheckBox.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener()
                        {
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                            {
                                Plane currentPlane;

                                if (customSearch)
                                {
                                    // Example with 25 results and k = 13: the id is (25 + 13) * 25
                                    // = 950, and 950 / 25 - 25 = 13.
                                    currentPlane = customPlaneSearch.get  ( (buttonView.getId() / (customPlaneSearch.size())) - (customPlaneSearch.size()) );
                                }
                                else {
                                    currentPlane = Planes.get((buttonView.getId() / (Planes.size())) - (Planes.size()));
                                }

                                // Get the name of the plane whose check box has changed
                                String PlanarName = currentPlane.getName();

                                if(isChecked)
                                {
                                    Log.i(TAG,"Adding \"" + PlanarName + "\" to the list of planes.");

                                    // Added once per tick; unticking removes it again, so a name
                                    // appears at most once while ticks and unticks alternate.
                                    SelectedPlanes.add(PlanarName);

                                    // Only the exact type string "Phenomenon" counts as a
                                    // phenomenon; any other type counts as a plane.
                                    if (currentPlane.getType().equals("Phenomenon"))
                                    {
                                        Log.i(TAG, "Newly added card is a phenomenon.");
                                        phenomCount++;
                                    }
                                    else
                                    {
                                        Log.i(TAG, "Newly added card is a planar.");
                                        planeCount++;
                                    }

                                    // Refreshes the "Selected" count right away instead of waiting
                                    // for the next page load.
                                    changeTextViews();
                                }

                                // Remove the plane from the list
                                else
                                {
                                    Log.i(TAG,"Removing \"" + PlanarName + "\" from the list of planes.");

                                    // List.remove(Object) drops the first entry equal to the name,
                                    // matching the single add made on tick.
                                    SelectedPlanes.remove(PlanarName);

                                    if (currentPlane.getType().equals("Phenomenon"))
                                    {
                                        Log.i(TAG,"Removed card is a phenomenon.");
                                        phenomCount--;
                                    }
                                    else
                                    {
                                        Log.i(TAG,"Removed card is a planar.");
                                        // Mirrors the branch taken on tick, so the counters return
                                        // to their earlier values.
                                        planeCount--;
                                    }

                                    changeTextViews();
                                }
                            }
                         }
                );

                // Add this check box to this layout
                PlanarPerPageLayout.addView(planarCheckBox);

                // Set the layout property to the check box
                RelativeLayout.LayoutParams checkboxParams =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                checkboxParams.addRule(RelativeLayout.RIGHT_OF, R.id.SelectPlaneTitleLayout);
                // The top margin places the check box by the card's position on the page: with
                // screen height h and k % 10 = 3 it is (h / 21) * 10, about a third of a row below
                // the row's top.
                checkboxParams.setMargins(DisplayHelper.getScreenWidth(getWindowManager()) / 35,
                    (DisplayHelper.getScreenHeight(getWindowManager()) / 21) * ((k % totalPlanePerPage) * 3 + 1),
                    0, 0);
                planarCheckBox.setLayoutParams(checkboxParams);



                // Add this image to this layout
                PlanarPerPageLayout.addView(planarImage);

                // Set the layout property to the image
                RelativeLayout.LayoutParams imageParams =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                imageParams.addRule(RelativeLayout.RIGHT_OF, R.id.SelectPlaneTitleLayout);

                // Each row is one seventh of the screen tall, so position k % 10 starts at (h / 7)
                // * (k % 10); since startingPlane always moves in steps of ten, k % 10 runs from 0
                // to 9 on every page.
                imageParams.setMargins(DisplayHelper.getScreenWidth(getWindowManager()) / 7,
                        (DisplayHelper.getScreenHeight(getWindowManager()) / 7) * (k % totalPlanePerPage), 0, 0);

                // The image box is one row tall and two sevenths of the screen wide.
                imageParams.height = DisplayHelper.getScreenHeight(getWindowManager()) / 7;
                imageParams.width = (DisplayHelper.getScreenWidth(getWindowManager()) / 7) * 2;

                planarImage.setLayoutParams(imageParams);
                planarImage.setPadding(0, 10, 0, 10);

                planarImage.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        Plane currentPlane;

                        if (customSearch)
                        {
                            currentPlane = customPlaneSearch.get ( (v.getId() / (customPlaneSearch.size() + 1)) - (customPlaneSearch.size()) );
                        }
                        else
                            currentPlane = Planes.get( (v.getId() / (Planes.size() + 1)) - (Planes.size()) );

                        // Get the name of the plane from the plane image that has been clicked
                        Log.i(TAG, "Clicked on the plane: " + currentPlane.getName());

                        // Opens the detail screen for the card, identified only by its name under
                        // "CardName".
                        Intent i1 = new Intent(CustomizeDeckActivity.this, ExpandedInformationActivity.class);

                        i1.putExtra("CardName", currentPlane.getName());

                        startActivity(i1);

                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                });
                planarImage.setVisibility(View.INVISIBLE);


                // Add this text to this layout
                PlanarPerPageLayout.addView(planarText);

                // Set the layout property to the text box
                RelativeLayout.LayoutParams textBoxParams =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                textBoxParams.addRule(RelativeLayout.RIGHT_OF, R.id.SelectPlaneTitleLayout);
                // Uses the same vertical formula as the check box, so the name and type text lines
                // up with it, placed three tenths of the screen width from the left.
                textBoxParams.setMargins(
                        (DisplayHelper.getScreenWidth(getWindowManager()) / 10) * 3,
                        (DisplayHelper.getScreenHeight(getWindowManager()) / 21) * ((k % totalPlanePerPage) * 3 + 1),
                        0, 0);


                // Encode the plane index into the text id
                planarText.setId( (inputPlaneList.size() + k) * (inputPlaneList.size() + 1) );
                // The text id uses size + 1 as its multiplier, unlike the check box, so the two
                // ids differ; the handler reverses it with id / (size + 1) - size. Example with 25
                // planes and k = 13: (25 + 13) * 26 = 988, and 988 / 26 - 25 = 13.
                planarText.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        Plane currentPlane;

                        if (customSearch)
                        {
                            currentPlane = customPlaneSearch.get ( (v.getId() / (customPlaneSearch.size() + 1)) - (customPlaneSearch.size()) );
                        }
                        else
                            currentPlane = Planes.get( (v.getId() / (Planes.size() + 1)) - (Planes.size()) );

                        // Get the name of the plane from the plane text that has been clicked
                        Log.i(TAG,"Clicked on the plane: " + currentPlane.getName());

                        Intent i1 = new Intent(CustomizeDeckActivity.this, ExpandedInformationActivity.class);

                        // Passes the card name only; the detail screen has to look the card up by
                        // that name.
                        i1.putExtra("CardName", currentPlane.getName());

                        startActivity(i1);

                        // Keeps the keyboard hidden when this screen is shown again after the
                        // detail screen.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                });
                planarText.setLayoutParams(textBoxParams);


                // Add layout to scroll layout.
                PageLayout.addView(PlanarPerPageLayout);
            }

            // Change the "selected cards" and the "viewing cards" text views
            changeTextViews();

            // Scroll to top of layout
            ScrollView scrollLayout = (ScrollView) findViewById(R.id.selectPlaneActualScrollLayout);
            // Each new page starts scrolled to the top instead of keeping the old scroll position.
            scrollLayout.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    private void performSearch()
    {

        SearchDBView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String s)
            {
                // Returning true tells SearchView the query was handled; false, for an empty query
                // or no match, lets the widget apply its default handling.
                boolean flag = false;
                // The keyboard is hidden on every submit, whether or not the search finds
                // anything.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                // An empty query leaves the list, the page and the search state unchanged.
                if (!s.equals(""))
                {
                    // The list is replaced before the search, because getCardsWithSearch only
                    // appends to it. The shown results are kept for a search that finds nothing.
                    List<Plane> shownSearch = customPlaneSearch;
                    customPlaneSearch = new ArrayList<>();

                    Log.i(TAG, "User searched the word \"" + s + "\" in the search box.");

                    // If rows present, show the matching planes from the first page.
                    if ( getCardsWithSearch(s) )
                    {
                        Toast.makeText(CustomizeDeckActivity.this, "Search for \"" +
                                s + "\" found.", Toast.LENGTH_SHORT).show();
                        // Results always open at their first page, whatever page the previous list
                        // was on.
                        startingPlane = 0;
                        LoadPage(customPlaneSearch, startingPlane, totalPlanePerPage);
                        flag = true;
                    }
                    else
                    {
                        // Restores the earlier results so a page still showing them keeps decoding
                        // its ids against the same list; customSearch is not changed on this path.
                        customPlaneSearch = shownSearch;
                        // Show a toast notifying that nothing was found
                        Toast.makeText(CustomizeDeckActivity.this, "Search for \"" +
                                s + "\" not found.", Toast.LENGTH_SHORT).show();
                    }
                }
                // True only when matching rows were found and drawn.
                return flag;
            }

            @Override
            public boolean onQueryTextChange(String s)
            {
                // Typing alone does not filter; a search runs only on submit.
                return false;
            }
        });
    }

    private boolean getCardsWithSearch(String searchString)
    {
        // Variable to store whether result is found

        boolean result = false;

        // Double any quote so the search text stays inside its quoted literal
        String escapedSearch = searchString.replace("\"", "\"\"");

        // Each term is wrapped in % wildcards and lower-cased on both sides, so it matches any
        // substring of the name, effect, chaos effect or type, regardless of case. The text sits
        // inside a double-quoted literal, which is why quotes were doubled above.
        Cursor rows = dbAccess.rawSelect("SELECT * FROM planar" +
                " WHERE LOWER(NAME) LIKE LOWER(\"%" + escapedSearch + "%\")" +
                " OR LOWER(EFFECT) LIKE LOWER(\"%" + escapedSearch + "%\")" +
                " OR LOWER(CHAOS_EFFECT) LIKE LOWER(\"%" + escapedSearch + "%\")" +
                " OR LOWER(TYPE) LIKE LOWER(\"%" + escapedSearch + "%\")");

        // moveToFirst returns false for an empty result, so nothing is added and the method
        // returns false.
        if (rows.moveToFirst())
        {
            // Go through returned rows, and add all of it to the list of cards
            do
            {
                // Columns are looked up by name, so their order in the table does not matter; any
                // PHENOM value above zero marks the card as a phenomenon.
                Plane p = new Plane(rows.getString(rows.getColumnIndex("NAME")),
                    rows.getString(rows.getColumnIndex("TYPE")),
                    rows.getString(rows.getColumnIndex("EFFECT")),
                    rows.getString(rows.getColumnIndex("CHAOS_EFFECT")),
                    rows.getInt(rows.getColumnIndex("PHENOM")) > 0);

                customPlaneSearch.add(p);
            }
            while(rows.moveToNext());

            // The search state switches on only when at least one row matched.
            customSearch = true;
            result = true;
        }
        // The cursor is closed on both paths, whether or not rows were found.
        rows.close();

        return result;
    }

    /**
     * When the finalize activity returns successfully, pass its deck data on
     * to EditCustomDeckBackup and close this activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "FinalizedCustomDeckBuildActivity finished with requestCode: " + requestCode);

        // Only FINISH_DECK is handled; results for any other request code are just logged.
        switch(requestCode)
        {
            case FINISH_DECK:
                Log.i(TAG, "In Case " + FINISH_DECK + ", comparing result code \"" + resultCode
                        + "\" and RESULT_OK + \"" + RESULT_OK + "\"");

                // A cancelled or failed finalize keeps this screen open with its current
                // selection.
                if (resultCode == RESULT_OK)
                {

                    Intent i2 = new Intent(CustomizeDeckActivity.this, EditCustomDeckBackup.class);

                    i2.putExtra("planarName", data.getStringExtra("planarName"));
                    // A missing "planarSize" extra is forwarded as -1.
                    i2.putExtra("planarSize", data.getIntExtra("planarSize", -1));
                    i2.putExtra("planarMetadata", data.getStringExtra("planarMetadata"));
                    i2.putExtra("planarDeckList", data.getStringExtra("planarDeckList"));

                    startActivity(i2);

                    Log.i(TAG, "Successfully closed (finish) this activity.");

                    // Finishing removes this screen from the back stack, so going back from
                    // EditCustomDeckBackup does not return here.
                    finish();
                }
                break;
        }
    }

}
