/*
 * Runs a step-by-step form for building a custom Plane or Phenomenon card and saving it. The
 * integer currentPage tracks the step: 0 type choice, 1 name, 2 custom type, 3 effect, 4 chaos, 5
 * preview, and a Phenomenon skips steps 2 and 4. The Back and Next handlers branch on currentPage
 * and type, and move between layouts with playAnimation. Next builds a Plane, and presentNewPlane
 * shows it in the ViewPager; a final Save stores it and closes the activity. Each transition
 * disables both navigation buttons, and the animation listeners enable them again.
 */
package com.welrorex.mitchell.otg.planechase;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrorex.mitchell.otg.R;
import com.welrorex.mitchell.otg.planechase.adapter.PlanesChaseAdapter;
import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

import java.util.ArrayList;

public class PlanarCreationActivity extends AppCompatActivity {
    private Button btnNext;
    private Button btnPrev;
    private Button btnCreatePlane;
    private Button btnCreatePhenom;
    private Animation fadeOut;
    private Animation fadeIn;
    /**
     * The animation listeners read currentView and nextView at the time each animation ends, not
     * at the time it was set up, so both fields always refer to the most recent playAnimation
     * call.
     */
    private View nextView;
    private View currentView;
    private TextView planeNameTitle;
    private EditText planeName;
    private EditText planeType;
    private EditText planeEffect;
    private EditText chaosEffect;
    /**
     * Starts as "" and becomes "Plane" or "Phenomenon" when a type button is pressed; the handlers
     * compare against these exact strings.
     */
    private String type;
    private LinearLayout TypeLayout;
    private LinearLayout NameLayout;
    private LinearLayout CustomTypeLayout;
    private RelativeLayout EffectLayout;
    private RelativeLayout ChaosLayout;
    /**
     * Only the click handlers and presentNewPlane change currentPage, and each branch sets it to
     * the step whose layout it fades in.
     */
    private int currentPage;
    /**
     * Stays null until Next on the last input step builds it; page 5 is entered only through
     * presentNewPlane, after newPlane is set.
     */
    private Plane newPlane;
    private ViewPager viewPager;
    private final String TAG = "PlanarCreation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preview page is not restored: it reads its plane from the list handed to
        // newInstance, and the wizard starts again at the type choice.
        super.onCreate(null);
        setContentView(R.layout.activity_planar_creation);

        Toolbar toolbar = findViewById(R.id.CreateCustomPlaneToolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setLogo(R.mipmap.spellcaster_launcher);
        getSupportActionBar().setTitle("Create Plane");

        // setupButtons must run before setupInitialVisibility, because the latter uses btnPrev and
        // btnNext, which are assigned in setupButtons.
        setupVarsAndViews();
        setupButtons();
        setupInitialVisibility();
    }

    private void setupVarsAndViews() {
        TypeLayout = (LinearLayout) findViewById(R.id.CreatePlaneTypeLayout);
        NameLayout = (LinearLayout) findViewById(R.id.CreatePlaneNameLayout);
        CustomTypeLayout = (LinearLayout) findViewById(R.id.CreatePlaneCustomTypeLayout);
        EffectLayout = (RelativeLayout) findViewById(R.id.CreatePlaneEffectLayout);
        ChaosLayout = (RelativeLayout) findViewById(R.id.CreatePlaneChaosLayout);
        planeNameTitle = (TextView) findViewById(R.id.CreatePlaneNameTextView);
        planeName = (EditText) findViewById(R.id.CreatePlaneNameEditView);
        planeType = (EditText) findViewById(R.id.CreatePlaneCustomTypeEditView);
        planeEffect = (EditText) findViewById(R.id.CreatePlaneEffectEditView);
        chaosEffect = (EditText) findViewById(R.id.CreatePlaneChaosEditView);
        currentPage = 0;
        type = "";
        viewPager = (ViewPager) findViewById(R.id.CreateCustomPlaneViewPager);
        // The adapter starts with an empty list; presentNewPlane later puts the preview plane at
        // index 0.
        PlanesChaseAdapter pagerAdapter = new PlanesChaseAdapter(getSupportFragmentManager(), new ArrayList<Plane>(), true);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupInitialVisibility() {
        // Back and Next stay hidden on the type step, so the type buttons are the only way
        // forward; the pager stays hidden until the preview step.
        btnPrev.setVisibility(View.INVISIBLE);
        btnNext.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.INVISIBLE);
        // Disabling these layouts does not hide them; the steps are shown and hidden only through
        // playAnimation.
        NameLayout.setEnabled(false);
        EffectLayout.setEnabled(false);
        ChaosLayout.setEnabled(false);
    }

    private void setupButtons() {
        btnPrev = (Button) findViewById(R.id.CreatePlaneBackButton);
        btnNext = (Button) findViewById(R.id.CreatePlaneNextButton);
        btnCreatePlane = (Button) findViewById(R.id.CreateCustomPlaneButton);
        btnCreatePhenom = (Button) findViewById(R.id.CreateCustomPhenomButton);

        // Both type buttons make the same move to the name step and differ only in the prompt text
        // and the value stored in type.
        btnCreatePlane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAnimation(TypeLayout, NameLayout);
                planeNameTitle.setText("Enter new Plane name.");
                btnPrev.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                type = "Plane";
                currentPage = 1;
            }
        });

        btnCreatePhenom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAnimation(TypeLayout, NameLayout);
                planeNameTitle.setText("Enter new Phenomenon name.");
                btnPrev.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                type = "Phenomenon";
                currentPage = 1;
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from the name step hides the navigation buttons again; the fade
                // listeners later re-enable them while they are still invisible.
                if (currentPage == 1) {
                    playAnimation(NameLayout, TypeLayout);
                    btnPrev.setVisibility(View.INVISIBLE);
                    btnNext.setVisibility(View.INVISIBLE);
                    btnPrev.setEnabled(false);
                    btnNext.setEnabled(false);
                    currentPage = 0;
                } else if (currentPage == 2) {
                    playAnimation(CustomTypeLayout, NameLayout);
                    btnPrev.setEnabled(false);
                    btnNext.setEnabled(false);
                    currentPage = 1;
                } else if (currentPage == 3) {
                    // A Phenomenon never visits the custom type step, so Back from the effect step
                    // returns to the name step and restores the "Next" label set when the name
                    // step was left.
                    if (type.equals("Phenomenon")) {
                        playAnimation(EffectLayout, NameLayout);
                        btnPrev.setEnabled(false);
                        btnNext.setEnabled(false);
                        btnNext.setText("Next");
                        currentPage = 1;
                    } else {
                        playAnimation(EffectLayout, CustomTypeLayout);
                        btnPrev.setEnabled(false);
                        btnNext.setEnabled(false);
                        currentPage = 2;
                    }
                } else if (currentPage == 4) {
                    // The effect step is not the last step for a Plane, so its label goes from
                    // "Done" back to "Next".
                    btnNext.setText("Next");
                    playAnimation(ChaosLayout, EffectLayout);
                    btnPrev.setEnabled(false);
                    btnNext.setEnabled(false);
                    currentPage = 3;
                } else if (currentPage == 5) {
                    // Back from the preview returns to the last input step, effect for a
                    // Phenomenon or chaos for a Plane, and the label reverts to "Done" because
                    // Next from there builds the preview again.
                    if (type.equals("Phenomenon")) {
                        playAnimation(viewPager, EffectLayout);
                        currentPage = 3;
                    } else {
                        playAnimation(viewPager, ChaosLayout);
                        currentPage = 4;
                    }
                    btnPrev.setEnabled(false);
                    btnNext.setEnabled(false);
                    btnNext.setText("Done");
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage == 1) {
                    // Only an empty name is rejected; a name made of spaces has length greater
                    // than 0 and passes. The toast text includes the type, giving for example
                    // "Please enter in a name for your new Plane card."
                    if (planeName.getText().toString().length() > 0) {
                        if (type.equals("Phenomenon")) {
                            playAnimation(NameLayout, EffectLayout);
                            btnPrev.setEnabled(false);
                            btnNext.setEnabled(false);
                            currentPage = 3;
                            // For a Phenomenon the effect step is the last input step, so Next is
                            // relabelled "Done".
                            btnNext.setText("Done");
                        } else {
                            playAnimation(NameLayout, CustomTypeLayout);
                            btnPrev.setEnabled(false);
                            btnNext.setEnabled(false);
                            currentPage = 2;
                        }
                    } else {
                        Toast.makeText(PlanarCreationActivity.this, "Please enter in a name for your new " + type + " card.", Toast.LENGTH_SHORT).show();
                    }
                } else if (currentPage == 2) {
                    if (planeType.getText().toString().length() > 0) {
                        playAnimation(CustomTypeLayout, EffectLayout);
                        btnPrev.setEnabled(false);
                        btnNext.setEnabled(false);
                        currentPage = 3;
                    } else {
                        Toast.makeText(PlanarCreationActivity.this, "Please enter in a plane type.", Toast.LENGTH_SHORT).show();
                    }
                } else if (currentPage == 3 && type.equals("Plane")) {
                    playAnimation(EffectLayout, ChaosLayout);
                    btnPrev.setEnabled(false);
                    btnNext.setEnabled(false);
                    currentPage = 4;
                    btnNext.setText("Done");
                } else if (currentPage == 3 && type.equals("Phenomenon")) {
                    // The chaos text is read from a field this path never shows, so it holds
                    // whatever was typed there earlier, for example during a Plane attempt before
                    // going back to the type step. The last argument is true here and false in the
                    // Plane branch below.
                    newPlane = new Plane(planeName.getText().toString(), "Phenomenon", planeEffect.getText().toString(), chaosEffect.getText().toString(), true);
                    playAnimation(EffectLayout, viewPager);
                    btnPrev.setEnabled(false);
                    btnNext.setEnabled(false);
                    // presentNewPlane sets currentPage to 5, which is why this branch does not set
                    // it itself.
                    presentNewPlane();
                } else if (currentPage == 4) {
                    newPlane = new Plane(planeName.getText().toString(), planeType.getText().toString(), planeEffect.getText().toString(), chaosEffect.getText().toString(), false);
                    playAnimation(ChaosLayout, viewPager);
                    btnPrev.setEnabled(false);
                    btnNext.setEnabled(false);
                    presentNewPlane();
                } else if (currentPage == 5) {
                    // Save is the last step: the plane is stored, a confirmation naming the card
                    // is shown, and the activity closes.
                    newPlane.savePlane(PlanarCreationActivity.this, false);
                    Toast.makeText(PlanarCreationActivity.this, "You have successfully created the new " + type + " card \"" + newPlane.getName() + "\".", Toast.LENGTH_SHORT).show();
                    PlanarCreationActivity.this.finish();
                }
            }
        });
    }

    private void presentNewPlane() {
        // The chaos line is left out whenever the plane's type equals "Phenomenon", including a
        // Plane whose custom type was typed as "Phenomenon".
        Log.i(TAG, "New Plane Information:" +
                "\n\tName: " + newPlane.getName() +
                "\n\tType: " + newPlane.getType() +
                "\n\tEffect: " + newPlane.getEffect() +
                (newPlane.getType().equals("Phenomenon") ? "" :
                        "\n\tChaos: " + newPlane.getChaosEffect()));

        currentPage = 5;
        PlanesChaseAdapter fragAdapter = (PlanesChaseAdapter) viewPager.getAdapter();
        // Removing index 0 before inserting means that going back from the preview and pressing
        // Done again replaces the earlier preview instead of adding a second page.
        if (fragAdapter.getCount() > 0) {
            fragAdapter.removePlane(0);
        }
        fragAdapter.insertPlane(0, newPlane);
        btnNext.setText("Save");
    }

    /**
     * Fades current out over 300 ms on an accelerating curve, then hides it and fades next in over
     * 300 ms on a decelerating curve, so a full transition takes about 600 ms.
     */
    private void playAnimation(View current, View next) {
        currentView = current;
        nextView = next;

        // New Animation objects and listeners are made on every call, so an earlier transition's
        // listeners are never reused.
        fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(300);
        fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(300);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                currentView.setVisibility(View.INVISIBLE);
                nextView.startAnimation(fadeIn);
                // The buttons are enabled again halfway through, when the fade-out ends, so they
                // can be clicked while the fade-in is still running.
                btnPrev.setEnabled(true);
                btnNext.setEnabled(true);
            }
        });

        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next view is made VISIBLE only here, once the fade-in has finished.
                nextView.setVisibility(View.VISIBLE);
                btnPrev.setEnabled(true);
                btnNext.setEnabled(true);
            }
        });

        // Starting the fade-out begins the chain; every later step runs from the two listeners.
        currentView.startAnimation(fadeOut);
    }
}
