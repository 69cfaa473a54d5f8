/*
 * Tests the Options screen as a user reaches it from the main menu: saving a name, uploading the
 * stored highscore, and showing what an earlier run saved. Each test starts a fresh process and
 * main menu in setUp. It then opens Options through the menu item and builds the activity from the
 * intent the menu started. Name and highscore are checked both in the screen's views and in the
 * shared preferences that User keeps them in. The scores address comes from a system property,
 * which tearDown clears.
 */
package com.weldevo.memo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldevo.memo.TestApp;
import com.weldevo.memo.User;
import com.weldevo.memo.net.ConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.weldevo.memo.R;
import scores.ScoresServer;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

    /**
     * The launched main menu that Options is opened from; the restart test replaces it with a
     * newly launched one.
     */
    private MainMenuActivity menu;
    /**
     * The user preferences file, read directly to check what saving wrote.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Clears the Game and User singletons and makes tasks run inline, so an upload finishes
        // within the click that starts it.
        TestApp.newProcess();
        menu = TestApp.launch();
        prefs = menu.getSharedPreferences(User.USER_PREFS_KEY, Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Cleared so that a server address set in one test does not reach the next.
        System.clearProperty(ConnectionManager.SERVER_PROPERTY);
    }

    /** The main menu's Options, as a user opens it. */
    private OptionsActivity options() {
        shadowOf(menu).clickMenuItem(MainMenuActivity.MENU_OPTIONS);
        // Robolectric records the started intent without creating the activity, so the activity is
        // built here from that same intent.
        return Robolectric.buildActivity(OptionsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void saveStoresAValidNameAndRefusesABlankOne() {
        OptionsActivity options = options();
        EditText name = (EditText) options.findViewById(R.id.username);
        name.setText("Eve");
        options.findViewById(R.id.save).performClick();
        Dialog saved = ShadowDialog.getLatestDialog();
        assertEquals(options.getString(R.string.success), text(saved, R.id.title));
        assertEquals(options.getString(R.string.username_saved), text(saved, R.id.message));
        // The accepted name is written to preferences at once, under USER_PREFS_USERNAME.
        assertEquals("Eve", prefs.getString(User.USER_PREFS_USERNAME, null));

        // A name of spaces only counts as blank and is refused.
        name.setText("   ");
        options.findViewById(R.id.save).performClick();
        Dialog invalid = ShadowDialog.getLatestDialog();
        assertTrue(invalid.isShowing());
        assertEquals(options.getString(R.string.err_validation), text(invalid, R.id.title));
        assertEquals(options.getString(R.string.err_invalid_username), text(invalid, R.id.message));
        // A validation error hides the try again button that the connection error dialog shows.
        assertEquals(View.GONE, invalid.findViewById(R.id.tryAgain).getVisibility());
        // The refused name leaves the stored one unchanged.
        assertEquals("Eve", prefs.getString(User.USER_PREFS_USERNAME, null));
    }

    @Test
    public void uploadReachesTheWinnersBoardAndIsHiddenAfterwards() throws Exception {
        User.instance().setHighscore(4321);
        User.instance().setUploaded(false);
        // An address where nothing is expected to answer, so the first upload fails and shows the
        // connection error dialog.
        System.setProperty(ConnectionManager.SERVER_PROPERTY, "http://127.0.0.1:1/action.php");
        OptionsActivity options = options();
        // The points field shows the highscore set on User before the screen opened.
        assertEquals("4321", ((TextView) options.findViewById(R.id.points)).getText().toString());
        ((EditText) options.findViewById(R.id.username)).setText("Dan");
        options.findViewById(R.id.upload).performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(options.getString(R.string.back_to_main), text(error, R.id.ok));
        // The failed upload leaves Options open, so the user can retry from the dialog.
        assertFalse(options.isFinishing());

        ScoresServer server = new ScoresServer(0);
        try {
            // Pointing the property at the live server before pressing try again makes the retry
            // reach it; the server is stopped in finally even if the click throws.
            System.setProperty(ConnectionManager.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/action.php");
            error.findViewById(R.id.tryAgain).performClick();
        } finally {
            server.stop();
        }
        // Success closes Options and opens the winners board, and User now holds the entries with
        // Dan's name and points first.
        assertTrue(options.isFinishing());
        assertEquals(WinnersBoardActivity.class.getName(),
                shadowOf(options).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Dan", User.instance().getEntries().get(0).getUsername());
        assertEquals(4321, User.instance().getEntries().get(0).getPoints());

        // A newly opened Options hides upload, since the score is now marked uploaded.
        assertEquals(View.GONE, options().findViewById(R.id.upload).getVisibility());
    }

    @Test
    public void aRestartedAppShowsTheSavedNameAndHighscore() {
        // commit writes synchronously, so the values are stored before the singletons are cleared
        // and the app relaunched; User must then load them back from preferences.
        prefs.edit().putString(User.USER_PREFS_USERNAME, "Fay").putLong(User.USER_PREFS_HIGHSCORE, 777)
                .putBoolean(User.USER_PREFS_UPLOADED, true).commit();
        TestApp.newProcess();
        menu = TestApp.launch();
        OptionsActivity options = options();
        assertEquals("Fay", ((EditText) options.findViewById(R.id.username)).getText().toString());
        assertEquals("777", ((TextView) options.findViewById(R.id.points)).getText().toString());
        assertEquals(View.GONE, options.findViewById(R.id.upload).getVisibility());

        // The back key closes the screen, and the close uses the fade_in enter animation.
        options.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(options.isFinishing());
        assertEquals(R.anim.fade_in, shadowOf(options).getPendingTransitionEnterAnimationResourceId());
    }
}
