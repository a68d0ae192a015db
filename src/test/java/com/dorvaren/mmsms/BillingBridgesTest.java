/*
 * Checks that each operator payment bridge sends the script engine the outcome its payment library
 * reports. Every test starts the app as Launcher does and drains the start-up engine calls first.
 * The libraries' answers are set before an order and reset to unpaid after each test.
 */
package com.dorvaren.mmsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import com.dorvaren.tangguohuawei.Launcher;
import com.dorvaren.telecom.TelecomPay;
import com.dorvaren.unicom.IAP;
import com.jalvedex.base.EngineManager;
import com.jalvedex.game.CanvasActivity;
import com.jalvedex.utils.LangUtils;
import com.unicom.dcLoader.Utils;

import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingBridgesTest {
	private CanvasActivity canvas;

	@Before
	public void setUp() throws InterruptedException {
		EngineManager.destroy();
		canvas = Launcher.start(Launcher.CHINA_MOBILE_IMSI);
		// Draining the log here keeps start-up calls out of the lists each test compares.
		Launcher.engineCalls();
	}

	@After
	public void tearDown() {
		// The payment answers are static, so resetting them stops one test's paid answer from
		// reaching the next test.
		Purchase.answerPaid(false);
		EgamePay.answer(EgamePay.NOT_PAID);
		Utils.answerPaid(false);
	}

	private static byte[] b(String s) {
		return LangUtils.utf8_encode(s);
	}

	@Test
	public void smsOrderWaitsForInitAndAnswersTheScript() {
		SMSPayment.resetStatus();
		SMSPayment.SMSorder(canvas, b("30000001"), b("onPay"));
		// After the first, unpaid order the status reads -1 and the script gets exactly one unpaid
		// call back.
		assertEquals(-1, SMSPayment.status);
		assertEquals(List.of("onPay(0, " + Purchase.NOT_PAID + ", null)"), Launcher.engineCalls());

		Purchase.answerPaid(true);
		SMSPayment.SMSorder(canvas, b("30000002"), b("onPaid"));
		List<String> calls = Launcher.engineCalls();
		assertEquals(1, calls.size());
		// The third argument is the code, a dash and a number that varies, so only its shape is
		// matched.
		assertTrue(calls.get(0), calls.get(0).matches("onPaid\\(1, 30000002, 30000002-\\d+\\)"));
	}

	@Test
	public void analyticsLogGetsTheDecodedEvent() {
		// With a null context addLog still logs the event name and label decoded from UTF-8.
		MobileAgentHandler.ctx = null;
		MobileAgentHandler.addLog(b("level_up"), b("第3关"), 1);
		assertEquals("event level_up: 第3关", ShadowLog.getLogsForTag("MobileAgent").get(0).msg);
		assertEquals("300008888888", MobileAgentHandler.appkey);
	}

	@Test
	public void telecomOrderAnswersUnpaidPaidAndCancelled() {
		TelecomPay.order(b("tool7"), b("onTele"));
		EgamePay.answer(EgamePay.PAID);
		TelecomPay.order(b("tool8"), b("onTele"));
		EgamePay.answer(EgamePay.CANCELLED);
		TelecomPay.order(b("tool9"), b("onTele"));
		// The paid order reports 1 and 0, and the cancelled order reports 0 with 777 instead of
		// the NOT_PAID code.
		assertEquals(List.of("onTele(0, tool7, " + EgamePay.NOT_PAID + ")", "onTele(1, tool8, 0)", "onTele(0, tool9, 777)"),
				Launcher.engineCalls());
	}

	@Test
	public void unicomOrderAnswersThroughPayResultListener() {
		IAP.order(b("9001"), b("onUni"));
		Utils.answerPaid(true);
		IAP.order(b("9002"), b("onUni"));
		assertEquals(List.of("onUni(0, 9001, not paid 9001)", "onUni(1, 9002, paid 9002)"), Launcher.engineCalls());
	}
}
