/*
 * Lists the music styles, each with a display label. fromString matches the label ignoring case
 * and throws IllegalArgumentException for null or any text that matches no label.
 */
package com.weldevo.memo.game.options;

public enum StyleOptions implements GameOption {
    JAZZ("Jazz"),
    POP("Pop"),
    CLASSICAL("Classical"),
    MOVIES("Movies"),
    CHORDS("Chords"),
    INTERVALS("Intervals"),
    MIX("Mix"),
    PATTERNS("Patterns"),
    RHYTHMS("Rhythms"),
    /**
     * The label has a space where the constant has an underscore, so "single notes" gives
     * SINGLE_NOTES, but "SINGLE_NOTES" does not match.
     */
    SINGLE_NOTES("Single Notes");

    private String name;

    StyleOptions(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public static StyleOptions fromString(String string) {
        if (string != null) {
            try {
                for (StyleOptions option : StyleOptions.values()) {
                    if (string.equalsIgnoreCase(option.getName())) {
                        return option;
                    }
                }
            } catch (Exception e) {
                // ignore;
            }
        }
        throw new IllegalArgumentException("Wrong parameter for " + StyleOptions.class + ": " + string);
    }
}
