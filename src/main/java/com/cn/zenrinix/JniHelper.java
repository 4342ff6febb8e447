/*
 * Process-wide singleton holding the activity and its JniHandler. init must run before any other
 * method, since rate, showNormalExitDialog and getJniHandler read those fields. Rating opens the
 * store page and then notifies native code, and the exit dialog's positive button ends the game
 * through GameJni.exit.
 */
package com.cn.zenrinix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class JniHelper {
	
	static JniHelper jniSingle = new JniHelper();
	public JniHandler mJniHandler = null;
	public Activity mActivity = null;
	
	private JniHelper(){}
	
	public static JniHelper getInstance(){
		return jniSingle;
	}
	
	public void init(Activity activity){
		mActivity = activity;
		mJniHandler = new JniHandler(activity);
	}
	
	public JniHandler getJniHandler(){
		return mJniHandler;
	}
	
	public void exitGame(){
		GameJni.exit();
	}
			
	public void rate(){
		Intent intent = 
	    new Intent(Intent.ACTION_VIEW);
	    // The store URI is built from this app's package name. If no app handles it, the method
	    // logs and returns before GameJni.rate, so native code is told only when startActivity
	    // succeeded.
	    intent.setData(Uri.parse("market://details?id=" + mActivity.getPackageName()));
	    try {
	    	mActivity.startActivity(intent);
	    } catch (ActivityNotFoundException e) {
	    	Log.e("JniHelper", "No store app to rate the game", e);
	    	return;
	    }
	    
	    GameJni.rate();
	}
		
    public void showNormalExitDialog(){
		AlertDialog dialog = 
		new AlertDialog.Builder(mActivity)
		.setTitle("系统消息")
		.setMessage("确定要退出游戏？")
		.setPositiveButton("确定", onClickExitDialog)
		.setNegativeButton("取消", onClickExitDialog)
		.create();
		
		dialog.show();
	}	
    
    /**
     * Shared by both buttons: which tells them apart, and only BUTTON_POSITIVE exits the game.
     */
    DialogInterface.OnClickListener onClickExitDialog = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			switch(which){
			case DialogInterface.BUTTON_POSITIVE:{
				Log.e("OnClickListener", "Dialog.BUTTON_POSITIVE");
				JniHelper.getInstance().exitGame();
			}break;
			case DialogInterface.BUTTON_NEGATIVE:{
				Log.e("OnClickListener", "Dialog.BUTTON_NEGATIVE");
			}break;
			default:{
				Log.e("OnClickListener", Integer.toString(which));
			}
			}									
		}    	
    };
}
