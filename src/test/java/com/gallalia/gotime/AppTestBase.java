package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gallalia.gotime.student.activity.LoginActivity;
import com.gallalia.gotime.student.activity.MainActivity;
import com.gallalia.gotime.student.activity.RegisterActivity;

import net.duohuo.dhroid.net.DhNet;

import java.sql.SQLException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Starts the API stand-in once on a free loopback port and points HttpUrl at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static, so all test classes share one server and database; rows outlive a test, hence the
	 * unique phones.
	 */
	protected static final ApiServer server;
	private static int phones;

	static {
		try {
			// Port 0 lets the system choose a free port.
			server = ApiServer.start(0);
		} catch (Exception e) {
			// A static block cannot throw checked exceptions.
			throw new RuntimeException(e);
		}
		// Set in the static block, so it is in place before any test builds a screen.
		System.setProperty("gotime.server", server.baseUrl());
	}

	/** Detaches the windows a test leaves, so that its timers and late replies lay out nothing in the next one. */
	@After
	public void closeWindows() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			windows.removeView(windows.getRootView(name), true);
		}
	}

	/** Runs the main looper until every request has its reply delivered, within 10 s. */
	protected static void waitForReplies() {
		long deadline = System.currentTimeMillis() + 10000;
		do {
			// Idles first so replies already back are delivered before requests are counted.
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
		// Past the deadline the test fails, naming the requests still open.
		assertEquals("requests still waiting for a reply", 0, DhNet.inFlight());
	}

	/** Runs the main looper until the condition holds, within 5 s. */
	protected static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			// A condition already true returns without running the looper.
			assertTrue("condition not reached in time", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs the screen to resumed and visible; the wait answers any request sent on
		// opening.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		waitForReplies();
		return controller.get();
	}

	/** The launcher, then the login screen that its entrance opens (style 1 student, 2 company). */
	protected static LoginActivity openLogin(int style) {
		MainActivity main = start(MainActivity.class, null);
		// Any style other than 1 takes the business entrance.
		main.findViewById(style == 1 ? R.id.student_entrance : R.id.business_entrance).performClick();
		return start(LoginActivity.class, nextStarted(main));
	}

	/** Registers a new phone through the register screen that the login screen opens. */
	protected static RegisterActivity register(int style, String phone, String password) {
		LoginActivity login = openLogin(style);
		login.findViewById(R.id.sign_up).performClick();
		RegisterActivity register = start(RegisterActivity.class, nextStarted(login));
		type(register, R.id.myphone, phone);
		register.findViewById(R.id.tv_acquire).performClick();
		waitForReplies();
		type(register, R.id.input_authcode, smsCode(phone));
		type(register, R.id.input_pwd, password);
		type(register, R.id.repeat_pwd, password);
		((CheckBox) register.findViewById(R.id.check_agree)).setChecked(true);
		register.findViewById(R.id.complete).performClick();
		waitForReplies();
		return register;
	}

	/** Logs in through the login screen; returns it. */
	protected static LoginActivity login(int style, String phone, String password) {
		LoginActivity login = openLogin(style);
		type(login, R.id.username, phone);
		type(login, R.id.user_pwd, password);
		login.findViewById(R.id.login_go).performClick();
		waitForReplies();
		return login;
	}

	/** The last code the server sent to the phone, as its SMS would show it. */
	protected static String smsCode(String phone) {
		try {
			// Newest by id, so after a second request for the same phone its newer code wins.
			return (String) server.db.value("SELECT sms_code FROM sms_codes WHERE moblie = ? ORDER BY id DESC LIMIT 1", phone);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A phone number that no earlier test has used. */
	protected static String newPhone() {
		// The counter is shared by all tests in the run: the first call gives "13600000001"; the
		// 10000th widens to 12 digits.
		return String.format("1360000%04d", ++phones);
	}
}
