/*
 * Checks the two music players against Robolectric's MediaPlayer shadow. setUp records every
 * MediaPlayer as it is created. It also gives each source a 60 s track with a 10 ms preparation
 * delay, so a 100 ms idle is enough for a track to start. Tests then read the players in creation
 * order.
 */
package com.weldevo.memo.game.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import com.weldevo.memo.TestApp;
import com.weldevo.memo.game.music.MusicFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    @Before
    public void setUp() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
    }

    private MusicFile track(String name) throws Exception {
        // Each track is a real one-byte file in the app's files folder, so the player has an
        // existing path to open.
        File file = new File(context.getFilesDir(), name + ".mid");
        Files.write(file.toPath(), new byte[] {1});
        return new MusicFile(file);
    }

    @Test
    public void aForcedStartPausesTheTrackThatPlays() throws Exception {
        MediaPlayerMusicManager.start(context, track("menu"));
        TestApp.idle(100);
        // The forced start of a second track leaves the first player paused and only the second
        // one playing.
        MediaPlayerMusicManager.start(context, track("game"), true);
        TestApp.idle(100);
        assertFalse(players.get(0).isPlaying());
        assertTrue(players.get(1).isPlaying());
        MediaPlayerMusicManager.release();
    }

    @Test
    public void aNewTrackReleasesThePlayerBeforeAndPlaysAlone() throws Exception {
        MyPlayer player = new MyPlayer(context);
        player.play(track("first"));
        player.play(track("second"));
        TestApp.idle(100);
        // Two plays leave three players created: the first two both reach END, and only the third
        // plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        assertTrue(players.get(2).isPlaying());
    }
}
