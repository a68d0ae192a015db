package com.jalvedex.base;

/**
 * Off unless the config turns it on, so billing stays disabled by default.
 */
public class BaseConfig {
	/** Set from game.config's iab key. */
	public static boolean IN_APP_BILLING = false;
}
