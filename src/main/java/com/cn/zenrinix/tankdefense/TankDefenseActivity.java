/*
 * Main game activity: loads the native game library, wires up the JNI helpers, ad and share
 * bridges, and runs in-app billing. After billing setup succeeds it queries owned products a
 * second later and consumes the first one found. A new purchase is consumed when its id matches
 * the one Play selected. Each successful consume goes to Play.ToPlay on the GL thread, which
 * reports the matching preBuyData entry to native code. Pause is forwarded to the game, and the
 * billing helper is disposed on destroy.
 */
package com.cn.zenrinix.tankdefense;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cn.zenrinix.GameJni;
import com.cn.zenrinix.JniHelper;
import com.cn.zenrinix.play.util.IabHelper;
import com.cn.zenrinix.play.util.IabResult;
import com.cn.zenrinix.play.util.Inventory;
import com.cn.zenrinix.play.util.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class TankDefenseActivity extends Cocos2dxActivity{
	static {
        // Runs when the class is initialized, so the GameJni native methods are linked before
        // onCreate calls GameJni.init.
        System.loadLibrary("zenrinix_tank");
    }
	/**
	 * Set true once billing setup succeeds.
	 */
	public static boolean ISINOK = false;
	/**
	 * Filled by ActivityJni.buyPreData with one entry per product id in PALY_INPUT_1..6 order, and
	 * read by Play.ToPlay.
	 */
	public static String[] preBuyData = new String[6];
	private InterstitialAd interstitial;
	private ArrayList<String> list = null;
	public IabHelper mHelper = null;// pay
	public Share mShare = null;
	Play play = null;
	private static final String TAG = "BillingService";
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "查询操作完成");
			if (result.isFailure()) {
				Log.e(TAG, "查询失败");
			} else {
				Log.e(TAG, "查询成功！");
				// The else-if chain consumes at most one owned product per query, the first in
				// PALY_INPUT_1..6 order; e.g. owning tank_coin_2 and tank_gem_3 consumes only
				// tank_coin_2.
				if (inventory.hasPurchase(Play.PALY_INPUT_1)) {
					Log.e(TAG, "查询到：" + Play.PALY_INPUT_1);
					mHelper.consumeAsync(inventory.getPurchase(Play.PALY_INPUT_1),mConsumeFinishedListener);
				} else if (inventory.hasPurchase(Play.PALY_INPUT_2)) {
					Log.e(TAG, "查询到：" + Play.PALY_INPUT_2);
					mHelper.consumeAsync(inventory.getPurchase(Play.PALY_INPUT_2),mConsumeFinishedListener);
				} else if (inventory.hasPurchase(Play.PALY_INPUT_3)) {
					Log.e(TAG, "查询到：" + Play.PALY_INPUT_3);
					mHelper.consumeAsync(inventory.getPurchase(Play.PALY_INPUT_3),mConsumeFinishedListener);
				} else if (inventory.hasPurchase(Play.PALY_INPUT_4)) {
					Log.e(TAG, "查询到：" + Play.PALY_INPUT_4);
					mHelper.consumeAsync(inventory.getPurchase(Play.PALY_INPUT_4),mConsumeFinishedListener);
				} else if (inventory.hasPurchase(Play.PALY_INPUT_5)) {
					Log.e(TAG, "查询到：" + Play.PALY_INPUT_5);
					mHelper.consumeAsync(inventory.getPurchase(Play.PALY_INPUT_5),mConsumeFinishedListener);
				} else if (inventory.hasPurchase(Play.PALY_INPUT_6)) {
					Log.e(TAG, "查询到：" + Play.PALY_INPUT_6);
					mHelper.consumeAsync(inventory.getPurchase(Play.PALY_INPUT_6),mConsumeFinishedListener);
				}
				
			}
		}
	};
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.e(TAG, "Purchase finished: " + result + ", purchase: "+ purchase);
			if (!result.isFailure()) {
				Log.e(TAG, "Purchase successful.");
				// Only the product Play last selected is consumed here; a successful purchase of
				// any other id stays unconsumed.
				if (purchase.getSku().equals(Play.PALY_INPUT_OK)) {
					Log.e(TAG, "购买的产品是金币， 执行消耗操作。");
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			}
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(final Purchase purchase, 
				final IabResult result) {
			Log.d(TAG, "消耗操作完成. 产品为: " + purchase + ", 结果: "+ result);
			// Only a successful consume credits the player, through ToPlay, which queues its own
			// GL-thread task to call GameJni.paySuccess.
			if (result.isSuccess()) {
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
							@Override
							public void run() {
								if (purchase.getSku().equals(Play.PALY_INPUT_1)) {
									Log.e(TAG, "购买成功：" + Play.PALY_INPUT_1);
									Play.ToPlay(Play.PALY_INPUT_1);
								} else if (purchase.getSku().equals(Play.PALY_INPUT_2)) {
									Play.ToPlay(Play.PALY_INPUT_2);
									Log.e(TAG, "购买成功：" + Play.PALY_INPUT_2);
								} else if (purchase.getSku().equals(Play.PALY_INPUT_3)) {
									Play.ToPlay(Play.PALY_INPUT_3);
									Log.e(TAG, "购买成功：" + Play.PALY_INPUT_3);
								} else if (purchase.getSku().equals(Play.PALY_INPUT_4)) {
									Play.ToPlay(Play.PALY_INPUT_4);
									Log.e(TAG, "购买成功：" + Play.PALY_INPUT_4);
								} else if (purchase.getSku().equals(Play.PALY_INPUT_5)) {
									Play.ToPlay(Play.PALY_INPUT_5);
									Log.e(TAG, "购买成功：" + Play.PALY_INPUT_5);
								} else if (purchase.getSku().equals(Play.PALY_INPUT_6)) {
									Play.ToPlay(Play.PALY_INPUT_6);
									Log.e(TAG, "购买成功：" + Play.PALY_INPUT_6);
								}
							}
						});

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Native init and JniHelper.init run before super.onCreate, so the JNI handler exists
		// before the superclass starts. Play and Share follow, binding their handlers to the main
		// thread.
		GameJni.init(getPackageName());
		JniHelper.getInstance().init(this);
		super.onCreate(savedInstanceState);
		
		play = new Play(this);
		mShare = new Share(this);
		
		initAd();
		
		initBilling();
	}
	
	private void initAd(){
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
		
		// Stores this activity and a new handler statically; show_IAd depends on this.
		new Advert(this);
	}
	
	public void showInterstitial() {
		// A ready ad is shown and the next one starts loading at once; otherwise a toast appears
		// and a fresh load begins.
		if (interstitial!=null && interstitial.isLoaded()) {
			interstitial.show();
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		} else {
			Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		}
	}
	
	private void initBilling() {
		String base64EncodedPublicKey = getResources().getString(R.string.base64EncodedPublicKey);
		Log.e(TAG, "创建IAB helper...");
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.e(TAG, "Setup finished.");
				if (!result.isSuccess()) {
					Log.e(TAG, "失败");
				} else {
					Log.d(TAG, "初始化in-app biling成功. 查询我们已购买的物品..");

					// ISINOK and the delayed query happen only on successful setup; on failure no
					// inventory is queried.
					ISINOK = true;
					Play.goQuery();
				}
			}
		});
	}
	public void Query(){
		// Builds a fresh list of the six product ids on each call; results arrive in
		// mGotInventoryListener.
		list = new ArrayList<String>();
		list.add(Play.PALY_INPUT_1);
		list.add(Play.PALY_INPUT_2);
		list.add(Play.PALY_INPUT_3);
		list.add(Play.PALY_INPUT_4);
		list.add(Play.PALY_INPUT_5);
		list.add(Play.PALY_INPUT_6);	
		
		mHelper.queryInventoryAsync(mGotInventoryListener, list);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","+ data);
		// IabHelper gets the first chance at each result, and only codes it does not handle reach
		// the superclass.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.e(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	boolean verifyDeveloperPayload(Purchase p) {
		System.out.println("p.getDeveloperPayload(): " + p.getDeveloperPayload());
		// Matches when the purchase's developer payload equals Play.payload, ignoring case.
		return Play.payload.equalsIgnoreCase(p.getDeveloperPayload());
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(
				this);
		// TankDefense should create stencil buffer
			glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onPause() {
		// The game is paused natively before the superclass pauses.
		GameJni.pause();
		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper is disposed after the superclass finishes, then cleared.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}
	/**
	 * Returns a JSON string with mac and device_id, or null if any step throws. device_id falls
	 * back to the MAC when the telephony id is empty, and to ANDROID_ID when both are empty.
	 */
	static public String getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context.
					getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context.
					getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();

			json.put("mac", mac);
			
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
	
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(context.
						getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
	
			json.put("device_id", device_id);
			return json.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
