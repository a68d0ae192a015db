/*
 * Forwards game analytics events to MobileAgent, setting up the shared activity and reading the
 * app key from game.config on first use.
 */
package com.dorvaren.mmsms;

import android.app.Activity;

import com.chinaMobile.MobileAgent;
import com.jalvedex.game.CanvasActivity;
import com.jalvedex.utils.IOUtils;
import com.jalvedex.utils.LangUtils;

import java.io.IOException;
import java.util.Map;

public class MobileAgentHandler {
	public static Activity ctx;
	public static String channelId = "3000003338";
	public static String appkey;
	
	/**
	 * The turn argument is not used; ctx is filled from CanvasActivity.instance before the first
	 * event.
	 */
	public static void addLog(String eventId, String eventLabel, int turn){
		if (ctx == null)
		{
			init();
		}
    
		MobileAgent.onEvent(ctx, eventId, eventLabel);		               						
	}
	
	/**
	 * Overload for the engine: decodes both UTF-8 byte arrays and delegates.
	 */
	public static void addLog(byte[] _eventId, byte[] _eventLabel, int turn){
		String eventId=LangUtils.utf8_decode(_eventId);
		String eventLabel=LangUtils.utf8_decode(_eventLabel);
		MobileAgentHandler.addLog(eventId, eventLabel,turn);
	}
	
	public static void init(){
		ctx = CanvasActivity.instance;
		// A missing or unreadable game.config leaves appkey unset; the error is only printed.
		try {
			Map<String, String> m = IOUtils.mapFromStream(ctx.getAssets().open("game.config"), null);
			appkey = m.get("mmsms_appid");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
