package com.weldevo.memo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import pl.weldevo.memo.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    private MainMenuActivity menu;

    @Before
    public void setUp() {
        TestApp.newProcess();
        menu = TestApp.launch();
    }

    private List<MenuStripItem> items(MenuStripWidget strip) {
        List<MenuStripItem> items = ReflectionHelpers.getField(strip, "items");
        return items;
    }

    private void assertStrip(int id, GameOption[] options, GameOption... locked) {
        MenuStripWidget strip = TestApp.strip(menu, id);
        List<MenuStripItem> items = items(strip);
        assertEquals(options.length, items.size());
        for (int i = 0; i < options.length; i++) {
            assertEquals(options[i], items.get(i).getOption());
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
        assertStrip(R.id.menuMode, ModeOptions.values());
        assertStrip(R.id.menuPlayers, PlayersOptions.values());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.loader).getVisibility());
    }
}
