/*
 * Names the player-count choices, each with a display label and the number of players it stands
 * for. fromString looks a constant up by its label, ignoring case, and throws
 * IllegalArgumentException for null or unknown text.
 */
package com.weldevo.memo.game.options;

public enum PlayersOptions implements GameOption {
    ONE_PLAYER("1 player", 1),
    TWO_PLAYERS("2 players", 2);

    private String name;

    private int count;

    PlayersOptions(String name, int count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns 1 for ONE_PLAYER and 2 for TWO_PLAYERS; SinglePlayerManagerMode does not read the
     * option and always creates one player.
     */
    public int getCount() {
        return count;
    }

    public static PlayersOptions fromString(String string) {
        if (string != null) {
            try {
                for (PlayersOptions option : PlayersOptions.values()) {
                    if (string.equalsIgnoreCase(option.getName())) {
                        return option;
                    }
                }
            } catch (Exception e) {
                // ignore;
            }
        }
        throw new IllegalArgumentException("Wrong parameter for " + PlayersOptions.class + ": " + string);
    }
}
