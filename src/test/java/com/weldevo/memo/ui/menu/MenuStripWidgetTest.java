/*
 * Checks the players strip of the main menu through touches on its sides. setUp launches a fresh
 * main menu and takes the strip that holds the one and two player options. The first test walks
 * the selection both ways and against both ends. The second follows the items' position, alpha,
 * text size and colour during the change animation and after it.
 */
package com.weldevo.memo.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.weldevo.memo.TestApp;
import com.weldevo.memo.activities.MainMenuActivity;
import com.weldevo.memo.game.options.PlayersOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.weldevo.memo.R;

@RunWith(RobolectricTestRunner.class)
public class MenuStripWidgetTest {

    private MenuStripWidget players;

    @Before
    public void setUp() {
        TestApp.newProcess();
        MainMenuActivity menu = TestApp.launch();
        players = TestApp.strip(menu, R.id.menuPlayers);
    }

    @Test
    public void touchesMoveTheSelectionBothWaysAndStopAtTheEnds() {
        // A touch at 10% of the width steps left; from the start it lands on ONE_PLAYER.
        TestApp.step(players, false);
        assertEquals(PlayersOptions.ONE_PLAYER, players.getSelectedItem().getOption());
        TestApp.step(players, true);
        assertEquals(PlayersOptions.TWO_PLAYERS, players.getSelectedItem().getOption());
        // Past the last item the selection stays put, and the same holds at the first.
        TestApp.step(players, true);
        assertEquals(PlayersOptions.TWO_PLAYERS, players.getSelectedItem().getOption());
        TestApp.step(players, false);
        assertEquals(PlayersOptions.ONE_PLAYER, players.getSelectedItem().getOption());
    }

    @Test
    public void aChangeAnimatesEveryItemToItsNewPlaceThenStandsStill() {
        // An offscreen canvas of the strip's size to draw on; each check follows a draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(players.getWidth(), players.getHeight(), Bitmap.Config.ARGB_8888));
        MenuStripItem one = players.getSelectedItem();
        float centre = players.getWidth() / 2f;
        // The selected item sits at the centre, e.g. x 150 on a 300 px strip, with its text at the
        // large size.
        assertEquals(centre, one.getX(), 0.01);
        float bigText = one.getTextSize();

        TestApp.step(players, true);
        MenuStripItem two = players.getSelectedItem();
        // At 125 ms, both items are between their old and new places: the old one left of centre,
        // and the new one right of centre and partly faded in.
        TestApp.idle(125);
        players.draw(canvas);
        assertTrue(one.getX() < centre && one.getX() > centre - players.getWidth() / 3f);
        assertTrue(two.getX() > centre && two.getX() < centre + players.getWidth() / 3f);
        assertTrue(two.getAlpha() > 120 && two.getAlpha() < 255);

        // After 325 ms in all, the change has ended. On a 300 px strip the old item rests at 50, a
        // third of the width left of centre, and the new one at 150 with full alpha, the large
        // text and 0xFFFFFF00. Neither item keeps effects.
        TestApp.idle(200);
        players.draw(canvas);
        assertEquals(centre - players.getWidth() / 3f, one.getX(), 0.01);
        assertEquals(centre, two.getX(), 0.01);
        assertEquals(bigText, two.getTextSize(), 0.01);
        assertTrue(one.getTextSize() < bigText);
        assertEquals(255, two.getAlpha(), 0.01);
        assertEquals(0xFFFFFF00, two.getColor());
        assertNull(two.getEffects());
        assertNull(one.getEffects());
    }
}
