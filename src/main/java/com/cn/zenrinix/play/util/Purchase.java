/*
 * Parses one purchase's JSON: productId and purchaseToken are required and throw JSONException
 * when absent, while developerPayload is optional.
 */
package com.cn.zenrinix.play.util;

import org.json.JSONException;
import org.json.JSONObject;

/** An in-app purchase, as the store's JSON describes it. */
public class Purchase {
	/**
	 * The raw text is kept unchanged so toString shows exactly what was parsed.
	 */
	String mOriginalJson;
	String mSku;
	String mDeveloperPayload;
	String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.getString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.getString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getToken() {
		return mToken;
	}

	public String toString() {
		return "PurchaseInfo:" + mOriginalJson;
	}
}
