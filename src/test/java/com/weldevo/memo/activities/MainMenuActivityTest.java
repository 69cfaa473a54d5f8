/*
 * Checks the main menu in Robolectric. It checks what each option strip lists and locks, that a
 * locked choice blocks the start and offers the buy link, the options, about and exit menu
 * entries, and how map names are parsed. Every test starts from a fresh process and a newly
 * launched menu. Strip contents are read through reflection, and options are chosen by touching
 * strips through TestApp.step.
 */
package com.weldevo.memo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldevo.memo.TestApp;
import com.weldevo.memo.game.options.GameOption;
import com.weldevo.memo.game.options.InstrumentOptions;
import com.weldevo.memo.game.options.MapOptions;
import com.weldevo.memo.game.options.ModeOptions;
import com.weldevo.memo.game.options.PlayersOptions;
import com.weldevo.memo.game.options.StyleOptions;
import com.weldevo.memo.ui.menu.MenuStripItem;
import com.weldevo.memo.ui.menu.MenuStripWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import pl.weldevo.memo.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    private MainMenuActivity menu;

    @Before
    public void setUp() {
        // Singletons are cleared first so that a game left by another test cannot change the menu.
        TestApp.newProcess();
        menu = TestApp.launch();
    }

    private List<MenuStripItem> items(MenuStripWidget strip) {
        // The strip exposes only the selected item, so the whole list is read from its private
        // field.
        List<MenuStripItem> items = ReflectionHelpers.getField(strip, "items");
        return items;
    }

    /**
     * Checks that the strip lists the options in enum order, that exactly the given ones are
     * locked, and that the first is selected. An empty locked list means no option is locked.
     */
    private void assertStrip(int id, GameOption[] options, GameOption... locked) {
        MenuStripWidget strip = TestApp.strip(menu, id);
        List<MenuStripItem> items = items(strip);
        assertEquals(options.length, items.size());
        for (int i = 0; i < options.length; i++) {
            assertEquals(options[i], items.get(i).getOption());
            // The option's name is the failure message, so a failing assertion names the wrongly
            // locked entry.
            assertEquals(options[i].getName(), Arrays.asList(locked).contains(options[i]), items.get(i).isLocked());
        }
        assertEquals(options[0], strip.getSelectedItem().getOption());
    }

    @Test
    public void launcherShowsTheMainMenu() {
        assertStrip(R.id.menuStyle, StyleOptions.values(), StyleOptions.MIX, StyleOptions.CHORDS,
                StyleOptions.SINGLE_NOTES, StyleOptions.INTERVALS, StyleOptions.PATTERNS, StyleOptions.RHYTHMS);
        assertStrip(R.id.menuInstrument, InstrumentOptions.values(), InstrumentOptions.CLARINET,
                InstrumentOptions.VIBRAPHONE, InstrumentOptions.MARIMBA, InstrumentOptions.ORGAN,
                InstrumentOptions.ACCORDION, InstrumentOptions.STRINGS, InstrumentOptions.SAX,
                InstrumentOptions.HARPSICHORD, InstrumentOptions.SYNTH);
        assertStrip(R.id.menuMap, MapOptions.values(), MapOptions.MAP4x4, MapOptions.MAP4x5,
                MapOptions.MAP4x6, MapOptions.MAP5x6, MapOptions.MAP6x6, MapOptions.MAP6x7, MapOptions.MAP8x8);
        // Mode and players strips lock nothing.
        assertStrip(R.id.menuMode, ModeOptions.values());
        assertStrip(R.id.menuPlayers, PlayersOptions.values());
        // The loader stays hidden until a start is requested.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void startWithALockedOptionShowsTheLockedDialogAndStartsNoGame() {
        MenuStripWidget map = TestApp.strip(menu, R.id.menuMap);
        // Three steps right from index 0 reach index 3, which the next assertion requires to be
        // MAP4x4, one of the locked maps.
        for (int i = 0; i < 3; i++)
            TestApp.step(map, true);
        assertEquals(MapOptions.MAP4x4, map.getSelectedItem().getOption());
        ((Button) menu.findViewById(R.id.startGame)).performClick();
        TestApp.idle(0);

        // A refused start leaves the loader hidden.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.loader).getVisibility());
        // Null means no game activity was started.
        assertNull(shadowOf(menu).getNextStartedActivity());
        Dialog locked = ShadowDialog.getLatestDialog();
        assertTrue(locked.isShowing());
        assertEquals(menu.getString(R.string.err_option_locked),
                ((TextView) locked.findViewById(R.id.title)).getText().toString());
        assertEquals(menu.getString(R.string.err_option_locked_text),
                ((TextView) locked.findViewById(R.id.message)).getText().toString());

        // Buy opens the app's store address with ACTION_VIEW and closes the locked dialog.
        locked.findViewById(R.id.buy).performClick();
        Intent buy = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(MainMenuActivity.APP_URL, buy.getData().toString());
        assertFalse(locked.isShowing());
    }

    @Test
    public void optionsMenuOpensOptionsShowsAboutAndExits() {
        // Each menu item is clicked in turn on the same activity, since exit finishes it.
        shadowOf(menu).clickMenuItem(MainMenuActivity.MENU_OPTIONS);
        assertEquals(OptionsActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        shadowOf(menu).clickMenuItem(MainMenuActivity.MENU_INFO);
        TextView about = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        // The about text carries the version name and exactly one link, a mailto address.
        assertTrue(about.getText().toString().contains("version " + menu.getString(R.string.app_version_name)));
        assertEquals(1, about.getUrls().length);
        assertTrue(about.getUrls()[0].getURL().startsWith("mailto:"));

        shadowOf(menu).clickMenuItem(MainMenuActivity.MENU_EXIT);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void mapOptionsParseTheirOwnNames() {
        // Leading spaces, lower case and spaces around the x still parse to the matching map.
        assertEquals(MapOptions.MAP3x4, MapOptions.fromString("   map  3 x 4"));
        try {
            MapOptions.fromString("Jazz");
            // fail is reached only if a name that is not a map parses without an exception.
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
