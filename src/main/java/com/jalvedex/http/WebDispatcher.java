package com.jalvedex.http;

import android.os.HandlerThread;

/** Owns the worker thread of the engine's web requests. */
public class WebDispatcher {
	private final HandlerThread thread = new HandlerThread("WebDispatcher");

	public WebDispatcher() {
		thread.start();
	}

	public void onClose() {
		// quit drops pending messages; the thread ends after its current one.
		thread.quit();
	}
}
