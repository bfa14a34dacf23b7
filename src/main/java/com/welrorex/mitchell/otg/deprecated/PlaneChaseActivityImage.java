package com.welrorex.mitchell.otg.deprecated;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrorex.mitchell.otg.R;
import com.welrorex.mitchell.otg.helper.DatabaseHelper;
import com.welrorex.mitchell.otg.helper.ImageHelper;
import com.welrorex.mitchell.otg.helper.StringHelper;
import com.welrorex.mitchell.otg.planechase.planarcard.PlanarCollection;
import com.welrorex.mitchell.otg.planechase.planarcard.PlanarDeck;
import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PlaneChaseActivityImage extends AppCompatActivity {

    // Set up my private variables
    private final String TAG = "PlanesWalk"; // Logging
    private PlanarDeck Deck;
    private DatabaseHelper dbHelper;
    private TextView CurrentCards;
    private ImageView CurrentPlaneImage;

    //******************************
    // Dice Rolling Specific Vars
    //******************************
    private Random rng = new Random();
    private ImageView DieImage;
    private LinearLayout DimmerLayout;
    /**
     * maxStreams is 1, so only one dice sound plays at a time.
     */
    private SoundPool dice_sound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    private int sound_id;
    private Handler handler;
    private Timer timer = new Timer();
    private boolean rolling = false;
    private boolean isLookingAtDice = false;

    /**
     * Runs on the thread whose looper backs the handler. The handler is built in onCreate, so this
     * is the UI thread, and views can be touched here.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            DieImage.setVisibility(View.VISIBLE);
            // nextInt(6) gives 0..5, so the roll is 1..6. Face 1 is Chaos and face 2 is
            // Planeswalk, each 1 in 6. Faces 3 to 6 share the blank image, so a blank comes up 4
            // times in 6.
            int randomRoll = rng.nextInt(6) + 1;
            if (randomRoll == 1) {
                Log.d("Dice Rolling", "You rolled Chaos! (" + randomRoll + ")" );
                DieImage.setImageResource(R.drawable.one);
            } else if (randomRoll == 2) {
                Log.d("DiceRoll", "You rolled Planeswalk! (" + randomRoll + ")" );
                DieImage.setImageResource(R.drawable.two);
            } else {
                Log.d("DiceRoll", "You rolled nothing! (" + randomRoll + ")" );
                DieImage.setImageResource(R.drawable.three);
            }
            // Cleared only after the face is set, so HandleExitRoll cannot hide the die before a
            // result is shown.
            rolling = false;
            return true;
        }
    };

    // Handle onCreate functionality
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Run the super method, then set the view (activity_plane_chase is name of XML file)
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plane_chase);

        Log.i(TAG, "Starting PlanesWalkActivity.");

        //******************************
        // Generate a deck of Plane Cards
        //******************************
        Intent intent = getIntent();
        // Generate a random PlanarDeck
        Boolean randomDeck = intent.getBooleanExtra("randomDeck", true);

        if (randomDeck) {
            int totalCards = intent.getIntExtra("totalCards", 12);
            int phenomCards = intent.getIntExtra("phenomCards", 2);
            // Phenomenon cards are carved out of the total. With the defaults, 12 - 2 gives 10
            // plane cards.
            int planeCards = totalCards - phenomCards;
            generateRandomDeck(planeCards, phenomCards);
        } else {
            // Generating the premade deck self-shuffles, so no need to call .Shuffle()
            Log.i(TAG, "Running planechase with a premade deck.");
            ArrayList<Integer> ListOfIDs = intent.getIntegerArrayListExtra("deckList");
            // IDs with no matching row are skipped, so this deck can hold fewer cards than the
            // list.
            generatePremadeDeck(ListOfIDs);
        }

        //******************************
        // Set up the special image buttons and their image images
        //******************************
        setupPlanesWalkButtons();
        // Must run before ChangeViews, which writes to CurrentCards.
        setupTextView();
        // Assumes the deck is not empty, since the top card is read without a check.
        ChangeViews(Deck.getDeck().get(0).getName());

        // The handler has to exist before any HandleClick, because Roll posts to it.
        initDiceVariables();
    }

    // Handle back pressing of device
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Activity")
                .setMessage("Are you sure you want to close this activity?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirmed choice closes the activity. "No" passes a null
                        // listener, which just dismisses the dialog.
                        finish();
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }

    // Handle onStart functionality
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    // Handle onRestart functionality
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart");
    }

    // Handle onResume functionality
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    // Handle onPause functionality
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        // The die's timer thread and the sound pool would otherwise outlive this screen.
        timer.cancel();
        dice_sound.release();
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    //******************************
    // Main PlaneChase Methods
    //******************************

    // Generate a random deck with a number of planes
    private void generateRandomDeck(int planes, int phenoms) {
        Deck = new PlanarDeck();
        Log.d(TAG, "Generating a deck with " + planes + " plane cards and " + phenoms + " phenom cards.");

        PlanarCollection Collection = new PlanarCollection(this);
        int newPlanes, newPhenom;
        newPlanes = newPhenom = 0;

        // Plane Cards
        while (newPlanes < planes) {
            Collection.getPlanesCollection().ShuffleDeck();
            if (!Deck.getDeck().contains(Collection.getPlanesCollection().getTopCard())) {
                Deck.addPlane(Collection.getPlanesCollection().getTopCard());
                newPlanes++;
            }
        }

        // Phenomenon Cards
        while (newPhenom < phenoms) {
            Collection.getPhenomCollection().ShuffleDeck();
            if (!Deck.getDeck().contains(Collection.getPhenomCollection().getTopCard())) {
                Deck.addPlane(Collection.getPhenomCollection().getTopCard());
                newPhenom++;
            }
        }

        // Shuffle the deck
        Deck.ShuffleDeck();

        // Write out the result
        Log.i(TAG,"Newly generated deck:");
        // Logged after the shuffle, so this is the play order.
        for (int k = 0; k < Deck.getDeck().size(); k++) {
            Log.i(TAG, "\t\t" + (k+1) + ". " + Deck.getDeck().get(k).getName());
        }

    }

    // Generate a deck given IDs
    private void generatePremadeDeck(ArrayList<Integer> listOfIDs) {
        Deck = new PlanarDeck();
        dbHelper = new DatabaseHelper(this);

        // Grab each id in the list and add to deck
        for (Integer ID : listOfIDs) {
            Cursor dbResult = dbHelper.select("planar", "*", "ID", "" + ID);

            // Make sure you found something
            if (dbResult != null && dbResult.moveToFirst()) {
                Deck.addPlane(new Plane(
                        dbResult.getString(dbResult.getColumnIndex("NAME")),
                        dbResult.getString(dbResult.getColumnIndex("TYPE")),
                        dbResult.getString(dbResult.getColumnIndex("EFFECT")),
                        dbResult.getString(dbResult.getColumnIndex("CHAOS_EFFECT")),
                        dbResult.getInt(dbResult.getColumnIndex("PHENOM")) > 0  ));
            }
            if (dbResult != null) dbResult.close();
        }
        dbHelper.close();

        Log.d(TAG, "Generating a deck with " + Deck.getDeck().size() + " cards.");

        // Write out the result
        Log.i(TAG,"Newly generated deck:");
        // Logged before the shuffle below, so this order follows the ID list, not play order.
        for (int k = 0; k < Deck.getDeck().size(); k++) {
            Log.i(TAG, "\t\t" + (k+1) + ". " + Deck.getDeck().get(k).getName());
        }

        Deck.ShuffleDeck();
    }

    ////******************************
    // GUI Building Methods
    ////******************************
    private void setupPlanesWalkButtons() {
        // Get references to each button.
        final Button btnWalk = (Button) findViewById(R.id.PlanesWalk);
        final Button btnChaos = (Button) findViewById(R.id.Chaos);
        final Button btnPrev = (Button) findViewById(R.id.PreviousChase);

        // Get the size of the users device
        Display screenDisplay = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        screenDisplay.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        Log.i(TAG, "Screen Width: " + screenWidth + " and Screen Height: " + screenHeight);

        // Create new Params, set margins, set width, set height for the PlanesWalk Button
        RelativeLayout.LayoutParams buttonPlanesWalk = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        buttonPlanesWalk.setMargins(15, 10, 20, 10);
        // Multiplying before dividing keeps integer precision. On a 1750 px tall screen the button
        // is 17500 / 35 = 500 px.
        buttonPlanesWalk.height = screenHeight * 10 / 35;
        // For example, a 1080 px wide screen gives 180 px.
        buttonPlanesWalk.width = screenWidth / 6; // 1/6 Width of screen
        Log.i(TAG, "PlaneChase Button Width: " + buttonPlanesWalk.width + " and Button Height: " + buttonPlanesWalk.height);

        // Do the same for the chaos button, but add a noted Below the PlanesWalk Button
        RelativeLayout.LayoutParams buttonChaos = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        buttonChaos.setMargins(15, 10, 20, 10);
        buttonChaos.height = screenHeight * 10 / 35;
        buttonChaos.width = screenWidth / 6; // 1/6 Width of screen
        // Stacks Chaos under PlanesWalk, using the RelativeLayout parent these params target.
        buttonChaos.addRule(RelativeLayout.BELOW, R.id.PlanesWalk);
        Log.i(TAG, "Chaos Button Width: " + buttonChaos.width + " and Button Height: " + buttonChaos.height);

        // Do the same for the prev button, but add a rule will be below the Chaos Button
        RelativeLayout.LayoutParams buttonPreviousWalk = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        buttonPreviousWalk.setMargins(15, 20, 20, 10);
        // Half the height of the two buttons above. On 1750 px this is 250 px.
        buttonPreviousWalk.height = screenHeight * 10 / 70;
        buttonPreviousWalk.width = screenWidth / 6; // 1/6 Width of screen
        // Stacks Previous under Chaos.
        buttonPreviousWalk.addRule(RelativeLayout.BELOW, R.id.Chaos);
        Log.i(TAG, "Previous Chase Button Width: " + buttonPreviousWalk.width + " and Button Height: " + buttonPreviousWalk.height);

        // Apply & configure planes walk button with the lay out params
        btnWalk.setLayoutParams(buttonPlanesWalk);
        btnChaos.setLayoutParams(buttonChaos);
        btnPrev.setLayoutParams(buttonPreviousWalk);

        //******************************
        // Setup listeners for each of the buttons
        //******************************
        // PlanesWalk function
        btnWalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Deck.isDeckEmpty()) {
                    Log.d(TAG, "Moving away from plane: " + Deck.getTopCard().getName() + ". Deck Size: " + Deck.getDeck().size() + " -> " + (Deck.getDeck().size()-1) + ".");
                    // The current plane goes to the bottom, and the new top card is then shown.
                    Deck.movePlaneToBottom(0);
                    ChangeViews(Deck.getDeck().get(0).getName());

                }

            }
        });

        // Move back to the previous plane
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Deck.isDeckEmpty()) {
                    Log.d(TAG, "Moving the bottom card from deck ontop of the deck:");
                    // Copies the bottom card to the front first. The list then holds it at both
                    // ends, and the old last index is now size - 1.
                    Deck.getDeck().add(0, Deck.getDeck().get(Deck.getDeck().size()-1));
                    // Removing the trailing copy leaves the card only at the front. Swapping these
                    // two steps would remove the wrong element.
                    Deck.getDeck().remove(Deck.getDeck().size()-1);

                    ChangeViews(Deck.getDeck().get(0).getName());
                }
            }
        });
    }

    private void ChangeViews (String imageName) {
        // Annouce the # of cards left in the deck
        CurrentCards.setText(Deck.getDeck().size() + " Planes");

        // APPLY THE CHANGES
        RelativeLayout.LayoutParams cardCountParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Rebuilt on every call and placed below the Previous button, keeping the counter under
        // the button column.
        cardCountParams.setMargins(22,15,0,0);
        // Relies on R.id.PreviousChase sharing the counter's RelativeLayout parent.
        cardCountParams.addRule(RelativeLayout.BELOW, R.id.PreviousChase);
        CurrentCards.setLayoutParams(cardCountParams);

        // CHANGE THE IMAGE
        Log.i(TAG, "Preparing to load new image using getIdentifier() for plane: " + imageName + ".");
        int drawableID;

        try {
            // Get the correct drawable
            String normalizedString = StringHelper.stringReplacement(imageName, " ", "_");
            // Apostrophes aren't valid in drawable names
            if (normalizedString.equals("raven's_run")) {
                normalizedString = StringHelper.stringReplacement(normalizedString, "'", "");
            }
            Log.i(TAG, "Normalizeded the image name: " + normalizedString + ".");

            // getIdentifier returns 0 when no drawable of this name exists.
            drawableID = getResources().getIdentifier(normalizedString, "drawable", getPackageName());
            // Load a downsampled bitmap of the plane
            CurrentPlaneImage.setImageBitmap(ImageHelper.decodeSampleBitmapFromResource(getResources(), drawableID, 600, 600));
            // ERROR HANDLING
        } catch (Exception e) {
            // Any failure while resolving or decoding is logged here, and the previously shown
            // image stays on screen.
            Log.e("MyTag", "Failure to get drawable id.", e);
        }

        Log.i(TAG, "Finished loading new image for plane: " + imageName + ".");
    }

    private void setupTextView() {
        // Link variables to XML objects
        CurrentCards = (TextView) findViewById(R.id.CurrentCard);
        CurrentPlaneImage = (ImageView) findViewById(R.id.CurrentPlaneImage);
        CurrentPlaneImage.setVisibility(View.INVISIBLE);
    }

    private void initDiceVariables() {
        // Link variables to XML objects
        DieImage = (ImageView) findViewById(R.id.DiceImage);
        DimmerLayout = (LinearLayout) findViewById(R.id.ChaseDimmerLayout);

        // load is asynchronous. A play before loading completes may stay silent.
        sound_id = dice_sound.load(this, R.raw.shake_and_roll, 1);
        handler = new Handler(callback);
    }

    // CLicking an eligible place on the view will result in a dice roll
    public void HandleClick(View view) {
        Log.d("Dice Rolling", "HandleClick called");
        // Guards against overlapping rolls. A second tap while rolling neither replays the sound
        // nor schedules another Roll.
        if (!rolling) {
            rolling = true;
            dice_sound.play(sound_id, 1, 1, 0, 0, 1);
            // The face appears 400 ms later, letting the shake sound play before the result.
            timer.schedule(new Roll(), 400);
            isLookingAtDice = true;
        }
        // The overlay and disabled buttons apply on every tap, so plane moves are blocked while
        // the dice pane is up.
        DimmerLayout.setVisibility(View.VISIBLE);
        final Button btnWalk = (Button) findViewById(R.id.PlanesWalk);
        final Button btnChaos = (Button) findViewById(R.id.Chaos);
        final Button btnPrev = (Button) findViewById(R.id.PreviousChase);
        btnWalk.setEnabled(false);
        btnChaos.setEnabled(false);
        btnPrev.setEnabled(false);
    }

    // Clicking the Darken screen will exit the roll
    public void HandleExitRoll(View view) {
        Log.d("Dice Rolling", "Exiting Dim screen");
        // If the die image is visible
        if (isLookingAtDice && !rolling) {
            Log.d("Dice Rolling", "Set all to invisible");
            // Disable the DimmerLayout and DieImage
            DimmerLayout.setVisibility(View.INVISIBLE);
            DieImage.setVisibility(View.INVISIBLE);
            // Set the dice pane to false
            isLookingAtDice = false;
            // Re-enable the buttons
            final Button btnWalk = (Button) findViewById(R.id.PlanesWalk);
            final Button btnChaos = (Button) findViewById(R.id.Chaos);
            final Button btnPrev = (Button) findViewById(R.id.PreviousChase);
            btnWalk.setEnabled(true);
            btnChaos.setEnabled(true);
            btnPrev.setEnabled(true);
        }
    }

    /**
     * TimerTask runs on the Timer's background thread, where views must not be touched. It only
     * posts to the handler, whose callback updates the die on the UI thread.
     */
    class Roll extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }
}
