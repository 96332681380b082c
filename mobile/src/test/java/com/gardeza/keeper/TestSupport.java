/*
 * Resets process-wide state between Robolectric tests so each test starts like a fresh install.
 * The managers' singleton fields are cleared by reflection, MainActivity's firstTime flag is set
 * back, test purchases are enabled and the data layer is replaced. waitFor lets tests poll for
 * results that arrive from other threads.
 */
package com.gardeza.keeper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gardeza.keeper.managers.InAppPurchasesManager;
import com.gardeza.keeper.managers.KeepersManager;
import com.gardeza.keeper.managers.WearableConnector;
import com.gardeza.keeper.ui.activities.MainActivity;
import com.gardeza.keeper.utils.IabHelper;
import com.google.android.gms.wearable.DataLayer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Robolectric keeps static fields between tests: each test starts from a fresh install.
 */
public class TestSupport {

	public static void freshInstall() throws Exception {
		set(KeepersManager.class, "sInstance", null);
		set(WearableConnector.class, "INSTANCE", null);
		set(InAppPurchasesManager.class, "INSTANCE", null);
		set(MainActivity.class, "firstTime", true);
		IabHelper.setTestPurchases();
		DataLayer.sLayer = new DataLayer();
	}

	/**
	 * Runs the main looper until the condition holds; the data layer works on other threads.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Fails after 5 s; the condition is checked before the deadline, so one that is already
		// true returns at once.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in 5 s");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static void set(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
