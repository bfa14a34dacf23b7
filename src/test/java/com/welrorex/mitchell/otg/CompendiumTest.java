/*
 * Robolectric tests of the compendium screen, which the plane chase menu opens after the database
 * has been filled. The helpers read the screen the way a user sees it: each row shows a check box
 * and then one text of the form "name\ntype". planeType asks the database for that type, so a test
 * can find a row from a card name alone and can check the sort and filter results against the
 * stored data. Every test fills the database before the screen opens, because the lists are built
 * from it when the screen is created.
 */
package com.welrorex.mitchell.otg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SearchView;
import android.widget.TextView;

import com.welrorex.mitchell.otg.helper.DatabaseSingleton;
import com.welrorex.mitchell.otg.planechase.ExpandedInformationActivity;
import com.welrorex.mitchell.otg.planechase.ViewCompendiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompendiumTest extends AppTestSupport {

    /**
     * The database must be filled before the menu opens the compendium; otherwise the lists are
     * built from an empty table.
     */
    static ViewCompendiumActivity compendiumFromMenu() {
        fillDatabase();
        return fromPlaneChaseMenu(R.id.btnCreateCustomDeck, ViewCompendiumActivity.class);
    }

    static ViewGroup planarList(ViewCompendiumActivity compendium) {
        return (ViewGroup) compendium.findViewById(R.id.PlanarCompendiumPlanarLinearLayout);
    }

    /** The card names the list shows, one a row. */
    static List<String> rows(ViewGroup list) {
        List<String> names = new ArrayList<>();
        for (int k = 0; k < list.getChildCount(); k++) {
            // A check box is itself a TextView, so texts() returns its text first and the
            // "name\ntype" text second; splitting "Naya\nAlara" at the newline leaves "Naya".
            names.add(texts(list.getChildAt(k)).get(1).split("\n")[0]);
        }
        return names;
    }

    /** The row of the named card: its check box first, then its name. */
    static ViewGroup row(ViewGroup list, String name) {
        // The row text is rebuilt from the stored type, so the name must exist in the table; if no
        // view shows that text, viewWithText returns null and getParent throws.
        return (ViewGroup) viewWithText(list, name + "\n" + planeType(name)).getParent();
    }

    static String planeType(String name) {
        // If no card has this name, the cursor is empty, moveToFirst returns false, and getString
        // throws instead of returning null.
        Cursor row = DatabaseSingleton.rawSelect(
                "SELECT TYPE FROM planar WHERE NAME=\"" + name + "\"");
        row.moveToFirst();
        String type = row.getString(0);
        row.close();
        return type;
    }

    static void tick(ViewGroup list, String name) {
        ((CheckBox) row(list, name).getChildAt(0)).setChecked(true);
    }

    static boolean ticked(ViewGroup list, String name) {
        return ((CheckBox) row(list, name).getChildAt(0)).isChecked();
    }

    /**
     * Passing true submits the query, as pressing search on the keyboard does; idle then runs
     * whatever the listener posted to the main looper.
     */
    static void search(ViewCompendiumActivity compendium, String query) {
        ((SearchView) compendium.findViewById(R.id.toolbarSearchBar)).setQuery(query, true);
        idle();
    }

    @Test
    public void browseBothListsSearchFilterByTypeAndRefresh() {
        ViewCompendiumActivity compendium = compendiumFromMenu();
        ViewGroup planes = planarList(compendium);
        // The filled database gives 57 planes and 8 phenomena, and the phenomenon layout is not in
        // the tree until its button is pressed.
        assertEquals(57, rows(planes).size());
        assertNull(compendium.findViewById(R.id.PlanarCompendiumPhenomLinearLayout));

        click(compendium, R.id.ViewPhenomListbtn);
        // Switching lists takes the planar layout out of the tree instead of hiding it, and puts
        // the same object back later, so the planes reference stays usable for the rest of the
        // test.
        assertNull(planes.getParent());
        assertEquals(8, rows((ViewGroup) compendium.findViewById(R.id.PlanarCompendiumPhenomLinearLayout)).size());
        click(compendium, R.id.ViewPlanarListbtn);
        assertNotNull(planes.getParent());

        search(compendium, "ALARA");
        // The expected count comes from the same LIKE over four columns. SQLite LIKE ignores ASCII
        // case, so "ALARA" matches the stored 'Alara'.
        assertEquals(count("SELECT * FROM planar WHERE PHENOM=0 AND (NAME LIKE '%alara%' OR TYPE LIKE '%alara%'"
                + " OR EFFECT LIKE '%alara%' OR CHAOS_EFFECT LIKE '%alara%')"), rows(planes).size());
        assertTrue(rows(planes).contains("Naya"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("found"));

        // A search with no match shows a toast and leaves the previous results on screen, which is
        // why Naya is still listed.
        search(compendium, "no such card anywhere");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not found"));
        assertTrue(rows(planes).contains("Naya"));

        // Choosing the type filter brings back all 57 planes, ordered by type; Collections.sort
        // uses Java's case-sensitive String order, and the check passes only if the shown order
        // already matches it.
        clickMenu(compendium, R.id.ViewCompendiumToolBarWidget, R.id.CompendiumFilterType);
        List<String> types = new ArrayList<>();
        for (String name : rows(planes)) types.add(planeType(name));
        assertEquals(57, types.size());
        List<String> sorted = new ArrayList<>(types);
        Collections.sort(sorted);
        assertEquals(sorted, types);

        // In type mode the rows must all have exactly the type Dominaria, and their number must
        // equal the database count for that type.
        search(compendium, "Dominaria");
        for (String name : rows(planes)) assertEquals("Dominaria", planeType(name));
        assertEquals(count("SELECT * FROM planar WHERE PHENOM=0 AND TYPE='Dominaria'"), rows(planes).size());

        // Refresh clears both the ticks and the search, so all 57 rows come back with their boxes
        // unchecked.
        tick(planes, rows(planes).get(0));
        click(compendium, R.id.RefreshCompendiumButton);
        assertEquals(57, rows(planes).size());
        for (String name : rows(planes)) assertTrue(!ticked(planes, name));
    }

    @Test
    public void ticksSurviveASearchAndARotation() {
        fillDatabase();
        // Using a controller rather than open() allows the same screen to be recreated later in
        // this test.
        ActivityController<ViewCompendiumActivity> controller = Robolectric.buildActivity(ViewCompendiumActivity.class).setup();
        tick(planarList(controller.get()), "Naya");
        tick(planarList(controller.get()), "Immersturm");

        // The search narrows the list to one row, but Naya keeps its tick.
        search(controller.get(), "Naya");
        assertEquals(1, rows(planarList(controller.get())).size());
        assertTrue(ticked(planarList(controller.get()), "Naya"));

        // Adding the land qualifier switches the configuration to landscape. recreate then
        // destroys the screen and builds a new one from its saved state, so the ticks must come
        // back through that state.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        idle();
        ViewCompendiumActivity rotated = controller.get();
        assertTrue(ticked(planarList(rotated), "Naya"));
        assertTrue(ticked(planarList(rotated), "Immersturm"));
        click(rotated, R.id.CreateDeckButton);
        // The ticked names reach the next screen in the "PlanarDeck" extra of an activity started
        // for a result.
        assertEquals(Arrays.asList("Naya", "Immersturm"),
                shadowOf(rotated).getNextStartedActivityForResult().intent.getStringArrayListExtra("PlanarDeck"));
    }

    @Test
    public void bottomButtonsFadeOutAndComeBackOnATouch() {
        ViewCompendiumActivity compendium = compendiumFromMenu();
        View buttons = compendium.findViewById(R.id.CreateDeckButtonLayout);
        // idleFor moves the paused main looper clock forward by six seconds and runs the delayed
        // posts that are due, which hides the buttons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.INVISIBLE, buttons.getVisibility());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) on the scroll view is enough to start an animation on
        // the hidden buttons.
        compendium.findViewById(R.id.PlanarCompendiumScrollView)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNotNull(buttons.getAnimation());
    }

    @Test
    public void namesOpenTheDetailsOfAPlaneAndOfAPhenomenon() {
        ViewCompendiumActivity compendium = compendiumFromMenu();

        // Tapping the name text itself, not the check box, starts the details screen.
        viewWithText(planarList(compendium), "Naya\nAlara").performClick();
        ExpandedInformationActivity naya = follow(compendium, ExpandedInformationActivity.class);
        // The title layout shows, in order: name, "Type: …", "Effect: …", and for a plane "Chaos:
        // …".
        List<String> shown = texts(naya.findViewById(R.id.ExpandedInformationTitleLayout));
        assertEquals("Naya", shown.get(0));
        assertEquals("Type: Alara", shown.get(1));
        assertEquals("Effect: You may play any number of lands on each of your turns.", shown.get(2));
        assertTrue(shown.get(3).startsWith("Chaos: Whenever you roll CHAOS, target red, green"));
        assertEquals(Color.WHITE, ((TextView) naya.findViewById(R.id.ExpandedInformationTitle)).getCurrentTextColor());

        click(compendium, R.id.ViewPhenomListbtn);
        ViewGroup phenoms = (ViewGroup) compendium.findViewById(R.id.PlanarCompendiumPhenomLinearLayout);
        // A phenomenon row shows "Phenomenon" as its type.
        viewWithText(phenoms, "Morphic Tide\nPhenomenon").performClick();
        ExpandedInformationActivity tide = follow(compendium, ExpandedInformationActivity.class);
        shown = texts(tide.findViewById(R.id.ExpandedInformationTitleLayout));
        assertEquals("Morphic Tide", shown.get(0));
        assertEquals("Type: Phenomenon", shown.get(1));
        assertTrue(shown.get(2).startsWith("Effect: When you encounter Morphic Tide"));
    }
}
