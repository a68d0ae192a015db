/*
 * Checks engine services after a full start. It covers login setting the session and the per-user
 * purchase database, and tasks running on the main looper. It also checks that destroy closes the
 * databases and stops both worker threads, and what the Amazon receipt URL carries. Each test
 * first destroys any engine left from an earlier one, then starts the app as Launcher does.
 */
package com.jalvedex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.amazon.inapp.purchasing.Item;
import com.dorvaren.tangguohuawei.Launcher;
import com.jalvedex.amazon.AmazonConfig;
import com.jalvedex.amazon.AmazonIAPData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {
	@Before
	public void setUp() throws InterruptedException {
		EngineManager.destroy();
		Launcher.start(Launcher.CHINA_MOBILE_IMSI);
	}

	@Test
	public void loginSuccessSetsTheSessionAndOpensThePurchaseDatabase() {
		// The second item is the uid, so 4242 must become the session's id and name the database
		// ppy_purchase_4242.
		EngineManager.loginSuccess(new JSONArray(List.of(0, 4242, "session-key", 0, "nick")));
		assertEquals(4242, EngineManager.getGameSession().getUID());
		assertTrue(Arrays.asList(RuntimeEnvironment.getApplication().databaseList()).contains("ppy_purchase_4242"));
	}

	@Test
	public void postedTasksRunOnTheMainLooper() throws InterruptedException {
		final AtomicInteger ran = new AtomicInteger();
		Runnable task = new Runnable() {
			@Override
			public void run() {
				assertTrue(Looper.myLooper() == Looper.getMainLooper());
				ran.incrementAndGet();
			}
		};
		// Called on the main thread, the task runs at once, before runOnUIThread returns.
		EngineManager.runOnUIThread(task);
		assertEquals(1, ran.get());
		// The delayed task and the task posted from the worker both wait for the looper: idle runs
		// only the posted one (count 2), and advancing one second runs the delayed one (count 3).
		EngineManager.postDelayed(task, 1000);
		Thread worker = new Thread(() -> EngineManager.runOnUIThread(task));
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ran.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(3, ran.get());
	}

	@Test
	public void destroyClosesWhatWasOpened() throws InterruptedException {
		SQLiteDatabase cache = EngineManager.getGameCache().getReadableDatabase();
		SQLiteDatabase achievements = EngineManager.getAchieveDB().getReadableDatabase();
		EngineManager.getDispatcher();
		EngineManager.papaya();
		List<Thread> workers = new ArrayList<Thread>();
		// The workers are found by the names given to their HandlerThreads.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("WebDispatcher") || thread.getName().equals("PapayaThreadManager")) {
				workers.add(thread);
			}
		}
		// Two threads are expected, because destroy in setUp stopped those of earlier tests.
		assertEquals(2, workers.size());
		EngineManager.destroy();
		assertFalse(cache.isOpen());
		assertFalse(achievements.isOpen());
		assertFalse(EngineManager.isInitialized());
		for (Thread thread : workers) {
			// quit only stops the looper, so the thread may take a moment to end; join waits up to
			// five seconds for it.
			thread.join(5000);
			assertFalse(thread.getName(), thread.isAlive());
		}
	}

	@Test
	public void amazonReceiptUrlCarriesTheEncryptedData() throws Exception {
		AmazonIAPData filled = new AmazonIAPData();
		filled.setRequestID("req-1");
		filled.setUserID(77);
		filled.setToken("tok");
		filled.setSKU("gems_100");
		filled.setAppid("app-9");
		filled.setAmz_userID("amz-5");
		filled.setItemType(Item.ItemType.CONSUMABLE);
		// The URL comes from a copy made by the copying constructor, so the copy must carry every
		// field.
		String url = new AmazonIAPData(filled).getURL();

		// The verify host is the social server's text, taken when AmazonConfig is first loaded.
		assertEquals(EngineConfig.SocialServer.toString(), AmazonConfig.PPY_AMAZON_VERIFY_HOST);
		String prefix = AmazonConfig.PPY_AMAZON_VERIFY_HOST + "secret/amazonIapValidate?data=";
		assertTrue(url, url.startsWith(prefix));
		String data = Uri.decode(url.substring(prefix.length()));
		String json = "{\"requestid\":\"req-1\",\"userid\":77,\"token\":\"tok\",\"sku\":\"gems_100\","
				+ "\"appid\":\"app-9\",\"amz_userid\":\"amz-5\",\"itemType\":\"CONSUMABLE\"}";
		// The data must not be the plain JSON. Decrypting it with the first 16 bytes of the
		// SHA-256 of the social key must give the JSON back exactly, field order included.
		assertNotEquals(json, data);
		byte[] key = MessageDigest.getInstance("SHA-256").digest("tangguo-social-key".getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
		assertEquals(json, new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8));
	}
}
