/*
 * Tests of the student home shell: pressing Back twice to leave the app, and the logout entry with
 * its confirm dialog. loggedInStudent registers a user, logs in through the login screen, and then
 * starts the home screen with the intent that login started, so prefs such as HEAD hold what login
 * wrote.
 */
package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.gallalia.gotime.student.activity.LoginActivity;
import com.gallalia.gotime.student.activity.MainActivity;
import com.gallalia.gotime.student.activity.StudentMainActivity;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StudentShellTest extends AppTestBase {

	private StudentMainActivity loggedInStudent() {
		String phone = newPhone();
		register(1, phone, "pw");
		LoginActivity login = login(1, phone, "pw");
		return start(StudentMainActivity.class, nextStarted(login));
	}

	/**
	 * SecurityManager and setSecurityManager are deprecated for removal, hence the suppression.
	 */
	@Test
	@SuppressWarnings("removal")
	public void secondBackWithinTwoSecondsExits() {
		StudentMainActivity student = start(StudentMainActivity.class, new Intent());
		student.onBackPressed();
		assertEquals("再按一次退出应用", toast());
		SecurityManager before = System.getSecurityManager();
		// System.exit is turned into a SecurityException carrying the status, so the exit can be
		// asserted without ending the test JVM; checkPermission allows everything else, including
		// putting the old manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			student.onBackPressed();
			fail("the second Back did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The old manager is restored in finally so later tests run without the exit trap.
			System.setSecurityManager(before);
		}
	}

	@Test
	public void logoutFromTheMenuReturnsToTheLauncher() {
		StudentMainActivity student = loggedInStudent();
		// Login stored the avatar path under HEAD; logout must clear it to "".
		assertEquals("images/avatar.png", SharedPreferencesUtil.getString(Key_Values.HEAD));
		student.findViewById(R.id.cacenl_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		((Button) confirm.findViewById(R.id.btn_DialogQuenry)).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(student).getComponent().getClassName());
		assertEquals("", SharedPreferencesUtil.getString(Key_Values.HEAD));
		assertTrue(student.isFinishing());
	}

	@Test
	public void cancelKeepsTheStudentLoggedIn() {
		StudentMainActivity student = loggedInStudent();
		student.findViewById(R.id.cacenl_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		((Button) confirm.findViewById(R.id.btn_DialogCancelled)).performClick();
		// Cancelling closes the dialog and leaves the home screen running.
		assertTrue(!confirm.isShowing() && !student.isFinishing());
	}
}
