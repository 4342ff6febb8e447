/*
 * Drives the game through Robolectric: each test starts TankDefenseActivity via StartGame.start,
 * with a BillingService bound or with none, calls ActivityJni methods reflectively as the native
 * side would, runs the main looper so posted work finishes, and then checks logs, started intents,
 * dialogs and toasts. Messages logged under tags such as GameJni, IabHelper and BillingService are
 * the record of what reached the engine and the billing code. The purchase tests share buyItem2,
 * which completes one buy round trip by feeding the buy intent back as the activity result.
 */
package com.cn.zenrinix.tankdefense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.android.vending.billing.BillingService;
import com.cn.zenrinix.ActivityJni;
import com.cn.zenrinix.play.util.Purchase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The game's features, run as the host and the native game run them: ActivityJni is called through reflection, as JNI calls it. */
@RunWith(RobolectricTestRunner.class)
public class TankDefenseTest {
	/**
	 * Six prices handed to buyPreData; a successful buy of item 2 is expected to report c3, the
	 * third entry.
	 */
	static final String[] PRICES = { "c1", "c2", "c3", "g1", "g2", "g3" };

	/**
	 * A null type looks up the no-argument overload; jni("buyItem", int.class, 2) finds
	 * buyItem(int) and invoke unboxes the 2. Static methods get a null target, others a fresh
	 * ActivityJni each call.
	 */
	static void jni(String name, Class<?> type, Object arg) throws Exception {
		Method m = type == null ? ActivityJni.class.getDeclaredMethod(name)
				: ActivityJni.class.getDeclaredMethod(name, type);
		m.setAccessible(true);
		Object target = Modifier.isStatic(m.getModifiers()) ? null : new ActivityJni();
		if (type == null)
			m.invoke(target);
		else
			m.invoke(target, arg);
	}

	/**
	 * Runs every task already due on the main looper, where the billing handler and queued engine
	 * events post; assertions made before this would see that work not yet done.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Collects every message logged under the tag during the test; callers check with contains, so
	 * order does not matter.
	 */
	static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/** Starts the game with the store, asks the game for item 2 and answers with the store's buy screen. */
	static TankDefenseActivity buyItem2(BillingService store) throws Exception {
		TankDefenseActivity activity = StartGame.start(store).get();
		jni("buyPreData", String[].class, PRICES);
		jni("buyItem", int.class, 2);
		// Lets the purchase flow that buyItem started reach the store before its screen is looked
		// up.
		idle();
		IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
		// The buy intent also serves as the result data because the store put RESPONSE_CODE and,
		// when paying, the purchase JSON on it; the second idle then runs the posted consume.
		shadowOf(activity).receiveResult(buy.intent, Activity.RESULT_OK, buy.intent);
		idle();
		return activity;
	}

	@Test
	public void startShowsEngineViewAndSetsUpBilling() {
		// ISINOK is static, so it is cleared first to show that this start is what sets it.
		TankDefenseActivity.ISINOK = false;
		TankDefenseActivity activity = StartGame.start(new BillingService()).get();
		assertTrue(log("GameJni").contains("init com.cn.zenrinix.tankdefense"));
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		Object chooser = ReflectionHelpers.getField(Cocos2dxGLSurfaceView.getInstance(), "mEGLConfigChooser");
		// Reads the private stencil size of the view's config chooser through reflection.
		assertEquals(8, (int) ReflectionHelpers.getField(chooser, "mStencilSize"));
		assertEquals(1, log("Ads").size());
		assertTrue(TankDefenseActivity.ISINOK);
		assertTrue(log("IabHelper").contains(
				"Querying inventory: [tank_coin_1, tank_coin_2, tank_coin_3, x_tank_gem_1, tank_gem_2, tank_gem_3]"));
	}

	@Test
	public void ownedPurchaseIsRestoredAtStart() {
		BillingService store = new BillingService();
		store.pays = true;
		// Buying before the game starts leaves the store owning a purchase, which the startup
		// inventory query finds, credits as g2 and consumes.
		store.getBuyIntent(Play.PALY_INPUT_5, Play.payload);
		// Set directly because no buyPreData call happens before start.
		TankDefenseActivity.preBuyData = PRICES.clone();
		StartGame.start(store);
		assertTrue(log("GameJni").contains("paySuccess g2"));
		assertTrue(store.getPurchases().isEmpty());
	}

	/** Starts the game without a store and has the game ask to exit; returns the dialog shown. */
	static AlertDialog requestExit() throws Exception {
		// A null store registers no service, so billing setup fails.
		StartGame.start(null);
		jni("gameExit", null, null);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void exitRequestAsksAndExitsOnConfirm() throws Exception {
		AlertDialog dialog = requestExit();
		assertEquals("系统消息", shadowOf(dialog).getTitle());
		assertEquals("确定要退出游戏？", shadowOf(dialog).getMessage());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// No interstitial ever loads, so the exit request shows this toast instead of an ad.
		assertEquals("Ad did not load", ShadowToast.getTextOfLatestToast());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(log("GameJni").contains("exit"));
	}

	@Test
	public void exitDialogCancelReachesNoExit() throws Exception {
		AlertDialog dialog = requestExit();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(log("GameJni").contains("exit"));
	}

	@Test
	public void winAndLoseShowInterstitialOrAskAgain() throws Exception {
		StartGame.start(null);
		jni("gameWin", null, null);
		jni("gameLose", null, null);
		idle();
		// Two toasts, one per event, and three ad requests in total: one from start and one each
		// for the win and the loss.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Ad did not load", ShadowToast.getTextOfLatestToast());
		assertEquals(3, log("Ads").size());
	}

	@Test
	public void rateOpensStorePage() throws Exception {
		TankDefenseActivity activity = StartGame.start(null).get();
		jni("rate", null, null);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.cn.zenrinix.tankdefense", view.getDataString());
		assertTrue(log("GameJni").contains("rate"));
		// From here startActivity fails for an intent no activity resolves, so the second rate
		// call is expected not to log rate again, keeping the count at 1.
		shadowOf(activity.getApplication()).checkActivities(true);
		jni("rate", null, null);
		assertEquals(1, log("GameJni").stream().filter("rate"::equals).count());
	}

	@Test
	public void shareOpensShareSheet() throws Exception {
		TankDefenseActivity activity = StartGame.start(null).get();
		jni("share", null, null);
		assertTrue(log("GameJni").contains("share"));
		idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent, which carries the subject and the text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("萌坦克塔防", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith(activity.getString(R.string.share_text)));
		assertTrue(text.endsWith("https://itunes.apple.com/cn/app/meng-tan-ke-ta-fang/id939521809?mt=8"));
	}

	@Test
	public void priceListIsKept() throws Exception {
		StartGame.start(null);
		jni("buyPreData", String[].class, PRICES);
		// The array handed over through buyPreData is kept as preBuyData.
		assertArrayEquals(PRICES, TankDefenseActivity.preBuyData);
	}

	@Test
	public void paidPurchaseIsConsumedAndCredited() throws Exception {
		BillingService store = new BillingService();
		store.pays = true;
		buyItem2(store);
		assertTrue(log("GameJni").contains("paySuccess c3"));
		// A consumed purchase is removed from the store, so nothing owned remains.
		assertTrue(store.getPurchases().isEmpty());
	}

	@Test
	public void unpaidPurchaseCreditsNothing() throws Exception {
		buyItem2(new BillingService());
		// The helper handled the cancelled result, yet nothing was credited.
		assertTrue(log("BillingService").contains("onActivityResult handled by IABUtil."));
		assertFalse(log("GameJni").toString().contains("paySuccess"));
	}

	@Test
	public void withoutStoreSetupFailsAndBuyStartsNothing() throws Exception {
		TankDefenseActivity activity = StartGame.start(null).get();
		assertTrue(log("BillingService").contains("失败"));
		jni("buyItem", int.class, 0);
		idle();
		// With setup failed, a buy starts no purchase screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void consumingWhatIsNotOwnedCreditsNothing() throws Exception {
		TankDefenseActivity activity = StartGame.start(new BillingService()).get();
		TankDefenseActivity.preBuyData = PRICES.clone();
		// The store does not own the token "none", so consuming it answers RESULT_ITEM_NOT_OWNED
		// (8) and nothing is credited.
		Purchase notOwned = new Purchase("{\"productId\":\"tank_coin_1\",\"purchaseToken\":\"none\"}");
		// Calls the helper directly with the activity's listener, skipping the purchase flow.
		activity.mHelper.consumeAsync(notOwned, activity.mConsumeFinishedListener);
		idle();
		assertFalse(log("GameJni").toString().contains("paySuccess"));
	}

	@Test
	public void buyByIdIsOnlyLogged() throws Exception {
		TankDefenseActivity activity = StartGame.start(new BillingService()).get();
		// The String overload of buyItem only logs under its tag and starts no purchase screen.
		jni("buyItem", String.class, "tank_coin_1");
		idle();
		assertTrue(log("ActivityJni buyItem: ").contains("tank_coin_1"));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void pauseReachesEngineAndDestroyDisposesBilling() {
		ActivityController<TankDefenseActivity> controller = StartGame.start(new BillingService());
		controller.pause();
		assertTrue(log("GameJni").contains("pause"));
		controller.stop().destroy();
		// Destroy is expected to dispose the helper, drop mHelper and unbind exactly one service
		// connection.
		assertNull(controller.get().mHelper);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void otherRequestCodeIsLeftToActivity() throws Exception {
		TankDefenseActivity activity = StartGame.start(new BillingService()).get();
		jni("buyItem", int.class, 2);
		idle();
		// RC_REQUEST + 1 does not match the stored request code, so handleActivityResult returns
		// false before reading the null data.
		activity.onActivityResult(Play.RC_REQUEST + 1, Activity.RESULT_OK, null);
		assertFalse(log("BillingService").contains("onActivityResult handled by IABUtil."));
	}

	@Test
	public void deviceInfoFallsBackToMac() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		JSONObject info = new JSONObject(TankDefenseActivity.getDeviceInfo(context));
		// With no telephony device id, device_id falls back to the mac value; once
		// TelephonyManager reports an id, that id is used instead.
		assertEquals("02:00:00:00:00:00", info.getString("mac"));
		assertEquals("02:00:00:00:00:00", info.getString("device_id"));
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		assertEquals("860000000000001", new JSONObject(TankDefenseActivity.getDeviceInfo(context)).getString("device_id"));
	}
}
