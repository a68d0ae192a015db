package com.jalvedex.billing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Keeps the purchase database of the logged-in user. */
public class PPYBillingManager {
	private static PPYBillingManager billing;

	private final Context context;
	private SQLiteDatabase purchaseDB;

	private PPYBillingManager(Context context) {
		this.context = context;
	}

	public static void initialize(Context context) {
		billing = new PPYBillingManager(context);
	}

	public static PPYBillingManager getBilling() {
		return billing;
	}

	/** Opens, creating it if needed, the purchase database of the user. */
	public void initPurchaseDB(int uid) {
		// Closes the previous user's database so switching users leaves no handle open.
		if (purchaseDB != null) {
			purchaseDB.close();
		}
		// One database per user: uid 4242 opens ppy_purchase_4242.
		purchaseDB = context.openOrCreateDatabase("ppy_purchase_" + uid, Context.MODE_PRIVATE, null);
	}
}
