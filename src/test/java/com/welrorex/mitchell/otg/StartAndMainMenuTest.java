/*
 * Robolectric tests of the app's launch path and main menu. The launcher intent opens the splash
 * screen, which fills the planar database and then starts the main menu and finishes itself.
 * waitForSplash polls for that handover. Menu buttons are checked to start the plane chase menu
 * and the life counter. Every activity declared in the manifest is opened with the extras the
 * screens read.
 */
package com.welrorex.mitchell.otg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.welrorex.mitchell.otg.lifecounter.LifeCounterActivity;
import com.welrorex.mitchell.otg.planechase.PlaneChaseMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartAndMainMenuTest extends AppTestSupport {

    /** Waits for the splash thread to hand over, and returns the intent it started. */
    static Intent waitForSplash(Activity splash) throws InterruptedException {
        // Polls up to 300 times, waiting through waitForTimer(50) between checks, before giving up
        // with an assertion failure.
        for (int k = 0; k < 300; k++) {
            Intent next = shadowOf(splash).peekNextStartedActivity();
            // Requires both a started intent and a finishing splash, so the handover is complete
            // before the caller asserts on it.
            if (next != null && splash.isFinishing()) {
                return next;
            }
            waitForTimer(50);
        }
        throw new AssertionError("the splash screen never opened the main menu");
    }

    @Test
    public void launcherFillsDatabaseThenOpensMainMenuAndFinishesSplash() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welrorex.mitchell.otg");
        // The launcher intent must resolve to the splash screen rather than straight to the main
        // menu.
        assertEquals(OTGLoadingScreen.class.getName(), launch.getComponent().getClassName());

        OTGLoadingScreen splash = open(OTGLoadingScreen.class, launch);
        Intent next = waitForSplash(splash);

        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
        assertEquals("Initialized Database", ((TextView) splash.findViewById(R.id.LoadStatus)).getText().toString());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.InitializeDatabaseStatusBar).getVisibility());
        // Expects 57 rows with PHENOM=0 and 8 with PHENOM=1. The DISTINCT count below matches 57
        // only if no two of those rows share a chaos effect text.
        assertEquals(57, count("SELECT * FROM planar WHERE PHENOM=0"));
        assertEquals("each plane has its own chaos ability", 57, count("SELECT DISTINCT CHAOS_EFFECT FROM planar WHERE PHENOM=0"));
        assertEquals(8, count("SELECT * FROM planar WHERE PHENOM=1"));
        // Replays the intent the splash started, to confirm the main menu inflates its layout.
        assertNotNull(open(MainMenu.class, next).findViewById(R.id.BuildPlaneChase));
    }

    @Test
    public void mainMenuOpensPlaneChaseMenuAndLifeCounter() {
        MainMenu menu = open(MainMenu.class);

        click(menu, R.id.BuildPlaneChase);
        follow(menu, PlaneChaseMenu.class);

        click(menu, R.id.btnLifeCounter);
        follow(menu, LifeCounterActivity.class);
    }

    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        // Fills the database up front, so screens that query planes when created find rows without
        // going through the splash.
        fillDatabase();
        ActivityInfo[] declared = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.welrorex.mitchell.otg", PackageManager.GET_ACTIVITIES).activities;
        // Pins the manifest to 18 activities, so adding or removing one means updating this
        // number.
        assertEquals(18, declared.length);

        for (ActivityInfo info : declared) {
            Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            // The extras each screen's caller sends.
            intent.putExtra("CardName", "Naya");
            // A two-card deck, matching the planarSize of 2 below.
            intent.putStringArrayListExtra("PlanarDeck", new ArrayList<>(Arrays.asList("Naya", "Morphic Tide")));
            intent.putExtra("planarName", "Deck-1");
            intent.putExtra("planarSize", 2);
            intent.putExtra("planarMetadata", "red,green");
            intent.putExtra("planarDeckList", "3,60");

            Activity opened = open(screen, intent);

            assertTrue(info.name + " did not open", !opened.isFinishing());
            assertNotNull(info.name + " shows nothing", opened.getWindow().getDecorView());
            // The splash starts its handover when opened, so the test waits for it before moving
            // on to the next screen.
            if (opened instanceof OTGLoadingScreen) {
                waitForSplash(opened);
            }
        }
    }
}
