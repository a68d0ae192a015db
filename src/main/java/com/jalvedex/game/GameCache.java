/*
 * Caches the game script in a one-table SQLite database and decides when the game screen starts.
 * startGameActivity either launches CanvasActivity at once or, with start mode off, records a
 * waiting start with its extras. checkScriptUpdate then downloads the script on a new thread and
 * stores it with saveScript. After that it launches the waiting start on the UI thread, whether or
 * not the download worked. getScript reads the stored row and falls back to the copy in the
 * assets. The start flags are static, so every instance shares them.
 */
package com.jalvedex.game;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.jalvedex.base.EngineConfig;
import com.jalvedex.base.EngineManager;
import com.jalvedex.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The game's script cache, kept in a SQLite database. */
public class GameCache extends SQLiteOpenHelper {
	/**
	 * Static state shared by all instances, written by setStartMode and startGameActivity and read
	 * back by the start runnable of checkScriptUpdate.
	 */
	private static boolean startMode = true;
	private static boolean waiting = false;
	private static Bundle waitingExtras;

	private final Context context;

	public GameCache(String name, Context context) {
		// Database version 1; onUpgrade does nothing, so raising the version would leave the
		// existing table as it is.
		super(context, name, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// name is the primary key, so saveScript's replace overwrites the single row for
		// SCRIPT_NAME instead of adding another.
		db.execSQL("CREATE TABLE script (name TEXT PRIMARY KEY, content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void initCache() {
		// Opening the database here runs onCreate on first use, so the script table exists before
		// any read or write.
		getWritableDatabase();
	}

	/** With start mode on CanvasActivity starts at once; off, it waits for checkScriptUpdate. */
	public static void setStartMode(boolean now) {
		startMode = now;
	}

	public static void startGameActivity(Bundle extras) {
		if (startMode) {
			Context ctx = EngineManager.getApplicationContext();
			// The application context is not an activity, and Android needs FLAG_ACTIVITY_NEW_TASK
			// to start an activity from such a context.
			ctx.startActivity(gameIntent(ctx, extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else {
			// Only one waiting start is kept; a second call before checkScriptUpdate replaces the
			// stored extras.
			waiting = true;
			waitingExtras = extras;
		}
	}

	private static Intent gameIntent(Context ctx, Bundle extras) {
		Intent intent = new Intent(ctx, CanvasActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return intent;
	}

	/**
	 * Fetches the game script from the server off the UI thread and caches it, then starts the
	 * waiting CanvasActivity from the given activity. A null server (debug mode) makes no request.
	 */
	public void checkScriptUpdate(final URL server, final Activity from) {
		final Runnable start = new Runnable() {
			@Override
			public void run() {
				if (waiting) {
					// Clearing the flag before starting means a second run of this runnable, or
					// another checkScriptUpdate, does not launch the game twice; with nothing
					// waiting it does nothing.
					waiting = false;
					from.startActivity(gameIntent(from, waitingExtras));
				}
			}
		};
		// A null server skips the request, but the waiting start still goes through runOnUIThread.
		if (server == null) {
			EngineManager.runOnUIThread(start);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The script name is resolved against the server URL, so a server URL ending
					// in a slash keeps its path; e.g. /social/getscript/ with script tangguo and
					// version code 1 gives /social/getscript/tangguo?versionCode=1.
					URL url = new URL(server, EngineConfig.SCRIPT_NAME + "?versionCode="
							+ URLEncoder.encode(String.valueOf(EngineConfig.VERSION_CODE), "UTF-8"));
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					try {
						// Any status other than 200 keeps the cached script without logging
						// anything.
						if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							saveScript(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
							LogUtils.d("script updated from %s", url);
						}
					} finally {
						connection.disconnect();
					}
				} catch (IOException e) {
					LogUtils.w(e, "script update failed, keeping the cached script");
				}
				// Reached after a successful download and after an IOException alike, so a failed
				// download does not stop the game from starting.
				EngineManager.runOnUIThread(start);
			}
		}).start();
	}

	private void saveScript(String content) {
		ContentValues values = new ContentValues();
		values.put("name", EngineConfig.SCRIPT_NAME);
		values.put("content", content);
		getWritableDatabase().replace("script", null, values);
	}

	/** The cached game script, or until there is one the script shipped in the assets. */
	public String getScript() {
		Cursor cursor = getReadableDatabase().query("script", new String[] {"content"}, "name=?",
				new String[] {EngineConfig.SCRIPT_NAME}, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				// A stored row always wins over the copy in the assets.
				return cursor.getString(0);
			}
		} finally {
			cursor.close();
		}
		try {
			InputStream in = context.getAssets().open(EngineManager.ASSETS_GAME + "/" + EngineConfig.SCRIPT_NAME);
			try {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LogUtils.w(e, "no game script %s", EngineConfig.SCRIPT_NAME);
			// Null when neither the database nor the assets hold the script; CanvasActivity hands
			// the result to ScriptEngine as it is.
			return null;
		}
	}
}
