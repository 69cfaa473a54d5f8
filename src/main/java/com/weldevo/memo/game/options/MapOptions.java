/*
 * Lists the board sizes as width by height, with a display name built from both numbers. Width
 * times height is even for each constant, from 6 for MAP2x3 up to 64 for MAP8x8.
 */
package com.weldevo.memo.game.options;

public enum MapOptions implements GameOption {

    MAP2x3(2, 3),
    MAP2x4(2, 4),
    MAP3x4(3, 4),
    MAP4x4(4, 4),
    MAP4x5(4, 5),
    MAP4x6(4, 6),
    MAP5x6(5, 6),
    MAP6x6(6, 6),
    MAP6x7(6, 7),
    MAP8x8(8, 8);

    private int width;
    private int height;
    private String name;

    MapOptions(int width, int height) {
        this.width = width;
        this.height = height;
        // For MAP2x3 this is three spaces, "Map", two spaces, then "2 x 3". fromString compares
        // ignoring case only, so text without this exact padding, such as "Map 2 x 3", finds
        // nothing.
        this.name = "   Map  " + width + " x " + height;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static MapOptions fromString(String string) {
        if (string != null) {
            try {
                for (MapOptions option : MapOptions.values()) {
                    if (string.equalsIgnoreCase(option.getName())) {
                        return option;
                    }
                }
            } catch (Exception e) {
                // ignore;
            }
        }
        throw new IllegalArgumentException("Wrong parameter for " + MapOptions.class + ": " + string);
    }
}
