/*
 * Launch activity that sets up a fullscreen window, an optional splash image and an initial
 * orientation from the game.config asset. After SPLASH_TICK milliseconds it initializes the
 * engine, reloads game.config into the public static settings, starts the game activity and checks
 * for a script update. Depending on the operator code, it schedules a payment SDK initialization
 * after a fixed delay. It records device identifiers into static fields. It also registers a
 * broadcast receiver in onCreate that onDestroy unregisters.
 */
package com.jalvedex.game.external;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dorvaren.mmsms.SMSPayment;
import com.dorvaren.tellphone.PhoneInfo;
import com.dorvaren.unicom.IAP;
import com.jalvedex.base.EngineConfig;
import com.jalvedex.base.EngineManager;
import com.jalvedex.base.RR;
import com.jalvedex.game.CanvasActivity;
import com.jalvedex.game.GameCache;
import com.jalvedex.game.GameUtils;
import com.jalvedex.utils.IOUtils;
import com.jalvedex.utils.LangUtils;
import com.jalvedex.utils.LogUtils;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public class SplashOfflineActivity extends Activity {
	/**
	 * Null until onCreate reaches its last step.
	 */
	public static Context inst;
	public static String TELE_DEVICE_ID = null;
	public static String ANDROID_ID = null;
	public static String DEVICE_NAME = null;
	public static String Source = "market";
	public static String Social_Key = "YOUR_SOCIAL_KEY";
	/**
	 * Overwritten by social_port in game.config; a non-numeric value makes parseInt throw, and the
	 * catch then skips every later startup step in that runnable.
	 */
	public static int ServerPort=1237;
	public static boolean DEBUG_MODE = false;
	public static boolean WITH_SPLASH = false;
	public static int SPLASH_TICK = 20;
	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	/**
	 * Stays null in debug mode and is passed to checkScriptUpdate as null.
	 */
	private URL updateServer = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.d("setup login view: ");
		RR.setup(this);
		// Android requires requestWindowFeature before setContentView, which the splash branch
		// below calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // With the default false, no content view is set in this method.
        if (WITH_SPLASH){
		RelativeLayout contentLayout = new RelativeLayout(this);
		setContentView(contentLayout);
		CropImageView image = new CropImageView(this);
		image.setImageDrawable(RR.getDrawable("splashscreen"));
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		contentLayout.addView(image);
        }


		try{
			// Provisional orientation with portrait as the default passed to LangUtils.intValue;
			// the delayed runnable replaces it with EngineConfig.ORIENTATION once the engine is
			// initialized.
			this.setRequestedOrientation(LangUtils.intValue(IOUtils.mapFromStream(getAssets().open("game.config"), null).get("orientation"), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Created on the UI thread, so the posted runnable also runs there, SPLASH_TICK
		// milliseconds later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable () {
			@Override
			public void run () {
				try{
					EngineManager.initialize(SplashOfflineActivity.this);
					SplashOfflineActivity.this.setRequestedOrientation(EngineConfig.ORIENTATION);
					Map<String,String> m = IOUtils.mapFromStream(getAssets().open("game.config"), null);
					// A missing key keeps the previous static value, but debug_mode is reassigned
					// every time: anything other than exactly "1", including absence, sets it
					// false.
					Source = m.get("source") != null ? m.get("source") : Source;
					Social_Key = m.get("social_key") != null ? m.get("social_key") : Social_Key;
					DEBUG_MODE = "1".equals(m.get("debug_mode"));
					String port = m.get("social_port");
					if (port!=null){
						ServerPort = Integer.parseInt(port);
					}
					if (!DEBUG_MODE){
						updateServer = GameUtils.url("getscript/", EngineConfig.SocialServer);
					}
					
					// The start mode is set before the game activity starts, and the script check
					// runs only after both.
					GameCache.setStartMode(false);
					GameCache.startGameActivity(null);
					LogUtils.d("checkScriptUpdate: %s, %s",EngineManager.getGameCache(),updateServer);
					EngineManager.getGameCache().checkScriptUpdate(updateServer,
							SplashOfflineActivity.this);
				
				}catch (Exception e) {
					e.printStackTrace();
					Log.e("MainActivity", e.toString());
				}
			}	
		}, SPLASH_TICK);

		// Each operator branch posts its own delayed task: 4500 ms for this one and 2500 ms for
		// the next.
		if ((PhoneInfo.getMobileOperator(this) == CONSTANT.CHINAMOBILE)){
			SMSPayment.resetStatus();
			Handler payhandler = new Handler();
			payhandler.postDelayed(new Runnable () {
				@Override
				public void run () {
					try{
						// initPay skips SMSPayment.init if CanvasActivity.instance is still null
						// when this fires.
						SplashOfflineActivity.this.initPay();

					}catch (Exception e) {
						e.printStackTrace();
						Log.e("MainActivity", e.toString());
					}
				}	
			}, 4500L);
		}		
		if ((PhoneInfo.getMobileOperator(this) == CONSTANT.CHINAUNICOM)){
			Handler payhandler = new Handler();
			payhandler.postDelayed(new Runnable () {
				@Override
				public void run () {
					try{
						IAP.init();

					}catch (Exception e) {
						e.printStackTrace();
						Log.e("MainActivity", e.toString());
					}
				}	
			}, 2500L);
		}
		
		try {		

			// If these calls throw, the catch leaves TELE_DEVICE_ID and DEVICE_NAME null.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			TELE_DEVICE_ID = tm.getDeviceId(); // Return DeviceID

			DEVICE_NAME = tm.getSubscriberId(); // Return SubscriberId
		
		 } catch (Exception e) {
			 if (LogUtils.D) { LogUtils.d("Failed to get tele info: " + e); }
		 }
		
		 try {
			 // On failure ANDROID_ID stays null.
			 ANDROID_ID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		 } catch (Exception e) {
			 LogUtils.w(e, "Failed to get ANDROID_ID");
		 }
		 IntentFilter filter = new IntentFilter(
		 "android.papaya.game.debug.SECRET_ACTION");
		 registerReceiver(receiver, filter);
		 inst = this;
	}

	/**
	 * Rereads game.config; enableMM is true only for the value "1", and a failed open is caught
	 * and leaves it false.
	 */
	public void initPay() throws IOException {
		LogUtils.d("CanvasActivity.instance" + CanvasActivity.instance);
		boolean enableMM=false;
		try{
		 enableMM = "1".equals(IOUtils.mapFromStream(getAssets().open("game.config"), null).get("enableMM"));
		}catch (IOException e1) {
			e1.printStackTrace();
		}

		if (enableMM&&CanvasActivity.instance != null) {
			SMSPayment.init(CanvasActivity.instance);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {

		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);

		super.onDestroy();
	}
	/**
	 * Initialized at construction, so it is non-null when onCreate registers it.
	 */
	MyReceiver receiver = new MyReceiver();
}
