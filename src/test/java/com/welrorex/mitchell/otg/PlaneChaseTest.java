/*
 * Tests the swipe Planechase game, fed either a random deck from the menu or a saved deck, and
 * then the PlanarDeck and MergeSort classes directly. Each card is a fragment page in a ViewPager.
 * page() moves the pager before reading a page's view, so helpers that read cards also change the
 * game's current page. Other tests cover the die roll's overlay, timing and sound, and building a
 * deck from saved ids. Rebuilding the game after its process is gone is covered too.
 */
package com.welrorex.mitchell.otg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrorex.mitchell.otg.algorithm.MergeSort;
import com.welrorex.mitchell.otg.helper.DatabaseSingleton;
import com.welrorex.mitchell.otg.planechase.EditCustomDeck;
import com.welrorex.mitchell.otg.planechase.PlaneChaseActivitySwipe;
import com.welrorex.mitchell.otg.planechase.fragment.PlanesCardFragment;
import com.welrorex.mitchell.otg.planechase.planarcard.PlanarDeck;
import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PlaneChaseTest extends AppTestSupport {

    private static ViewPager pager(PlaneChaseActivitySwipe chase) {
        return (ViewPager) chase.findViewById(R.id.PlaneChaseParentLayout);
    }

    /** The card page the pager shows at this position. */
    private static View page(PlaneChaseActivitySwipe chase, int position) {
        // Moving the pager and idling makes it create that page. FragmentPagerAdapter tags a
        // page's fragment "android:switcher:" plus the pager id and position, so the fragment is
        // found by that tag.
        pager(chase).setCurrentItem(position);
        idle();
        return chase.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.PlaneChaseParentLayout + ":" + position).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static List<String> names(PlaneChaseActivitySwipe chase) {
        List<String> names = new ArrayList<>();
        // Visits every page in turn and leaves the pager on the last one.
        for (int k = 0; k < pager(chase).getAdapter().getCount(); k++) {
            names.add(text(page(chase, k), R.id.FragmentPlaneName));
        }
        return names;
    }

    private static PlaneChaseActivitySwipe randomGame() {
        fillDatabase();
        return fromPlaneChaseMenu(R.id.btnRandomPlaneChase, PlaneChaseActivitySwipe.class);
    }

    @Test
    public void randomGameHasTwelveDistinctCardsPagedOneByOneAndAsksBeforeLeaving() {
        PlaneChaseActivitySwipe chase = randomGame();

        List<String> names = names(chase);
        // A random game deals twelve cards with no name repeated.
        assertEquals(12, new HashSet<>(names).size());
        int phenomena = 0;
        for (int k = 0; k < 12; k++) {
            View page = page(chase, k);
            if (text(page, R.id.FragmentPlaneType).equals("Phenomenon")) {
                phenomena++;
                // Phenomenon pages hide the chaos text, the die and the line. Plane pages must
                // match exactly one non-phenomenon row by name and show chaos text.
                assertEquals(View.INVISIBLE, page.findViewById(R.id.FragmentPlaneChaos).getVisibility());
                assertEquals(View.INVISIBLE, page.findViewById(R.id.FragmentPlanarDie).getVisibility());
                assertEquals(View.INVISIBLE, page.findViewById(R.id.FragmentPlanarLine).getVisibility());
            } else {
                // Double quotes inside a name are doubled so the name stays one SQL string
                // literal.
                assertEquals(count("SELECT * FROM planar WHERE PHENOM=0 AND NAME=\"" + names.get(k).replace("\"", "\"\"") + "\""), 1);
                assertFalse(text(page, R.id.FragmentPlaneChaos).isEmpty());
            }
        }
        // Exactly two of the twelve cards are phenomena.
        assertEquals(2, phenomena);

        page(chase, 0);
        // Back on the first page and forward on the last page keep the position, and rewind
        // returns to page 0.
        click(chase, R.id.BackChaseButton);
        assertEquals(0, pager(chase).getCurrentItem());
        click(chase, R.id.ForwardChase);
        click(chase, R.id.ForwardChase);
        assertEquals(2, pager(chase).getCurrentItem());
        click(chase, R.id.BackChaseButton);
        assertEquals(1, pager(chase).getCurrentItem());
        page(chase, 11);
        click(chase, R.id.ForwardChase);
        assertEquals(11, pager(chase).getCurrentItem());
        click(chase, R.id.PlaneChaseRewind);
        assertEquals(0, pager(chase).getCurrentItem());

        // Back asks under the title "Leaving Planes": no keeps the game and yes finishes it.
        chase.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leaving Planes", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(chase.isFinishing());
        chase.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(chase.isFinishing());
    }

    @Test
    public void dieRollDimsSpinsSoundsShowsAFaceAndTheOverlayTapHidesIt() throws Exception {
        PlaneChaseActivitySwipe chase = randomGame();
        View planePage = null;
        // Phenomenon pages hide the die, so pages are read until the first plane. Ten of the
        // twelve cards are planes, so the loop always finds one.
        for (int k = 0; planePage == null; k++) {
            View page = page(chase, k);
            if (!text(page, R.id.FragmentPlaneType).equals("Phenomenon")) planePage = page;
        }
        View dim = chase.findViewById(R.id.PlanarDimLayout);
        ImageView die = (ImageView) chase.findViewById(R.id.DiceImage);
        View next = chase.findViewById(R.id.ForwardChase);
        // The SoundPool is read by reflection so its Robolectric shadow can count plays of the
        // roll sound.
        Field soundField = PlaneChaseActivitySwipe.class.getDeclaredField("dice_sound");
        soundField.setAccessible(true);
        SoundPool sound = (SoundPool) soundField.get(chase);

        // Rolling dims the screen, shows the die, disables forward and plays the sound once.
        planePage.findViewById(R.id.FragmentPlanarDie).performClick();
        assertEquals(View.VISIBLE, dim.getVisibility());
        assertEquals(View.VISIBLE, die.getVisibility());
        assertFalse(next.isEnabled());
        assertEquals(1, shadowOf(sound).getResourcePlaybacks(R.raw.shake_and_roll).size());

        // While the die rolls a tap on the overlay or on the die does nothing.
        dim.performClick();
        die.performClick();
        assertEquals(View.VISIBLE, dim.getVisibility());
        assertEquals(1, shadowOf(sound).getResourcePlaybacks(R.raw.shake_and_roll).size());

        // After 700 ms the die shows face one, two or three, identified by drawable resource.
        waitForTimer(700);
        int face = shadowOf(die.getDrawable()).getCreatedFromResId();
        assertTrue(Arrays.asList(R.drawable.one, R.drawable.two, R.drawable.three).contains(face));
        // A tap on the die right after the result starts no second roll, since the sound count
        // stays at one.
        die.performClick();
        assertEquals("a result stands 400 ms before the next roll", 1, shadowOf(sound).getResourcePlaybacks(R.raw.shake_and_roll).size());

        // After another 700 ms a tap on the overlay hides the dim layer and the die and enables
        // forward.
        waitForTimer(700);
        dim.performClick();
        idle();
        assertEquals(View.INVISIBLE, dim.getVisibility());
        assertEquals(View.INVISIBLE, die.getVisibility());
        assertTrue(next.isEnabled());
    }

    @Test
    public void savedDeckPlaysExactlyItsCards() {
        fillDatabase();
        Intent intent = new Intent();
        intent.putExtra("planarName", "Deck-1");
        intent.putExtra("planarSize", 3);
        intent.putExtra("planarMetadata", "");
        // The card ids are one comma-separated string. The game must deal exactly these three
        // cards, in any order.
        intent.putExtra("planarDeckList", "1,5,60");
        EditCustomDeck deck = open(EditCustomDeck.class, intent);

        click(deck, R.id.EditCustomDeckStartPlaneChase);
        PlaneChaseActivitySwipe chase = follow(deck, PlaneChaseActivitySwipe.class);

        Set<String> expected = new HashSet<>();
        // Expected names are read back from the planar table by id.
        for (int id : new int[]{1, 5, 60}) {
            Cursor row = DatabaseSingleton.rawSelect("SELECT NAME FROM planar WHERE ID=" + id);
            row.moveToFirst();
            expected.add(row.getString(0));
            row.close();
        }
        List<String> names = names(chase);
        assertEquals(3, names.size());
        assertEquals(expected, new HashSet<>(names));
    }

    @Test
    public void savedDeckOpenedFirstInARunReadsTheDatabaseAndSkipsUnknownIds() throws Exception {
        fillDatabase();
        closeDatabaseOfThisTest(); // as after a restart: the database file is there, the app has not opened it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaneChaseActivitySwipe.class);
        intent.putExtra("randomDeck", false);
        // No row has id 999, so of the ids 2, 999 and 7 only two cards are dealt.
        intent.putIntegerArrayListExtra("deckList", new ArrayList<>(Arrays.asList(2, 999, 7)));

        PlaneChaseActivitySwipe chase = open(PlaneChaseActivitySwipe.class, intent);

        assertEquals(2, pager(chase).getAdapter().getCount());
    }

    @Test
    public void gameReopenedAfterItsProcessWasKilledShowsTheCardsOfItsDeck() throws Exception {
        fillDatabase();
        ActivityController<PlaneChaseActivitySwipe> before = Robolectric.buildActivity(PlaneChaseActivitySwipe.class).setup();
        Bundle saved = new Bundle();
        // State is saved before the old screen is torn down. The fragment class's static planeList
        // is then set on null, as a static field must be.
        before.saveInstanceState(saved).pause().stop().destroy();
        Field handedCards = PlanesCardFragment.class.getDeclaredField("planeList");
        handedCards.setAccessible(true);
        handedCards.set(null, null); // a new process holds none of the cards handed to the old pages

        // Rebuilt from the saved bundle, the game must still show twelve distinct cards.
        PlaneChaseActivitySwipe chase = Robolectric.buildActivity(PlaneChaseActivitySwipe.class).setup(saved).get();

        assertEquals(12, new HashSet<>(names(chase)).size());
    }

    private static List<Plane> cards(int n) {
        // Builds n planes with distinct names and identical type, effect and chaos text.
        List<Plane> cards = new ArrayList<>();
        for (int k = 0; k < n; k++) cards.add(new Plane("Plane " + k, "Type", "Effect", "Chaos"));
        return cards;
    }

    @Test
    public void shuffleKeepsEveryCardOnceAndMoveToBottomRotatesTheTop() {
        List<Plane> cards = cards(20);
        PlanarDeck deck = new PlanarDeck();
        for (Plane card : cards) deck.addPlane(card);

        // Shuffling keeps all twenty cards, each exactly once.
        deck.ShuffleDeck();
        assertEquals(20, deck.getDeck().size());
        assertEquals(new HashSet<>(cards), new HashSet<>(deck.getDeck()));

        Plane top = deck.getTopCard();
        Plane second = deck.getDeck().get(1);
        // movePlaneToBottom(0) returns the card it moved. The second card becomes top and the
        // moved card ends at index 19, with the size unchanged.
        assertSame(top, deck.movePlaneToBottom(0));
        assertSame(second, deck.getTopCard());
        assertSame(top, deck.getDeck().get(19));
        assertEquals(20, deck.getDeck().size());

        new PlanarDeck().ShuffleDeck(); // an empty deck is left alone
    }

    @Test
    public void mergeSortOrdersIntsAndPlanesByWeight() {
        // Ints sort ascending, keeping duplicates and negatives, and an empty array stays empty.
        assertArrayEquals(new int[]{-3, 0, 2, 2, 7, 9}, new MergeSort(new int[]{7, 2, -3, 9, 2, 0}).getArray());
        assertArrayEquals(new int[0], new MergeSort(new int[0]).getArray());

        Plane[] planes = cards(5).toArray(new Plane[0]);
        // Weights 50, 10, 40, 20, 30 sort to 10, 20, 30, 40, 50, so the card at index k weighs (k
        // + 1) * 10.
        int[] weights = {50, 10, 40, 20, 30};
        for (int k = 0; k < 5; k++) planes[k].setWeight(weights[k]);
        Plane[] sorted = new MergeSort(planes).getPlaneArray();
        for (int k = 0; k < 5; k++) assertEquals((k + 1) * 10, sorted[k].getWeight());
    }
}
