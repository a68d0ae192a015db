/*
 * Drives MM SMS purchases for the game. SMSorder records the script callback, then either orders
 * at once or starts initialisation and keeps the paycode until IAPListener.onInitFinish orders it.
 * Static status ties the two classes: -1 before initialisation, 1 once the SDK reports it
 * finished.
 */
package com.dorvaren.mmsms;

import android.app.Activity;

import com.jalvedex.utils.IOUtils;
import com.jalvedex.utils.LangUtils;

import java.io.IOException;
import java.util.Map;

import mm.purchasesdk.Purchase;

public class SMSPayment {

	private static Activity instance;
    public static Purchase purchase;			// MM purchase SDK	
    private static IAPListener mListener;
    private static String APPID = null;
    private static String APPKEY = null;
    /**
     * init does its work only while this is -1; IAPListener.onInitFinish sets it to 1.
     */
    static int status = -1;
    static String callback;
    static String watingPaycode;
    
    /**
     * Putting status back to -1 makes the next SMSorder run init again.
     */
    public static void resetStatus(){
    	status = -1;
    }
    public static void init(Activity context) throws IOException{
    	if (status == -1)
    	{
    		Map<String, String> m = IOUtils.mapFromStream(context.getAssets().open("game.config"), null);
    		APPID = m.get("mmsms_appid");
    		APPKEY = m.get("mmsms_appkey");
    		
    	    instance = context;
        	mListener = new IAPListener(context);
        	purchase = Purchase.getInstance();
        	
        	// Exceptions from setAppInfo and init are only printed; status changes only when the
        	// listener's onInitFinish runs.
        	try {
        		purchase.setAppInfo(APPID, APPKEY);
        	}
        	catch (Exception e1) {
        		e1.printStackTrace();
        	}	
        	try {
        		  purchase.init(context, mListener);
        		  
        	}
        	catch (Exception e) {
        		  e.printStackTrace();
        	}
    	}
    }
    
    public static void order(String paycode){

		// An order made before initialisation finishes is dropped without notice; SMSorder saves
		// the paycode instead.
		if (status == 1)
		{
			String mod = new String(paycode);
			purchase.order(instance, mod, mListener);

		}
    }
    
    public static void SMSorder(Activity ctx, byte[] paycode, byte[] inputCallback){
    	// The callback name is shared, so a later order replaces the one a pending result will
    	// call.
    	callback = LangUtils.utf8_decode(inputCallback);
        try {
        	if (status != 1)
        	{
                // the order is placed once initialisation has finished
                init(ctx);
                watingPaycode = LangUtils.utf8_decode(paycode);
        	}
        	else
            order(LangUtils.utf8_decode(paycode));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
