package com.quadarix.middleware.player;

/**
 * Second player listener; it declares no events.
 */
public interface PlayerCallback2 {
}
