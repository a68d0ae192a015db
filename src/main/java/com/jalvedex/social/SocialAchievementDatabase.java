/*
 * Opens a version-1 SQLite database through the application context as soon as it is constructed.
 * Neither onCreate nor onUpgrade creates or changes any table.
 */
package com.jalvedex.social;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvedex.base.EngineManager;

/** The achievement database, opened on creation through the application context. */
public class SocialAchievementDatabase extends SQLiteOpenHelper {
	public SocialAchievementDatabase(String name) {
		super(EngineManager.getApplicationContext(), name, null, 1);
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
