/*
 * Common contract for the option enums, each of which exposes the display name that its fromString
 * lookup matches against.
 */
package com.weldevo.memo.game.options;

public interface GameOption {
    String getName();
}
