/*
 * Replacement for the MIDI library's MidiFile, with only the members that the app calls. It hands
 * the reading and writing of standard MIDI files on to the JDK's javax.sound.midi.
 */
package com.leff.midi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;

public class MidiFile {

    private final Sequence sequence;
    private final int type;
    private final List<MidiTrack> tracks = new ArrayList<MidiTrack>();

    public MidiFile(File file) throws IOException {
        try {
            type = MidiSystem.getMidiFileFormat(file).getType();
            sequence = MidiSystem.getSequence(file);
        } catch (InvalidMidiDataException e) {
            throw new IOException("Not a MIDI file: " + file, e);
        }
        for (Track track : sequence.getTracks())
            tracks.add(new MidiTrack(track));
    }

    public List<MidiTrack> getTracks() {
        return tracks;
    }

    /**
     * Writes the sequence, with any changed events, in the file type it was read in.
     */
    public void writeToFile(File file) throws IOException {
        MidiSystem.write(sequence, type, file);
    }
}
