package com.weldevo.memo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.weldevo.memo.TestApp;
import com.weldevo.memo.ui.cards.CardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import pl.weldevo.memo.R;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private MainMenuActivity menu;

    @Before
    public void setUp() {
        TestApp.newProcess();
        menu = TestApp.launch();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void onePlayerGameEndsInTheFinishMessage() {
        TestApp.step(TestApp.strip(menu, R.id.menuMode), true); // Normal: no record dialog
        GameActivity game = TestApp.start(menu).get();
        assertEquals("Normal", ((TextView) game.findViewById(R.id.mode)).getText().toString());
        assertEquals(View.GONE, game.findViewById(R.id.timer).getVisibility());
        List<CardView> cards = TestApp.cards(game);
        assertEquals(6, cards.size());

        Bitmap back = TestApp.face(cards.get(0));
        CardView first = cards.get(0);
        CardView wrong = TestApp.other(cards, first);
        TestApp.tap(first);
        TestApp.tap(wrong);
        assertNotEquals(back, TestApp.face(wrong));
        assertFalse(ShadowToast.shownToastCount() > 0);
        CardView third = TestApp.other(cards, wrong) == first ? TestApp.partner(cards, wrong) : TestApp.other(cards, wrong);
        TestApp.tap(third); // closes the wrong pair, opens nothing
        assertEquals(back, TestApp.face(first));
        assertEquals(back, TestApp.face(wrong));
        assertEquals(back, TestApp.face(third));

        TestApp.tap(first);
        TestApp.tap(TestApp.partner(cards, first));
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertTrue(Arrays.asList(menu.getResources().getStringArray(R.array.cheers))
                .contains(ShadowToast.getTextOfLatestToast()));

        TestApp.playAllPairs(cards);
        TestApp.idle(1000);
        Dialog finished = ShadowDialog.getLatestDialog();
        assertTrue(finished.isShowing());
        assertEquals("Game finished", text(finished, R.id.title));
        assertTrue(text(finished, R.id.message), text(finished, R.id.message).matches("You have won with [1-9]\\d* points!"));
        finished.findViewById(R.id.ok).performClick();
        assertTrue(game.isFinishing());
    }
}
