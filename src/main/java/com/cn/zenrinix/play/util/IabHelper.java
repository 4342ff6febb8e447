/*
 * Binds the in-app billing service and runs setup, inventory query, purchase and consumption over
 * it. startSetup binds the service; onServiceConnected then stores mService, sets mSetupDone and
 * reports to the setup listener. launchPurchaseFlow, queryInventoryAsync and consumeAsync each
 * throw IllegalStateException until that has happened. A purchase takes two calls:
 * launchPurchaseFlow records the request code and listener, and the caller must pass its activity
 * result to handleActivityResult, which parses the purchase and calls that listener. Query and
 * consume are posted to the main-thread handler, so their listeners run after the caller returns;
 * dispose unbinds and clears the shared state.
 */
package com.cn.zenrinix.play.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.List;

import org.json.JSONException;

/**
 * In-app billing through the Play Store's billing service: setup, inventory query, purchase
 * flow and consumption. Listeners are called on the main thread.
 */
public class IabHelper {
	/**
	 * Used when the result carries no response code or its purchase JSON fails to parse; it is
	 * non-zero, so IabResult reports it as a failure.
	 */
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	static final String TAG = "IabHelper";

	boolean mDebugLog = false;
	/**
	 * Set only in onServiceConnected and cleared by dispose; checkSetupDone reads it before every
	 * operation.
	 */
	boolean mSetupDone = false;
	Context mContext;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Query and consume runnables are posted here, so they and their listeners run on the main
	 * thread whichever thread made the call.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Together with mPurchaseListener this describes the one purchase flow in progress; a second
	 * launch overwrites both, so only the latest flow is matched.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** No signature check here: the publisher's key is not in these sources. */
	public IabHelper(Context ctx, String base64PublicKey) {
		// Binding and unbinding both go through this application context, whatever kind of context
		// ctx was.
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.asInterface(service);
				// asInterface gives null for a null binder or one without a local interface under
				// the descriptor, and setup then reports unavailable instead of success.
				mSetupDone = mService != null;
				listener.onIabSetupFinished(mSetupDone
						? new IabResult(IInAppBillingService.RESULT_OK, "Setup successful.")
						: unavailable());
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// When bindService returns false no connection callback follows, so the listener is told
		// here; otherwise it hears later from onServiceConnected.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(unavailable());
		}
	}

	IabResult unavailable() {
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable");
	}

	public void dispose() {
		logDebug("Disposing.");
		mSetupDone = false;
		// Only unbinds when startSetup created a connection, so dispose without setup does nothing
		// here.
		if (mServiceConn != null)
			mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
		// With the listener cleared, handleActivityResult returns false from now on.
		mPurchaseListener = null;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone("launchPurchaseFlow");
		logDebug("Constructing buy intent for " + sku);
		Intent buyIntent = mService.getBuyIntent(sku, extraData);
		// Both are stored before the purchase screen starts, so its result can be matched by
		// handleActivityResult.
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		act.startActivityForResult(buyIntent, requestCode);
	}

	/** The purchase screen's result: true when it belongs to the purchase flow and was handled. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes, or arriving with no flow in progress, are left to the
		// caller; a flow launched with 10001 ignores a result for 10002.
		if (mPurchaseListener == null || requestCode != mRequestCode)
			return false;
		// A missing intent or missing response code becomes IABHELPER_BAD_RESPONSE rather than
		// success.
		int response = data == null ? IABHELPER_BAD_RESPONSE
				: data.getIntExtra(IInAppBillingService.RESPONSE_CODE, IABHELPER_BAD_RESPONSE);
		IabResult result = new IabResult(response, "Purchase not completed");
		Purchase purchase = null;
		// Both must hold: a RESULT_USER_CANCELED answer (1) fails isSuccess, so purchase stays
		// null and the listener gets "Purchase not completed (response: 1)".
		if (resultCode == Activity.RESULT_OK && result.isSuccess()) {
			try {
				purchase = new Purchase(data.getStringExtra(IInAppBillingService.INAPP_PURCHASE_DATA));
				result = new IabResult(response, "Success");
			} catch (JSONException e) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		}
		logDebug("Purchase result: " + result);
		// The listener stays set, so a later result with the same request code reaches it again
		// until dispose or another launch replaces it.
		mPurchaseListener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener, final List<String> skus) {
		checkSetupDone("queryInventory");
		logDebug("Querying inventory: " + skus);
		mHandler.post(new Runnable() {
			public void run() {
				Inventory inv = new Inventory();
				IabResult result = new IabResult(IInAppBillingService.RESULT_OK, "Inventory refresh successful.");
				try {
					// Only purchases whose SKU is in skus are kept; a JSON error stops the loop,
					// and the listener still gets the entries parsed so far with a failure result.
					for (String json : mService.getPurchases()) {
						Purchase purchase = new Purchase(json);
						if (skus.contains(purchase.getSku()))
							inv.mPurchaseMap.put(purchase.getSku(), purchase);
					}
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				listener.onQueryInventoryFinished(result, inv);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		checkSetupDone("consume");
		mHandler.post(new Runnable() {
			public void run() {
				// The store's response code is passed on as it is; the listener tells success by
				// isSuccess.
				int response = mService.consumePurchase(purchase.getToken());
				listener.onConsumeFinished(purchase, new IabResult(response, "Consuming sku " + purchase.getSku()));
			}
		});
	}

	void checkSetupDone(String operation) {
		if (!mSetupDone)
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
	}

	void logDebug(String msg) {
		if (mDebugLog)
			Log.d(TAG, msg);
	}
}
