package com.welrorex.mitchell.otg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrorex.mitchell.otg.helper.DatabaseSingleton;
import com.welrorex.mitchell.otg.planechase.PlaneChaseMenu;
import com.welrorex.mitchell.otg.planechase.planarcard.PlanarCollection;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps for the screen tests: a fresh database each test, following the intents a screen
 * starts, and reading what a screen shows.
 */
public abstract class AppTestSupport {

    @After
    public void closeDatabaseOfThisTest() throws Exception {
        // Each test gets a new application and data folder; the app keeps its database statically.
        Field singleton = DatabaseSingleton.class.getDeclaredField("dbSingleton");
        singleton.setAccessible(true);
        if (singleton.get(null) != null) {
            ((DatabaseSingleton) singleton.get(null)).close();
        }
        singleton.set(null, null);
    }

    /** Fills the database as the splash screen does. */
    protected static void fillDatabase() {
        new PlanarCollection(RuntimeEnvironment.getApplication());
    }

    protected static int count(String query) {
        Cursor cursor = DatabaseSingleton.rawSelect(query);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a java.util.Timer task run, then handles what it posted. */
    protected static void waitForTimer(long millis) throws InterruptedException {
        Thread.sleep(millis);
        idle();
    }

    protected static <T extends Activity> T open(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Checks that {@code from} started {@code expected} and opens that screen with its intent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return open(expected, started);
    }

    /** Opens the plane chase menu, taps one of its buttons and opens the screen it starts. */
    protected static <T extends Activity> T fromPlaneChaseMenu(int button, Class<T> expected) {
        PlaneChaseMenu menu = open(PlaneChaseMenu.class);
        click(menu, button);
        return follow(menu, expected);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Picks an item of the menu the activity put on its toolbar, as a tap on it does. */
    protected static void clickMenu(Activity activity, int toolbarId, int itemId) {
        idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(toolbarId);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Every text shown in the view tree, in layout order. */
    protected static List<String> texts(View root) {
        List<String> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                collect(((ViewGroup) view).getChildAt(k), found);
            }
        }
    }

    /** The view in the tree that shows exactly this text. */
    protected static View viewWithText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
