package com.jalvedex.game.external;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvedex.utils.LogUtils;

/** Receives the debug action and turns debug mode on. */
public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action delivered here turns debug mode on; the action is only logged.
		SplashOfflineActivity.DEBUG_MODE = true;
		LogUtils.d("debug mode on: %s", intent.getAction());
	}
}
