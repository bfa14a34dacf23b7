/*
 * Robolectric tests of custom decks from start to finish: building one from ticked compendium
 * cards, adding tags and saving it, finding saved decks by name, card or tag, opening them, and
 * deleting them after a confirmation. They also test the DeckList parser and the DatabaseHelper
 * delete, update and case-insensitive plane lookup. saveDeck writes decklist rows directly in the
 * format the finalize screen writes: card IDs joined by commas in DECK_LIST, tags joined by commas
 * in METADATA, and the card count in SIZE. Results between screens are passed back by hand with
 * receiveResult, because Robolectric does not deliver them by itself.
 */
package com.welrorex.mitchell.otg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.welrorex.mitchell.otg.helper.DatabaseHelper;
import com.welrorex.mitchell.otg.helper.DatabaseSingleton;
import com.welrorex.mitchell.otg.planechase.EditCustomDeck;
import com.welrorex.mitchell.otg.planechase.ExpandedInformationActivity;
import com.welrorex.mitchell.otg.planechase.FinalizeCustomDeckBuildActivity;
import com.welrorex.mitchell.otg.planechase.LoadCustomDeckActivity;
import com.welrorex.mitchell.otg.planechase.ViewCompendiumActivity;
import com.welrorex.mitchell.otg.planechase.planarcard.DeckList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DecksTest extends AppTestSupport {

    /**
     * An unknown name leaves the cursor empty, so getInt throws.
     */
    static int idOf(String name) {
        Cursor row = DatabaseSingleton.rawSelect("SELECT ID FROM planar WHERE NAME=\"" + name + "\"");
        row.moveToFirst();
        int id = row.getInt(0);
        row.close();
        return id;
    }

    /**
     * Any test that calls this must fill the database first, because the card IDs are read from
     * the planar table.
     */
    static void saveDeck(String name, String tags, String... cards) {
        StringBuilder ids = new StringBuilder();
        // A comma is added only once the builder holds something, so IDs 12 and 7 join as "12,7"
        // with no leading comma.
        for (String card : cards) ids.append(ids.length() == 0 ? "" : ",").append(idOf(card));
        ContentValues row = new ContentValues();
        row.put("NAME", name);
        row.put("SIZE", cards.length);
        row.put("METADATA", tags);
        row.put("DECK_LIST", ids.toString());
        DatabaseSingleton.insert("decklist", row);
    }

    /**
     * The text is set first and the add button pressed second; an empty input adds no tag.
     */
    static void addTag(Activity finalize, String tag) {
        ((EditText) finalize.findViewById(R.id.CustomDeckMetadataInput)).setText(tag);
        click(finalize, R.id.AddCustomMetadata);
    }

    static List<String> tags(Activity finalize) {
        ListView list = (ListView) finalize.findViewById(R.id.FinalizeCustomDeckMetadataListView);
        List<String> tags = new ArrayList<>();
        // A list that has no adapter yet counts as having no tags.
        for (int k = 0; list.getAdapter() != null && k < list.getAdapter().getCount(); k++) tags.add((String) list.getAdapter().getItem(k));
        return tags;
    }

    static List<String> shownDecks(LoadCustomDeckActivity load) {
        ListView list = (ListView) load.findViewById(R.id.LoadCustomDeckListView);
        List<String> names = new ArrayList<>();
        for (int k = 0; k < list.getAdapter().getCount(); k++) names.add((String) list.getAdapter().getItem(k));
        return names;
    }

    static void search(LoadCustomDeckActivity load, String query) {
        ((SearchView) load.findViewById(R.id.LoadCustomDeckSearchBar)).setQuery(query, true);
        idle();
    }

    /**
     * The position is also passed as the item id, and the row view comes straight from the
     * adapter, so the item click listener gets the same arguments a tap on that row would give it.
     */
    static void tapItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void deckBuiltFromTickedCardsWithTwoTagsIsSavedAndShown() {
        ViewCompendiumActivity compendium = CompendiumTest.compendiumFromMenu();
        // With nothing ticked, create shows a toast and starts no screen.
        click(compendium, R.id.CreateDeckButton);
        assertEquals("You need to select at least one planar or one phenomenon card.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(compendium).getNextStartedActivity());

        CompendiumTest.tick(CompendiumTest.planarList(compendium), "Naya");
        CompendiumTest.tick(CompendiumTest.planarList(compendium), "Immersturm");
        click(compendium, R.id.CreateDeckButton);
        // The compendium starts the finalize screen for a result; the test keeps that request so
        // it can return the result later.
        ShadowActivity.IntentForResult request = shadowOf(compendium).getNextStartedActivityForResult();
        FinalizeCustomDeckBuildActivity finalize = open(FinalizeCustomDeckBuildActivity.class, request.intent);

        List<String> listed = texts(finalize.findViewById(R.id.PlanarDeckList));
        assertEquals(Arrays.asList("Naya", "Immersturm"), listed);
        // With no saved decks, the suggested name is Deck-1; in the next test, with one saved
        // deck, it is Deck-2.
        assertEquals("Deck-1", ((EditText) finalize.findViewById(R.id.CustomizedDeckName)).getText().toString());
        addTag(finalize, "green");
        addTag(finalize, "big");
        click(finalize, R.id.FinalizeCreateDeckButton);
        // Saving closes the finalize screen. The stored row keeps tags in the order they were
        // added and IDs in the order the cards were ticked.
        assertTrue(finalize.isFinishing());

        Cursor saved = DatabaseSingleton.rawSelect("SELECT * FROM decklist");
        assertEquals(1, saved.getCount());
        saved.moveToFirst();
        assertEquals("Deck-1", saved.getString(saved.getColumnIndex("NAME")));
        assertEquals(2, saved.getInt(saved.getColumnIndex("SIZE")));
        assertEquals("green,big", saved.getString(saved.getColumnIndex("METADATA")));
        assertEquals(idOf("Naya") + "," + idOf("Immersturm"), saved.getString(saved.getColumnIndex("DECK_LIST")));
        saved.close();

        // Handing finalize's result code and intent back to the compendium makes it close and open
        // the new deck in EditCustomDeck.
        shadowOf(compendium).receiveResult(request.intent, shadowOf(finalize).getResultCode(), shadowOf(finalize).getResultIntent());
        assertTrue(compendium.isFinishing());
        EditCustomDeck shown = follow(compendium, EditCustomDeck.class);
        assertEquals("2 cards", texts(shown.findViewById(R.id.EditCustomDeckCardCount)).get(0));
        assertEquals(Arrays.asList("Naya", "Immersturm"), texts(shown.findViewById(R.id.EditCustomDeckCardListLayout)));
        assertEquals(Arrays.asList("green", "big"), texts(shown.findViewById(R.id.EditCustomDeckTagsLayout)));
    }

    @Test
    public void finalizeTakesFiveDistinctTagsAndNeedsADeckName() {
        fillDatabase();
        // One deck is already saved, so the suggested name moves on and the final row count is
        // checked against 1.
        saveDeck("Old", "", "Naya");
        Intent intent = new Intent();
        intent.putStringArrayListExtra("PlanarDeck", new ArrayList<>(Arrays.asList("Naya")));
        FinalizeCustomDeckBuildActivity finalize = open(FinalizeCustomDeckBuildActivity.class, intent);
        assertEquals("Deck-2", ((EditText) finalize.findViewById(R.id.CustomizedDeckName)).getText().toString());

        // An empty tag is ignored, a duplicate is refused with a toast, and a sixth tag is
        // refused, so only the first five stay, in the order added.
        addTag(finalize, "");
        assertEquals(0, tags(finalize).size());
        addTag(finalize, "a");
        addTag(finalize, "a");
        assertEquals("You have already added the tag \"a\".", ShadowToast.getTextOfLatestToast());
        for (String tag : new String[]{"b", "c", "d", "e", "f"}) addTag(finalize, tag);
        assertEquals("There are already five tags added.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), tags(finalize));

        // Tapping a tag removes it; position 1 is "b".
        tapItem((ListView) finalize.findViewById(R.id.FinalizeCustomDeckMetadataListView), 1);
        assertEquals(Arrays.asList("a", "c", "d", "e"), tags(finalize));

        ((ViewGroup) viewWithText(finalize.findViewById(R.id.PlanarDeckList), "Naya").getParent()).performClick();
        assertEquals("Naya", follow(finalize, ExpandedInformationActivity.class)
                .<TextView>findViewById(R.id.ExpandedInformationTitle).getText().toString());

        ((EditText) finalize.findViewById(R.id.CustomizedDeckName)).setText("");
        // With the name cleared, saving shows a toast, the screen stays open, and no row is
        // written.
        click(finalize, R.id.FinalizeCreateDeckButton);
        assertEquals("You must enter a deck name.", ShadowToast.getTextOfLatestToast());
        assertFalse(finalize.isFinishing());
        assertEquals(1, count("SELECT * FROM decklist"));
    }

    @Test
    public void savedDecksAreFoundByNameCardAndTagAndOpen() {
        fillDatabase();
        saveDeck("Alpha", "red,fast", "Naya", "Immersturm");
        saveDeck("Beta", "blue", "Academy at Tolaria West");
        // Decks are listed in the order they were stored.
        LoadCustomDeckActivity load = fromPlaneChaseMenu(R.id.btnLoadPremadeDeck, LoadCustomDeckActivity.class);
        assertEquals(Arrays.asList("Alpha", "Beta"), shownDecks(load));

        // The default search matches part of a name regardless of case ("bet" finds Beta), and
        // also matches card names and tags.
        search(load, "bet");
        assertEquals(Arrays.asList("Beta"), shownDecks(load));
        search(load, "Naya");
        assertEquals(Arrays.asList("Alpha"), shownDecks(load));
        search(load, "blue");
        assertEquals(Arrays.asList("Beta"), shownDecks(load));
        // A failed search shows a toast and keeps the previous results.
        search(load, "nothing like it");
        assertEquals("Searched for \"nothing like it\" not found.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Beta"), shownDecks(load));

        // The All filter shows every deck again. The Card filter matches decks by the cards they
        // contain, and the Tag filter matches only tags, so searching "Beta" there finds nothing
        // and Alpha stays shown.
        clickMenu(load, R.id.LoadCustomDeckToolBarWidget, R.id.LoadDeckFilterAll);
        assertEquals(Arrays.asList("Alpha", "Beta"), shownDecks(load));
        clickMenu(load, R.id.LoadCustomDeckToolBarWidget, R.id.LoadDeckFilterCard);
        search(load, "Academy at Tolaria West");
        assertEquals(Arrays.asList("Beta"), shownDecks(load));
        clickMenu(load, R.id.LoadCustomDeckToolBarWidget, R.id.LoadDeckFilterTag);
        search(load, "fast");
        assertEquals(Arrays.asList("Alpha"), shownDecks(load));
        search(load, "Beta");
        assertEquals(Arrays.asList("Alpha"), shownDecks(load));

        tapItem((ListView) load.findViewById(R.id.LoadCustomDeckListView), 0);
        // Tapping a deck starts EditCustomDeck for a result and passes the stored name, tags and
        // ID string unchanged as extras.
        Intent opened = shadowOf(load).getNextStartedActivityForResult().intent;
        assertEquals(EditCustomDeck.class.getName(), opened.getComponent().getClassName());
        assertEquals("Alpha", opened.getStringExtra("planarName"));
        assertEquals("red,fast", opened.getStringExtra("planarMetadata"));
        assertEquals(idOf("Naya") + "," + idOf("Immersturm"), opened.getStringExtra("planarDeckList"));
    }

    @Test
    public void deckIsShownThenDeletedOnlyWhenConfirmedAndTheListReloads() {
        fillDatabase();
        saveDeck("Alpha", "red", "Naya", "Immersturm");
        saveDeck("Beta", "", "Naya");
        LoadCustomDeckActivity load = open(LoadCustomDeckActivity.class);
        tapItem((ListView) load.findViewById(R.id.LoadCustomDeckListView), 0);
        ShadowActivity.IntentForResult request = shadowOf(load).getNextStartedActivityForResult();
        EditCustomDeck deck = open(EditCustomDeck.class, request.intent);

        // The deck name becomes the action bar title; the card count, card names and tags are
        // shown in separate layouts.
        assertEquals("Alpha", deck.getSupportActionBar().getTitle().toString());
        assertEquals("2 cards", texts(deck.findViewById(R.id.EditCustomDeckCardCount)).get(0));
        assertEquals(Arrays.asList("Naya", "Immersturm"), texts(deck.findViewById(R.id.EditCustomDeckCardListLayout)));
        assertEquals(Arrays.asList("red"), texts(deck.findViewById(R.id.EditCustomDeckTagsLayout)));
        ((ViewGroup) deck.findViewById(R.id.EditCustomDeckCardListLayout)).getChildAt(1).performClick();
        assertEquals("Immersturm", follow(deck, ExpandedInformationActivity.class)
                .<TextView>findViewById(R.id.ExpandedInformationTitle).getText().toString());

        // Delete first asks for confirmation in an alert; the negative button keeps both rows and
        // leaves the screen open.
        clickMenu(deck, R.id.EditDeckToolbar, R.id.EditDeckDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, count("SELECT * FROM decklist"));
        assertFalse(deck.isFinishing());

        clickMenu(deck, R.id.EditDeckToolbar, R.id.EditDeckDelete);
        // Only the positive button deletes the deck; the screen then closes with result code 481.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("SELECT * FROM decklist WHERE NAME='Alpha'"));
        assertTrue(deck.isFinishing());
        assertEquals(481, shadowOf(deck).getResultCode());

        // Returning that result to the load screen makes it reload from the table, so only Beta is
        // left.
        shadowOf(load).receiveResult(request.intent, shadowOf(deck).getResultCode(), shadowOf(deck).getResultIntent());
        assertEquals(Arrays.asList("Beta"), shownDecks(load));
    }

    @Test
    public void deckListParsesIdsAndTags() {
        fillDatabase();
        // Both strings are split at commas: IDs become Integers in their original order, tags keep
        // their inner spaces, and the size equals the number of IDs.
        DeckList several = new DeckList(RuntimeEnvironment.getApplication(), "A", "red,big blue", "12,7,30");
        assertEquals(Arrays.asList(12, 7, 30), several.getPlanarIDs());
        assertEquals(Arrays.asList("red", "big blue"), several.getCustomMetadata());
        assertEquals(3, several.getSize());

        DeckList single = new DeckList(RuntimeEnvironment.getApplication(), "B", "x", "5");
        assertEquals(Arrays.asList(5), single.getPlanarIDs());
        assertEquals(Arrays.asList("x"), single.getCustomMetadata());

        // Empty strings give empty lists and size 0, not a single empty element.
        DeckList empty = new DeckList(RuntimeEnvironment.getApplication(), "C", "", "");
        assertEquals(0, empty.getPlanarIDs().size());
        assertEquals(0, empty.getCustomMetadata().size());
        assertEquals(0, empty.getSize());
    }

    @Test
    public void deleteAndUpdateChangeOnlyTheRowsTheyMatch() {
        fillDatabase();
        // The two rows differ only in SIZE and DECK_LIST, so only the SIZE condition can tell them
        // apart.
        saveDeck("Twin", "t", "Naya");
        saveDeck("Twin", "t", "Naya", "Immersturm");
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        String[] columns = {"NAME", "METADATA", "DECK_LIST"};
        String[] values = {"Twin", "t", String.valueOf(idOf("Naya"))};

        // With fewer values than column names, or with no int value for the SIZE column, delete
        // returns false and removes nothing.
        assertFalse(helper.delete("decklist", columns, new String[]{"Twin"}, new String[]{"SIZE"}, new int[]{1}));
        assertFalse(helper.delete("decklist", columns, values, new String[]{"SIZE"}, new int[0]));
        assertEquals(2, count("SELECT * FROM decklist"));

        // With every column matched, only the row whose SIZE is 1 is removed, and the call returns
        // true.
        assertTrue(helper.delete("decklist", columns, values, new String[]{"SIZE"}, new int[]{1}));
        assertEquals(1, count("SELECT * FROM decklist"));
        assertEquals(1, count("SELECT * FROM decklist WHERE SIZE=2"));

        // The row whose SIZE is 2 gets NAME 'Renamed'; the value update returns is closed right
        // away.
        helper.update("decklist", "SIZE", "2", "NAME", "Renamed").close();
        assertEquals(1, count("SELECT * FROM decklist WHERE NAME='Renamed'"));
        helper.close();
    }

    /**
     * selectPlane matches the whole name regardless of case, so a prefix such as "Nay" returns
     * null. It works the same through the helper and through DatabaseSingleton.
     */
    @Test
    public void selectPlaneIgnoresCase() {
        fillDatabase();
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals("Naya", helper.selectPlane("nAYA").getName());
        assertEquals("Morphic Tide", DatabaseSingleton.selectPlane("MORPHIC tide").getName());
        assertTrue(DatabaseSingleton.selectPlane("Morphic Tide").isPhenom());
        assertNull(helper.selectPlane("Nay"));
        helper.close();
    }
}
