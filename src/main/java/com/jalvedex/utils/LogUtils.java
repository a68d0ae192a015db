/*
 * Writes debug and warning lines to the Android log under the engine's tag. Only debug lines
 * depend on the D switch.
 */
package com.jalvedex.utils;

import android.util.Log;

import com.jalvedex.base.EngineConfig;

public class LogUtils {
	public static boolean D = true;

	private static String format(String format, Object... args) {
		// With no arguments the text is logged unchanged, so a literal % in it cannot make
		// String.format throw.
		return args.length == 0 ? format : String.format(format, args);
	}

	public static void d(String format, Object... args) {
		if (D) {
			Log.d(EngineConfig.TAG, format(format, args));
		}
	}

	public static void w(String format, Object... args) {
		Log.w(EngineConfig.TAG, format(format, args));
	}

	public static void w(Throwable t, String format, Object... args) {
		Log.w(EngineConfig.TAG, format(format, args), t);
	}
}
