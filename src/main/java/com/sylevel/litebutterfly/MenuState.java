/*
 * States of the main menu loop; MainMenuView starts in STARTING and moves to RUNNING after layout.
 */
package com.sylevel.litebutterfly;

enum MenuState {

    STARTING, RUNNING, BEETLE_MOVING, IDLING;

}
