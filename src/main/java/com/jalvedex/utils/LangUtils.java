package com.jalvedex.utils;

import java.nio.charset.StandardCharsets;

public class LangUtils {
	/** Scripts pass strings as UTF-8 bytes; null stays null. */
	public static byte[] utf8_encode(String s) {
		return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
	}

	public static String utf8_decode(byte[] bytes) {
		// Null stays null, matching utf8_encode.
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** The default when the value is null or not a number. */
	public static int intValue(String s, int defaultValue) {
		try {
			// Trims first, so " 42 " gives 42; "99999999999" overflows int and gives the default.
			return s == null ? defaultValue : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
