package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import net.duohuo.dhroid.net.DhNet;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Starts the API stand-in once on a free loopback port and points HttpUrl at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final ApiServer server;
	private static int phones;

	static {
		try {
			server = ApiServer.start(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		System.setProperty("gotime.server", server.baseUrl());
	}

	/** Runs the main looper until every request has its reply delivered, within 10 s. */
	protected static void waitForReplies() {
		long deadline = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (DhNet.inFlight() == 0) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < deadline);
		assertEquals("requests still waiting for a reply", 0, DhNet.inFlight());
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		waitForReplies();
		return controller.get();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A phone number that no earlier test has used. */
	protected static String newPhone() {
		return String.format("1380000%04d", ++phones);
	}
}
