/*
 * Starts a named HandlerThread on construction and stops its looper when close is called.
 */
package com.jalvedex.potp;

import android.os.HandlerThread;

/** Owns the engine's worker thread. */
public class PapayaThreadManager {
	private final HandlerThread thread = new HandlerThread("PapayaThreadManager");

	public PapayaThreadManager() {
		thread.start();
	}

	public void close() {
		thread.quit();
	}
}
