/*
 * Stand-in for China Telecom's egame pay SDK, which no registry serves; no billing service is
 * reached. A payment fails as not paid unless a test's own call to answer says otherwise.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
	public static final int NOT_PAID = -2;
	public static final int PAID = 1;
	public static final int CANCELLED = 2;

	private static int answer = NOT_PAID;

	/** For tests only: NOT_PAID, PAID or CANCELLED. */
	public static void answer(int result) {
		answer = result;
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		if (answer == PAID) {
			listener.paySuccess(params);
		} else if (answer == CANCELLED) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, NOT_PAID);
		}
	}
}
