package com.dorvaren.tangguohuawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.jalvedex.game.CanvasActivity;
import com.jalvedex.game.external.SplashOfflineActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Starts the app under Robolectric, doing the device's part: a SIM (IMSI from the imsi system
 * property, China Mobile by default), the phone permission granted, the splash screen, the main
 * looper run past the payment set-up, and the game screen that the splash starts. It prints the
 * app's log. Tests start the app the same way through start().
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	public static final String CHINA_MOBILE_IMSI = "460001234567890";
	public static final String DEVICE_ID = "860000000000001";

	@Test
	public void run() throws InterruptedException {
		// Prints the app's log to standard output for a manual run.
		ShadowLog.stream = System.out;
		start(System.getProperty("imsi", CHINA_MOBILE_IMSI));
	}

	public static CanvasActivity start(String imsi) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// Granted so the app can read the SIM's IMSI and device id.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setSubscriberId(imsi);
		phone.setDeviceId(DEVICE_ID);
		Robolectric.buildActivity(SplashOfflineActivity.class).setup();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Lets the splash's first delayed steps run before polling for the started activity.
		main.idleFor(Duration.ofMillis(100));
		Intent started = null;
		// Polls up to 1000 × 10 ms, about 10 s; the real sleep lets background work such as the
		// script fetch finish.
		for (int i = 0; started == null && i < 1000; i++) {
			Thread.sleep(10);
			main.idle();
			started = shadowOf(app).getNextStartedActivity();
		}
		CanvasActivity canvas = Robolectric.buildActivity(CanvasActivity.class, started).setup().get();
		// Five seconds of looper time so the delayed set-up after the game starts completes.
		main.idleFor(Duration.ofSeconds(5));
		return canvas;
	}

	/** The calls that the script engine logged since the last look, as function(arg, …). */
	public static List<String> engineCalls() {
		// Runs posted work first so calls queued on the main looper are logged.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("papaya")) {
			if (item.msg.startsWith("script engine call: ")) {
				calls.add(item.msg.substring("script engine call: ".length()));
			}
		}
		// Clearing the log makes the next call return only newer calls.
		ShadowLog.clear();
		return calls;
	}
}
