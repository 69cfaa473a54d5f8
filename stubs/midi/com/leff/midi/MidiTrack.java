/*
 * Replacement for the MIDI library's MidiTrack: a track's events, each program change as a
 * ProgramChange that writes through to the track.
 */
package com.leff.midi;

import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.ProgramChange;

import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

public class MidiTrack {

    private final List<MidiEvent> events = new ArrayList<MidiEvent>();

    MidiTrack(Track track) {
        for (int i = 0; i < track.size(); i++) {
            javax.sound.midi.MidiEvent event = track.get(i);
            if (event.getMessage() instanceof ShortMessage
                    && ((ShortMessage) event.getMessage()).getCommand() == ShortMessage.PROGRAM_CHANGE)
                events.add(new ProgramChange(event));
            else
                events.add(new MidiEvent(event));
        }
    }

    public List<MidiEvent> getEvents() {
        return events;
    }
}
