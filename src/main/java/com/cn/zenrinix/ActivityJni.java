/*
 * Relays game events to the Android side. Exit, win and loss each show an interstitial ad, and
 * exit first posts a dialog request to the JNI handler. Rate and share go to JniHelper, GameJni
 * and Share, and purchases hand a product index to Play. Being private and never called inside the
 * class, these methods can only be reached reflectively or through JNI.
 */
package com.cn.zenrinix;

import android.os.Message;
import android.util.Log;

import com.cn.zenrinix.tankdefense.Advert;
import com.cn.zenrinix.tankdefense.Play;
import com.cn.zenrinix.tankdefense.Share;
import com.cn.zenrinix.tankdefense.TankDefenseActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ActivityJni {
    private static void gameExit(){
    	Log.e("ActivityJni.gameExit", "entry");
    	
    	Message msg = JniHelper.getInstance().getJniHandler()
				.obtainMessage(JniHandler.SHOW_EXIT_DIALOG);
		msg.obj = "";
		msg.sendToTarget();
		
		//显示广告
		Advert.show_IAd();
    }
    
    private static void gameWin(){
    	Log.e("ActivityJni", "game win");
    	//显示广告
		Advert.show_IAd();
    }
    
    private static void gameLose(){
    	Log.e("ActivityJni", "game lose");
    	//显示广告
		Advert.show_IAd();
    }
    
    private void rate(){
    	Log.e("ActivityJni", "rate");
    	JniHelper.getInstance().rate();
    }
    
    private void share(){
    	Log.e("ActivityJni", "share");
    	GameJni.share();
    	
    	Share.showShare();
    }
    
    private void buyPreData(String[] strPreData){
    	Log.e("ActivityJni", "buyPreData");
    	// Copies exactly six entries, indexes 0–5 matching the six product ids, so strPreData must
    	// hold at least six elements or the loop throws.
    	for(int i = 0; i < 6; i++){
    		Log.e("ActivityJni buyPreData", strPreData[i]);
    		TankDefenseActivity.preBuyData[i] = strPreData[i];
    	}
    }
    
    private void buyItem(final int value){//游戏传递过来的数据，点数
    	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			
			@Override
			public void run() {
				Play.doPay(value);
			}
		});
    }
    
    private void buyItem(String item){//item代表 内购的id
    	Log.e("ActivityJni buyItem: ", item);
    }
   
}
