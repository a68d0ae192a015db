package com.dorvaren.unicom;

import android.util.Log;

import com.jalvedex.base.EngineManager;
import com.jalvedex.game.CanvasActivity;
import com.jalvedex.utils.LangUtils;
import com.unicom.dcLoader.Utils;

public class IAP {
	static final int UNICOM_RELEASE = 0;
	static final int SELF_RELEASE = 1;

	static int status = SELF_RELEASE;
	static public void init(){
		status = SELF_RELEASE;
	}
	
	/**
	 * Only one callback is held. A second order placed before the first result arrives replaces
	 * it, so both results go to the later callback.
	 */
	static String callback;
	static public void order(final byte b_payCode[], final byte b_callback[]){
		try {
			if(status == UNICOM_RELEASE) {
				init();
			}
			String payCode = LangUtils.utf8_decode(b_payCode);
			callback = LangUtils.utf8_decode(b_callback);
			Utils.getInstances().pay(CanvasActivity.instance, payCode, new PayResultListener());
		} catch (Exception e) {
			// A failure here is only logged, and no engine callback is made.
			Log.e("order", e.toString());
		}
		
	}
	
	/**
	 * success is 1 or 0. The call is dropped if no CanvasActivity instance exists.
	 */
	public static void callback(final int success, final String code, final String description){
		EngineManager.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(CanvasActivity.instance != null){
					CanvasActivity.instance.engine.call(IAP.callback, new Object[]{success, LangUtils.utf8_encode(code), LangUtils.utf8_encode(description)});
				}				
			}
		}, 0);
	}
}
