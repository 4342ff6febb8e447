/*
 * Opens the ShareSDK one-key share screen for the game. showShare posts SHARE_WHAT to a handler
 * created by the constructor, and that handler builds and shows the share dialog with the stored
 * activity. A Share must therefore be constructed before showShare is called.
 */
package com.cn.zenrinix.tankdefense;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class Share {
	public static final int SHARE_WHAT = 100001;
	public static MyHandler mHandler = null;
	public TankDefenseActivity mContext = null;
	public Share(TankDefenseActivity mainactivity){
		mContext = mainactivity;
		mHandler = new MyHandler();
	}
	
	private void doShare() {
        // Initializes the SDK with the activity each time a share runs, then fills title, text,
        // comment and site from app string resources.
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        //分享中会用到一些标识，每个平台这些标识的含义各有不同。
        //如微信的title属性。微信好友，朋友圈，收藏相当于三个平台，这三个平台通过不同的分享类型识别
        
    	//「SSO授权」是ShareSDK提供的一个授权页面功能时，如果最终没有分享成功，可以调用OnKeyShare类提供的disableSSOWhenAuthorize()禁用它
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mContext.getString(R.string.app_name)); 
        oks.setTitleUrl("https://itunes.apple.com/cn/app/meng-tan-ke-ta-fang/id939521809?mt=8");
        oks.setText(mContext.getString(R.string.share_text));
        // The image is read from a fixed path on external storage.
        oks.setImagePath("/sdcard/tank.jpg");
        oks.setUrl("https://itunes.apple.com/cn/app/meng-tan-ke-ta-fang/id939521809?mt=8"); 
        oks.setComment(mContext.getString(R.string.share_text));
        oks.setSite(mContext.getString(R.string.app_name)); 
        oks.setSiteUrl("https://itunes.apple.com/cn/app/meng-tan-ke-ta-fang/id939521809?mt=8");
        
        // 启动分享GUI  
        oks.show(mContext);
   }
	
	public static void showShare(){
		mHandler.sendEmptyMessage(SHARE_WHAT);
	}
	
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public void handleMessage(Message msg) {
			if (msg.what == SHARE_WHAT) {
				doShare();
			} 
		}
	}
}
