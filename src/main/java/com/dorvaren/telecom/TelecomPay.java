/*
 * Runs telecom payments through EgamePay and reports each outcome to a game script function. order
 * initialises the SDK on first use, then pays for a tools alias. The listener turns success,
 * failure and cancellation into a flag, alias and error code for callback.
 */
package com.dorvaren.telecom;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.jalvedex.base.EngineManager;
import com.jalvedex.game.CanvasActivity;
import com.jalvedex.utils.LangUtils;

import java.util.HashMap;
import java.util.Map;

public class TelecomPay {
	/**
	 * Stays 0 until init finds a CanvasActivity; until then each order retries init.
	 */
	static int status = 0;
	static String callback;
	
	public static void init() {
		if (CanvasActivity.instance != null) {
			EgamePay.init(CanvasActivity.instance);
			status = 1;
		}
	}
	
	public static void order(byte[] paycode, byte[] inputCallback) {
		if (status == 0) {
			init();
		}
		String payAlias = LangUtils.utf8_decode(paycode);
		// Stored statically, so each order overwrites the function name used by any earlier
		// pending result.
		callback = LangUtils.utf8_decode(inputCallback);
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", payAlias);
		EgamePay.pay(CanvasActivity.instance, payParams, new EgamePayListener() {
			
			@Override
			public void paySuccess(Map<String, String> params) {
				String alias = params.get("toolsAlias");
				// Success reports error code 0.
				callback(1, alias, 0);
			}
			
			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				String alias = params.get("toolsAlias");
				callback(0, alias, errorInt);
			}
			
			@Override
			public void payCancel(Map<String, String> params) {
				String alias = params.get("toolsAlias");
				// 777 marks a payment cancelled by the user
				callback(0, alias, 777);
			}
		});
	}
	
	public static void callback(final int success, final String paycode, final int errorCode) {
		// The engine call is posted with zero delay and skipped if no CanvasActivity exists when
		// it runs.
		EngineManager.postDelayed(new Runnable(){
			@Override
			public void run() {
				if (CanvasActivity.instance != null) {
					CanvasActivity.instance.engine.call(callback, new Object[]{success, 
		        			LangUtils.utf8_encode(paycode), errorCode});

				}
			}
		}, 0);
	}
}
