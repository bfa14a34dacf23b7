package com.welrorex.mitchell.otg.planechase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrorex.mitchell.otg.R;
import com.welrorex.mitchell.otg.helper.DatabaseSingleton;
import com.welrorex.mitchell.otg.planechase.adapter.PlanesChaseAdapter;
import com.welrorex.mitchell.otg.planechase.planarcard.PlanarCollection;
import com.welrorex.mitchell.otg.planechase.planarcard.PlanarDeck;
import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows a shuffled planar deck one plane per page, with a planar die that dims the screen while it
 * is rolled and its result is shown.
 */
public class PlaneChaseActivitySwipe extends FragmentActivity {

    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next planes.
     */
    private ViewPager viewPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter pagerAdapter;
    private ImageView GoBackToOne, NextPlaneButton, PreviousPlaneButton, DieImage;
    private RelativeLayout DimmerLayout;
    private PlanarDeck Deck;
    private final String TAG = "PlanesWalk"; //tag for logcat debugging messages
    /**
     * Only one stream at a time, so a new roll sound never overlaps an earlier one.
     */
    private SoundPool dice_sound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    private Timer timer = new Timer();
    private Handler handler;
    private int soundID;
    private boolean rolling, viewDimScreen; //booleans for letting the dice roll only once.
    private DatabaseSingleton dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The card pages are not restored: they read their planes from the list handed to
        // newInstance, and the deck is built anew below, so the adapter makes fresh pages for it.
        super.onCreate(null);
        setContentView(R.layout.activity_plane_chase_activity_swipe);
        Log.i(TAG, "Starting PlanesWalkActivity.");
        Intent intent = getIntent();
        // With no extras this builds a random deck of 12 cards, 2 of them phenomena, which leaves
        // 10 planes.
        Boolean randomDeck = intent.getBooleanExtra("randomDeck", true); //determines if the intent is to load a random deck or a custom made one.
        if(randomDeck){
            int totalCards = intent.getIntExtra("totalCards",12); //total deck size
            int phenomCards = intent.getIntExtra("phenomCards", 2); //how many phenoms in the total deck size?
            int planeCards = totalCards - phenomCards;
            generateRandomDeck(planeCards, phenomCards);
        }else{
            Log.i(TAG, "Running PlaneChase with a pre-made deck.");
            ArrayList<Integer> ListOfIDs = intent.getIntegerArrayListExtra("deckList"); //Gets the ID's of the custom made deck
            generatePremadeDeck(ListOfIDs); //Creates a deck from the ID's.
        }
        // Must run after the deck is built, because the adapter reads Deck. setupButtons must come
        // after it, because DieImage is assigned there.
        setupVarsAndViews();
        setupButtons();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Leaving Planes")
                .setMessage("Are you sure you want to end this PlaneChase?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // The die's timer thread and the sound pool would otherwise outlive this screen.
        timer.cancel();
        dice_sound.release();
        super.onDestroy();
    }

    protected void setupVarsAndViews(){
        this.viewPager = (ViewPager) findViewById(R.id.PlaneChaseParentLayout);
        this.pagerAdapter = new PlanesChaseAdapter(getSupportFragmentManager(), Deck.getDeck(), false);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Keeps one neighbouring page on each side of the current plane alive.
        this.viewPager.setOffscreenPageLimit(1); //only keep at most 1 off screen.
        DimmerLayout = (RelativeLayout) findViewById(R.id.PlanarDimLayout);
        // Stays disabled until the roll callback enables it, so the overlay can't be dismissed
        // while the die is still rolling.
        DimmerLayout.setEnabled(false); //disables it
        DieImage = (ImageView) findViewById(R.id.DiceImage);
        soundID = dice_sound.load(this, R.raw.shake_and_roll, 1);
        rolling = false; //allow the player to roll right when they get in.
        viewDimScreen = false; //nothing to exit at the beginning.
        // Created in onCreate, so the callback runs on the main thread. Timer tasks run on the
        // timer's own thread and must not touch views directly.
        handler = new Handler(callback); //make a handler that will handle our messages. Allow us to handle some multithreading
    }

    protected void setupButtons(){
        DieImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rollDice();
            }
        });
        GoBackToOne = (ImageView) findViewById(R.id.PlaneChaseRewind);
        NextPlaneButton = (ImageView) findViewById(R.id.ForwardChase);
        PreviousPlaneButton = (ImageView) findViewById(R.id.BackChaseButton);
        GoBackToOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        PreviousPlaneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = viewPager.getCurrentItem();
                if(current > 0)
                    viewPager.setCurrentItem(current - 1);
            }
        });
        NextPlaneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = viewPager.getCurrentItem();
                // Stops at the last page. The adapter count is the size of the deck.
                if(current < pagerAdapter.getCount() - 1)
                    viewPager.setCurrentItem(current + 1);
            }
        });
    }

    /**
     * Picks distinct cards by reshuffling a collection and taking its top card. A card already in
     * the deck is skipped without counting, so each loop runs until it has that many new cards.
     */
    private void generateRandomDeck(int planes, int phenoms){

        Deck = new PlanarDeck();
        Log.d(TAG, "Generating a random deck with " + planes +" plane cards and " + phenoms +" phenom cards.");
        PlanarCollection Collection = new PlanarCollection(this);
        int newPlanes = 0;
        int newPhenom = 0;

        //keep drawing random cards until enough distinct ones were added
        while(newPlanes < planes){
            Collection.getPlanesCollection().ShuffleDeck();
            if(!Deck.getDeck().contains(Collection.getPlanesCollection().getTopCard())){
                Deck.addPlane(Collection.getPlanesCollection().getTopCard());
                newPlanes++;
            }
        }
        while(newPhenom < phenoms){
            Collection.getPhenomCollection().ShuffleDeck();
            if(!Deck.getDeck().contains(Collection.getPhenomCollection().getTopCard())){

                Deck.addPlane(Collection.getPhenomCollection().getTopCard());
                newPhenom++;
            }
        }
        // Phenomena were added after all the planes, so without this shuffle they would always sit
        // at the end.
        Deck.ShuffleDeck(); //shuffle it
        Log.i(TAG, "Newly generated random deck:");
        for(int k= 0; k < Deck.getDeck().size(); k++){
            Log.i(TAG, "\t\t" + (k+1) + ". " + Deck.getDeck().get(k).getName());
        }
    }

    /**
     * Builds the deck from the planar table by ID. An ID with no matching row is skipped, so the
     * deck can be smaller than the list. A PHENOM value above 0 marks a phenomenon.
     */
    private void generatePremadeDeck(ArrayList<Integer> listOfIDs){
        Deck = new PlanarDeck();
        dbHelper = DatabaseSingleton.getDBSingleton(this);

        for(Integer ID : listOfIDs) {
            Cursor dbResult = dbHelper.rawSelect("SELECT * FROM planar WHERE ID=\"" + ID + "\""); //Search the database for the plane with this ID
            if (dbResult != null && dbResult.moveToFirst()) { //if our search actually found a plane card
                //Add the plane to our deck
                Deck.addPlane(new Plane(dbResult.getString(dbResult.getColumnIndex("NAME")),
                        dbResult.getString(dbResult.getColumnIndex("TYPE")),
                        dbResult.getString(dbResult.getColumnIndex("EFFECT")),
                        dbResult.getString(dbResult.getColumnIndex("CHAOS_EFFECT")),
                        dbResult.getInt(dbResult.getColumnIndex("PHENOM")) > 0));
            }
            if (dbResult != null) dbResult.close();
        }
        Log.d(TAG, "Generating the pre-made deck with " + Deck.getDeck().size() +" cards.");
        Log.i(TAG, "Newly generated deck:");

        Deck.ShuffleDeck(); //shuffle it
        for(int k = 0; k < Deck.getDeck().size(); k++){
            Log.i(TAG, "\t\t" + (k+1) + ". " + Deck.getDeck().get(k).getName());
        }
    }

    /**
     * Ignored while a roll is still settling. The die spins twice over 600 ms, and the result is
     * drawn after 400 ms. The page buttons stay disabled until HandleExitRoll runs.
     */
    public void rollDice(){
        if(!rolling) {
            Log.i(TAG, "Clicked on the planar die.");

            //animation to make the die spin twice
            AnimationSet animation = new AnimationSet(false);
            RotateAnimation r = new RotateAnimation (0f, 720f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            r.setDuration(600);
            animation.addAnimation(r);

            // The zoom and fade-in run only when the overlay is hidden. A reroll from the visible
            // die only spins it.
            if(!viewDimScreen) {
                Animation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnim.setInterpolator(new DecelerateInterpolator());
                fadeInAnim.setDuration(500);
                ScaleAnimation scale = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(500);
                animation.addAnimation(scale);
                animation.addAnimation(fadeInAnim);
                DimmerLayout.startAnimation(fadeInAnim);
            }

            GoBackToOne.setEnabled(false);
            NextPlaneButton.setEnabled(false);
            PreviousPlaneButton.setEnabled(false);
            DieImage.setVisibility(View.VISIBLE);
            DimmerLayout.setVisibility(View.VISIBLE);

            DieImage.startAnimation(animation); //start a spinning/resizing animation
            dice_sound.play(soundID, 1, 1, 0, 0, 1); //Plays the sound. Get the ID from the load process.
            // Set before the timer is scheduled, so taps during the 400 ms wait are ignored.
            rolling = true; //They are currently rolling
            viewDimScreen = true;
            timer.schedule(new Roll(), 400); //actually roll the dice.
        }
    }

    /**
     * Public and takes a View, so it can serve as a layout onClick handler. It only acts when the
     * overlay is showing and no roll is pending. The die shrinks for 150 ms, then the dim layer
     * fades over the next 150 ms, 300 ms in all.
     */
    public void HandleExitRoll(View arg0){
        Log.d("Dice Rolling", "Exiting Dim screen");

        if(viewDimScreen && !rolling) {
            AnimationSet animation = new AnimationSet(false);
            viewDimScreen = false;
            DimmerLayout.setEnabled(false);
            DieImage.setEnabled(false); //disable the die while it is hidden.

            ScaleAnimation scale = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(150);
            scale.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Alpha and scale animations don't keep their end state, so the view is hidden
                    // once the animation ends.
                    DieImage.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animation.addAnimation(scale);
            Animation fadeout = new AlphaAnimation(1.0f, 0.0f);
            fadeout.setInterpolator(new AccelerateInterpolator());
            // Delayed by the length of the die shrink, so the dim layer fades only after the die
            // is gone.
            fadeout.setStartOffset(150);
            fadeout.setDuration(150);
            fadeout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    DimmerLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            animation.addAnimation(fadeout);
            DimmerLayout.startAnimation(fadeout);
            DieImage.startAnimation(animation);

            GoBackToOne.setEnabled(true);
            NextPlaneButton.setEnabled(true);
            PreviousPlaneButton.setEnabled(true);
        }
    }

    /**
     * Runs on the main thread through the handler. A 1 shows chaos, a 2 shows planeswalk, and 3 to
     * 6 share the blank face.
     */
    private Callback callback = new Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            Random rand = new Random();
            int Roll = rand.nextInt(6) + 1; //Random number between 1 - 6 inclusive
            if(Roll == 1){
                Log.d("Dice Rolling", "You rolled Chaos! (" + Roll + ")");
                DieImage.setImageResource(R.drawable.one); //Set the new dice image.
            }else if(Roll == 2){
                Log.d("DiceRoll", "You rolled Planeswalk! (" + Roll + ")");
                DieImage.setImageResource(R.drawable.two); //Set the new dice image.
            }else{
                //You didn't roll chaos or planeswalk. They can reroll!
                Log.d("DiceRoll", "You rolled nothing! (" + Roll + ")");
                DieImage.setImageResource(R.drawable.three); //Set the new dice image.
            }
            // Rerolling is allowed only 400 ms after the result shows, so rolls start at least
            // about 800 ms apart.
            timer.schedule(new AllowRoll(), 400); //acts as a sleep, so an audience can watch the results of the dice, then they're allowed to reroll.
            // The overlay becomes dismissable only once a result is on screen.
            DimmerLayout.setEnabled(true); //Lets them set it off by clicking anywhere on the screen.
            DieImage.setEnabled(true); //Lets them reenter the dice to reroll it.
            return true;
        }
    };

    /**
     * Runs on the timer thread and only clears the flag. It touches no views.
     */
    class AllowRoll extends TimerTask
    {
        public void run(){
            rolling = false; //they're allowed to roll now.
        }
    }

    class Roll extends TimerTask
    {
        public void run(){
            // The timer thread can't update views, so it posts to the main-thread handler, which
            // picks the result.
            handler.sendEmptyMessage(0); //tell the handler to handle a message so the UI thread isn't blocked while the dice is rolling. Roll the dice.
        }
    }

    //Returns the fragment at the top of the back stack, or null if the back stack is empty.
    public Fragment getActiveFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return null;
        }

        // Relies on back stack entries being named with the same tag their fragment was added
        // under.
        String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        return getSupportFragmentManager().findFragmentByTag(tag);
    }


}
