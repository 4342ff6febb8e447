/*
 * Drives in-app purchases between the game and the billing helper. doPay maps a product index to a
 * product id in PALY_INPUT_OK and posts PLAY_WHAT, and the handler then starts the purchase flow
 * on the activity's IabHelper. goQuery schedules an inventory query the same way. ToPlay reports a
 * finished purchase to native code on the GL thread with the matching preBuyData entry. The
 * handler and the selected product are static, so a Play must exist first and only one selection
 * is held at a time.
 */
package com.cn.zenrinix.tankdefense;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cn.zenrinix.GameJni;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Play {
	public static final String TAG = "Play";
	public static final int PLAY_WHAT = 100001;
	public static  final int QUERY_WHAT = 100002;
	public static final String PALY_INPUT_1 = "tank_coin_1";
	public static final String PALY_INPUT_2 = "tank_coin_2";
	public static final String PALY_INPUT_3 = "tank_coin_3";
	public static final String PALY_INPUT_4 = "x_tank_gem_1";
	public static final String PALY_INPUT_5 = "tank_gem_2";
	public static final String PALY_INPUT_6 = "tank_gem_3";
	/**
	 * Product id of the purchase in progress; doPay overwrites it and the purchase listener
	 * compares against it.
	 */
	public static String PALY_INPUT_OK = PALY_INPUT_1;
	public static int PALY_INPUT_OK_VALUE = 0;
	public static MyHandler mHandler = null;
	/**
	 * Set only when the SIM state is ready; otherwise the constructor leaves it false.
	 */
	public static boolean ISSIM = false;
	public TankDefenseActivity mContext = null;
	public static final String payload = "com.cn.zenrinix.tankdefense";
	public static final int RC_REQUEST = 10001;
	public Play(TankDefenseActivity mainactivity) {
		mContext = mainactivity;
		mHandler = new MyHandler();
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuffer sb = new StringBuffer();  
	    switch (telephonyManager.getSimState()) {     
		    case TelephonyManager.SIM_STATE_ABSENT:        
                 sb.append("无卡");        
                 break;      
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:       
                 sb.append("需要NetworkPIN解锁");       
                 break;       
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:      
                 sb.append("需要PIN解锁");       
                 break;       
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:      
                 sb.append("需要PUK解锁");      
                 break;       
            case TelephonyManager.SIM_STATE_READY:        
                 sb.append("良好");     

                 ISSIM = true;
            		 
                 break;       
            case TelephonyManager.SIM_STATE_UNKNOWN:   
                 sb.append("未知状态");       
                 break;     
	    }   
	}
	
	public static void goQuery(){
		// Posts the query with a 1000 ms delay, so Query runs on the handler's thread a second
		// after billing setup.
		mHandler.sendEmptyMessageDelayed(QUERY_WHAT, 1000);
	}
	
	public static void doPay(int value) {
		PALY_INPUT_OK_VALUE = value;
		Log.e(TAG,"------"+ value);
		// Indexes 0–5 pick the six ids in order, e.g. 3 selects x_tank_gem_1. Any other value
		// keeps the previous selection, and the purchase still starts.
		if(value == 0){
			PALY_INPUT_OK = Play.PALY_INPUT_1;
		}else if(value == 1){
			PALY_INPUT_OK = Play.PALY_INPUT_2;
		}else if(value == 2){
			PALY_INPUT_OK = Play.PALY_INPUT_3;	
		}else if(value == 3){
			PALY_INPUT_OK = Play.PALY_INPUT_4;
		}else if(value == 4){
			PALY_INPUT_OK = Play.PALY_INPUT_5;
		}else if(value == 5){
			PALY_INPUT_OK = Play.PALY_INPUT_6;
		}
		mHandler.sendEmptyMessage(PLAY_WHAT);
	}
	

	public void doSdkPay() {
		try {
			mContext.mHelper.launchPurchaseFlow(mContext, PALY_INPUT_OK,
					RC_REQUEST, mContext.mPurchaseFinishedListener, payload);
		} catch (IllegalStateException e) {
		}
	}

	public static void ToPlay(String sku) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						// Each product id maps to the preBuyData entry at the same position, e.g.
						// tank_gem_2 sends preBuyData[4]. An unknown id sends nothing.
						if (sku.equals(PALY_INPUT_1)) {
							GameJni.paySuccess(TankDefenseActivity.preBuyData[0]);
						} else if (sku.equals(PALY_INPUT_2)) {
							GameJni.paySuccess(TankDefenseActivity.preBuyData[1]);
						} else if (sku.equals(PALY_INPUT_3)) {
							GameJni.paySuccess(TankDefenseActivity.preBuyData[2]);
						} else if (sku.equals(PALY_INPUT_4)) {
							GameJni.paySuccess(TankDefenseActivity.preBuyData[3]);
						} else if (sku.equals(PALY_INPUT_5)) {
							GameJni.paySuccess(TankDefenseActivity.preBuyData[4]);
						} else if (sku.equals(PALY_INPUT_6)) {
							GameJni.paySuccess(TankDefenseActivity.preBuyData[5]);
						}
					}
				});
	}

	/**
	 * Built in the constructor on that thread's looper, so doSdkPay and Query run there, not on
	 * the GL thread that calls doPay.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == PLAY_WHAT) {
				doSdkPay();
			} else if(what == QUERY_WHAT){
				mContext.Query();
				Log.e(TAG, "开始查询");
			}
		}
	}
}
