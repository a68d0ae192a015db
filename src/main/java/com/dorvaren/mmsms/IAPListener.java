/*
 * Receives results from the MM purchase SDK and passes them to the game script. When
 * initialisation finishes, it marks SMSPayment ready and places any waiting order. A billing
 * result becomes a success flag, paycode and trade ID, posted to the engine function named by
 * SMSPayment.callback. Other SDK events are ignored.
 */
package com.dorvaren.mmsms;

import android.app.Activity;
import android.content.Context;

import com.jalvedex.base.EngineManager;
import com.jalvedex.game.CanvasActivity;
import com.jalvedex.utils.LangUtils;
import com.jalvedex.utils.LogUtils;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

public class IAPListener implements OnPurchaseListener{
	
	private Activity context;
	private final String TAG = "IAPListener";
	private final int[] ERRORCODE = {1105, 1204, 1209, 1210, 1211, 1212, 1213, 1214};
	
	public IAPListener(Context context){
		// The context is cast to Activity, so passing any other Context throws ClassCastException
		// here.
		this.context = (Activity) context;
	}
	
	@Override
	public void onBeforeApply() {}

	@Override
	public void onAfterApply() {}
	
	@Override
	public void onBeforeDownload() {}

	@Override
	public void onAfterDownload() {}
	
	@Override
	public void onInitFinish(int code) {
		LogUtils.d("Init finish, status code = " + code );
		// Status becomes 1 whatever code the SDK reports, so SMSPayment.order accepts orders from
		// now on.
		SMSPayment.status = 1;
		
		// an order requested before initialisation finished is placed now
		if (SMSPayment.watingPaycode != null)
		{
			SMSPayment.order(SMSPayment.watingPaycode);
		}
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		LogUtils.d("billing finish, status code = " + code );
		int success = 0;
		String paycode = null;
        String tradeID = null;
        // Codes 102, 104, 1001 and 1214 count as success; paycode and trade ID stay null if the
        // SDK passes no map.
        if (code == 102 || code==104 || code==1001) {
        	success = 1;
        	if (arg1 != null)
        	{
	            paycode = (String) arg1.get("Paycode");
	            tradeID = (String) arg1.get("TradeID");
        	}
		} else if (code == 1214) {
			success = 1;
            if (arg1 != null){
                paycode = (String) arg1.get("Paycode");
                tradeID = (String) arg1.get("TradeID");
            }        
        } else {
        	// on failure the status code is reported in place of the paycode
        	paycode = new Integer(code).toString();
        }
		// Copies into finals so the Runnable can capture them; e.g. code 1105 gives success 0,
		// paycode "1105", tradeID null.
		final int f_success = success;
		final String f_paycode = paycode;
		final String f_tradeID = tradeID;
		EngineManager.postDelayed(new Runnable(){
			@Override
			public void run() {
				// If no CanvasActivity exists when the task runs, the result is dropped.
				if (CanvasActivity.instance != null) {
					CanvasActivity.instance.engine.call(SMSPayment.callback, new Object[]{f_success, 
		        			LangUtils.utf8_encode(f_paycode), LangUtils.utf8_encode(f_tradeID)});

				}
			}
		}, 0);
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {}

	@Override
	public void onUnsubscribeFinish(int code) {}
}
