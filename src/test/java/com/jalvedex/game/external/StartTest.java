package com.jalvedex.game.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorvaren.mmsms.SMSPayment;
import com.dorvaren.tangguohuawei.Launcher;
import com.jalvedex.base.EngineManager;
import com.jalvedex.game.CanvasActivity;
import com.jalvedex.game.GameCache;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static final String SERVED = "script_source = \"served to this test\"\n";
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private HttpServer server;

	@Before
	public void setUp() {
		// Destroying the engine first gives each test a fresh engine.
		EngineManager.destroy();
	}

	@After
	public void tearDown() {
		// Tests that never call serveScripts leave the server null.
		if (server != null) {
			server.stop(0);
		}
	}

	private void serveScripts() throws IOException {
		// The server listens on the loopback address at port 8080; create throws if that port is
		// already taken.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				requests.add(exchange.getRequestURI().toString());
				byte[] body = SERVED.getBytes(StandardCharsets.UTF_8);
				// Every path gets status 200 with the same body, so any script the app asks for
				// comes back as SERVED.
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
	}

	@Test
	public void chinaMobileStartRunsTheServedScriptAndSetsUpSmsPayment() throws Exception {
		serveScripts();
		// Cleared so the later not-null check shows this start set up SMS payment.
		SMSPayment.purchase = null;
		CanvasActivity canvas = Launcher.start(Launcher.CHINA_MOBILE_IMSI);
		// Exactly one request is made, naming the script and version code 1.
		assertEquals(List.of("/social/getscript/tangguo?versionCode=1"), requests);
		assertEquals(SERVED, canvas.engine.script);
		assertTrue(canvas == CanvasActivity.instance);
		assertNotNull(SMSPayment.purchase);
	}

	@Test
	public void unreachableServerKeepsTheShippedScript() throws Exception {
		// No server is started, so the download fails and getScript falls back to the copy in the
		// assets.
		CanvasActivity canvas = Launcher.start(Launcher.CHINA_MOBILE_IMSI);
		InputStream shipped = RuntimeEnvironment.getApplication().getAssets().open("game-resources/tangguo");
		assertEquals(new String(shipped.readAllBytes(), StandardCharsets.UTF_8), canvas.engine.script);
	}

	@Test
	public void debugModeStartsTheGameWithoutAskingTheServer() throws Exception {
		CanvasActivity canvas = Launcher.start(Launcher.CHINA_MOBILE_IMSI);
		// The server starts only after the launch, so the empty request list shows the null-server
		// call itself made no request.
		serveScripts();
		// With start mode off, startGameActivity only records a waiting start; checkScriptUpdate
		// with a null server then launches it through the looper.
		GameCache.setStartMode(false);
		GameCache.startGameActivity(null);
		EngineManager.getGameCache().checkScriptUpdate(null, canvas);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CanvasActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(requests.isEmpty());
	}

	@Test
	public void debugBroadcastTurnsDebugModeOnOnlyWhileTheSplashIsUp() {
		ActivityController<SplashOfflineActivity> splash = Robolectric.buildActivity(SplashOfflineActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Cleared after setup so only the broadcast can set the flag.
		SplashOfflineActivity.DEBUG_MODE = false;
		Intent debug = new Intent("android.papaya.game.debug.SECRET_ACTION");
		RuntimeEnvironment.getApplication().sendBroadcast(debug);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SplashOfflineActivity.DEBUG_MODE);

		// Once the splash is destroyed, the same broadcast leaves the flag false.
		splash.destroy();
		SplashOfflineActivity.DEBUG_MODE = false;
		RuntimeEnvironment.getApplication().sendBroadcast(debug);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(SplashOfflineActivity.DEBUG_MODE);
	}
}
