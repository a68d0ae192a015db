/*
 * Drives the phone bridges that hand device data to the script engine, with Robolectric's
 * telephony shadow supplying the SIM values. Operator detection, device id, phone info, dialing,
 * number parsing and the contact list are each checked against the engine's logged calls or the
 * intents started. The nested provider serves in-memory contact tables, so the contact list can be
 * read without a device.
 */
package com.dorvaren.tellphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.dorvaren.tangguohuawei.Launcher;
import com.jalvedex.base.EngineManager;
import com.jalvedex.game.CanvasActivity;
import com.jalvedex.utils.LangUtils;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneBridgesTest {
	private CanvasActivity canvas;
	private ShadowTelephonyManager phone;

	@Before
	public void setUp() throws InterruptedException {
		EngineManager.destroy();
		canvas = Launcher.start(Launcher.CHINA_MOBILE_IMSI);
		// The shadow belongs to the TelephonyManager the bridges read, so setting a value on it
		// changes what the next bridge call sees.
		phone = shadowOf(canvas.getSystemService(TelephonyManager.class));
		Launcher.engineCalls();
	}

	private static byte[] b(String s) {
		return LangUtils.utf8_encode(s);
	}

	@Test
	public void operatorFollowsTheImsiPrefix() {
		// Five-digit prefixes 46000, 46002 and 46007 give 1, 46001 gives 2 and 46003 gives 3; the
		// foreign IMSI and the null one both give 0.
		String[] imsis = {"460001", "460021", "460071", "460011", "460031", "310260", null};
		for (String imsi : imsis) {
			phone.setSubscriberId(imsi);
			PhoneInfo.getMobileOperator(canvas, b("onOperator"));
		}
		assertEquals(List.of("onOperator(1)", "onOperator(1)", "onOperator(1)", "onOperator(2)", "onOperator(3)",
				"onOperator(0)", "onOperator(0)"), Launcher.engineCalls());
	}

	@Test
	public void deviceIdAndPhoneInfoReachTheScript() throws Exception {
		phone.setLine1Number("13800000000");
		PhoneInfo.getDUID(canvas, b("onDuid"));
		assertEquals(List.of("onDuid(" + Launcher.DEVICE_ID + ")"), Launcher.engineCalls());

		PhoneInfo.getPhoneInfo(canvas, b("onInfo"));
		List<String> calls = Launcher.engineCalls();
		// Phone info arrives asynchronously, so the test polls for up to about five seconds before
		// reading the first call.
		for (int i = 0; calls.isEmpty() && i < 500; i++) {
			Thread.sleep(10);
			calls = Launcher.engineCalls();
		}
		String call = calls.get(0);
		// The text between onInfo( and the closing parenthesis is a JSON object.
		JSONObject info = new JSONObject(call.substring("onInfo(".length(), call.length() - 1));
		assertEquals(Launcher.DEVICE_ID, info.getString("duid"));
		assertEquals(Launcher.CHINA_MOBILE_IMSI, info.getString("imsi"));
		assertEquals("13800000000", info.getString("phoneno"));
	}

	@Test
	public void callPhoneNumberDialsIt() {
		PhoneInfo.callPhoneNumber(canvas, b("10086"));
		Intent call = shadowOf(canvas).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// ACTION_CALL places the call directly, unlike ACTION_DIAL, which only opens the dialer.
		assertEquals(Uri.parse("tel:10086"), call.getData());
	}

	@Test
	public void parsePhoneNumberStripsSpacesPlusDashesParenthesesAndCountryCode() {
		// The +86 or 86 prefix, spaces, dashes and parentheses are removed; 010 1234 5678 only
		// loses its spaces.
		assertEquals("13800000000", PhoneInfo.parsePhoneNumber("+86 138 0000 0000"));
		assertEquals("13800000000", PhoneInfo.parsePhoneNumber("+86 (138) 0000-0000"));
		assertEquals("13800000000", PhoneInfo.parsePhoneNumber("8613800000000"));
		assertEquals("01012345678", PhoneInfo.parsePhoneNumber("010 1234 5678"));
	}

	@Test
	public void contactsWithAMobileNumberAreListed() {
		// Registering the provider under the real contacts authority makes the content resolver's
		// contact queries reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		List<?> contacts = Contact.getContacts(canvas.getContentResolver());
		// Hidden, which is not in a visible group, and Wang Fang are missing; Li Lei's two numbers
		// come back with +86 and spaces removed.
		assertEquals("[[Li Lei, [13800000000, 13900000001]], [Han Meimei, [13700000002]]]", contacts.toString());
	}

	/** A contacts provider holding a few contacts, visible and hidden, with and without a mobile number. */
	public static class Contacts extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// SQLiteDatabase.create(null) makes an in-memory database, so each provider holds only
			// the rows inserted here.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE contacts (_id INTEGER, photo_id INTEGER, in_visible_group INTEGER,"
					+ " has_phone_number INTEGER, display_name TEXT, custom_ringtone TEXT)");
			db.execSQL("CREATE TABLE data (contact_id INTEGER, mimetype TEXT, data1 TEXT)");
			// Every contact row sets has_phone_number to 1, so only visibility and the numbers
			// themselves tell the contacts apart.
			contact(1, 1, "Li Lei", "+86 138 0000 0000", "139 0000 0001");
			contact(2, 1, "Wang Fang", "010 1234");
			contact(3, 0, "Hidden", "13600000003");
			contact(4, 1, "Han Meimei", "13700000002");
			return true;
		}

		private void contact(int id, int visible, String name, String... numbers) {
			// Each contact gets one name row and one phone row per number in the data table, all
			// keyed by contact_id.
			db.execSQL("INSERT INTO contacts VALUES (?, NULL, ?, 1, ?, NULL)", new Object[] {id, visible, name});
			db.execSQL("INSERT INTO data VALUES (?, ?, ?)",
					new Object[] {id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name});
			for (String number : numbers) {
				db.execSQL("INSERT INTO data VALUES (?, ?, ?)",
						new Object[] {id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, number});
			}
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The URI's last path segment is used as the table name; the sort order is passed on
			// and grouping is not used.
			return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The provider only answers queries; every write method changes nothing.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
