/*
 * Checks the game rules outside any screen. It covers how the sound shuffler deals ids, how a
 * turn's match and time set its points, the wording of a drawn result, and a timer restart. Turns
 * are built from cards that carry only a MusicFile. The timer writes to a bare TextView and is
 * driven by the main looper.
 */
package com.weldevo.memo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.weldevo.memo.TestApp;
import com.weldevo.memo.game.managers.PointsManager;
import com.weldevo.memo.game.music.MusicFile;
import com.weldevo.memo.game.music.SoundsShuffler;
import com.weldevo.memo.game.options.MapOptions;
import com.weldevo.memo.game.options.ModeOptions;
import com.weldevo.memo.game.options.PlayersOptions;
import com.weldevo.memo.ui.cards.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Takes draws ids from the shuffler and counts how often each comes out, then expects -1 once
     * all are dealt; an id outside 0 to ids - 1 throws.
     */
    private static int[] handOut(SoundsShuffler shuffler, int ids, int draws) {
        int[] counts = new int[ids];
        for (int i = 0; i < draws; i++)
            counts[shuffler.getNext()]++;
        assertEquals(-1, shuffler.getNext());
        return counts;
    }

    @Test
    public void theShufflerHandsEachPairsSoundOutTwiceOrOnce() {
        // With 3, 3 and false, each of 3 ids comes out twice in 6 draws, one pair per sound; with
        // 6, 6 and true, each of 6 ids comes out once.
        int[] map = handOut(new SoundsShuffler(3, 3, false), 3, 6);
        assertTrue(Arrays.toString(map), Arrays.equals(new int[] {2, 2, 2}, map));
        int[] tracks = handOut(new SoundsShuffler(6, 6, true), 6, 6);
        assertTrue(Arrays.toString(tracks), Arrays.equals(new int[] {1, 1, 1, 1, 1, 1}, tracks));
    }

    /**
     * Both cards are checked at the same time in ms, with null views; the test relies on files "a"
     * and "a" scoring as a pair and "a" and "b" not.
     */
    private static Turn turn(String first, String second, long time) {
        Turn turn = new Turn();
        turn.check(time, new Card(null, new MusicFile(new File(first))));
        turn.check(time, new Card(null, new MusicFile(new File(second))));
        return turn;
    }

    @Test
    public void pointsGoToMatchingPairsAndShrinkWithTime() {
        PointsManager points = new PointsManager();
        // The same pair on the same map is scored after 1 s and after 60 s: the faster turn earns
        // more, and both earn something.
        long fast = points.getPoints(turn("a", "a", 1000), MapOptions.MAP2x3);
        long slow = points.getPoints(turn("a", "a", 60000), MapOptions.MAP2x3);
        assertTrue(fast > slow && slow > 0);
        assertEquals(0, points.getPoints(turn("a", "b", 1000), MapOptions.MAP2x3));
    }

    @Test
    public void aTieNamesEveryTiedPlayer() {
        PointsManager points = new PointsManager();
        Player one = new Player("1");
        one.addPoints(50);
        Player two = new Player("2");
        two.addPoints(50);
        // Both players share the top score of 50, so the message names each of them.
        assertEquals("It's a draw! Players 1, 2 each has 50 points!",
                points.generateWinningMessage(Arrays.asList(one, two), PlayersOptions.TWO_PLAYERS, ModeOptions.NORMAL));
    }

    @Test
    public void aRestartedTimerCountsFromZero() {
        TextView shown = new TextView(RuntimeEnvironment.getApplication());
        TimerViewController timer = new TimerViewController(new Handler(Looper.getMainLooper()), shown);
        // Five seconds pass before the restart, so a count carried over would show 00:06.0 instead
        // of 00:01.0.
        TestApp.idle(5000);
        timer.restartTimer();
        TestApp.idle(1000);
        assertEquals("00:01.0", shown.getText().toString());
    }
}
