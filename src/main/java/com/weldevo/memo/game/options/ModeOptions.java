/*
 * Names the two game modes, best time and normal, with their display labels. fromString finds a
 * constant by comparing its label ignoring case, so "best time" gives BEST_TIME, while
 * "BEST_TIME", with its underscore, throws IllegalArgumentException.
 */
package com.weldevo.memo.game.options;

public enum ModeOptions implements GameOption {
    BEST_TIME("Best time"),
    NORMAL("Normal");

    private String name;

    ModeOptions(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public static ModeOptions fromString(String string) {
        if (string != null) {
            try {
                for (ModeOptions option : ModeOptions.values()) {
                    if (string.equalsIgnoreCase(option.getName())) {
                        return option;
                    }
                }
            } catch (Exception e) {
                // ignore;
            }
        }
        throw new IllegalArgumentException("Wrong parameter for " + ModeOptions.class + ": " + string);
    }
}
