// Stand-in for the Play Store's billing service (the store is not rebuilt): an in-process binder
// with the owned purchases in memory. It answers unpaid ("not bought", user cancelled) unless a
// test's own call sets pays. Its purchase screen has nothing to show: the host returns the buy
// intent as the activity's result.
package com.android.vending.billing;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BillingService extends Binder implements IInAppBillingService {
	public boolean pays = false;
	private final Map<String, String> mOwned = new LinkedHashMap<String, String>(); // token -> JSON

	public BillingService() {
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public Intent getBuyIntent(String sku, String developerPayload) {
		Intent intent = new Intent("com.android.vending.billing.PURCHASE");
		if (!pays)
			return intent.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
		// Owned once the intent is built; the Play Store owns only after a completed purchase.
		String token = UUID.randomUUID().toString();
		String json = new JSONObject(Map.of("productId", sku,
				"developerPayload", developerPayload, "purchaseToken", token)).toString();
		mOwned.put(token, json);
		return intent.putExtra(RESPONSE_CODE, RESULT_OK).putExtra(INAPP_PURCHASE_DATA, json);
	}

	@Override
	public List<String> getPurchases() {
		return new ArrayList<String>(mOwned.values());
	}

	@Override
	public int consumePurchase(String purchaseToken) {
		return mOwned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}
}
