/*
 * Checks the launch screen's version gate. On start, MainActivity reads the version row from the
 * test server and either leaves the student and company entrances enabled, or, when an upgrade is
 * forced, disables both and shows a dialog whose last button starts the download service. Tests
 * that change the version row restore it in finally, so the change cannot leak into other tests
 * that share the same server data.
 */
package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.gotime.http.DownloadServices;
import com.gallalia.gotime.student.activity.LoginActivity;
import com.gallalia.gotime.student.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

	private MainActivity launch() {
		// The launch screen is started with no intent extras, as at app start.
		return start(MainActivity.class, null);
	}

	@Test
	public void currentVersionLeavesBothEntrancesOpen() {
		MainActivity main = launch();
		assertTrue(main.findViewById(R.id.student_entrance).isEnabled());
		assertTrue(main.findViewById(R.id.business_entrance).isEnabled());
		// A dialog is still created when the version is current, but it is not showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void forcedUpdateClosesEntrancesAndConfirmDownloads() throws Exception {
		server.db.update("UPDATE version SET upgrade_forced = 1");
		try {
			MainActivity main = launch();
			assertFalse(main.findViewById(R.id.student_entrance).isEnabled());
			assertFalse(main.findViewById(R.id.business_entrance).isEnabled());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("为了能正常使用，请更新到最新版",
					((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
			LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.buttonLayout);
			// The test treats the last child of the button row as the confirm button.
			buttons.getChildAt(buttons.getChildCount() - 1).performClick();
			assertEquals("开始下载", toast());
			Intent download = shadowOf(main).getNextStartedService();
			assertEquals(DownloadServices.class.getName(), download.getComponent().getClassName());
			// The download URL is the server's base URL plus the APK path, so it follows whichever
			// server the test runs against.
			assertEquals(server.baseUrl() + "app_api/apk/gotime.apk", download.getStringExtra("url"));
		} finally {
			server.db.update("UPDATE version SET upgrade_forced = 0");
		}
	}

	@Test
	public void noVersionInfoLeavesBothEntrancesOpen() throws Exception {
		// With the row marked for another platform, the android app finds no version info, and
		// both entrances stay enabled.
		server.db.update("UPDATE version SET app_type = 'ios'");
		try {
			MainActivity main = launch();
			assertTrue(main.findViewById(R.id.student_entrance).isEnabled());
			assertTrue(main.findViewById(R.id.business_entrance).isEnabled());
		} finally {
			server.db.update("UPDATE version SET app_type = 'android'");
		}
	}

	@Test
	public void studentEntranceOpensStudentLogin() {
		MainActivity main = launch();
		main.findViewById(R.id.student_entrance).performClick();
		Intent login = nextStarted(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The style extra tells LoginActivity which login to show: 1 from the student entrance, 2
		// from the company entrance.
		assertEquals(1, login.getIntExtra("style", 0));
	}

	@Test
	public void companyEntranceOpensCompanyLogin() {
		MainActivity main = launch();
		main.findViewById(R.id.business_entrance).performClick();
		Intent login = nextStarted(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(2, login.getIntExtra("style", 0));
	}
}
