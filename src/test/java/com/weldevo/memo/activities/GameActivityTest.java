/*
 * Plays whole games in Robolectric through TestApp. Each test starts from a fresh process and the
 * launched main menu, chooses options by stepping menu strips, and starts a game with its tracks
 * reported loaded. It then taps cards and checks faces, visibility, played sounds, toasts, dialogs
 * and turn markers. Flips and delayed dialogs complete only because TestApp advances the main
 * looper. The last test drives the track loading itself to check that a failing track does not
 * block the start.
 */
package com.weldevo.memo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.ProgramChange;
import com.weldevo.memo.TestApp;
import com.weldevo.memo.game.Game;
import com.weldevo.memo.game.music.MusicFile;
import com.weldevo.memo.game.options.InstrumentOptions;
import com.weldevo.memo.ui.cards.CardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import pl.weldevo.memo.R;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private MainMenuActivity menu;

    @Before
    public void setUp() {
        // Game and User singletons are cleared before launch; otherwise a game from an earlier
        // test would still be present.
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
        // In Normal mode the game shows no timer.
        assertEquals(View.GONE, game.findViewById(R.id.timer).getVisibility());
        List<CardView> cards = TestApp.cards(game);
        // The default map gives six cards, three pairs, so the other and partner helpers below can
        // find a card.
        assertEquals(6, cards.size());

        // Every card shares one back bitmap, so this reference stands for "face down" in later
        // comparisons.
        Bitmap back = TestApp.face(cards.get(0));
        CardView first = cards.get(0);
        CardView wrong = TestApp.other(cards, first);
        TestApp.tap(first);
        assertTrue(TestApp.sounds().wasPathPlayed(TestApp.sound(first)));
        TestApp.tap(wrong);
        assertNotEquals(back, TestApp.face(wrong));
        assertFalse(ShadowToast.shownToastCount() > 0);
        // Picks a card that is neither first nor wrong. other(cards, wrong) returns the first
        // visible card whose sound differs from wrong's; if that is first itself, wrong's partner
        // is taken instead.
        CardView third = TestApp.other(cards, wrong) == first ? TestApp.partner(cards, wrong) : TestApp.other(cards, wrong);
        TestApp.tap(third); // closes the wrong pair, opens nothing
        assertEquals(back, TestApp.face(first));
        assertEquals(back, TestApp.face(wrong));
        assertEquals(back, TestApp.face(third));

        TestApp.tap(first);
        TestApp.tap(TestApp.partner(cards, first));
        // A found pair is hidden with INVISIBLE, not GONE, so the grid keeps its shape.
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertTrue(Arrays.asList(menu.getResources().getStringArray(R.array.cheers))
                .contains(ShadowToast.getTextOfLatestToast()));

        TestApp.playAllPairs(cards);
        // Idle time lets the delayed finish dialog appear.
        TestApp.idle(1000);
        Dialog finished = ShadowDialog.getLatestDialog();
        assertTrue(finished.isShowing());
        assertEquals("Game finished", text(finished, R.id.title));
        // Accepts a positive whole number with no leading zero, for example "You have won with 120
        // points!".
        assertTrue(text(finished, R.id.message), text(finished, R.id.message).matches("You have won with [1-9]\\d* points!"));
        finished.findViewById(R.id.ok).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void aWrongPairPassesTheTurnAndSwapsTheMarkers() {
        // Stepping the players strip right chooses the two-player setting, which shows the second
        // marker.
        TestApp.step(TestApp.strip(menu, R.id.menuPlayers), true);
        GameActivity game = TestApp.start(menu).get();
        View marker1 = game.findViewById(R.id.playerMarker1);
        View marker2 = game.findViewById(R.id.playerMarker2);
        assertEquals(View.VISIBLE, marker2.getVisibility());
        Dialog ready = ShadowDialog.getLatestDialog();
        assertEquals("Player 1, get ready!", text(ready, R.id.message));
        assertEquals("Ready", text(ready, R.id.ok));
        assertTrue(marker1.isSelected() && !marker2.isSelected());
        ready.findViewById(R.id.ok).performClick();

        List<CardView> cards = TestApp.cards(game);
        CardView first = cards.get(0);
        TestApp.tap(first);
        TestApp.tap(TestApp.other(cards, first));
        // The same ready dialog object is shown again, now naming player 2.
        assertTrue(ready.isShowing());
        assertEquals("Player 2, get ready!", text(ready, R.id.message));
        assertTrue(!marker1.isSelected() && marker2.isSelected());
        ready.findViewById(R.id.ok).performClick();

        TestApp.tap(first); // closes the wrong pair
        // playAllPairs skips hidden cards, so only the pairs still on the map are played.
        TestApp.playAllPairs(cards); // player 2 finds every pair and keeps the turn
        // A found pair keeps the turn, so no ready dialog appears while player 2 plays.
        assertFalse(ready.isShowing());
        assertTrue(marker2.isSelected());
        TestApp.idle(1000);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.message).startsWith("Player 2 has won with "));
    }

    @Test
    public void leavingAGameReleasesItAndASecondOneStarts() throws Exception {
        ActivityController<GameActivity> first = TestApp.start(menu);
        // With the default instrument, each card's track carries program 0.
        for (CardView card : TestApp.cards(first.get()))
            assertEquals(0, new ProgramChangeReader(card).program());
        first.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(first.get().isFinishing());
        // Game.isReleased is checked only after the activity has gone through destroy.
        first.pause().stop().destroy();
        assertTrue(Game.instance().isReleased());

        // One step right on the instrument strip selects Trumpet.
        TestApp.step(TestApp.strip(menu, R.id.menuInstrument), true); // Trumpet
        ActivityController<GameActivity> second = TestApp.start(menu);
        List<CardView> cards = TestApp.cards(second.get());
        assertEquals(6, cards.size());
        assertTrue(Game.instance().isStarted());
        for (CardView card : cards)
            assertEquals(InstrumentOptions.TRUMPET.getInstrument().programNumber(), new ProgramChangeReader(card).program());
        TestApp.tap(cards.get(0));
        // Only the tapped card shows its front; card 1 still shows the shared back.
        assertNotEquals(TestApp.face(cards.get(1)), TestApp.face(cards.get(0)));

        shadowOf(second.get()).clickMenuItem(GameActivity.MENU_INFO);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(second.get()).clickMenuItem(GameActivity.MENU_BACK);
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void aTrackThatNeverLoadsIsSkippedAndTheGameStarts() {
        ((Button) menu.findViewById(R.id.startGame)).performClick();
        TestApp.idle(0);
        Object musicMan = ReflectionHelpers.getField(Game.instance(), "musicMan");
        List<MusicFile> pending = ReflectionHelpers.getField(musicMan, "soundsToRegister");
        // The first queued track is the one that never loads.
        String broken = pending.get(0).getFile().getAbsolutePath();
        SoundPool.OnLoadCompleteListener host = ReflectionHelpers.getField(TestApp.sounds(), "listener");
        // The cap of ten loads keeps the loop from running forever if the broken file stays
        // queued.
        for (int loads = 0; loads < 10 && !pending.isEmpty(); loads++) {
            String path = pending.get(0).getFile().getAbsolutePath();
            if (path.equals(broken))
                host.onLoadComplete(null, 0, 1); // the pool reports each load of this file failed
            else
                TestApp.sounds().notifyPathLoaded(path, true);
        }
        TestApp.idle(0);
        // The game activity still starts, and the loader is hidden again.
        assertNotNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.loader).getVisibility());
    }

    /** Reads a card's track again from the app's files and gives its program. */
    private static class ProgramChangeReader {
        /**
         * The file is reread from disk, so the check covers what was written for the card.
         */
        private final File file;

        ProgramChangeReader(CardView card) {
            file = card.getCard().getMusicFile().getFile();
        }

        int program() throws Exception {
            // Tracks and events are scanned in order, and the first ProgramChange found gives the
            // answer.
            for (MidiTrack track : new MidiFile(file).getTracks())
                for (MidiEvent event : track.getEvents())
                    if (event instanceof ProgramChange)
                        return ((ProgramChange) event).getProgramNumber();
            // A track with no ProgramChange counts as a failure rather than program 0.
            throw new AssertionError("no program change in " + file);
        }
    }
}
