package com.sylevel.litebutterfly;

enum FlightState {
    /**
     * Idle stars are skipped by update and draw.
     */
    IDLE,       // invisible
    FLYING      // following a parabolic path
}
