package com.welrorex.mitchell.otg.deprecated;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrorex.mitchell.otg.R;
import com.welrorex.mitchell.otg.helper.DatabaseHelper;
import com.welrorex.mitchell.otg.helper.DisplayHelper;
import com.welrorex.mitchell.otg.planechase.planarcard.PlanarCollection;
import com.welrorex.mitchell.otg.planechase.planarcard.PlanarDeck;
import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PlaneChaseActivity extends AppCompatActivity {

    private final String TAG = "PlanesWalk";

    private DatabaseHelper dbHelper;

    private TextView CurrentCards;
    private ImageView btnHelp;
    private Random rng = new Random();

    //The variables used for dice rolling
    private ImageView DieImage;
    private LinearLayout DimmerLayout;
    private SoundPool dice_sound = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
    private int sound_id;
    private Timer timer = new Timer();
    private Handler handler;
    private ImageView CurrentPlaneImage;

    private PlanarDeck Deck;
    private boolean rolling = false;
    private boolean isLookingAtDice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plane_chase);

        Log.i(TAG, "Starting PlanesWalkActivity.");

        //Get the intent and it's extras now. It's always the same so I'll store this now
        Intent intent = getIntent();
        //Check if we are generating a deck or premade deck
        Boolean randomDeck = intent.getBooleanExtra("randomDeck", true);

        if(randomDeck){
            //Generate a random planar deck
            int totalCards = intent.getIntExtra("totalCards", 12);
            int phenomCards = intent.getIntExtra("phenomCards", 2);
            // With the defaults this is 12 - 2 = 10 plane cards. Phenomenons go into the same deck
            // and are mixed in by the final shuffle.
            int planeCards = totalCards-phenomCards;
            generateRandomDeck(planeCards, phenomCards);
        } else {
            //Generate a premade planar deck
            Log.i(TAG, "Running planechase with a premade deck.");
            ArrayList<Integer> ListOfIDs = intent.getIntegerArrayListExtra("deckList");
            generatePremadeDeck(ListOfIDs);
        }

        setupPlanesWalkButtons();
        setupTextView();
        // The deck must hold at least one card here, or get(0) throws. setupTextView has to run
        // before this, since ChangeViews writes to CurrentCards.
        ChangeViews(Deck.getDeck().get(0).getName());
        setUpCurrentPlaneParams();
        changeCurrentPlaneInformation();
        //Init all our Die variables
        initDiceVariables();
    }

    @Override
    public void onBackPressed(){
        // Asks for confirmation before finishing. "No" passes no listener, so the dialog just
        // closes.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Activity")
                .setMessage("Are you sure you want to close this activity?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }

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

    @Override
    protected void onDestroy() {
        // The die's timer thread and the sound pool would otherwise outlive this screen.
        timer.cancel();
        dice_sound.release();
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    private void generateRandomDeck(int planes, int phenoms){
        Deck = new PlanarDeck();
        Log.d(TAG, "Generating a deck with "+planes+" plane cards and "+phenoms+" phenom cards.");

        //First we'll import every plane from the database
        PlanarCollection Collection = new PlanarCollection(this);
        //Next we'll shuffle both the planes and phenoms collection individually
        int newPlanes=0;
        int newPhenom=0;
        // Reshuffles and retries until the top card is not already in the deck. The requested
        // count must not exceed the number of distinct plane cards, or this loop never ends. The
        // duplicate check goes through contains, so it depends on how Plane compares for equality.
        while (newPlanes<planes){
            Collection.getPlanesCollection().ShuffleDeck();
            if(!Deck.getDeck().contains(Collection.getPlanesCollection().getTopCard())){
                Deck.addPlane(Collection.getPlanesCollection().getTopCard());
                newPlanes++;
            }
        }
        while (newPhenom<phenoms){
            Collection.getPhenomCollection().ShuffleDeck();
            if(!Deck.getDeck().contains(Collection.getPhenomCollection().getTopCard())){
                Deck.addPlane(Collection.getPhenomCollection().getTopCard());
                newPhenom++;
            }
        }
        Deck.ShuffleDeck();
        //Print out the total size and list
        Log.i(TAG, "Newly generated deck:");
        for(int k=0; k<Deck.getDeck().size(); k++){
            Log.i(TAG, "\t\t"+(k+1)+". "+Deck.getDeck().get(k).getName());
        }
    }

    private void generatePremadeDeck(ArrayList<Integer> listOfIDs){
        Deck = new PlanarDeck();
        dbHelper = new DatabaseHelper(this);

        //Load every card associated with an ID and add it to the deck
        //The second parameter is selecting specific columns.
        for (Integer ID : listOfIDs){
            Cursor dbResult = dbHelper.select("planar", "*", "ID", ID+"");
            //If we selected the card proper and it was not null then we can create it.
            if(dbResult != null && dbResult.moveToFirst()){
                Deck.addPlane(new Plane(
                        dbResult.getString(dbResult.getColumnIndex("NAME")),
                        dbResult.getString(dbResult.getColumnIndex("TYPE")),
                        dbResult.getString(dbResult.getColumnIndex("EFFECT")),
                        dbResult.getString(dbResult.getColumnIndex("CHAOS_EFFECT")),
                        (dbResult.getInt(dbResult.getColumnIndex("PHENOM")) > 0))
                );
            }
            if(dbResult != null) dbResult.close();
        }
        dbHelper.close();

        Log.d(TAG, "Generating a deck with "+Deck.getDeck().size()+" cards.");
        Log.i(TAG, "Newly generated deck:");
        // This logs the load order. The shuffle below changes the play order afterward.
        for(int k=0; k<Deck.getDeck().size(); k++){
            Log.i(TAG, "\t\t"+(k+1)+". "+Deck.getDeck().get(k).getName());
        }
        Deck.ShuffleDeck();
    }

    private void setupPlanesWalkButtons(){
        Button btnWalk = (Button) findViewById(R.id.PlanesWalk);
        Button btnChaos = (Button) findViewById(R.id.Chaos);
        Button btnPrev = (Button) findViewById(R.id.PreviousChase);
        btnHelp = (ImageView) findViewById(R.id.PlaneChaseHelpIcon);
        Log.i(TAG, "Screen Width: "+ DisplayHelper.getScreenWidth(getWindowManager())+" and Screen Height: "+DisplayHelper.getScreenHeight(getWindowManager()));

        RelativeLayout.LayoutParams buttonPlanesWalk = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // setting the margins
        //First var is left, second is top, third is right, 4th is  bottom
        buttonPlanesWalk.setMargins(15, (DisplayHelper.getScreenHeight(getWindowManager()) / 100) * 2,
                20, DisplayHelper.getScreenHeight(getWindowManager()) / 100 * 1);
        // At a height of 1080 this is 10800/35 = 308.
        buttonPlanesWalk.height = DisplayHelper.getScreenHeight(getWindowManager()) * 10 / 35;
        buttonPlanesWalk.width = DisplayHelper.getScreenWidth(getWindowManager()) / 6;
        Log.i(TAG, "PlaneChase Button Width: "+buttonPlanesWalk.width+" and Button Height: "+buttonPlanesWalk.height);

        RelativeLayout.LayoutParams buttonChaos = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // setting the margins
        //First var is left, second is top, third is right, 4th is  bottom
        buttonChaos.setMargins(15, (DisplayHelper.getScreenHeight(getWindowManager()) / 100) * 1,
                20, DisplayHelper.getScreenHeight(getWindowManager()) / 100 * 1);
        buttonChaos.height = DisplayHelper.getScreenHeight(getWindowManager()) * 10 / 35;
        buttonChaos.width = DisplayHelper.getScreenWidth(getWindowManager()) / 6;
        buttonChaos.addRule(RelativeLayout.BELOW, R.id.PlanesWalk);
        Log.i(TAG, "Chaos Button Width: "+buttonChaos.width+" and Button Height: "+buttonChaos.height);

        RelativeLayout.LayoutParams buttonPreviousWalk = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // setting the margins
        //First var is left, second is top, third is right, 4th is  bottom
        buttonPreviousWalk.setMargins(15, (DisplayHelper.getScreenHeight(getWindowManager()) / 200) * 3,
                20, DisplayHelper.getScreenHeight(getWindowManager()) / 100 * 1);
        buttonPreviousWalk.height = DisplayHelper.getScreenHeight(getWindowManager()) / 7;
        buttonPreviousWalk.width = DisplayHelper.getScreenWidth(getWindowManager()) / 6;
        buttonPreviousWalk.addRule(RelativeLayout.BELOW, R.id.Chaos);
        Log.i(TAG, "Previous Chase Button Width: "+buttonPreviousWalk.width+" and Button Height: "+buttonPreviousWalk.height);

        //Button help always going to stick to bottom right corner
        RelativeLayout.LayoutParams buttonHelpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //We want it 3 icon spaces away from the bottom of the screen(aka) the horizontal listview
        buttonHelpParams.setMargins((DisplayHelper.getScreenWidth(getWindowManager()) - (DisplayHelper.getScreenHeight(getWindowManager()) / 25 * 3)),
                (DisplayHelper.getScreenHeight(getWindowManager()) - (DisplayHelper.getScreenHeight(getWindowManager()) / 20 * 3)),
                0,0);
        // At a height of 1080 this is 10*7 = 70.
        buttonHelpParams.height = (DisplayHelper.getScreenHeight(getWindowManager()) / 100) * 7;

        btnWalk.setLayoutParams(buttonPlanesWalk);
        btnChaos.setLayoutParams(buttonChaos);
        btnPrev.setLayoutParams(buttonPreviousWalk);
        btnHelp.setLayoutParams(buttonHelpParams);
        // The help icon stays hidden and disabled, so its click listener is never reached.
        btnHelp.setVisibility(View.INVISIBLE);
        btnHelp.setEnabled(false);

        btnWalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against an empty deck, since the refresh below reads index 0.
                if(!Deck.isDeckEmpty()){
                    Log.d(TAG, "Moving away from plane: "+Deck.getTopCard().getName()+". Deck Size: "+Deck.getDeck().size()+" -> "+(Deck.getDeck().size()-1)+".");
                    Deck.movePlaneToBottom(0);
                    ChangeViews(Deck.getDeck().get(0).getName());
                    changeCurrentPlaneInformation();
                }
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Deck.isDeckEmpty()){
                    Log.d(TAG, "Moving the bottom card from deck ontop of the deck:");
                    // Brings the bottom card back on top. Adding at index 0 first grows the list
                    // by one, so the last index still holds the old bottom card. Example: [A,B,C]
                    // becomes [C,A,B,C], then [C,A,B].
                    Deck.getDeck().add(0, Deck.getDeck().get(Deck.getDeck().size()-1));
                    Deck.getDeck().remove(Deck.getDeck().size()-1);
                    ChangeViews(Deck.getDeck().get(0).getName());
                    changeCurrentPlaneInformation();
                }
            }
        });
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TODO: Implement the help menu in the PlaneChaseActivity.java class
            }
        });
    }

    private void ChangeViews(String imageName){
        CurrentCards.setText(Deck.getDeck().size()+" Planes");
        RelativeLayout.LayoutParams CurrentCardsParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        CurrentCardsParams.setMargins(22,15,0,0);
        CurrentCardsParams.addRule(RelativeLayout.BELOW, R.id.PreviousChase);
        CurrentCards.setLayoutParams(CurrentCardsParams);
      }

    private void setupTextView(){
        CurrentCards = (TextView) findViewById(R.id.CurrentCard);
        }

    private void initDiceVariables()
    {
        //Grab our views
        DieImage = (ImageView) findViewById(R.id.DiceImage);
        DimmerLayout = (LinearLayout) findViewById(R.id.ChaseDimmerLayout);

        //Setup our sound variables
        sound_id = dice_sound.load(this, R.raw.shake_and_roll, 1);  // in 2nd param u have to pass your desire ringtone


        //Setup our handler that we use for rolling
        handler = new Handler(callback);
    }

    //This is where we handle when someone might click on our view and essentially click "planeswalk", "roll the dice", and "chaos"
    public void HandleClick (View view){
        Log.d("Dice Rolling", "HandleClick called");
        //We will want to start the rotation of our ImageView if we
        //currently arent animating
        if(!rolling)
        {
            // Two full turns about the image's centre.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(600);
            DieImage.startAnimation(rotateAnimation);
            rolling = true;
            //Start our dice sound
            dice_sound.play(sound_id, 1, 1, 0, 0, 1);
            //Start our roll timer
            timer.schedule(new Roll(), 400);
            isLookingAtDice = true;
        }
        //Make our dimmer layout visible
            DimmerLayout.setVisibility(View.VISIBLE);
        //Lock every button besides the one we hit
        Button btnWalk = (Button) findViewById(R.id.PlanesWalk);
        Button btnChaos = (Button) findViewById(R.id.Chaos);
        Button btnPrev = (Button) findViewById(R.id.PreviousChase);
        btnWalk.setEnabled(false);
        btnChaos.setEnabled(false);
        btnPrev.setEnabled(false);
    }

    public void HandleExitRoll (View view)
    {
        Log.d("Dice Rolling", "Exiting Dim screen");
        // Taps made during a roll are ignored, so the dimmer can't close before a face has been
        // set.
        if (isLookingAtDice && !rolling)
        {
            Log.d("Dice Rolling", "Set all to invisible");
            //Set that were no longer looking at the dice so rolls through the roll timer will work
            DimmerLayout.setVisibility(View.INVISIBLE);
            DieImage.setVisibility(View.INVISIBLE);
            isLookingAtDice = false;
            //"Unlock" the buttons that shouldnt be usable when looking at the dice
            Button btnWalk = (Button) findViewById(R.id.PlanesWalk);
            Button btnChaos = (Button) findViewById(R.id.Chaos);
            Button btnPrev = (Button) findViewById(R.id.PreviousChase);
            btnWalk.setEnabled(true);
            btnChaos.setEnabled(true);
            btnPrev.setEnabled(true);
        }
    }

    /**
     * Uses display/screen information(wrapped in {@link DisplayHelper} ) to scale
     * the current planes Textview/Imageview and it's corresponding parents.
     *
     * Only needs to be ran once onCreate.
     */
    public void setUpCurrentPlaneParams(){
        LinearLayout CurrentPlaneLayout = (LinearLayout) findViewById(R.id.CurrentPlaneLayout);
        LinearLayout CurrentTitle = (LinearLayout) findViewById(R.id.CurrentPlaneChaseName);
        LinearLayout CurrentType = (LinearLayout) findViewById(R.id.CurrentPlaneChaseType);
        LinearLayout CurrentEffect = (LinearLayout) findViewById(R.id.CurrentPlaneChaseEffect);
        LinearLayout CurrentChaos = (LinearLayout) findViewById(R.id.CurrentPlaneChaseChaosEffect);

        RelativeLayout.LayoutParams entireLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        //TODO: Somehow update this code to work with phones and tablets
        entireLayout.setMargins((DisplayHelper.getScreenWidth(getWindowManager()) / 6) + 35,0,0,0);
        CurrentPlaneLayout.setLayoutParams(entireLayout);

        // The negative margin pulls the title up. At a height of 1080 that is -45, and the height
        // is (1080/72)*17 = 255.
        titleParams.setMargins(0,-(DisplayHelper.getScreenHeight(getWindowManager()) / 24),0,0);
        titleParams.height = (DisplayHelper.getScreenHeight(getWindowManager()) / 72) * 17;
        CurrentTitle.setLayoutParams(titleParams);

        // At a height of 1080 this is -(15*5) = -75, with a height of 1080/9 = 120.
        typeParams.topMargin = -(DisplayHelper.getScreenHeight(getWindowManager()) / 72) * 5;
        typeParams.height = DisplayHelper.getScreenHeight(getWindowManager()) / 9;
        CurrentType.setLayoutParams(typeParams);

        // Integer division runs first. At a width of 1920, 1920/597 = 3, giving 30 left and 15
        // right padding. Below 597 pixels wide both paddings become 0.
        CurrentEffect.setPadding(((DisplayHelper.getScreenWidth(getWindowManager()) / 597) * 10),(DisplayHelper.getScreenHeight(getWindowManager()) / 72), ((DisplayHelper.getScreenWidth(getWindowManager()) / 597) * 5), 0);
        CurrentChaos.setPadding(((DisplayHelper.getScreenWidth(getWindowManager()) / 597) * 10),(DisplayHelper.getScreenHeight(getWindowManager()) / 72), ((DisplayHelper.getScreenWidth(getWindowManager()) / 597) * 5), 0);
    }

    /**
     * Updates current planes information, using the top cards data.
     */
    public void changeCurrentPlaneInformation(){
        TextView CurrentTitle = (TextView) findViewById(R.id.CurrentPlaneChaseNameText);
        TextView CurrentType = (TextView) findViewById(R.id.CurrentPlaneChaseTypeText);
        TextView CurrentEffect = (TextView) findViewById(R.id.CurrentPlaneChaseEffectText);
        TextView CurrentChaos = (TextView) findViewById(R.id.CurrentPlaneChaseChaosEffectText);
        //Top Card
        CurrentTitle.setText(Deck.getTopCard().getName());
        CurrentType.setText(Deck.getTopCard().getType());
        CurrentEffect.setText(Deck.getTopCard().getEffect());
        // The leading newline leaves a blank line above the chaos effect.
        CurrentChaos.setText("\n"+Deck.getTopCard().getChaosEffect());
        //TODO: Change text size based on screen size
        CurrentTitle.setTextSize(23f);
        CurrentType.setTextSize(18f);
        CurrentEffect.setTextSize(17f);
        CurrentChaos.setTextSize(17f);
        Log.i(TAG, "Changed the top card to "+Deck.getTopCard().getName());
    }

    /**
     * Runs on the main thread because the handler was built there, so the die views can be changed
     * even though the Roll task fires on the Timer thread. The field initializer runs at
     * construction, so it is set before initDiceVariables passes it to the Handler.
     */
    Handler.Callback callback = new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            //Update the visibility based on the dimmed layout
            DieImage.setVisibility(View.VISIBLE);
            //Roll da dice
            int randomRoll = 1+rng.nextInt(6);
            if (randomRoll == 1)
            {
                Log.d("Dice Rolling", "You rolled Chaos! (" + randomRoll + ")");
                DieImage.setImageResource(R.drawable.one);
            }
            else if (randomRoll == 2)
            {
                Log.d("DiceRoll", "You rolled Planeswalk! (" + randomRoll + ")");
                DieImage.setImageResource(R.drawable.two);
            }
            else
            {
                Log.d("DiceRoll", "You rolled nothing! (" + randomRoll + ")");
                DieImage.setImageResource(R.drawable.three);
            }
            //Set rolling false to signify that were no longer rolling
            rolling = false;
            return true;
        }
    };

    class Roll extends TimerTask
    {
        @Override
        public void run() {
            //Start the rolling mechanism
            handler.sendEmptyMessage(0);
        }
    }
}
