package com.sylevel.litebutterfly;

/**
 * The variants the game can run as.  NOT_TRAIL is the unrestricted version;
 * the other values are trial versions.
 */
public enum TrialType {
	/**
	 * getDifficulty fixes difficulty at 1 for every value but NOT_TRAIL.
	 */
	NOT_TRAIL, AMAZON_TRIAL, GOOGLE_TRIAL, NOOK_TRIAL
}
