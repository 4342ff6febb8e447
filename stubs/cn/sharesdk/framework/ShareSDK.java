// Stand-in for ShareSDK: there is no ShareSDK service here, nothing to initialise.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
