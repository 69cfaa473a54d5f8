/*
 * Tests what happens to a new record from a finished game: sharing it under a name to the scores
 * server, retrying after a connection failure, leaving without sharing, and the name screen's
 * check for blank names. setUp runs a ScoresServer on a local port and seeds it with one far
 * higher score, so the shared record always lands second on the winners board. The game is started
 * and played through with TestApp. Activities it starts are built by hand from the intents it
 * records, and a result is handed back with receiveResult.
 */
package com.weldevo.memo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldevo.memo.TestApp;
import com.weldevo.memo.User;
import com.weldevo.memo.net.ConnectionManager;
import com.weldevo.memo.net.UserEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import scores.ScoresServer;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import pl.weldevo.memo.R;

@RunWith(RobolectricTestRunner.class)
public class RecordShareTest {

    /**
     * Local scores server for each test, stopped in tearDown.
     */
    private ScoresServer server;
    private String url;
    private MainMenuActivity menu;
    private ActivityController<GameActivity> played;

    @Before
    public void setUp() throws Exception {
        server = new ScoresServer(0);
        url = "http://127.0.0.1:" + server.getPort() + "/action.php";
        // Seeds Ann with 99999999 points through the server's own set action; reading the whole
        // reply waits for the server to answer before the app starts.
        try (InputStream seed = new URL(url + "?action=set&uid=ann&username=Ann&points=99999999").openStream()) {
            seed.readAllBytes();
        }
        // Set before the launch, so the app talks to this server.
        System.setProperty(ConnectionManager.SERVER_PROPERTY, url);
        TestApp.newProcess();
        menu = TestApp.launch();
    }

    @After
    public void tearDown() {
        System.clearProperty(ConnectionManager.SERVER_PROPERTY);
        server.stop();
    }

    /** A one-player Best time game played to its end: a new record. */
    private GameActivity recordGame() {
        played = TestApp.start(menu);
        GameActivity game = played.get();
        TestApp.playAllPairs(TestApp.cards(game));
        // A second of idle time lets the last flip end and the win dialog appear.
        TestApp.idle(1000);
        return game;
    }

    /**
     * The latest dialog, which must already be showing.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private WinnersBoardActivity board(Activity from) {
        // Checks that the next started activity is the winners board, then builds it from that
        // intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WinnersBoardActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WinnersBoardActivity.class, intent).setup().get();
    }

    @Test
    public void aSharedRecordReachesTheWinnersBoard() {
        GameActivity game = recordGame();
        Dialog win = shownDialog();
        String score = ((TextView) win.findViewById(R.id.message)).getText().toString();
        // Points and time vary, so the message is matched as a pattern, e.g. "You have won with
        // 1234 points and time 00:42.137!".
        assertTrue(score, score.matches("You have won with [1-9]\\d* points and time \\d\\d:\\d\\d\\.\\d{3}!"));
        win.findViewById(R.id.share).performClick();

        // With no stored name, sharing asks for one by starting the name screen for a result.
        Intent ask = shadowOf(game).getNextStartedActivityForResult().intent;
        played.pause().stop(); // the name screen covers the game, which waits for the name
        assertFalse(game.isFinishing());
        UserNameActivity names = Robolectric.buildActivity(UserNameActivity.class, ask).setup().get();
        ((EditText) names.findViewById(R.id.username)).setText("  Bob ");
        names.findViewById(R.id.save).performClick();
        assertTrue(names.isFinishing());
        // The name screen closes with RESULT_FIRST_USER and puts the name in the Username extra.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(names).getResultCode());
        Intent named = shadowOf(names).getResultIntent();
        assertEquals("Bob", named.getStringExtra("Username"));

        // Handing the result back makes the game upload inline and close. The upload also leaves a
        // 32-character lowercase hex uid and marks the record uploaded in preferences.
        shadowOf(game).receiveResult(ask, Activity.RESULT_FIRST_USER, named);
        assertTrue(game.isFinishing());
        assertTrue(User.instance().getUid().matches("[0-9a-f]{32}"));
        assertTrue(menu.getSharedPreferences(User.USER_PREFS_KEY, Context.MODE_PRIVATE)
                .getBoolean(User.USER_PREFS_UPLOADED, false));

        WinnersBoardActivity board = board(game);
        ListView list = (ListView) board.findViewById(R.id.list);
        // Lets the board's list load its entries from the server and lay out its rows before they
        // are read.
        TestApp.idle(0);
        assertEquals(2, list.getAdapter().getCount());
        // Rows come in place order: Ann's seeded score is first and Bob's record second.
        View annRow = list.getChildAt(0);
        View bobRow = list.getChildAt(1);
        assertEquals("1.", ((TextView) annRow.findViewById(R.id.place)).getText().toString());
        assertEquals("Ann", ((TextView) annRow.findViewById(R.id.name)).getText().toString());
        assertEquals("99999999", ((TextView) annRow.findViewById(R.id.points)).getText().toString());
        assertEquals("2.", ((TextView) bobRow.findViewById(R.id.place)).getText().toString());
        assertEquals("Bob", ((TextView) bobRow.findViewById(R.id.name)).getText().toString());
        assertEquals(String.valueOf(User.instance().getHighscore()),
                ((TextView) bobRow.findViewById(R.id.points)).getText().toString());
        // Only the asking player's own row gets the own_row colour; the other row's colour is 0.
        assertEquals(board.getResources().getColor(R.color.own_row), ((ColorDrawable) bobRow.getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) annRow.getBackground()).getColor());

        board.findViewById(R.id.back).performClick();
        assertTrue(board.isFinishing());
    }

    @Test
    public void withTheServerDownTryAgainSendsOnceItAnswers() throws Exception {
        // With a stored name, share uploads at once and skips the name screen.
        User.instance().setUsername("Carl");
        // The game is played against an address that does not answer, so sharing fails.
        System.setProperty(ConnectionManager.SERVER_PROPERTY, "http://127.0.0.1:1/action.php");
        GameActivity game = recordGame();
        shownDialog().findViewById(R.id.share).performClick(); // a stored name sends at once

        Dialog error = shownDialog();
        assertEquals(menu.getString(R.string.err_connection_header), ((TextView) error.findViewById(R.id.title)).getText().toString());
        // A connection error shows the icon and try again, and the game stays open behind it.
        assertEquals(View.VISIBLE, error.findViewById(R.id.icon).getVisibility());
        assertEquals(View.VISIBLE, error.findViewById(R.id.tryAgain).getVisibility());
        assertFalse(game.isFinishing());

        // Once the property points at the live server, try again sends the same record and closes
        // the game.
        System.setProperty(ConnectionManager.SERVER_PROPERTY, url);
        error.findViewById(R.id.tryAgain).performClick();
        assertTrue(game.isFinishing());
        board(game);

        // Reads the list straight from the server as the current User: Carl is second below Ann,
        // and myPos marks only his entry.
        List<UserEntry> entries = new ConnectionManager().getUserList(User.instance());
        assertEquals("Carl", entries.get(1).getUsername());
        assertTrue(entries.get(1).isMyPos());
        assertFalse(entries.get(0).isMyPos());
    }

    @Test
    public void leavingTheRecordStoresItNotUploaded() {
        GameActivity game = recordGame();
        shownDialog().findViewById(R.id.leave).performClick();
        assertTrue(game.isFinishing());
        // Each default is the opposite of the expected value, so the checks pass only if leaving
        // wrote both keys: uploaded false and a positive highscore.
        assertFalse(menu.getSharedPreferences(User.USER_PREFS_KEY, Context.MODE_PRIVATE)
                .getBoolean(User.USER_PREFS_UPLOADED, true));
        assertTrue(menu.getSharedPreferences(User.USER_PREFS_KEY, Context.MODE_PRIVATE)
                .getLong(User.USER_PREFS_HIGHSCORE, 0) > 0);
    }

    @Test
    public void aBlankNameKeepsTheNameScreenOpen() {
        // Built with no intent from a game; a blank name is refused with a toast rather than a
        // dialog, and the screen stays open.
        UserNameActivity names = Robolectric.buildActivity(UserNameActivity.class).setup().get();
        ((EditText) names.findViewById(R.id.username)).setText("   ");
        names.findViewById(R.id.save).performClick();
        assertFalse(names.isFinishing());
        assertEquals(names.getString(R.string.err_invalid_username), ShadowToast.getTextOfLatestToast());
    }
}
