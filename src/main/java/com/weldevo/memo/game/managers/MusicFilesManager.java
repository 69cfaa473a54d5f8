/*
 * Serves MIDI tracks from the "music" asset folder, whose entries are categories holding track
 * files. getFile copies the named asset into the app's files directory at the same relative path,
 * then rewrites the program number of every ProgramChange event to the chosen instrument, saving
 * the file only when a value changed. All methods synchronize on the instance.
 */
package com.weldevo.memo.game.managers;

import android.content.Context;
import android.content.res.AssetManager;

import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.ProgramChange;
import com.weldevo.memo.game.music.MusicFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class MusicFilesManager {

    private Context context;

    public static final String MUSIC_PATH = "music";

    private AssetManager assetManager;

    public MusicFilesManager(Context context) {
        this.context = context;
        assetManager = context.getAssets();
    }

    public synchronized List<String> getCategories() throws IOException {
        return Arrays.asList(assetManager.list(MUSIC_PATH));
    }

    public synchronized List<String> getTracks(String category) throws IOException {
        // The fixed-size list from Arrays.asList allows set, so each name is prefixed in place,
        // e.g. "a.mid" in "rock" becomes "rock/a.mid", the form getFile expects.
        List<String> list = Arrays.asList(assetManager.list(MUSIC_PATH + "/"
                + category));
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i);
            path = category + "/" + path;
            list.set(i, path);
        }
        return list;
    }

    public synchronized MusicFile getFile(String name, ProgramChange.MidiProgram instrument) throws Exception {
        // The asset is copied again on every call, overwriting any earlier copy at that path.
        MusicFile file = copyFile(name);
        changeInstrument(file, instrument);
        return file;
    }

    private synchronized void changeInstrument(MusicFile musicFile, ProgramChange.MidiProgram instrument) throws IOException {
        // Skips the MIDI rewrite when the file already records the same program number.
        if (musicFile.getInstrument() != null && musicFile.getInstrument().programNumber() == instrument.programNumber())
            return;

        File file = musicFile.getFile();
        MidiFile midi = new MidiFile(file);

        boolean modified = false;
        for (MidiTrack track : midi.getTracks())
            for (MidiEvent event : track.getEvents())
                if (event.getClass().equals(ProgramChange.class)) {
                    ProgramChange programChange = (ProgramChange) event;
                    if (programChange.getProgramNumber() != instrument.programNumber()) {
                        modified = true;
                        programChange.setProgramNumber(instrument.programNumber());
                    }
                }

        if (modified)
            midi.writeToFile(file);
        musicFile.setInstrument(instrument);
    }

    private synchronized MusicFile copyFile(String name) throws Exception {
        File root = context.getFilesDir();
        if (root != null && root.canWrite()) {
            File outFile = new File(root, name);
            File dir = outFile.getParentFile();
            // Creates the category subdirectory, e.g. files/rock for "rock/a.mid", before the
            // output stream opens.
            dir.mkdirs();
            String filePath = MUSIC_PATH + "/" + name;
            InputStream in = assetManager.open(filePath);
            OutputStream out = new FileOutputStream(outFile);

            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
            return new MusicFile(outFile);
        } else {
            throw new Exception("Cant write");
        }
    }

    private synchronized void copyFile(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
