/*
 * Callback Game runs when a map's sounds have been registered.
 */
package com.weldevo.memo.game;

public abstract class GameInitializationListener {
 
    public abstract void onMapInitialized();
 
}
