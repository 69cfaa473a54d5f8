/*
 * Static music controller that caches one MediaPlayer per music file and tracks which music is
 * current. start plays a file only when nothing is current, or when forced, reusing a cached
 * player or preparing a new one. pause pauses every cached player and clears the current music,
 * and release stops and frees them all and empties the cache. Each change moves the outgoing
 * current music into previousMusic.
 */
package com.weldevo.memo.game.managers;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.weldevo.memo.game.music.MusicFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;

public class MediaPlayerMusicManager {

    private static final String TAG = "MusicManager";

    public static final int MUSIC_PREVIOUS = -1;
    public static final int MUSIC_MENU = 0;
    public static final int MUSIC_GAME = 1;
    public static final int MUSIC_END_GAME = 2;

    private static MusicFile previousMusic = null;
    private static MusicFile currentMusic = null;

    /**
     * Keyed by File, so MusicFile objects that point at the same path share one player.
     */
    private static HashMap<File, MediaPlayer> players = new HashMap<File, MediaPlayer>();

    public static void start(final Context context, final MusicFile music)
    {
        start(context,music,false);
    }

    public static void start(final Context context, final MusicFile music,
                             boolean forceRestart)
    {
        // Unforced calls are ignored while any music is current, even a different file; pause or
        // release must clear it first.
        if (!forceRestart && currentMusic != null)
        {
            return;
        }

        // A forced switch pauses every cached player through pause(), which also nulls
        // currentMusic before it is set below.
        if (currentMusic != null)
        {
            previousMusic = currentMusic;
            Log.d(TAG, "Previous music was [" + previousMusic + "]");
            pause();
        }
        currentMusic = music;
        Log.d(TAG, "Current music is now [" + currentMusic + "]");
        MediaPlayer mp;
        if ((mp = players.get(music.getFile()))!=null)
        {
            // A cached player resumes from the position where it was paused rather than from the
            // start.
            if (!mp.isPlaying())
                mp.start();
        }
        else {
            // The new player enters the cache only from onPrepared. A setup that throws is printed,
            // releases the player and leaves no music current.
            MediaPlayer newMp = new MediaPlayer();
            boolean prepared = false;
            try (FileInputStream inputStream = new FileInputStream(music.getFile())) {
                // Offset 0 and the file's full length make the descriptor cover the whole file;
                // the try block closes the stream once prepare returns.
                newMp.setDataSource(inputStream.getFD(),0,music.getFile().length());
                newMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        float volume =1;
                        mp.setVolume(volume, volume);
                        mp.start();
                        players.put(music.getFile(),mp);
                    }
                });
                newMp.prepare();
                // Reached only when prepare completes without throwing; the finally block relies
                // on this flag.
                prepared = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (!prepared) {
                    newMp.release();
                    currentMusic = null;
                }
            }
        }

    }

    public static void pause()
    {
        Collection<MediaPlayer> mps = players.values();
        for(MediaPlayer currentMp: mps)
        {
            if (currentMp.isPlaying())
                currentMp.pause();
        }
        if (currentMusic != null)
        {
            previousMusic = currentMusic;
            Log.d(TAG, "Previous music was [" + previousMusic + "]");
        }
        currentMusic = null;
        Log.d(TAG, "Current music is now [" + currentMusic + "]");
    }

    public static void updateVolumeFromPrefs(Context context)
    {
        try
        {
            // The volume is fixed at full and the context is not read, so every cached player gets
            // 1.
            float volume =1;

            Log.d(TAG, "Setting music volume to " + volume);

            Collection<MediaPlayer> mps = players.values();
            for(MediaPlayer currentMp: mps)
            {
                currentMp.setVolume(volume, volume);
            }
        }
        catch(Exception e)
        {
            Log.e(TAG, e.getMessage(),e);
        }

    }

    public static void release()
    {
        Log.d(TAG, "Releasing media players");
        Collection<MediaPlayer> mps = players.values();
        for(MediaPlayer currentMp: mps)
        {
            try
            {
                if (currentMp != null)
                {
                    if (currentMp.isPlaying())
                        currentMp.stop();
                    currentMp.release();
                }
            }
            catch(Exception e)
            {
                Log.e(TAG, e.getMessage(),e);
            }
        }
        // Clearing the values view empties the map itself, so the next start builds new players.
        mps.clear();
        if (currentMusic != null)
        {
            previousMusic = currentMusic;
            Log.d(TAG, "Previous music was [" + previousMusic + "]");
        }
        currentMusic = null;
        Log.d(TAG, "Current music is now [" + currentMusic + "]");
    }

}
