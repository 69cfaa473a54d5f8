/*
 * Lists the selectable instruments, each pairing a display name with the MIDI program it stands
 * for. fromString maps a name back to its constant by a case-insensitive match on that display
 * name, so changing a name string changes which inputs are accepted.
 */
package com.weldevo.memo.game.options;

import com.leff.midi.event.ProgramChange.MidiProgram;

public enum InstrumentOptions implements GameOption {
    PIANO("Piano", MidiProgram.ACOUSTIC_GRAND_PIANO),
    TRUMPET("Trumpet", MidiProgram.TRUMPET),
    GUITAR("Guitar", MidiProgram.ELECTRIC_GUITAR_CLEAN),
    FLUTE("Flute", MidiProgram.FLUTE),
    CLARINET("Clarinet", MidiProgram.CLARINET),
    VIBRAPHONE("Vibraphone", MidiProgram.VIBRAPHONE),
    MARIMBA("Marimba", MidiProgram.MARIMBA),
    ORGAN("Organ", MidiProgram.CHURCH_ORGAN),
    ACCORDION("Accordion", MidiProgram.ACCORDION),
    STRINGS("Strings", MidiProgram.STRING_ENSEMBLE_1),
    SAX("Sax", MidiProgram.ALTO_SAX),
    HARPSICHORD("Harpsichord", MidiProgram.HARPSICHORD),
    SYNTH("Synth", MidiProgram.SYNTH_CHOIR);

    private String name;
    private MidiProgram instrument;

    InstrumentOptions(String name, MidiProgram instrument) {
        this.name = name;
        this.instrument = instrument;
    }

    @Override
    public String getName() {
        return name;
    }

    public MidiProgram getInstrument() {
        return instrument;
    }

    /**
     * Scans the constants in declaration order and returns the first one whose name equals the
     * argument ignoring case; for example, "piano" or "PIANO" gives PIANO.
     */
    public static InstrumentOptions fromString(String string) {
        if (string != null) {
            try {
                for (InstrumentOptions option : InstrumentOptions.values()) {
                    if (string.equalsIgnoreCase(option.getName())) {
                        return option;
                    }
                }
            } catch (Exception e) {
                // ignore;
            }
        }
        // Reached for null or for any string matching no display name; the method throws rather
        // than returning null or a default.
        throw new IllegalArgumentException("Wrong parameter for " + InstrumentOptions.class + ": " + string);
    }
}
