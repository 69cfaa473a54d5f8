/*
 * Replacement for the MIDI library's MidiEvent: wraps one javax.sound.midi event of a track.
 */
package com.leff.midi.event;

public class MidiEvent {

    protected final javax.sound.midi.MidiEvent event;

    public MidiEvent(javax.sound.midi.MidiEvent event) {
        this.event = event;
    }
}
