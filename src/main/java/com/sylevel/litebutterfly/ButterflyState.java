/*
 * Lifecycle states a Butterfly moves through: hidden, waiting to wake, moving, and touched.
 */
package com.sylevel.litebutterfly;

enum ButterflyState {
	IDLE, WAKING_UP, FLYING,TOUCHED;
}
