package com.jalvedex.game;

import android.app.Activity;
import android.os.Bundle;

import com.jalvedex.base.EngineManager;

/** The game's screen: the script engine runs the cached game script here. */
public class CanvasActivity extends Activity {
	public static CanvasActivity instance;
	public ScriptEngine engine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The script can be null when neither the cache nor the assets hold one.
		engine = new ScriptEngine(EngineManager.getGameCache().getScript());
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced this one; only clear our own.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
