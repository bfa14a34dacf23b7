/*
 * Drives the app's older screens from the deprecated package under Robolectric: the deck-building
 * menu, both card pickers, the backup deck editor and the two older Planechase game screens. A
 * last test covers one string helper. Every test but that last one fills the database, opens a
 * screen, taps its views and checks three things: what the screen shows, which activity it starts,
 * and what ends up in the planar and decklist tables. Started activities are read one at a time
 * from Robolectric's queue of started intents, so each check must come in the order the taps were
 * made. The picker tests share the row helpers below, and those helpers always read whatever page
 * the picker currently shows.
 */
package com.welrorex.mitchell.otg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.welrorex.mitchell.otg.deprecated.CustomizeDeckActivity;
import com.welrorex.mitchell.otg.deprecated.CustomizeDeckActivityImage;
import com.welrorex.mitchell.otg.deprecated.DeckBuildActivity;
import com.welrorex.mitchell.otg.deprecated.EditCustomDeckBackup;
import com.welrorex.mitchell.otg.deprecated.PlaneChaseActivity;
import com.welrorex.mitchell.otg.deprecated.PlaneChaseActivityImage;
import com.welrorex.mitchell.otg.helper.StringHelper;
import com.welrorex.mitchell.otg.planechase.ExpandedInformationActivity;
import com.welrorex.mitchell.otg.planechase.FinalizeCustomDeckBuildActivity;
import com.welrorex.mitchell.otg.planechase.LoadCustomDeckActivity;
import com.welrorex.mitchell.otg.planechase.PlaneChaseActivitySwipe;
import com.welrorex.mitchell.otg.planechase.ViewCompendiumActivity;
import com.welrorex.mitchell.otg.planechase.planarcard.PlanarDeck;
import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends AppTestSupport {

    /**
     * Takes the next intent off the activity's started-intent queue, so each call uses up one
     * start and the next call sees the one after it. Returns the class name the intent targets, or
     * null once nothing more was started.
     */
    private static String startedFrom(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void deckBuildButtonsOpenRandomGameCompendiumAndSavedDecks() {
        fillDatabase();
        DeckBuildActivity deckBuild = open(DeckBuildActivity.class);
        click(deckBuild, R.id.RandomDeck);
        assertEquals(PlaneChaseActivitySwipe.class.getName(), startedFrom(deckBuild));
        click(deckBuild, R.id.CreateCustomPlanarDeckButton);
        assertEquals(ViewCompendiumActivity.class.getName(), startedFrom(deckBuild));
        click(deckBuild, R.id.LoadCustomPlanarDeckButton);
        assertEquals(LoadCustomDeckActivity.class.getName(), startedFrom(deckBuild));
    }

    /**
     * The container whose children are the rows of the picker's current page. It is looked up on
     * each call, so it follows paging and searching.
     */
    private static ViewGroup pageRows(Activity picker) {
        return (ViewGroup) picker.findViewById(R.id.selectPlaneScrollLayout);
    }

    private static String shown(Activity picker, int id) {
        return ((TextView) picker.findViewById(id)).getText().toString();
    }

    /** The rows of the page on show: each holds its check box, its card image and its text. */
    private static List<ViewGroup> rows(Activity picker) {
        // Copies the rows into a new list. Later paging does not change this list, so callers read
        // the rows again after each click.
        List<ViewGroup> rows = new ArrayList<>();
        for (int k = 0; k < pageRows(picker).getChildCount(); k++) rows.add((ViewGroup) pageRows(picker).getChildAt(k));
        return rows;
    }

    /**
     * Child 2 of a row holds the card's text. The name comes before the first newline, and a
     * phenomenon row ends in "\nPhenomenon".
     */
    private static String cardText(ViewGroup row) {
        return ((TextView) row.getChildAt(2)).getText().toString();
    }

    /** Pages from the first page on, ticking cards until it has this many planes and phenomena. */
    private static List<String> tickCards(Activity picker, int planes, int phenomena) {
        List<String> ticked = new ArrayList<>();
        // Each pass handles one whole page and then taps next. The loop ends once both quotas
        // reach zero. The picker is then left one page past the last tick, or on the last page,
        // where next does nothing.
        while (planes + phenomena > 0) {
            for (ViewGroup row : rows(picker)) {
                boolean phenomenon = cardText(row).endsWith("\nPhenomenon");
                // Plane rows count against planes and phenomenon rows against phenomena. A row
                // whose quota is already spent is passed over and stays unticked.
                if (phenomenon ? phenomena > 0 : planes > 0) {
                    ((CheckBox) row.getChildAt(0)).setChecked(true);
                    // Names are recorded in tick order. That order is later compared with the
                    // "PlanarDeck" extra the picker hands on.
                    ticked.add(cardText(row).split("\n")[0]);
                    if (phenomenon) phenomena--; else planes--;
                }
            }
            click(picker, R.id.btnNextPlanelayout);
        }
        return ticked;
    }

    private static void search(Activity picker, String query) {
        ((SearchView) picker.findViewById(R.id.EditCustomDeckSearchDB)).setQuery(query, true);
        // Submitting the query runs the picker's search, and idling lets what it posted run before
        // rows or toasts are read.
        idle();
    }

    @Test
    public void cardPickerPagesSearchesKeepsTicksAndOpensDetails() {
        fillDatabase();
        CustomizeDeckActivity picker = open(CustomizeDeckActivity.class);
        // Pages hold ten rows, and the label puts two spaces before a one-digit start.
        assertEquals("Viewing  0 - 10", shown(picker, R.id.viewingCardRange));
        assertEquals(10, rows(picker).size());
        CheckBox first = (CheckBox) rows(picker).get(0).getChildAt(0);
        String firstCard = cardText(rows(picker).get(0));
        first.setChecked(true);
        assertEquals("Selected: 1", shown(picker, R.id.selectedCardCount));

        // Previous on the first page leaves the range at 0 - 10.
        click(picker, R.id.btnPrevPlanelayout);
        assertEquals("Viewing  0 - 10", shown(picker, R.id.viewingCardRange));
        // There are 65 cards at ten per page. Six taps step through 0, 10, 20, 30, 40, 50, 60, and
        // the last page holds the remaining five rows.
        for (int k = 0; k < 6; k++) click(picker, R.id.btnNextPlanelayout);
        assertEquals("Viewing 60 - 65", shown(picker, R.id.viewingCardRange));
        assertEquals(5, rows(picker).size());
        // Next on the last page keeps the range where it is.
        click(picker, R.id.btnNextPlanelayout);
        assertEquals("Viewing 60 - 65", shown(picker, R.id.viewingCardRange));
        // Six taps back reach the first page again. The tick made there is still set, and the same
        // card heads the page.
        for (int k = 0; k < 6; k++) click(picker, R.id.btnPrevPlanelayout);
        assertTrue(((CheckBox) rows(picker).get(0).getChildAt(0)).isChecked());
        assertEquals(firstCard, cardText(rows(picker).get(0)));

        search(picker, "no card says this");
        assertEquals("Search for \"no card says this\" not found.", ShadowToast.getTextOfLatestToast());
        search(picker, "Alara");
        assertEquals("Search for \"Alara\" found.", ShadowToast.getTextOfLatestToast());
        // The row count must equal the cards whose name, type, effect or chaos text contains
        // "alara". SQLite's LIKE ignores ASCII case, so "Alara" is matched as well.
        assertEquals(count("SELECT * FROM planar WHERE NAME LIKE '%alara%' OR TYPE LIKE '%alara%'"
                + " OR EFFECT LIKE '%alara%' OR CHAOS_EFFECT LIKE '%alara%'"), rows(picker).size());
        // Tapping the text child of the Naya row, not its check box, must open that card's
        // details.
        for (ViewGroup row : rows(picker)) {
            if (cardText(row).startsWith("Naya\n")) row.getChildAt(2).performClick();
        }
        assertEquals("Naya", follow(picker, ExpandedInformationActivity.class)
                .<TextView>findViewById(R.id.ExpandedInformationTitle).getText().toString());
        // After a failed search some rows are still on show. Ticking the first one raises the
        // count to 2, so the tick from the first page survives searching.
        search(picker, "no card says this");
        ((CheckBox) rows(picker).get(0).getChildAt(0)).setChecked(true);
        assertEquals("Selected: 2", shown(picker, R.id.selectedCardCount));

        // Cancelling the search returns to the first unfiltered page and keeps both ticks.
        click(picker, R.id.EditCustomCancelDeckSearch);
        assertEquals(firstCard, cardText(rows(picker).get(0)));
        assertEquals("Viewing  0 - 10", shown(picker, R.id.viewingCardRange));
        assertEquals("Selected: 2", shown(picker, R.id.selectedCardCount));
    }

    @Test
    public void cardPickersAcceptTenPlanesAndAtMostTwoPhenomena() {
        fillDatabase();
        CustomizeDeckActivity picker = open(CustomizeDeckActivity.class);
        // Nine planes with three phenomena break both limits. Both messages come in one toast,
        // joined by a blank line, and no activity starts.
        tickCards(picker, 9, 3);
        click(picker, R.id.createCustomizedPlanarDeck);
        assertEquals("You need at least 1 more plane cards in your deck. (minimum of 10)\n\n"
                + "You can only have a maximum of 2 phenomenons, you have 3.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // The image picker also refuses ten planes when they come with three phenomena.
        CustomizeDeckActivityImage imagePicker = open(CustomizeDeckActivityImage.class);
        tickCards(imagePicker, 10, 3);
        click(imagePicker, R.id.createCustomizedPlanarDeck);
        assertNull(shadowOf(imagePicker).getNextStartedActivity());
        // Searching "Phenomenon" brings those cards on screen. Unticking every row still on show
        // after the failed search brings the deck within the limits, so create now opens the
        // finalize screen.
        search(imagePicker, "Phenomenon");
        search(imagePicker, "no card says this");
        for (ViewGroup row : rows(imagePicker)) ((CheckBox) row.getChildAt(0)).setChecked(false);
        click(imagePicker, R.id.createCustomizedPlanarDeck);
        assertEquals(FinalizeCustomDeckBuildActivity.class.getName(), startedFrom(imagePicker));

        picker = open(CustomizeDeckActivity.class);
        // Ten planes and two phenomena pass. The picker starts the finalize screen for a result
        // and hands it the ticked names in tick order.
        List<String> deck = tickCards(picker, 10, 2);
        click(picker, R.id.createCustomizedPlanarDeck);
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(deck, request.intent.getStringArrayListExtra("PlanarDeck"));
        // The finalize screen is opened with the same intent. Its result code and intent are then
        // delivered back to the picker through receiveResult, which calls the picker's
        // onActivityResult.
        FinalizeCustomDeckBuildActivity finalize = open(FinalizeCustomDeckBuildActivity.class, request.intent);
        click(finalize, R.id.FinalizeCreateDeckButton);
        shadowOf(picker).receiveResult(request.intent, shadowOf(finalize).getResultCode(), shadowOf(finalize).getResultIntent());
        // On that result the picker opens the backup screen for the new deck and finishes. The
        // first saved deck is named "Deck-1" and lists all 12 cards.
        EditCustomDeckBackup saved = follow(picker, EditCustomDeckBackup.class);
        assertTrue(picker.isFinishing());
        assertEquals("Deck-1", shown(saved, R.id.EditCustomDeckName));
        assertEquals(12, ((ListView) saved.findViewById(R.id.EditCustomDeckList)).getAdapter().getCount());
    }

    private static EditCustomDeckBackup backupScreen() {
        // Saves deck "Alpha" with two cards and the tags "red,fast". It then opens the backup
        // screen with the extras it reads: name, size, comma-separated tags and comma-separated
        // card ids in deck order.
        fillDatabase();
        DecksTest.saveDeck("Alpha", "red,fast", "Naya", "Immersturm");
        Intent intent = new Intent();
        intent.putExtra("planarName", "Alpha");
        intent.putExtra("planarSize", 2);
        intent.putExtra("planarMetadata", "red,fast");
        intent.putExtra("planarDeckList", DecksTest.idOf("Naya") + "," + DecksTest.idOf("Immersturm"));
        return open(EditCustomDeckBackup.class, intent);
    }

    private static String field(Activity activity, String name) {
        // Resolves the view id from its name at run time, then reads that EditText's text.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void backupDeckScreenShowsEditsInItsPopupAndPlaysTheDeck() {
        EditCustomDeckBackup screen = backupScreen();
        assertEquals("Alpha", shown(screen, R.id.EditCustomDeckName));
        // Each line of the info text starts with a tab, and every tag is followed by ", ", so
        // "red,fast" shows as "red, fast, ".
        assertEquals("\tCount: 2\n\tTags: \n\tred, fast, ", shown(screen, R.id.EditCustomDeckInformation));
        ListView list = (ListView) screen.findViewById(R.id.EditCustomDeckList);
        // Cards are listed in the order of the id list, so Immersturm is second, and tapping it
        // opens its details.
        assertEquals("Immersturm", list.getAdapter().getItem(1));
        DecksTest.tapItem(list, 1);
        assertEquals(ExpandedInformationActivity.class.getName(), startedFrom(screen));

        // Edit shows the popup with the title and one field per tag, each filled from the current
        // values.
        click(screen, R.id.EditCustomDeckEdit);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.EditCustomDeckUpdatePopupLayout).getVisibility());
        assertEquals("Alpha", field(screen, "EditCustomTitleEditTextView"));
        assertEquals("red", field(screen, "EditCustomMetadataEditTextView1"));
        assertEquals("fast", field(screen, "EditCustomMetadataEditTextView2"));
        ((EditText) screen.findViewById(R.id.EditCustomTitleEditTextView)).setText("Omega");
        ((EditText) screen.findViewById(screen.getResources().getIdentifier(
                "EditCustomMetadataEditTextView1", "id", screen.getPackageName()))).setText("blue");
        // Saving hides the popup as INVISIBLE rather than GONE, and rewrites both the title and
        // the tag line.
        click(screen, R.id.EditCustomDeckFinalizeUpdate);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.EditCustomDeckUpdatePopupLayout).getVisibility());
        assertEquals("Omega", shown(screen, R.id.EditCustomDeckName));
        assertEquals("\tCount: 2\n\tTags: \n\tblue, fast, ", shown(screen, R.id.EditCustomDeckInformation));

        // An edit followed by cancel is thrown away: the field shows the saved tag again and the
        // edit button is enabled.
        click(screen, R.id.EditCustomDeckEdit);
        ((EditText) screen.findViewById(screen.getResources().getIdentifier(
                "EditCustomMetadataEditTextView2", "id", screen.getPackageName()))).setText("slow");
        click(screen, R.id.EditCustomDeckCancelUpdate);
        assertEquals("fast", field(screen, "EditCustomMetadataEditTextView2"));
        assertTrue(screen.findViewById(R.id.EditCustomDeckEdit).isEnabled());

        // Loading starts the older game screen with this deck's two cards and finishes the backup
        // screen.
        click(screen, R.id.EditCustomDeckLoadDeck);
        PlaneChaseActivity game = follow(screen, PlaneChaseActivity.class);
        assertTrue(screen.isFinishing());
        assertEquals("2 Planes", shown(game, R.id.CurrentCard));
    }

    @Test
    public void backupDeckScreenDeletesTheDeckOnYesAndOpensTheSavedDecks() {
        EditCustomDeckBackup screen = backupScreen();
        // Yes in the delete dialog empties decklist, opens the saved-deck list and finishes the
        // screen.
        click(screen, R.id.EditCustomDeckDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("SELECT * FROM decklist"));
        assertEquals(LoadCustomDeckActivity.class.getName(), startedFrom(screen));
        assertTrue(screen.isFinishing());
    }

    private static PlanarDeck deckOf(Activity game) throws Exception {
        // getDeclaredField searches only the runtime class itself, so each game screen class must
        // declare its own field named "Deck". setAccessible lets it be read even if it is private.
        Field deck = game.getClass().getDeclaredField("Deck");
        deck.setAccessible(true);
        return (PlanarDeck) deck.get(game);
    }

    @Test
    public void olderPlaneChaseScreensWalkGoBackRollBehindTheDimmerAndAskBeforeClosing() throws Exception {
        fillDatabase();
        // The same steps run for both older screens. Only PlaneChaseActivity's text fields are
        // checked.
        for (Class<? extends Activity> screen : Arrays.asList(PlaneChaseActivity.class, PlaneChaseActivityImage.class)) {
            // Threads alive before setup are recorded so the ones the screen starts can be picked
            // out. java.util.Timer names its threads "Timer-" followed by a number.
            Set<Thread> running = Thread.getAllStackTraces().keySet();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity game = controller.get();
            List<Thread> dieTimers = new ArrayList<>();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!running.contains(thread) && thread.getName().startsWith("Timer-")) dieTimers.add(thread);
            }
            assertEquals("12 Planes", shown(game, R.id.CurrentCard));
            // The asserts below see this same list change after each tap, so getDeck() returns the
            // list the screen itself works on.
            List<Plane> cards = deckOf(game).getDeck();
            Plane top = cards.get(0);
            Plane second = cards.get(1);

            // Walking moves the top card to the bottom of the twelve: the second card becomes top
            // and the old top sits at index 11.
            click(game, R.id.PlanesWalk);
            assertSame(second, cards.get(0));
            assertSame(top, cards.get(11));
            if (game instanceof PlaneChaseActivity) {
                assertEquals(second.getName(), shown(game, R.id.CurrentPlaneChaseNameText));
                assertEquals(second.getType(), shown(game, R.id.CurrentPlaneChaseTypeText));
                assertEquals(second.getEffect(), shown(game, R.id.CurrentPlaneChaseEffectText));
                // The chaos text is shown after a leading newline.
                assertEquals("\n" + second.getChaosEffect(), shown(game, R.id.CurrentPlaneChaseChaosEffectText));
            }
            // Previous undoes the walk, bringing the old top back to index 0 with the size
            // unchanged.
            click(game, R.id.PreviousChase);
            assertSame(top, cards.get(0));
            assertEquals(12, cards.size());

            View dimmer = game.findViewById(R.id.ChaseDimmerLayout);
            ImageView die = (ImageView) game.findViewById(R.id.DiceImage);
            // Chaos dims the screen and disables walking. A tap on the dimmer while the die rolls
            // leaves it up.
            click(game, R.id.Chaos);
            assertEquals(View.VISIBLE, dimmer.getVisibility());
            assertFalse(game.findViewById(R.id.PlanesWalk).isEnabled());
            click(game, R.id.ChaseDimmerLayout);
            assertEquals(View.VISIBLE, dimmer.getVisibility());
            // After 700 ms the die shows a face. Only then does a tap on the dimmer hide both the
            // dimmer and the die and enable walking again.
            waitForTimer(700);
            assertEquals(View.VISIBLE, die.getVisibility());
            assertNotNull(die.getDrawable());
            click(game, R.id.ChaseDimmerLayout);
            assertEquals(View.INVISIBLE, dimmer.getVisibility());
            assertEquals(View.INVISIBLE, die.getVisibility());
            assertTrue(game.findViewById(R.id.PlanesWalk).isEnabled());

            // Back asks before closing, and yes finishes the screen.
            game.onBackPressed();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(game.isFinishing());
            controller.pause().stop().destroy();
            // Once the screen is destroyed, each timer thread it started must end within two
            // seconds.
            for (Thread timer : dieTimers) {
                timer.join(2000);
                assertFalse("the die timer outlives its screen", timer.isAlive());
            }
        }
    }

    @Test
    public void stringReplacementLowercasesAndReplacesTheFirstCharacterOfOldLetter() {
        // The input is lowercased and then the first character of the old string is replaced, so "
        // and more" acts as a single space. "B" no longer matches the lowercased "b", and an empty
        // replacement removes the character.
        assertEquals("hi_there", StringHelper.stringReplacement("Hi There", " ", "_"));
        assertEquals("raven'sxrun", StringHelper.stringReplacement("Raven's Run", " and more", "x"));
        assertEquals("a-b", StringHelper.stringReplacement("A-B", "B", "x"));
        assertEquals("ab", StringHelper.stringReplacement("A'B", "'", ""));
    }
}
