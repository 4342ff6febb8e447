/*
 * Turns a SHOW_EXIT_DIALOG message into the exit confirmation dialog. The implicit Handler() super
 * call binds it to the looper of the thread that constructs it.
 */
package com.cn.zenrinix;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class JniHandler extends Handler {

	public static final int SHOW_EXIT_DIALOG = 10000;
	public Activity mActivity = null;
			
	public JniHandler(Activity activity){
		mActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case SHOW_EXIT_DIALOG:{
				showExitDialog();
			}break;
		}
	}
	
	private void showExitDialog(){
		Log.e("JniHandler.showExitDialog", "entry");
		JniHelper.getInstance().showNormalExitDialog();
	}
	
}
