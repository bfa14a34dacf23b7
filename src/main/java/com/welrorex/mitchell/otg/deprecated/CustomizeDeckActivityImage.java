/*
 * Builds a custom planar deck from a paged list of plane cards. onCreate loads every plane and
 * phenomenon from DatabaseHelper, and LoadPage draws ten rows at a time, each with a checkbox, a
 * scaled image and a name and type label placed by screen-size margins. The shared index
 * startingPlane and the flag customSearch decide whether the full list or the search results are
 * paged, and every button and listener reads or updates them. Checking a box adds the card's name
 * to SelectedPlanes and moves planeCount or phenomCount, which the create button checks before
 * handing the names to FinalizeCustomDeckBuildActivity.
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
import com.welrorex.mitchell.otg.helper.ImageHelper;
import com.welrorex.mitchell.otg.helper.StringHelper;
import com.welrorex.mitchell.otg.planechase.ExpandedInformationActivity;
import com.welrorex.mitchell.otg.planechase.FinalizeCustomDeckBuildActivity;
import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

import java.util.ArrayList;
import java.util.List;

// Pages through the planes with images and checkboxes, with a search box, to build a custom planar deck.
public class CustomizeDeckActivityImage extends AppCompatActivity {
    private final String TAG = "TestImage";
    private SearchView SearchDBView;
    private TextView SelectedCardCountTextView;
    private TextView ViewingCardRangeTextView;
    private DatabaseHelper dbAccess;
    private RelativeLayout PageLayout;
    /**
     * Every plane and phenomenon, loaded once in initializeLayoutVar and paged while customSearch
     * is false.
     */
    private List<Plane> Planes;
    /**
     * Index of the first card on the current page. It only moves in steps of totalPlanePerPage or
     * is reset to 0, so it is always a multiple of ten, which the row math in LoadPage depends on.
     */
    private int startingPlane = 0;
    private final int totalPlanePerPage = 10;
    /**
     * Counts of selected non-phenomenon and phenomenon cards, kept in step with SelectedPlanes by
     * the checkbox listener.
     */
    private int planeCount;
    private int phenomCount;
    /**
     * Holds card names, not Plane objects, and this list is what is sent on to the finalize
     * screen.
     */
    private ArrayList<String> SelectedPlanes;
    /**
     * True while customPlaneSearch holds the results of a successful search. It picks the list
     * that paging, the range label and the row listeners use.
     */
    private boolean customSearch;
    private List<Plane> customPlaneSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plane_cards);
        // The helper must exist before initializeLayoutVar queries it, and the views must be found
        // before the text and search setup use them. LoadPage comes last because it calls
        // changeTextViews, which needs both TextViews.
        dbAccess = new DatabaseHelper(this);
        initializeLayoutVar();
        setUpButton();
        setUpTextViews();
        performSearch();
        LoadPage(Planes, startingPlane, totalPlanePerPage);
    }

    private void initializeLayoutVar(){
        planeCount = 0;
        phenomCount = 0;
        customSearch = false;
        SelectedPlanes = new ArrayList<>();
        Planes = dbAccess.selectAllPlanesAndPhenoms();
        customPlaneSearch = new ArrayList<>();
        PageLayout = (RelativeLayout) findViewById(R.id.selectPlaneScrollLayout);
        SearchDBView = (SearchView) findViewById(R.id.EditCustomDeckSearchDB);
    }

    private void setUpTextViews(){
        SelectedCardCountTextView = (TextView) findViewById(R.id.selectedCardCount);
        ViewingCardRangeTextView = (TextView) findViewById(R.id.viewingCardRange);
        changeTextViews();
    }

    private void changeTextViews(){
        String selectedCardCountTV = "Selected: "+SelectedPlanes.size();
        String viewingCardRangeTV;
        if(!customSearch) {
            // With 43 planes and startingPlane 40 this shows "Viewing 40 - 43"; page one shows
            // " 0 - 10".
            viewingCardRangeTV = "Viewing " + (startingPlane == 0 ? " 0" : startingPlane) + " - " + (startingPlane + totalPlanePerPage > Planes.size() ? Planes.size() : startingPlane+totalPlanePerPage);
        }else{
            // Uses the same bound against the search results, so 7 results at startingPlane 0 show
            // " 0 - 7".
            viewingCardRangeTV = "Viewing " + (startingPlane == 0 ? " 0" : startingPlane) + " - " + (startingPlane + totalPlanePerPage > customPlaneSearch.size() ? customPlaneSearch.size() : startingPlane+totalPlanePerPage);
        }
        SelectedCardCountTextView.setText(selectedCardCountTV);
        ViewingCardRangeTextView.setText(viewingCardRangeTV);
    }

    private void setUpButton(){
        Button prevLayout = (Button) findViewById(R.id.btnPrevPlanelayout);
        Button nextLayout = (Button) findViewById(R.id.btnNextPlanelayout);
        Button createCustomizedDeck = (Button) findViewById(R.id.createCustomizedPlanarDeck);
        Button cancelPlaneSearch = (Button) findViewById(R.id.EditCustomCancelDeckSearch);

        prevLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays on the first page when startingPlane is below totalPlanePerPage.
                if(startingPlane-totalPlanePerPage>=0) {
                    startingPlane -= totalPlanePerPage;
                    Log.d(TAG, "Going to previous page from " + startingPlane + " to " + (startingPlane + totalPlanePerPage) + ".");
                    if(customSearch){
                        LoadPage(customPlaneSearch, startingPlane, totalPlanePerPage);
                    }else{
                        LoadPage(Planes, startingPlane, totalPlanePerPage);
                    }
                }
            }
        });

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customSearch) {
                    // Advances only if a card exists past this page. With 25 results at
                    // startingPlane 20, the test 30 < 25 fails and the page stays.
                    if((startingPlane+totalPlanePerPage) < customPlaneSearch.size()) {
                        startingPlane += totalPlanePerPage;
                        Log.d(TAG, "Going to next page from " + startingPlane + " to " + (startingPlane + totalPlanePerPage) + ".");
                        LoadPage(customPlaneSearch, startingPlane, totalPlanePerPage);
                    }
                }else{
                    if ((startingPlane + totalPlanePerPage) < Planes.size()) {
                        startingPlane += totalPlanePerPage;
                        Log.d(TAG, "Going to next page from " + startingPlane + " to " + (startingPlane + totalPlanePerPage) + ".");
                        LoadPage(Planes, startingPlane, totalPlanePerPage);
                    }
                }
            }
        });

        createCustomizedDeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A deck needs at least 10 non-phenomenon cards and at most 2 phenomena. Anything
                // else is only logged, and the user gets no on-screen message.
                if(planeCount>=10 && phenomCount <= 2) {
                    Log.i(TAG, "Creating a customized deck with the following cards:");
                    for(int k = 0; k<SelectedPlanes.size(); k++){
                        Log.i(TAG, "\t\t" + (k+1) + ". " + SelectedPlanes.get(k));
                    }
                    Intent i1 = new Intent(CustomizeDeckActivityImage.this, FinalizeCustomDeckBuildActivity.class);
                    // Only the card names are passed, under the key PlanarDeck.
                    i1.putStringArrayListExtra("PlanarDeck", SelectedPlanes);
                    startActivity(i1);
                }else{
                    if(planeCount<10){
                        Log.i(TAG, "User only has " + planeCount + " planar cards in the deck, need at least 10 minimum.");
                    }
                    if(phenomCount>2){
                        Log.i(TAG, "User can only have a maximum of 2 phenomenons in the deck. " + "Currently there are: " + phenomCount + " phenomenon cards in the deck.");
                    }
                }
            }
        });

        cancelPlaneSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless a search is showing. customPlaneSearch keeps its contents
                // but is not read again until customSearch is next set true.
                if(customSearch) {
                    Log.i(TAG, "Pressed the 'clear' button to cancel search and reverted the list back to original set of planes.");
                    customSearch = false;
                    startingPlane = 0;
                    LoadPage(Planes, startingPlane, totalPlanePerPage);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });
    }

    private void LoadPage(List<Plane> inputPlaneList, int startIndex, int TotalPerPage){
        // An empty list leaves the previous page's rows and the range label untouched.
        if(inputPlaneList.size() == 0){
            Log.i(TAG, "No Planes were found in the database.");
        }else {
            Log.i(TAG, "Loading " + TotalPerPage + " plane images from " + startIndex + " to " + (startIndex + TotalPerPage) );
            PageLayout.removeAllViewsInLayout();

            int loadPerPage = TotalPerPage;
            // Trims the last page: 43 planes from index 40 gives loadPerPage 3, so the loop covers
            // indexes 40 to 42.
            if(inputPlaneList.size()<(startIndex+TotalPerPage)){
                loadPerPage = (inputPlaneList.size()-startIndex);
            }

            for (int k = startIndex; k < (startIndex + loadPerPage); k++) {
                RelativeLayout PlanarPerPageLayout = new RelativeLayout(this);

                TextView planarText = new TextView(this);
                planarText.setText(inputPlaneList.get(k).getName() + "\n" + inputPlaneList.get(k).getType());

                ImageView planarImage = new ImageView(this);
                CheckBox planarCheckBox = new CheckBox(this);

                try {
                    String normalizedString = StringHelper.stringReplacement(inputPlaneList.get(k).getName(), " ", "_");
                    // Maps two card names onto the resource names the drawables use.
                    if(normalizedString.equals("raven's_run")){normalizedString="ravens_run";}
                    if(normalizedString.equals("chaotic_\u00e6ther")){normalizedString="chaotic_aether";}
                    Log.i(TAG, "Normalizeded the image name: " + normalizedString + ".");
                    // getIdentifier returns 0 when no drawable has that name. Any exception from
                    // the lookup or the decode is caught below, so the row is still drawn, just
                    // without a picture.
                    int drawableID = getResources().getIdentifier(normalizedString, "drawable", getPackageName());
                    planarImage.setImageBitmap(ImageHelper.decodeSampleBitmapFromResource(getResources(), drawableID, 100, 100));
                } catch (Exception e) {
                    Log.e("MyTag", "Failure to get drawable id.", e);
                }

                // The checked state is restored before the listener is attached. Re-showing an
                // already selected card on a later page visit therefore does not fire
                // onCheckedChanged and count it twice.
                planarCheckBox.setChecked(SelectedPlanes.contains(inputPlaneList.get(k).getName()));

                // Checkbox: the id encodes the plane's index in the list
                planarCheckBox.setId(
                                (inputPlaneList.size()+k) * inputPlaneList.size()
                );
                planarCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Plane currentPlane;

                        if(customSearch) {
                            // Decodes the index: for 43 planes and k = 5 the id is (43+5)*43 =
                            // 2064, and 2064/43 - 43 = 5. This assumes the page was built from the
                            // list that customSearch now selects, which every LoadPage call in
                            // this class keeps true.
                            currentPlane = customPlaneSearch.get(buttonView.getId() / customPlaneSearch.size() - customPlaneSearch.size());
                        }else{
                            currentPlane = Planes.get(buttonView.getId() / Planes.size() - Planes.size());
                        }

                        String PlanarName  = currentPlane.getName();
                        if(isChecked) {
                            Log.i(TAG, "Adding \"" + PlanarName +"\" to the list of planes." );
                            // Duplicates are not checked here, and the remove below drops only the
                            // first matching name.
                            SelectedPlanes.add(PlanarName);
                            // The type decides which counter moves; anything other than exactly
                            // Phenomenon counts as a plane.
                            if(currentPlane.getType().equals("Phenomenon")){
                                Log.i(TAG, "Newly added card is a phenomenon.");
                                phenomCount++;
                            }else{
                                Log.i(TAG, "Newly added card is a planar.");
                                planeCount++;
                            }
                            changeTextViews();
                        } else{
                            Log.i(TAG, "Removing \"" + PlanarName + "\" from the list of planes.");
                            SelectedPlanes.remove(PlanarName);
                            if(currentPlane.getType().equals("Phenomenon")){
                                phenomCount--;
                            }else{
                                planeCount--;
                            }
                            changeTextViews();
                        }
                    }
                });

                PlanarPerPageLayout.addView(planarCheckBox);
                RelativeLayout.LayoutParams checkboxParams =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                checkboxParams.addRule(RelativeLayout.RIGHT_OF, R.id.SelectPlaneTitleLayout);
                // The row r = k % 10 is zero-based within the page because startingPlane is a
                // multiple of ten. It puts the checkbox at (1+3r)/21 of the screen height, one
                // twenty-first below the image top at r/7, so checkbox, image and text line up in
                // each row.
                checkboxParams.setMargins(   DisplayHelper.getScreenWidth(this.getWindowManager())/35,
                                             (DisplayHelper.getScreenHeight(this.getWindowManager())/21)*(1+((k) % totalPlanePerPage)*3), 0 ,0);
                planarCheckBox.setLayoutParams(checkboxParams);

                // Image view: the id encodes the plane's index in the list
                planarImage.setId(
                        (inputPlaneList.size() + k) * (inputPlaneList.size() + 1)
                );
                planarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Plane currentPlane;
                        if(customSearch) {
                            // Uses the same decoding with size+1: for 43 planes and k = 5 the id
                            // is 48*44 = 2112, and 2112/44 - 43 = 5.
                            currentPlane = customPlaneSearch.get(v.getId() / (customPlaneSearch.size()+1) - customPlaneSearch.size());
                        }else{
                            currentPlane = Planes.get(v.getId() / (Planes.size()+1) - Planes.size());
                        }
                        Log.i(TAG, "Clicked on the plane: " + currentPlane.getName());

                        Intent i1 = new Intent(CustomizeDeckActivityImage.this, ExpandedInformationActivity.class);
                        i1.putExtra("CardName", currentPlane.getName());
                        startActivity(i1);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                });
                PlanarPerPageLayout.addView(planarImage);
                RelativeLayout.LayoutParams imageParams =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                imageParams.addRule(RelativeLayout.RIGHT_OF, R.id.SelectPlaneTitleLayout);
                imageParams.setMargins( (DisplayHelper.getScreenWidth(this.getWindowManager())/7),
                                        (DisplayHelper.getScreenHeight(this.getWindowManager())/7)*((k) % totalPlanePerPage), 0 ,0);
                // Each image is one seventh of the screen tall, matching the row step of h/7. It
                // is two sevenths wide, spanning from w/7 to 3w/7, so it ends before the label at
                // 47% of the width.
                imageParams.height = DisplayHelper.getScreenHeight(this.getWindowManager())/7;
                imageParams.width = DisplayHelper.getScreenWidth(this.getWindowManager())/7*2;
                planarImage.setLayoutParams(imageParams);
                planarImage.setPadding(0, 10, 0, 10);

                PlanarPerPageLayout.addView(planarText);
                RelativeLayout.LayoutParams textBoxParams =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textBoxParams.addRule(RelativeLayout.RIGHT_OF, R.id.SelectPlaneTitleLayout);
                textBoxParams.setMargins(  (DisplayHelper.getScreenWidth(this.getWindowManager())*47/100),
                                           (DisplayHelper.getScreenHeight(this.getWindowManager())/21)*(1+((k) % totalPlanePerPage)*3), 0 ,0);
                planarText.setLayoutParams(textBoxParams);

                PageLayout.addView(PlanarPerPageLayout);
            }
            // Refreshes the range label for the new startingPlane and scrolls back to the top, so
            // the new page starts at its first row.
            changeTextViews();
            ScrollView scrollViewBody = (ScrollView) findViewById(R.id.selectPlaneActualScrollLayout);
            scrollViewBody.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    private void performSearch(){
        SearchDBView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                boolean validSearch = false;
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // An empty submission does nothing and returns false.
                if(!s.equals("")) {
                    // Replaced here because getCardsWithSearch only appends to it. The shown
                    // results are kept for a search that finds nothing.
                    List<Plane> shownSearch = customPlaneSearch;
                    customPlaneSearch = new ArrayList<>();
                    Log.i(TAG, "User searched the word \"" + s + "\" in the search box.");
                    if(getCardsWithSearch(s)) {
                        validSearch = true;
                        Toast.makeText(CustomizeDeckActivityImage.this, "Search for \"" + s + "\" found.", Toast.LENGTH_SHORT).show();
                        startingPlane = 0;
                        LoadPage(customPlaneSearch, startingPlane, totalPlanePerPage);
                    } else{
                        customPlaneSearch = shownSearch;
                        Toast.makeText(CustomizeDeckActivityImage.this, "Search for \"" + s + "\" not found.", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning true marks the submission as handled by this listener; false leaves it
                // to the SearchView's default handling.
                return validSearch;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone never filters; results change only on submit.
                return false;
            }
        });
    }

    private boolean getCardsWithSearch(String searchString){
        boolean validSearch = false;
        // Double the quotes so the search text stays inside the quoted literal
        String escapedSearch = searchString.replace("\"", "\"\"");
        // Each column is matched as a case-insensitive substring. Searching Swamp also finds rows
        // whose effect text contains swamp, and a type word such as phenomenon returns every card
        // of that type.
        Cursor dbResult = dbAccess.rawSelect("SELECT * FROM planar WHERE LOWER(NAME) LIKE LOWER(\"%" + escapedSearch + "%\") OR LOWER(EFFECT) LIKE LOWER(\"%" + escapedSearch + "%\") OR LOWER(CHAOS_EFFECT) LIKE LOWER(\"%" + escapedSearch +"%\") OR LOWER(TYPE) LIKE LOWER(\"%"+escapedSearch+"%\")");
        if(dbResult.moveToFirst()){
            do{
                // The PHENOM column is read as an int, and any value above zero becomes true.
                customPlaneSearch.add(new Plane(dbResult.getString(dbResult.getColumnIndex("NAME")),
                        dbResult.getString(dbResult.getColumnIndex("TYPE")),
                        dbResult.getString(dbResult.getColumnIndex("EFFECT")),
                        dbResult.getString(dbResult.getColumnIndex("CHAOS_EFFECT")),
                        dbResult.getInt(dbResult.getColumnIndex("PHENOM"))> 0
                ));
            }while(dbResult.moveToNext());
            // customSearch is only ever set true here, and only when at least one row came back,
            // so a search with no matches leaves the previous mode in place.
            customSearch = true;
            validSearch = true;
        }
        // The cursor is closed whether or not any rows matched.
        dbResult.close();
        return validSearch;
    }
}
