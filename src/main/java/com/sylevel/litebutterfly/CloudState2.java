/*
 * Lists the states a cloud can be in; Cloud2.draw skips IDLE clouds.
 */
package com.sylevel.litebutterfly;

enum CloudState2 {
	IDLE, FLYING
};
