package com.jalvedex.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Finds the app's ppy_ resources by name at run time. */
public class RR {
	private static Context context;

	public static void setup(Context ctx) {
		// Keeps the application context, so this static field holds no activity alive.
		context = ctx.getApplicationContext();
	}

	public static Drawable getDrawable(String name) {
		// Needs setup() first; an identifier of 0 means no such drawable, so null is returned.
		int id = context.getResources().getIdentifier("ppy_" + name, "drawable", context.getPackageName());
		return id == 0 ? null : context.getResources().getDrawable(id, null);
	}
}
