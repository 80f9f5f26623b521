package com.sylevel.litebutterfly;

/**
 * Enumeration that defines the states a butterfly can have.
 * 
 * IDLE: The butterfly object is not drawn on the screen.
 * 
 * FLYING: the butterfly object is actively animating.
 * 
 * 
 */
enum ButterflyState3 {
	/**
	 * Only FLYING butterflies are updated and drawn. update returns them to IDLE.
	 */
	IDLE, FLYING
};
