/*
 * Stand-in for China Unicom's payment loader, which no registry serves; no billing service is
 * reached. A payment answers not paid unless a test's own call to answerPaid says otherwise.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String code, int flag, int money, String description);
	}

	private static final Utils instance = new Utils();
	private static boolean paid = false;

	public static Utils getInstances() {
		return instance;
	}

	/** For tests only: whether payments answer paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		listener.PayResult(payCode, paid ? 1 : 2, 0, (paid ? "paid " : "not paid ") + payCode);
	}
}
