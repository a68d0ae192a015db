/*
 * Stand-in for China Mobile's MM purchase SDK, which no registry serves; no billing service is
 * reached. init answers on a later turn of the main looper. An order answers not paid unless a
 * test's own call to answerPaid says otherwise.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int PAID = 102;
	public static final int NOT_PAID = 401;

	private static final Purchase instance = new Purchase();
	private static boolean paid = false;
	private static int trades = 0;

	public static Purchase getInstance() {
		return instance;
	}

	/** For tests only: whether orders answer paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public void setAppInfo(String appid, String appkey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		if (!paid) {
			listener.onBillingFinish(NOT_PAID, null);
			return;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		result.put("TradeID", paycode + "-" + ++trades);
		listener.onBillingFinish(PAID, result);
	}
}
