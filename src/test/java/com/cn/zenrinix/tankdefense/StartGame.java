package com.cn.zenrinix.tankdefense;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.android.vending.billing.BillingService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as its host does (here Robolectric), with the Play Store stand-in as the device's billing service. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		// Copies log output to standard output so a run shows it.
		ShadowLog.stream = System.out;
		// A new store sells nothing until pays is set.
		start(new BillingService());
	}

	/** Creates, starts, resumes and shows the activity, then runs past the query one second later; no store when null. */
	static ActivityController<TankDefenseActivity> start(BillingService store) {
		if (store != null)
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
					new ComponentName("com.android.vending", BillingService.class.getName()), store);
		ActivityController<TankDefenseActivity> controller = Robolectric.buildActivity(TankDefenseActivity.class).setup();
		// The main looper is paused: this advances its clock one second, running tasks posted with
		// up to that delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return controller;
	}
}
