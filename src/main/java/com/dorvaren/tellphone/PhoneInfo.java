package com.dorvaren.tellphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jalvedex.base.EngineManager;
import com.jalvedex.game.CanvasActivity;
import com.jalvedex.utils.LangUtils;
import com.jalvedex.utils.LogUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneInfo {
	/**
	 * The device id is read on the caller's thread and delivered through the engine handler.
	 * callback holds the UTF-8 bytes of the engine function name. The result is dropped if no
	 * CanvasActivity instance exists or the handler is not set up.
	 */
	public static void getDUID(final Activity ctx, final byte[] callback) {
		final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		EngineManager.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(CanvasActivity.instance != null){
					CanvasActivity.instance.engine.call(LangUtils.utf8_decode(callback), new Object[]{LangUtils.utf8_encode(tm.getDeviceId())});
				}
			}
		}, 0);
	}
	
	public static void getMobileOperator(Activity ctx, final byte[] callback) {
		// The value is computed before posting, so the Runnable captures only an int.
		final int mobileOperator = getMobileOperator(ctx);
		EngineManager.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(CanvasActivity.instance != null){
					CanvasActivity.instance.engine.call(LangUtils.utf8_decode(callback), new Object[]{mobileOperator});
				}
			}
		}, 0);
	}
	
	/**
	 * The first matching prefix wins. A null IMSI or a prefix with no match gives 0.
	 */
	public static int getMobileOperator(Activity ctx){
		int mobileOperator = 0;
		final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		if(imsi != null){
			//0 未知, 1 移动, 2 联通, 3 电信
			if(imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("898600")){
				mobileOperator = 1;
			}else if(imsi.startsWith("46001")){
				mobileOperator = 2;
			}else if(imsi.startsWith("46003")){
				mobileOperator = 3;
			}
		}
		LogUtils.d("imsi", imsi);
		LogUtils.d("mobileOperator", mobileOperator + "");
		
		return mobileOperator;
	}

	/**
	 * Telephony values are gathered on a new thread, and the JSON is then posted to the engine
	 * handler. The org.json put call removes a key whose value is null, so absent values leave the
	 * key out.
	 */
	public static void getPhoneInfo(final Activity ctx, final byte[] callback) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
				final JSONObject json = new JSONObject();
				try {
					json.put("duid", tm.getDeviceId());
					json.put("imei", tm.getSimSerialNumber());
					json.put("imsi", tm.getSubscriberId());
					json.put("NetworkCountryIso", tm.getNetworkCountryIso());
					json.put("SDK", Build.VERSION.SDK);
					json.put("MODEL", Build.MODEL);
					json.put("Locale", Locale.getDefault().getLanguage());
					json.put("phoneno", tm.getLine1Number());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				EngineManager.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(CanvasActivity.instance != null){
							CanvasActivity.instance.engine.call(LangUtils.utf8_decode(callback), new Object[]{LangUtils.utf8_encode(json.toString())});
						}
					}
				}, 0);
			}
		}).start();
	}
	
	/**
	 * Spaces, '+', '-', '(' and ')' are removed before one leading "86" is dropped. For example,
	 * "+86 (138) 0000-0000" becomes "13800000000". A null argument throws.
	 */
	public static String parsePhoneNumber(String phoneno) {
	    phoneno = phoneno.replaceAll(" ", "");
	    phoneno = phoneno.replaceAll("\\+", "");
	    phoneno = phoneno.replaceAll("[-()]", "");
	    if(phoneno.startsWith("86"))
	    	phoneno = phoneno.substring(2);
	    return phoneno;
	}

	public static void callPhoneNumber(Activity ctx, byte[] number) {
		// ACTION_CALL starts the call directly rather than opening the dialer, and it requires the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + LangUtils.utf8_decode(number)));
		ctx.startActivity(intent);
	}
}
