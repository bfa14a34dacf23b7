/*
 * Walks the card-creation wizard through its pages for a plane and for a phenomenon, and checks
 * its refusals and back-stepping. It then checks that the saved card turns up in the compendium
 * lists and the planar table. The wizard shows one of six layouts at a time: page() turns the
 * visible one into an index into PAGES, and tap() lets each page change finish before anything is
 * checked. A plane goes through kind choice, name, custom type, effect, chaos and preview, while a
 * phenomenon skips custom type and chaos. The counts of 58 planes and 9 phenomena are the cards
 * already stored plus the one each test adds.
 */
package com.welrorex.mitchell.otg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welrorex.mitchell.otg.planechase.ExpandedInformationActivity;
import com.welrorex.mitchell.otg.planechase.PlanarCreationActivity;
import com.welrorex.mitchell.otg.planechase.ViewCompendiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlanarCreationTest extends AppTestSupport {

    /**
     * Wizard pages in step order: index 0 is the choice between plane and phenomenon, and index 5
     * is the preview pager.
     */
    private static final int[] PAGES = {R.id.CreatePlaneTypeLayout, R.id.CreatePlaneNameLayout,
            R.id.CreatePlaneCustomTypeLayout, R.id.CreatePlaneEffectLayout, R.id.CreatePlaneChaosLayout,
            R.id.CreateCustomPlaneViewPager};

    private static PlanarCreationActivity wizardFromMenu() {
        fillDatabase();
        return fromPlaneChaseMenu(R.id.btnCreateCustomPlane, PlanarCreationActivity.class);
    }

    /** Taps a wizard button and lets its page fade finish. */
    private static void tap(PlanarCreationActivity wizard, int button) {
        click(wizard, button);
        // Advances the main looper's clock by one second so that the page change the tap started
        // finishes before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void type(PlanarCreationActivity wizard, int field, String text) {
        ((EditText) wizard.findViewById(field)).setText(text);
    }

    /** The wizard page on show, as an index into PAGES. */
    private static int page(PlanarCreationActivity wizard) {
        // -1 means no page is visible, and a second visible page fails the check at once.
        int shown = -1;
        for (int k = 0; k < PAGES.length; k++) {
            if (wizard.findViewById(PAGES[k]).getVisibility() == View.VISIBLE) {
                assertEquals("two pages show at once", -1, shown);
                shown = k;
            }
        }
        return shown;
    }

    private static String nextLabel(PlanarCreationActivity wizard) {
        return ((Button) wizard.findViewById(R.id.CreatePlaneNextButton)).getText().toString();
    }

    private static List<String> preview(PlanarCreationActivity wizard) {
        ViewPager pager = (ViewPager) wizard.findViewById(R.id.CreateCustomPlaneViewPager);
        // The preview must hold exactly one card page, even after it has been built a second time.
        assertEquals(1, pager.getAdapter().getCount());
        return texts(pager);
    }

    @Test
    public void planeIsCreatedPreviewedSavedAndFoundInTheCompendium() {
        PlanarCreationActivity wizard = wizardFromMenu();
        // Choosing a plane leads to the name page, then custom type, effect and chaos.
        tap(wizard, R.id.CreateCustomPlaneButton);
        type(wizard, R.id.CreatePlaneNameEditView, "Glass Gardens");
        tap(wizard, R.id.CreatePlaneNextButton);
        type(wizard, R.id.CreatePlaneCustomTypeEditView, "Vitrea");
        tap(wizard, R.id.CreatePlaneNextButton);
        type(wizard, R.id.CreatePlaneEffectEditView, "Creatures have reach.");
        tap(wizard, R.id.CreatePlaneNextButton);
        // The chaos page is a plane's last input page, so next reads "Done" there.
        assertEquals("Done", nextLabel(wizard));
        type(wizard, R.id.CreatePlaneChaosEditView, "Draw a card.");
        tap(wizard, R.id.CreatePlaneNextButton);

        // After the chaos page the preview is shown and next becomes "Save". Save stores the card,
        // shows a toast and closes the wizard.
        assertEquals(5, page(wizard));
        assertEquals("Save", nextLabel(wizard));
        List<String> card = preview(wizard);
        assertTrue(card.containsAll(Arrays.asList("Glass Gardens", "Vitrea", "Creatures have reach.", "Draw a card.")));
        tap(wizard, R.id.CreatePlaneNextButton);
        assertEquals("You have successfully created the new Plane card \"Glass Gardens\".", ShadowToast.getTextOfLatestToast());
        assertTrue(wizard.isFinishing());

        ViewCompendiumActivity compendium = fromPlaneChaseMenu(R.id.btnCreateCustomDeck, ViewCompendiumActivity.class);
        ViewGroup planes = (ViewGroup) compendium.findViewById(R.id.PlanarCompendiumPlanarLinearLayout);
        // The new plane is one of 58 plane rows, and its row text is the name, a newline and the
        // custom type.
        assertEquals(58, planes.getChildCount());
        viewWithText(planes, "Glass Gardens\nVitrea").performClick();
        ExpandedInformationActivity details = follow(compendium, ExpandedInformationActivity.class);
        // The third text in the details is the chaos text with a "Chaos: " prefix.
        assertEquals("Chaos: Draw a card.", texts(details.findViewById(R.id.ExpandedInformationDetailsLayout)).get(2));
    }

    @Test
    public void phenomenonIsCreatedWithoutTypeOrChaosAndFoundInItsList() {
        PlanarCreationActivity wizard = wizardFromMenu();
        tap(wizard, R.id.CreateCustomPhenomButton);
        type(wizard, R.id.CreatePlaneNameEditView, "Sudden Calm");
        // For a phenomenon, next on the name page jumps to the effect page. That is its last input
        // page, so next reads "Done" there.
        tap(wizard, R.id.CreatePlaneNextButton);
        assertEquals(3, page(wizard));
        assertEquals("Done", nextLabel(wizard));
        type(wizard, R.id.CreatePlaneEffectEditView, "Skip the next roll.");
        tap(wizard, R.id.CreatePlaneNextButton);

        assertEquals(5, page(wizard));
        assertTrue(preview(wizard).contains("Phenomenon"));
        // The phenomenon preview hides the planar die.
        assertEquals(View.INVISIBLE, wizard.findViewById(R.id.FragmentPlanarDie).getVisibility());
        tap(wizard, R.id.CreatePlaneNextButton);
        assertTrue(wizard.isFinishing());

        ViewCompendiumActivity compendium = fromPlaneChaseMenu(R.id.btnCreateCustomDeck, ViewCompendiumActivity.class);
        click(compendium, R.id.ViewPhenomListbtn);
        ViewGroup phenoms = (ViewGroup) compendium.findViewById(R.id.PlanarCompendiumPhenomLinearLayout);
        // The new phenomenon is one of 9 rows in the phenomenon list, which appears after tapping
        // its button.
        assertEquals(9, phenoms.getChildCount());
        assertNotNull(viewWithText(phenoms, "Sudden Calm\nPhenomenon"));
    }

    @Test
    public void emptyFieldsAreRefusedBackRetracesThePagesAndATakenNameIsNotStoredTwice() {
        PlanarCreationActivity wizard = wizardFromMenu();
        tap(wizard, R.id.CreateCustomPlaneButton);
        // An empty name is refused with a toast, and the wizard stays on the name page.
        tap(wizard, R.id.CreatePlaneNextButton);
        assertEquals("Please enter in a name for your new Plane card.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, page(wizard));
        // "NAYA" passes the name page even though a Naya card exists. Only the stored count at the
        // end shows how a taken name is treated.
        type(wizard, R.id.CreatePlaneNameEditView, "NAYA");
        tap(wizard, R.id.CreatePlaneNextButton);
        tap(wizard, R.id.CreatePlaneNextButton);
        assertEquals("Please enter in a plane type.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, page(wizard));
        type(wizard, R.id.CreatePlaneCustomTypeEditView, "Alara");
        tap(wizard, R.id.CreatePlaneNextButton);
        // An empty effect and chaos are let through: three taps go from the type page to the
        // preview.
        tap(wizard, R.id.CreatePlaneNextButton);
        tap(wizard, R.id.CreatePlaneNextButton);
        assertEquals(5, page(wizard));

        // Back walks the pages in reverse. Next reads "Done" on the chaos page and "Next" before
        // it, and it is hidden on the first page.
        int[] pagesBack = {4, 3, 2, 1, 0};
        String[] labelsBack = {"Done", "Next", "Next", "Next"};
        for (int k = 0; k < pagesBack.length; k++) {
            tap(wizard, R.id.CreatePlaneBackButton);
            assertEquals(pagesBack[k], page(wizard));
            if (k < labelsBack.length) assertEquals(labelsBack[k], nextLabel(wizard));
        }
        assertEquals(View.INVISIBLE, wizard.findViewById(R.id.CreatePlaneNextButton).getVisibility());

        // Choosing plane again reaches the preview in four taps, because the name and type typed
        // earlier are still filled in.
        tap(wizard, R.id.CreateCustomPlaneButton);
        for (int k = 0; k < 4; k++) tap(wizard, R.id.CreatePlaneNextButton);
        assertEquals(5, page(wizard));
        preview(wizard);
        // Going back from the preview and forward again must rebuild it with one page, not two.
        tap(wizard, R.id.CreatePlaneBackButton);
        tap(wizard, R.id.CreatePlaneNextButton);
        preview(wizard);
        tap(wizard, R.id.CreatePlaneNextButton);
        assertTrue(wizard.isFinishing());
        // The name taken in another case still leaves one Naya row, and the total stays at 65: the
        // 57 planes and 8 phenomena implied by the counts above.
        assertEquals(1, count("SELECT * FROM planar WHERE LOWER(NAME)='naya'"));
        assertEquals(65, count("SELECT * FROM planar"));
    }
}
