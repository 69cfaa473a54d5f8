package com.weldevo.memo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.weldevo.memo.activities.GameActivity;
import com.weldevo.memo.activities.MainMenuActivity;
import com.weldevo.memo.game.Game;
import com.weldevo.memo.game.music.MusicFile;
import com.weldevo.memo.ui.cards.CardView;
import com.weldevo.memo.ui.menu.MenuStripWidget;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pl.weldevo.memo.R;

/**
 * Drives the app in Robolectric as a user would, and plays the host's part (sound loading).
 */
public final class TestApp {

    private TestApp() {
    }

    /** A fresh process: no singletons left from an earlier test; tasks run inline. */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(Game.class, "instance", null);
        ReflectionHelpers.setStaticField(User.class, "instance", null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static MainMenuActivity launch() {
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void touch(View view, float x) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(up);
        idle(0);
    }

    /** Touches a strip right (true) or left (false) of its selected item. */
    public static void step(MenuStripWidget strip, boolean right) {
        touch(strip, right ? strip.getWidth() * 0.9f : strip.getWidth() * 0.1f);
    }

    public static MenuStripWidget strip(MainMenuActivity menu, int id) {
        return (MenuStripWidget) menu.findViewById(id);
    }

    /** Start, then every track reported loaded, as SoundPool does on a device. */
    public static ActivityController<GameActivity> start(MainMenuActivity menu) {
        ((Button) menu.findViewById(R.id.startGame)).performClick();
        idle(0);
        Object musicMan = ReflectionHelpers.getField(Game.instance(), "musicMan");
        List<MusicFile> pending = ReflectionHelpers.getField(musicMan, "soundsToRegister");
        while (!pending.isEmpty())
            sounds().notifyPathLoaded(pending.get(0).getFile().getAbsolutePath(), true);
        idle(0);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        idle(0);
        return game;
    }

    /** The game's sound pool, as the host sees it. */
    public static ShadowSoundPool sounds() {
        Object musicMan = ReflectionHelpers.getField(Game.instance(), "musicMan");
        return shadowOf((SoundPool) ReflectionHelpers.getField(musicMan, "soundPool"));
    }

    public static List<CardView> cards(GameActivity game) {
        GridView grid = (GridView) ((RelativeLayout) game.findViewById(R.id.cardsGrid)).getChildAt(0);
        List<CardView> cards = new ArrayList<CardView>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            cards.add((CardView) grid.getAdapter().getItem(i));
        return cards;
    }

    public static Bitmap face(CardView card) {
        return ((BitmapDrawable) card.getDrawable()).getBitmap();
    }

    public static String sound(CardView card) {
        return card.getCard().getMusicFile().getFile().getAbsolutePath();
    }

    /** A touch on a card, then time for its flip to end. */
    public static void tap(CardView card) {
        touch(card, card.getWidth() / 2f);
        idle(500);
    }

    /** The card with the same sound as the given one. */
    public static CardView partner(List<CardView> cards, CardView card) {
        for (CardView other : cards)
            if (other != card && sound(other).equals(sound(card)))
                return other;
        throw new AssertionError("no partner");
    }

    /** A card whose sound differs from the given one's. */
    public static CardView other(List<CardView> cards, CardView card) {
        for (CardView other : cards)
            if (!sound(other).equals(sound(card)) && other.getVisibility() == View.VISIBLE)
                return other;
        throw new AssertionError("no other card");
    }

    /** Turns up every pair left on the map. */
    public static void playAllPairs(List<CardView> cards) {
        for (CardView card : cards) {
            if (card.getVisibility() == View.VISIBLE) {
                tap(card);
                tap(partner(cards, card));
            }
        }
    }
}
