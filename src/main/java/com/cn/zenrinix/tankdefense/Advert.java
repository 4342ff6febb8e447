/*
 * Lets any caller request an interstitial: show_IAd posts to a handler made by the constructor,
 * which calls showInterstitial on the stored activity. An Advert must be constructed before
 * show_IAd is called.
 */
package com.cn.zenrinix.tankdefense;

import android.os.Handler;
import android.os.Message;

public class Advert {
	public static int HAND_I_AD_SHOW = 10001;
	public static MyHandler mHandler = null;
	private static TankDefenseActivity mContext;
	public Advert(TankDefenseActivity mainActivity) {
		mHandler = new MyHandler();
		mContext = mainActivity;
	}

	public static void show_IAd() {
		mHandler.sendEmptyMessage(HAND_I_AD_SHOW);
	}

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public void handleMessage(Message msg) {
			if (msg.what == HAND_I_AD_SHOW) {
				mContext.showInterstitial();
			} 
		}
	}
}
