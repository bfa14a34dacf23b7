/*
 * Robolectric tests of the life counter, where each player has a panel inside LifeCounterLayout
 * with a "Player k" label and "-" and "+" buttons. The first test presses the buttons directly;
 * the player limit, restart and negative totals follow from those presses. The second test sends
 * real touch events through the activity at the point where each button is drawn. drawnAt follows
 * each view's transform up through its parents, so a rotated panel is hit where it appears on
 * screen, and every panel must fit below the toolbar in a phone-sized window.
 */
package com.welrorex.mitchell.otg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrorex.mitchell.otg.lifecounter.LifeCounterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifeCounterTest extends AppTestSupport {

    private static ViewGroup board(LifeCounterActivity screen) {
        return (ViewGroup) screen.findViewById(R.id.LifeCounterLayout);
    }

    private static List<String> playerNames(LifeCounterActivity screen) {
        List<String> names = new ArrayList<>();
        for (String text : texts(board(screen))) {
            // Only label texts start with "Player ", so the list holds one entry per player, in
            // layout order.
            if (text.startsWith("Player ")) names.add(text);
        }
        return names;
    }

    /** A player panel holds its life total first, then the minus and plus row. */
    private static void tap(ViewGroup panel, String sign, int times) {
        // viewWithText finds the first view in the panel showing that sign, and performClick skips
        // touch handling altogether.
        View button = viewWithText(panel, sign);
        for (int k = 0; k < times; k++) button.performClick();
    }

    private static String life(ViewGroup panel) {
        return ((TextView) panel.getChildAt(0)).getText().toString();
    }

    private static List<String> lives(List<ViewGroup> panels) {
        List<String> lives = new ArrayList<>();
        for (ViewGroup panel : panels) lives.add(life(panel));
        return lives;
    }

    @Test
    public void gameOfTapsAddsPlayersUpToFourThenRestartsWithTwo() {
        // A controller is used so the screen can be fetched again after restart.
        ActivityController<LifeCounterActivity> controller = Robolectric.buildActivity(LifeCounterActivity.class).setup();
        LifeCounterActivity screen = controller.get();
        ViewGroup first = (ViewGroup) board(screen).getChildAt(0);
        ViewGroup second = (ViewGroup) board(screen).getChildAt(1);
        assertEquals("[Player 0, Player 1]", playerNames(screen).toString());

        // Both totals start at 20; 21 presses give -1, so a total can go below zero.
        tap(first, "-", 21);
        tap(second, "+", 2);
        assertEquals("-1", life(first));
        assertEquals("22", life(second));

        // Two adds take the game from two players to four; a third add changes nothing and shows a
        // toast.
        clickMenu(screen, R.id.toolbar, R.id.LifeCounterAddPlayer);
        clickMenu(screen, R.id.toolbar, R.id.LifeCounterAddPlayer);
        assertEquals(4, playerNames(screen).size());
        clickMenu(screen, R.id.toolbar, R.id.LifeCounterAddPlayer);
        assertEquals(4, playerNames(screen).size());
        assertEquals("4 Players is the max.", ShadowToast.getTextOfLatestToast());

        // After restart there are two players again, and both are back at 20.
        clickMenu(screen, R.id.toolbar, R.id.LifeCounterRestart);
        LifeCounterActivity restarted = controller.get();
        assertEquals("[Player 0, Player 1]", playerNames(restarted).toString());
        assertEquals("20", life((ViewGroup) board(restarted).getChildAt(0)));
        assertEquals("20", life((ViewGroup) board(restarted).getChildAt(1)));
    }

    /** Where a point of a view is drawn in the window, through the turns of it and its parents. */
    private static float[] drawnAt(View view, float x, float y) {
        float[] point = {x, y};
        // The loop stops at the root view, whose parent is not a View. At each level, the view's
        // own matrix (rotation, scale, translation) is applied first, then its left and top in the
        // parent are added. For example, a 200×100 panel rotated 180° about its centre maps (0, 0)
        // to (200, 100), and at left 10 this becomes (210, 100).
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            v.getMatrix().mapPoints(point);
            point[0] += v.getLeft();
            point[1] += v.getTop();
        }
        return point;
    }

    /** A finger down and up on the window at the centre of where the view is drawn. */
    private static void touch(LifeCounterActivity screen, View view) {
        // The centre point goes through drawnAt, so a rotated button is touched where it appears.
        // Sending the event through the activity lets the window choose which view receives it.
        float[] at = drawnAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0], at[1], 0));
        idle();
    }

    private static void assertDrawnOnScreenBelowToolbar(LifeCounterActivity screen, View panel) {
        View window = screen.getWindow().getDecorView();
        // The limit is the drawn bottom edge of the toolbar.
        float top = drawnAt(screen.findViewById(R.id.toolbar), 0, screen.findViewById(R.id.toolbar).getHeight())[1];
        // All four corners are checked, so a rotated panel that lies partly off screen or under
        // the toolbar fails; one pixel of slack allows for rounding.
        for (float[] corner : new float[][]{{0, 0}, {panel.getWidth(), 0}, {0, panel.getHeight()}, {panel.getWidth(), panel.getHeight()}}) {
            float[] at = drawnAt(panel, corner[0], corner[1]);
            String where = texts(panel) + " corner drawn at " + at[0] + ", " + at[1];
            assertTrue(where, at[0] > -1 && at[0] < window.getWidth() + 1);
            assertTrue(where, at[1] > top - 1 && at[1] < window.getHeight() + 1);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void withThreeAndFourPlayersEachPanelIsOnScreenAndTakesItsOwnTaps() {
        LifeCounterActivity screen = open(LifeCounterActivity.class);
        // Each pass adds one player to the two already there, so the layout is checked with three
        // players and then with four.
        for (int players = 3; players <= 4; players++) {
            clickMenu(screen, R.id.toolbar, R.id.LifeCounterAddPlayer);
            List<ViewGroup> panels = new ArrayList<>();
            for (int k = 0; k < players; k++) {
                panels.add((ViewGroup) viewWithText(board(screen), "Player " + k).getParent());
                assertDrawnOnScreenBelowToolbar(screen, panels.get(k));
            }
            for (int k = 0; k < players; k++) {
                List<String> expected = lives(panels);
                // One minus and two plus presses raise only panel k by one, for example from 20 to
                // 21; every other total must stay the same.
                expected.set(k, "" + (Integer.parseInt(expected.get(k)) + 1));
                touch(screen, viewWithText(panels.get(k), "-"));
                touch(screen, viewWithText(panels.get(k), "+"));
                touch(screen, viewWithText(panels.get(k), "+"));
                assertEquals("Player " + k, expected, lives(panels));
            }
        }
    }
}
