/*
 * Wraps one MediaPlayer on the music stream that starts itself as soon as preparation ends, and
 * replaces it with a new instance for each file played.
 */
package com.weldevo.memo.game.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.weldevo.memo.game.music.MusicFile;

import java.io.FileInputStream;

public class MyPlayer {

    private MediaPlayer mediaPlayer;

    public MyPlayer(Context context) {
        initMediaPlayer();
    }

    /**
     * Each call releases the player before and builds a fresh one. Playback starts from the
     * prepared callback, and any failure is only logged.
     */
    public void play(MusicFile file) {
        try {
            initMediaPlayer();
            try (FileInputStream input = new FileInputStream(file.getFile())) {
                // Android allows closing the descriptor as soon as setDataSource returns, so the
                // stream closes here before preparation begins.
                mediaPlayer.setDataSource(input.getFD());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.i("ART", "FAIL");
        }
    }

    private void initMediaPlayer() {
        // Releasing the old player stops whatever it was playing, so only one file sounds at a
        // time.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }

}
