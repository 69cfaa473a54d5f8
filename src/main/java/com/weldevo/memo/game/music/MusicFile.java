/*
 * Holds one file together with an int pool id and a MIDI program, both set after construction.
 * Until the setters run, getPoolId returns 0 and getInstrument returns null.
 */
package com.weldevo.memo.game.music;

import com.leff.midi.event.ProgramChange;

import java.io.File;

public class MusicFile {

    private int poolId;

    private ProgramChange.MidiProgram instrument;

    private File file;

    public MusicFile(File file) {
        this.file = file;
    }

    public int getPoolId() {
        return poolId;
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setInstrument(ProgramChange.MidiProgram instrument) {
        this.instrument = instrument;
    }

    public ProgramChange.MidiProgram getInstrument() {
        return instrument;
    }
}
