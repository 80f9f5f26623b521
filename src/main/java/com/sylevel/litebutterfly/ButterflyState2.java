package com.sylevel.litebutterfly;

// A butterfly can be wandering around the screen, heading home, resting at
// home or smashed.

enum ButterflyState2
{
    /**
     * Set by the constructor, setTarget and wander.
     */
    WANDERING,
    HEADING_HOME,
    RESTING_AT_HOME,
    /**
     * Not moved or drawn.
     */
    SMASHED
}
