/*
 * Callback fired by MusicManager once its sound queue is fully processed.
 */
package com.weldevo.memo.game.managers;

public abstract class MusicManagerListener {
    public abstract void onSoundsRegistered();
}
