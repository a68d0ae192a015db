package com.jalvedex.game;

import java.net.MalformedURLException;
import java.net.URL;

public class GameUtils {
	/** The URL, or null when the text is not one. */
	public static URL url(String spec) {
		try {
			// Returns null instead of throwing, so callers test the result.
			return new URL(spec);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/** The spec resolved against base, or null. */
	public static URL url(String spec, URL base) {
		try {
			// An absolute spec ignores base; a relative one is resolved against it.
			return new URL(base, spec);
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
