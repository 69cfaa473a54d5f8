/*
 * Singleton that wires a memory-card game together. initialize creates the managers. initializeMap
 * builds a locked card grid from prepared music and registers the sounds, and the music manager's
 * callback then tells the initialization listener. prepareStart sets up the players and unlocks
 * the grid, and start hands turns to the players manager. Card flips feed the players manager, and
 * the player listener scores each finished turn, hides or closes the disclosed cards, swaps timer
 * values between players and, once the map is empty, reports the winners after a delay.
 */
package com.weldevo.memo.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldevo.memo.game.managers.CheersManager;
import com.weldevo.memo.game.managers.MusicManager;
import com.weldevo.memo.game.managers.MusicManagerListener;
import com.weldevo.memo.game.managers.PlayersManager;
import com.weldevo.memo.game.managers.PointsManager;
import com.weldevo.memo.game.managers.StyleManager;
import com.weldevo.memo.game.music.MusicFile;
import com.weldevo.memo.game.options.InstrumentOptions;
import com.weldevo.memo.game.options.MapOptions;
import com.weldevo.memo.game.options.ModeOptions;
import com.weldevo.memo.game.options.PlayersOptions;
import com.weldevo.memo.game.options.StyleOptions;
import com.weldevo.memo.ui.TACGridView;
import com.weldevo.memo.ui.cards.CardListener;
import com.weldevo.memo.ui.cards.CardView;

import java.util.List;

public class Game {
    /**
     * Created lazily by instance() and shared by all callers.
     */
    protected static Game instance;
    protected GameInitializationListener gameInitializationListener;
    protected GameListener gameListener;
    protected Handler handler;
    protected boolean isStarted;
    protected boolean isReleased = false;
    protected boolean isErrorState = false;

    protected MapOptions mapOption;
    protected StyleOptions styleOption;
    protected InstrumentOptions instrumentOption;
    protected ModeOptions modeOption;
    protected PlayersOptions playerOption;
    protected Context context;
    protected Map map;
    protected MusicManager musicMan;
    protected StyleManager styleMan;
    protected PointsManager pointsMan;
    protected PlayersManager playersMan;
    /**
     * Created by setTextViews. The card and player listeners read and set the turn clock through
     * it, so setTextViews must run before play begins.
     */
    protected TimerViewController timerViewController;
    /*
     ******************************************** Listeners *********************************************
     */
    protected CardListener cardListener = new CardListener() {
        // Only a user flip that reveals a face plays the card's sound and reports the reveal, with
        // the current timer reading, to the players manager.
        public void onCardFlipEnd(CardView cv, boolean byUser, boolean isBackImage) {
            if (byUser && !isBackImage) {
                musicMan.play(cv.getCard().getMusicFile().getPoolId());
                playersMan.onCardShown(timerViewController.getTime(), cv);
            }

        }

        // The pick is reported at flip start, before the face is shown; the reveal follows in
        // onCardFlipEnd.
        public void onCardFlipStart(CardView cv, boolean byUser, boolean isBackImage) {
            if (byUser && !isBackImage) {
                playersMan.onCardPicked(timerViewController.getTime(), cv);
            }
        }

        // A touch that closes a wrong pair on the locked grid silences the playing sound.
        public void onLockTouch(CardView cv, boolean byUser, boolean isBackImage) {
            musicMan.stop();
        }

        public void onUnlockTouch(View cv) {
        }
    };
    protected MusicManagerListener musicManListener = new MusicManagerListener() {
        // Runs when the music manager has registered the sounds passed to it by initializeMap;
        // only then is the map reported as ready.
        public void onSoundsRegistered() {
            gameInitializationListener.onMapInitialized();

        }
    };
    protected MapListener mapListener = new MapListener() {
        public void onDisclosedHidden() {
        }
    };
    protected Player.PlayerListener playerListener = new Player.PlayerListener() {
        // Stops the clock, then judges the turn. A correct turn earns points, hides the disclosed
        // cards and stops the sound. A wrong turn marks the map so the next touch flips the cards
        // back. The player's elapsed time is stored. If no cards remain, the finish listener runs;
        // otherwise the players manager moves on and the timer is loaded with the next player's
        // own saved time.
        public void onTurnFinish(Player player) {
            timerViewController.pauseTimer();
            Turn turn = player.getTurn();
            final boolean isTurnCorrect = pointsMan.isCorrect(turn);
            if (isTurnCorrect) {
                final long points = pointsMan.getPoints(turn, mapOption);
                player.addPoints(points);
                showPoints(points);
                map.removeDisclosed();
                musicMan.stop();
            }
            else {
                map.setReadyToClose();
            }

            // Checked after removeDisclosed, so a just-matched final pair already counts as gone.
            final boolean finished = map.isEmpty();
            player.setTime(timerViewController.getTime());
            if (finished) {
                callFinishListener();
            }
            else {
                playersMan.onPlayerTurnFinish(player, isTurnCorrect);
                final Player newPlayer = playersMan.getPlayer();
                timerViewController.setTime(newPlayer.getTime());
            }
        }
        // The clock resumes from its stored value when a turn starts.
        public void onTurnStart(Player player) {
            timerViewController.startTimer();
        }
    };

    /**
     * Private, so instance() is the only way to obtain a Game.
     */
    private Game() {}

    public void setErrorState(boolean state) {
        isErrorState = state;
    }

    public boolean isErrorState() {
        return isErrorState;
    }

    /**
     * True only for a single player in best-time mode.
     */
    public boolean isPointMode() {
        return playerOption == PlayersOptions.ONE_PLAYER && modeOption == ModeOptions.BEST_TIME;
    }



    public static synchronized Game instance() {
        if(instance == null) instance = new Game();

        return instance;
    }

    /**
     * Needs initialize, setPlayerOption and initializeMap beforehand, because it uses playersMan,
     * playerOption and map.
     */
    public synchronized void prepareStart() {
        playersMan.initialize(playerOption, playerListener, gameListener);
        map.unlock();
        isStarted = true;
        isReleased = false;
    }

    public synchronized void start() {
        playersMan.start();
    }

    public boolean isStarted() {
        return isStarted;
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    public synchronized void setGameInitializationListener(GameInitializationListener gameInitializationListener) {
        this.gameInitializationListener = gameInitializationListener;
    }

    public synchronized void setMapOption(MapOptions mapOption) {
        this.mapOption = mapOption;
    }

    public synchronized void setStyleOption(StyleOptions styleOption) {
        this.styleOption = styleOption;
    }

    public synchronized void setInstrumentOption(InstrumentOptions instrumentOption) {
        this.instrumentOption = instrumentOption;
    }

    public synchronized void setGameMode(ModeOptions modeOption) {
        this.modeOption = modeOption;
    }

    public synchronized void setPlayerOption(PlayersOptions playerOption) {
        this.playerOption = playerOption;
    }

    public synchronized PlayersOptions getPlayerOption() {
        return this.playerOption;
    }

    /**
     * Builds a fresh grid each time. The transparent selector leaves no highlight on a tapped
     * cell.
     */
    private synchronized TACGridView getGrid() {
        final TACGridView grid = new TACGridView(context);
        grid.setExpanded(true);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setScrollContainer(false);
        grid.setSelector( new ColorDrawable(Color.TRANSPARENT));

        return grid;
    }

    /**
     * Needs setGameMode first, because modeOption.getName() is called. The timer is hidden in
     * NORMAL mode. The controller is created once and afterwards only rebound to new views, so its
     * stored time carries over.
     */
    public synchronized void setTextViews(TextView nameTextView, TextView timerTextView) {
        if(modeOption == ModeOptions.NORMAL) {
            timerTextView.setVisibility(View.GONE);
        }
        else {
            timerTextView.setVisibility(View.VISIBLE);
        }
        nameTextView.setText(modeOption.getName());
        if(timerViewController == null) {
            timerViewController = new TimerViewController(handler, timerTextView);
        }
        else {
            timerViewController.setView(handler, timerTextView);
        }
    }

    /**
     * Clears the release and error flags, prepares music for the chosen options, and builds,
     * styles and locks the map. Sound registration comes last, and its completion callback tells
     * the initialization listener the map is ready. Any exception from these steps reaches the
     * caller.
     */
    public synchronized void initializeMap() throws Exception {
        isReleased = false;
        isErrorState = false;

        final TACGridView grid = getGrid();
        final List<MusicFile> music = musicMan.prepareMusic(styleOption, mapOption, instrumentOption);
        map = new Map(context, mapOption);
        map.setListener(mapListener);
        styleMan.style(map);
        map.setCardListener(cardListener);
        map.prepareMap(grid, music);
        map.lock();
        musicMan.registerSounds(music);
    }

    /**
     * Valid only after initializeMap, since map is unset before it.
     */
    public GridView getMapView() {
        return map.getView();
    }

    public synchronized void initialize(Context context) {
        this.context = context;
        pointsMan = new PointsManager();
        musicMan = new MusicManager(context);
        musicMan.setListener(musicManListener);
        styleMan = new StyleManager(context);
        playersMan = new PlayersManager();
    }

    public synchronized boolean isReleased() {
        return isReleased;
    }

    /**
     * Stops and unregisters sounds, stops the timer if one exists and releases the players. The
     * options and the map object are kept.
     */
    public synchronized void release() {
        musicMan.stop();
        musicMan.unregisterSounds();
        if (timerViewController != null) {
            timerViewController.stopTimer();
        }
        playersMan.release();
        isStarted = false;
        isReleased = true;
    }

    public synchronized void pause() {
        musicMan.pause();
    }

    public synchronized void resume() {
        musicMan.resume();
    }

    /**
     * Runs on the handler one second later. Winners, message and score are computed at that
     * moment, and nothing happens without a game listener.
     */
    protected synchronized void callFinishListener() {
        handler.postDelayed(new Runnable() {

            public void run() {
                if(gameListener != null) {
                    List<Player> winners = playersMan.getWinners();
                    String message = pointsMan.generateWinningMessage(winners, playerOption, modeOption);
                    long score = pointsMan.getHighestScore(winners);
                    gameListener.onGameFinish(message, score);
                }
            }
        }, 1000);
    }

    /**
     * Shows a short toast whose text comes from the cheers manager.
     */
    protected synchronized void showPoints(long points) {
        String toastMessage = CheersManager.instance().get();
            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
    }
}
