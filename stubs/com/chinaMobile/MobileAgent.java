/* Stand-in for China Mobile's analytics agent, which no registry serves: it logs each event. */
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {
	public static void onEvent(Context context, String eventId, String label) {
		Log.i("MobileAgent", "event " + eventId + ": " + label);
	}
}
