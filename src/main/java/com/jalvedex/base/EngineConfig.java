package com.jalvedex.base;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.jalvedex.game.GameUtils;
import com.jalvedex.utils.IOUtils;
import com.jalvedex.utils.LangUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class EngineConfig {
	public static final String TAG = "papaya";
	public static final String Sub_Version = "social";
	// logs
	public static final boolean LOG_LINE_NUMBER = false;
	
	public static final int VERSION = 150;
	public static final int Port = 8080;
	public static final int MODEL = 6;
	
	/* variables */
	public static URL BASE_URL;
	public static URL SocialServer = null;
	public static URL GCMSocialServer = null;
	public static URL IABServer = null;
	public static String SERVER_ADDRESS = "connect.papayamobile.com";
	public static String SCRIPT_NAME;
	public static String VERSION_CODE;
	public static String SOURCE;
	public static String LANG;
	public static int ORIENTATION;
	public static int GAMEID;
	
	public static Map<String, String> CONFIG = new HashMap<String, String>();

	/**
	 * Loads assets/game.config and replaces CONFIG entirely. It throws when base_url is missing or
	 * invalid, or when script is empty. A malformed social_server or iab_server value throws from
	 * new URL.
	 */
	public static void initialize(Context context) throws Exception {
		Map<String, String> config = IOUtils.mapFromStream(context.getAssets().open("game.config"), null);
		CONFIG = config;
		String BASE_URL_STRING = config.get("base_url");
		if (BASE_URL_STRING == null) {
			throw new IllegalArgumentException("invalid game.config, base_url is empty");
		}		
		BASE_URL = GameUtils.url(BASE_URL_STRING);
		if (BASE_URL == null) {
			throw new IllegalArgumentException("invalid game.config, invalid base_url value: " + BASE_URL_STRING);
		}
		SCRIPT_NAME = config.get("script");
		if (LangUtils.isEmpty(SCRIPT_NAME)) {
			throw new IllegalArgumentException("invalid game.config, game_script is empty");
		}
		// Only the text after the last dot is checked, and only "as", "pys" or "py" is removed.
		// For example, "main.py" becomes "main", while "main.lua" stays as it is.
		int index = SCRIPT_NAME.lastIndexOf('.');
		if(index != -1){
			String suffix = SCRIPT_NAME.substring(index + 1); 
			if("as".equals(suffix) || "pys".equals(suffix) || "py".equals(suffix))
				SCRIPT_NAME = SCRIPT_NAME.substring(0, index);
		}
		
		// Portrait is used when orientation is missing, and 0 is used when clientType is missing.
		ORIENTATION = LangUtils.intValue(config.get("orientation"), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		GAMEID = LangUtils.intValue(config.get("clientType"),0);
		VERSION_CODE = config.get("versionCode");
		String str = config.get("social_server");
		if( str != null)
			SERVER_ADDRESS = str;
		
		SocialServer = new URL("http://" + SERVER_ADDRESS + ":" + Port + "/social" + "/");
	
		str = config.get("iab_server");
		if (str != null) {
			IABServer = new URL(str);
		} else {
			// The fallback depends on SocialServer, which is set just above.
			IABServer = SocialServer;
		}
		
		// Only the exact value "1" enables billing.
		BaseConfig.IN_APP_BILLING = "1".equals(config.get("iab"));
		
	}
}
