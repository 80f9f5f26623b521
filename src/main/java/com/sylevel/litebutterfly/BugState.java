/*
 * Life cycle of a Bug: hidden while IDLE or WAKING_UP, drawn while FLYING, and drawn with its ring
 * while TOUCHED.
 */
package com.sylevel.litebutterfly;

enum BugState
{
    IDLE,
    WAKING_UP,
    FLYING,
    TOUCHED
}
