// Stand-in for the Play Store's in-app billing interface: local binder only, no IPC.
package com.android.vending.billing;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

public interface IInAppBillingService extends IInterface {
	String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
	String RESPONSE_CODE = "RESPONSE_CODE";
	String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	int RESULT_OK = 0;
	int RESULT_USER_CANCELED = 1;
	int RESULT_ITEM_NOT_OWNED = 8;

	/** The store's purchase screen; its result carries RESPONSE_CODE and, when bought, INAPP_PURCHASE_DATA. */
	Intent getBuyIntent(String sku, String developerPayload);

	/** The JSON of each owned purchase. */
	List<String> getPurchases();

	int consumePurchase(String purchaseToken);

	static IInAppBillingService asInterface(IBinder binder) {
		// A remote binder gives null here; AIDL's asInterface wraps one in a proxy.
		return binder == null ? null : (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
	}
}
