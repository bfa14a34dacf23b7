package com.welrorex.mitchell.otg;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrorex.mitchell.otg.lifecounter.LifeCounterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
            if (text.startsWith("Player ")) names.add(text);
        }
        return names;
    }

    /** A player panel holds its life total first, then the minus and plus row. */
    private static void tap(ViewGroup panel, String sign, int times) {
        View button = viewWithText(panel, sign);
        for (int k = 0; k < times; k++) button.performClick();
    }

    private static String life(ViewGroup panel) {
        return ((TextView) panel.getChildAt(0)).getText().toString();
    }

    @Test
    public void gameOfTapsAddsPlayersUpToFourThenRestartsWithTwo() {
        ActivityController<LifeCounterActivity> controller = Robolectric.buildActivity(LifeCounterActivity.class).setup();
        LifeCounterActivity screen = controller.get();
        ViewGroup first = (ViewGroup) board(screen).getChildAt(0);
        ViewGroup second = (ViewGroup) board(screen).getChildAt(1);
        assertEquals("[Player 0, Player 1]", playerNames(screen).toString());

        tap(first, "-", 21);
        tap(second, "+", 2);
        assertEquals("-1", life(first));
        assertEquals("22", life(second));

        clickMenu(screen, R.id.toolbar, R.id.LifeCounterAddPlayer);
        clickMenu(screen, R.id.toolbar, R.id.LifeCounterAddPlayer);
        assertEquals(4, playerNames(screen).size());
        clickMenu(screen, R.id.toolbar, R.id.LifeCounterAddPlayer);
        assertEquals(4, playerNames(screen).size());
        assertEquals("4 Players is the max.", ShadowToast.getTextOfLatestToast());

        clickMenu(screen, R.id.toolbar, R.id.LifeCounterRestart);
        LifeCounterActivity restarted = controller.get();
        assertEquals("[Player 0, Player 1]", playerNames(restarted).toString());
        assertEquals("20", life((ViewGroup) board(restarted).getChildAt(0)));
        assertEquals("20", life((ViewGroup) board(restarted).getChildAt(1)));
    }

    @Test
    public void threePlayersSitInOneColumnWithTheFirstTwoTurnedSideBySide() {
        LifeCounterActivity screen = open(LifeCounterActivity.class);
        clickMenu(screen, R.id.toolbar, R.id.LifeCounterAddPlayer);

        assertEquals(1, board(screen).getChildCount());
        LinearLayout all = (LinearLayout) board(screen).getChildAt(0);
        ViewGroup firstAndSecond = (ViewGroup) all.getChildAt(0);
        ViewGroup third = (ViewGroup) all.getChildAt(1);
        assertEquals(2, firstAndSecond.getChildCount());
        assertEquals(90f, firstAndSecond.getChildAt(0).getRotation(), 0f);
        assertEquals(270f, firstAndSecond.getChildAt(1).getRotation(), 0f);
        assertEquals("[Player 0, Player 1, Player 2]", playerNames(screen).toString());
        assertEquals("Player 2", texts(third).get(3));
    }
}
