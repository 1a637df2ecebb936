/*
 * Drives the account screens end to end through the AppTestBase helpers, which start each
 * activity, click its views and run the main looper until the test API server's replies arrive.
 * The tests cover login for both sides (style 1 student, 2 company), refused logins, the
 * remember-me box, date conversion, the links on the login screen, registration checks, duplicate
 * registration, the terms page and password reset. Account state lives both in the server's
 * database and in SharedPreferences, so assertions read both. Tests that register take a fresh
 * number from newPhone, so earlier accounts never collide with theirs.
 */
package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gallalia.gotime.enterprise.activity.CompanyMainActivity;
import com.gallalia.gotime.enterprise.activity.WebViewActivity;
import com.gallalia.gotime.fragment.StudentHomePageFragment;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.student.activity.FindPasswordActivity;
import com.gallalia.gotime.student.activity.LoginActivity;
import com.gallalia.gotime.student.activity.RegisterActivity;
import com.gallalia.gotime.student.activity.StudentMainActivity;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Shadows;

public class AccountsTest extends AppTestBase {

	/**
	 * Gives the class name of the next intent the activity started, or null when it started none;
	 * the shadow hands out each started intent once, so a second call sees the following one.
	 */
	private static String startedClass(android.app.Activity activity) {
		Intent next = nextStarted(activity);
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void newStudentLogsInAndReachesStudentHome() throws Exception {
		String phone = newPhone();
		register(1, phone, "pass1");
		LoginActivity login = login(1, phone, "pass1");
		assertEquals("登录成功", toast());
		Intent home = nextStarted(login);
		assertEquals(StudentMainActivity.class.getName(), home.getComponent().getClassName());
		// The uid saved in preferences must equal the database row's uid in text form, since the
		// preference is read back as a string.
		assertEquals(server.db.value("SELECT uid FROM users WHERE moblie = ?", phone).toString(),
				SharedPreferencesUtil.getString(Key_Values.UID));
		StudentMainActivity student = start(StudentMainActivity.class, home);
		// Right after setup, the student home shows its home fragment in layout_frame.
		assertTrue(student.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof StudentHomePageFragment);
	}

	@Test
	public void newCompanyLogsInAndReachesCompanyHome() {
		String phone = newPhone();
		register(2, phone, "pass2");
		LoginActivity login = login(2, phone, "pass2");
		Intent home = nextStarted(login);
		assertEquals(CompanyMainActivity.class.getName(), home.getComponent().getClassName());
		CompanyMainActivity company = start(CompanyMainActivity.class, home);
		assertNotNull(company.findViewById(R.id.cp1_tb1));
	}

	@Test
	public void refusedLoginsSayWhyAndStayLoggedOut() {
		String phone = newPhone();
		register(1, phone, "right");
		// With a wrong password for a registered phone, the toast names the cause, no screen opens
		// and the saved uid stays empty.
		LoginActivity login = login(1, phone, "wrong");
		assertEquals("密码错误", toast());
		assertNull(nextStarted(login));
		assertEquals("", SharedPreferencesUtil.getString(Key_Values.UID));
		// The right password on the company side for a student account is refused; only the start
		// of the mismatch toast is checked, so whatever text follows it may vary.
		assertNull(nextStarted(login(2, phone, "right")));
		assertTrue(toast().startsWith("用户类型不符"));
		// A phone that was never registered is refused as an unknown user.
		assertNull(nextStarted(login(1, newPhone(), "right")));
		assertEquals("用户不存在", toast());
	}

	@Test
	public void serverTimesKeepTheTwentyFourHourClock() {
		// getTime turns a date string into seconds as text, so 12:30 must come out 3600 more than
		// 11:30, which holds only on the 24-hour clock; getDate must map 15:30 back exactly rather
		// than as 03:30.
		assertEquals(Long.parseLong(LoginActivity.getTime("2016-05-01 11:30:00")) + 3600,
				Long.parseLong(LoginActivity.getTime("2016-05-01 12:30:00")));
		assertEquals("2016-05-01 15:30:00", LoginActivity.getDate(LoginActivity.getTime("2016-05-01 15:30:00")));
	}

	@Test
	public void rememberedLoginIsFilledInNextTime() {
		String phone = newPhone();
		register(1, phone, "keep");
		LoginActivity login = openLogin(1);
		type(login, R.id.username, phone);
		type(login, R.id.user_pwd, "keep");
		((CheckBox) login.findViewById(R.id.cb_rumber)).setChecked(true);
		// The remember box is ticked before login, so the next login screen on the same side opens
		// with phone and password filled in.
		login.findViewById(R.id.login_go).performClick();
		waitForReplies();
		LoginActivity again = openLogin(1);
		assertEquals(phone, ((EditText) again.findViewById(R.id.username)).getText().toString());
		assertEquals("keep", ((EditText) again.findViewById(R.id.user_pwd)).getText().toString());
		// Remembered values belong to one side: the company login opens with an empty user name.
		assertEquals("", ((EditText) openLogin(2).findViewById(R.id.username)).getText().toString());
	}

	@Test
	public void forgotPasswordOpensFindPassword() {
		LoginActivity login = openLogin(1);
		login.findViewById(R.id.pwd_forget).performClick();
		assertEquals(FindPasswordActivity.class.getName(), startedClass(login));
		// The login screen finishes itself after opening the find-password page.
		assertTrue(login.isFinishing());
	}

	@Test
	public void signUpOpensRegisterForTheChosenSide() {
		LoginActivity login = openLogin(2);
		login.findViewById(R.id.sign_up).performClick();
		Intent register = nextStarted(login);
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		// The chosen side reaches the register screen as the style extra; the default of 0 is used
		// only when the extra is absent, so reading 2 proves it was passed.
		assertEquals(2, register.getIntExtra("style", 0));
	}

	@Test
	public void browseWithoutLoginOpensStudentHome() {
		LoginActivity login = openLogin(1);
		login.findViewById(R.id.go_see).performClick();
		assertEquals(StudentMainActivity.class.getName(), startedClass(login));
		assertTrue(login.isFinishing());
	}

	@Test
	public void otherLoginsAreComingSoon() {
		LoginActivity login = openLogin(1);
		// Each of the three third-party login icons only shows the coming-soon toast.
		for (int id : new int[] { R.id.iamge_qq, R.id.image_sina, R.id.image_channel }) {
			login.findViewById(id).performClick();
			assertEquals("敬请期待...", toast());
		}
		// None of those clicks started an activity.
		assertNull(nextStarted(login));
	}

	/**
	 * Register screen as the student login's sign-up link opens it.
	 */
	private RegisterActivity openRegister() {
		LoginActivity login = openLogin(1);
		login.findViewById(R.id.sign_up).performClick();
		return start(RegisterActivity.class, nextStarted(login));
	}

	@Test
	public void codeIsSentAndTheLabelCountsDown() {
		RegisterActivity register = openRegister();
		final TextView label = (TextView) register.findViewById(R.id.tv_acquire);
		// A five-digit number fails the phone format check and shows its toast.
		type(register, R.id.myphone, "12345");
		label.performClick();
		assertEquals("电话号码不符合格式", toast());
		String phone = newPhone();
		type(register, R.id.myphone, phone);
		label.performClick();
		waitForReplies();
		assertEquals("验证码已发送", toast());
		// getYzm stays null because the code is not handed back to the app, which is why tests
		// read it from the server database through smsCode.
		assertNull("the code reaches the phone alone", register.getYzm());
		// The label leaves its initial text once the countdown runs; a tap during the countdown is
		// refused with a wait-a-minute toast.
		waitUntil(() -> !"获取验证码".equals(label.getText().toString()));
		label.performClick();
		assertEquals("请耐心等待一分钟", toast());
	}

	@Test
	public void registrationChecksItsForm() throws Exception {
		RegisterActivity register = openRegister();
		String phone = newPhone();
		type(register, R.id.myphone, phone);
		register.findViewById(R.id.tv_acquire).performClick();
		waitForReplies();
		EditText password = (EditText) register.findViewById(R.id.input_pwd);
		type(register, R.id.input_pwd, "one");
		type(register, R.id.repeat_pwd, "two");
		register.findViewById(R.id.complete).performClick();
		// Mismatched passwords put an error drawable at the end of the password field, index 2 of
		// the compound drawables.
		assertNotNull(password.getCompoundDrawables()[2]);
		type(register, R.id.repeat_pwd, "one");
		register.findViewById(R.id.complete).performClick();
		// With matching passwords but an empty code field, the code check fails next.
		assertEquals("验证码不一致", toast());
		type(register, R.id.input_authcode, smsCode(phone));
		type(register, R.id.input_pwd, "");
		type(register, R.id.repeat_pwd, "");
		register.findViewById(R.id.complete).performClick();
		// Empty passwords are caught even when the right code is typed.
		assertEquals("密码不能为空", toast());
		type(register, R.id.input_pwd, "one");
		type(register, R.id.repeat_pwd, "one");
		register.findViewById(R.id.complete).performClick();
		waitForReplies();
		// Without the agreement box ticked, no account row appears for the phone.
		assertNull("no request without the agreement", server.db.value("SELECT uid FROM users WHERE moblie = ?", phone));
		((CheckBox) register.findViewById(R.id.check_agree)).setChecked(true);
		// Picks a code that surely differs from the one sent: 000000, or 111111 if 000000 happens
		// to be the sent code.
		type(register, R.id.input_authcode, "000000".equals(smsCode(phone)) ? "111111" : "000000");
		register.findViewById(R.id.complete).performClick();
		waitForReplies();
		assertEquals("验证码输入不正确", toast());
		// After the replies settle, the wrong code is refused, no row exists and the screen stays
		// open.
		assertNull(server.db.value("SELECT uid FROM users WHERE moblie = ?", phone));
		assertFalse(register.isFinishing());
	}

	@Test
	public void registrationStoresTheAccountOnce() throws Exception {
		String phone = newPhone();
		RegisterActivity first = register(1, phone, "secret");
		assertEquals("注册成功", toast());
		assertTrue(first.isFinishing());
		// The stored password is checked against a fixed value, not against the typed text.
		assertEquals("5ebe2294ecd0e0f08eab7690d2a6ee69",
				server.db.value("SELECT password FROM users WHERE moblie = ?", phone));
		// Registering the same phone again, even on the company side, is refused and the screen
		// stays open.
		RegisterActivity second = register(2, phone, "other");
		assertEquals("该手机号已注册", toast());
		assertFalse(second.isFinishing());
	}

	@Test
	public void termsOpenTheAgreementPage() throws Exception {
		RegisterActivity register = openRegister();
		register.findViewById(R.id.service_terms).performClick();
		Intent terms = nextStarted(register);
		assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
		WebViewActivity page = start(WebViewActivity.class, terms);
		assertEquals("服务条款", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		// The web view loads agreement.html under the test server's base URL, and the same page
		// fetched directly must contain the terms title.
		assertEquals(server.baseUrl() + "app_api/agreement.html",
				Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// The page URL travels as the url extra and equals HttpUrl.POST_AGREEMENT, which resolves
		// under the test server set up by AppTestBase.
		assertEquals(HttpUrl.POST_AGREEMENT, terms.getStringExtra("url"));
		try (java.util.Scanner text = new java.util.Scanner(new java.net.URL(HttpUrl.POST_AGREEMENT).openStream(), "UTF-8")) {
			assertTrue(text.useDelimiter("\\A").next().contains("服务条款"));
		}
	}

	private FindPasswordActivity openFindPassword() {
		LoginActivity login = openLogin(1);
		login.findViewById(R.id.pwd_forget).performClick();
		return start(FindPasswordActivity.class, nextStarted(login));
	}

	@Test
	public void findPasswordSendsACodeToAValidPhone() {
		FindPasswordActivity find = openFindPassword();
		final TextView label = (TextView) find.findViewById(R.id.findpwd_acquire);
		// A ten-digit number is refused with this screen's own wording.
		type(find, R.id.findpwd_myphone, "2380000000");
		label.performClick();
		assertEquals("你输入的电话号码不合法", toast());
		String phone = newPhone();
		type(find, R.id.findpwd_myphone, phone);
		label.performClick();
		waitForReplies();
		assertEquals("验证码已发送", toast());
		// As in registration, the sent code is not returned to the app.
		assertNull(find.getYzm());
		waitUntil(() -> !"获取验证码".equals(label.getText().toString()));
	}

	@Test
	public void resetPasswordLetsTheNewOneLogIn() {
		String phone = newPhone();
		register(1, phone, "old");
		FindPasswordActivity find = openFindPassword();
		type(find, R.id.findpwd_myphone, phone);
		find.findViewById(R.id.findpwd_acquire).performClick();
		waitForReplies();
		// Completing with an empty code field fails first.
		find.findViewById(R.id.findpwd_complete).performClick();
		assertEquals("验证码输入不正确", toast());
		type(find, R.id.findpwd_authcode, smsCode(phone));
		find.findViewById(R.id.findpwd_complete).performClick();
		// With the right code, an empty new password is the next error.
		assertEquals("新密码不能为空", toast());
		type(find, R.id.findpwd_onepwd, "new");
		type(find, R.id.findpwd_pwd, "newer");
		find.findViewById(R.id.findpwd_complete).performClick();
		// Both password fields filled but different are refused.
		assertEquals("两次密码输入的不一致", toast());
		type(find, R.id.findpwd_pwd, "new");
		// A wrong code with matching passwords passes the local checks but is refused once the
		// replies settle, and the screen stays open.
		type(find, R.id.findpwd_authcode, "000000".equals(smsCode(phone)) ? "111111" : "000000");
		find.findViewById(R.id.findpwd_complete).performClick();
		waitForReplies();
		assertEquals("验证码输入不正确", toast());
		assertFalse(find.isFinishing());
		type(find, R.id.findpwd_authcode, smsCode(phone));
		find.findViewById(R.id.findpwd_complete).performClick();
		waitForReplies();
		assertEquals("密码修改成功 下次登录生效", toast());
		assertTrue(find.isFinishing());
		// After the reset, the old password opens no screen and the new one reaches the student
		// home.
		assertNull(nextStarted(login(1, phone, "old")));
		assertEquals(StudentMainActivity.class.getName(), startedClass(login(1, phone, "new")));
	}
}
