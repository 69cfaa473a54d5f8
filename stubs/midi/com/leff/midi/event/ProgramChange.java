/*
 * Replacement for the MIDI library's ProgramChange: a program change event whose program can be
 * read and set, and the General MIDI programs that the app names.
 */
package com.leff.midi.event;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.ShortMessage;

public class ProgramChange extends MidiEvent {

    public ProgramChange(javax.sound.midi.MidiEvent event) {
        super(event);
    }

    private ShortMessage message() {
        return (ShortMessage) event.getMessage();
    }

    public int getProgramNumber() {
        return message().getData1();
    }

    public void setProgramNumber(int program) {
        try {
            message().setMessage(ShortMessage.PROGRAM_CHANGE, message().getChannel(), program, 0);
        } catch (InvalidMidiDataException e) {
            throw new IllegalArgumentException("Wrong program: " + program, e);
        }
    }

    /**
     * General MIDI programs, numbered from 0.
     */
    public enum MidiProgram {
        ACOUSTIC_GRAND_PIANO(0),
        HARPSICHORD(6),
        VIBRAPHONE(11),
        MARIMBA(12),
        CHURCH_ORGAN(19),
        ACCORDION(21),
        ELECTRIC_GUITAR_CLEAN(27),
        STRING_ENSEMBLE_1(48),
        SYNTH_CHOIR(54),
        TRUMPET(56),
        ALTO_SAX(65),
        CLARINET(71),
        FLUTE(73);

        private final int number;

        MidiProgram(int number) {
            this.number = number;
        }

        public int programNumber() {
            return number;
        }
    }
}
