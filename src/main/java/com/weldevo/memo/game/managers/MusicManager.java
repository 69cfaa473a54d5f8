/*
 * Picks one track per card pair from the chosen style and instrument, then loads the tracks into a
 * SoundPool one at a time: each load-complete callback removes the head of the queue, records its
 * pool id and starts the next load, and the listener is told once the queue is empty. play, pause,
 * resume and stop act only on the most recently played stream.
 */
package com.weldevo.memo.game.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.weldevo.memo.game.music.MusicFile;
import com.weldevo.memo.game.music.SoundsShuffler;
import com.weldevo.memo.game.options.InstrumentOptions;
import com.weldevo.memo.game.options.MapOptions;
import com.weldevo.memo.game.options.StyleOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicManager {

    private List<MusicFile> soundsToRegister;

    private SoundPool soundPool;

    private MusicManagerListener listener;

    public void setListener(MusicManagerListener listener) {
        this.listener = listener;
    }

    private MusicFilesManager filesManager;
    private Context context;

    private void createSoundPool() {
        // A one-stream pool, so starting a sound ends any sound still playing.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    }

    public MusicManager(Context context) {
        this.context = context;
        this.filesManager = new MusicFilesManager(context);
        createSoundPool();
    }

    public void unregisterSounds() {
        for (Map.Entry<String, Integer> entry : registeredSounds.entrySet())
            soundPool.unload(entry.getValue());
        // A released pool can't be reused, so a new one is built; it has no load listener until
        // registerSounds sets one again.
        soundPool.release();
        createSoundPool();
        registeredSounds.clear();
    }

    public void play(int id) {
        currentlyPlayed = soundPool.play(id, 0.99f, 0.99f, 1, 0, 1.0f);
    }

    public void pause() {
        soundPool.pause(currentlyPlayed);
    }

    public void resume() {
        soundPool.resume(currentlyPlayed);
    }

    public void stop() {
        soundPool.stop(currentlyPlayed);
    }

    private int currentlyPlayed;

    private Map<String, Integer> registeredSounds = new HashMap<String, Integer>();


    private SoundPool.OnLoadCompleteListener poolListener = new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // Taking the head is correct only because the next load begins after this callback, so
            // completions arrive in queue order.
            MusicFile track = soundsToRegister.remove(0);
            // status 0 means the sample loaded successfully; a track that fails keeps no pool id
            // and stays silent.
            if (status == 0) {
                track.setPoolId(sampleId);
                registeredSounds.put(track.getFile().getAbsolutePath(), sampleId);
            }
            if (soundsToRegister.size() > 0)
                registerNextSound();
            else
                listener.onSoundsRegistered();
        }
    };

    private void registerNextSound() {
        MusicFile track = soundsToRegister.get(0);
        Log.i("ART", "LOAD: " + track.getFile().getAbsolutePath());
        // A path already loaded is completed at once with its existing id and status 0, so
        // duplicate tracks share one sample instead of loading twice.
        if (registeredSounds.containsKey(track.getFile().getAbsolutePath()))
            poolListener.onLoadComplete(soundPool, registeredSounds.get(track.getFile().getAbsolutePath()), 0);
        else
            soundPool.load(track.getFile().getAbsolutePath(), 1);
    }

    public void registerSounds(List<MusicFile> tracks) {
        // The caller's list is kept and emptied as loads finish; an empty list makes get(0) throw.
        this.soundsToRegister = tracks;
        soundPool.setOnLoadCompleteListener(poolListener);
        registerNextSound();
    }

    public List<MusicFile> prepareMusic(StyleOptions styleOption,
                                               MapOptions mapOption, InstrumentOptions instrumentOption) throws Exception {
        List<MusicFile> tracklist = new ArrayList<MusicFile>();

        List<String> tracks = filesManager.getTracks(styleOption.getName());
        // One sound per pair: a 4x4 board needs 8, and an odd count such as 3x3 rounds down to 4.
        int soundsNeeded = (mapOption.getWidth() * mapOption.getHeight()) / 2;

        SoundsShuffler shuffler = new SoundsShuffler(tracks.size(), soundsNeeded, true);

        for (int i = 0; i < soundsNeeded; i++) {
            int trackId = shuffler.getNext();
            MusicFile file = filesManager.getFile(tracks.get(trackId), instrumentOption.getInstrument());
            Log.i("ART", trackId + " " + file.getFile().getAbsolutePath());
            tracklist.add(file);
        }
        return tracklist;
    }

}
