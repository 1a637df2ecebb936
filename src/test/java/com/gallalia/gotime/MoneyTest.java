/*
 * Exercises the student's account and withdrawal screens end to end against the test server. It
 * covers the balance, latest wage, work days and grade on the account screen, the wage list, the
 * Alipay and bank withdrawal forms with their SMS code and balance checks, and the withdraw
 * password and verification screens. Most tests create a fresh student whose count_assets is
 * written directly, then type into a screen and click with click, which waits for replies. Screens
 * opened for a result are chained by hand: Withdrawal records each request, and giveBack passes
 * each callee's result code and intent back to its caller.
 */
package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.gotime.enterprise.activity.PayActivity;
import com.gallalia.gotime.student.activity.PaymentActivity;
import com.gallalia.gotime.student.activity.PersonalAccountActivity2;
import com.gallalia.gotime.student.activity.StudentMainActivity;
import com.gallalia.gotime.student.activity.StudentwithdrawActivity;
import com.gallalia.gotime.student.activity.StwPassword;
import com.gallalia.gotime.student.activity.TiXianYanZheng;
import com.gallalia.gotime.student.activity.WithdrawZhiFuBao;
import com.gallalia.gotime.student.activity.personalAccountActivity;
import com.gallalia.gotime.utils.GradeSuanFa;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import net.duohuo.dhroid.util.MD5;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class MoneyTest extends AppTestBase {

	/** A new logged-in student holding the balance in the stand-in's data; returns the phone. */
	private static String student(String balance) throws Exception {
		// Role 1 is the one the student tests register and log in with; each call uses a new phone
		// so users never collide.
		String phone = newPhone();
		register(1, phone, "pw");
		nextStarted(login(1, phone, "pw")); // the student home it opens isn't needed here
		// The balance is written as a BigDecimal parsed from the string, so "100" is stored
		// exactly; the column name moblie is used as it stands.
		server.db.update("UPDATE users SET count_assets = ? WHERE moblie = ?", new BigDecimal(balance), phone);
		return phone;
	}

	private static String balance(String phone) throws Exception {
		// The stored decimal is turned into text, which the tests compare as two-decimal strings
		// such as "60.00".
		return server.db.value("SELECT count_assets FROM users WHERE moblie = ?", phone).toString();
	}

	private static void wage(String amount, long time) throws Exception {
		// The row goes to the user ProfileTest.uid() reports. The account screen shows the row
		// with the largest create_time as the latest income, which the wage-list test checks.
		server.db.update("INSERT INTO assets_records (uid, assets, kind, create_time) VALUES (?, ?, 'wage', ?)",
				Integer.parseInt(ProfileTest.uid()), new BigDecimal(amount), time);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		waitForReplies();
	}

	private static IntentForResult asked(Activity a) {
		// The IntentForResult carries both the intent and the request code the activity used.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** Hands the callee's result back to the caller, as the host does when the callee finishes. */
	private static void giveBack(Activity caller, IntentForResult asked, Activity callee) {
		// receiveResult matches the recorded intent to the pending request, so the caller's
		// onActivityResult gets the callee's code and data. The callee must already have set its
		// result.
		shadowOf(caller).receiveResult(asked.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** The account screen's withdraw button, then the payout way chosen on the payment screen. */
	private static class Withdrawal {
		/**
		 * Field initializers run before the constructor body, so the account screen exists before
		 * the withdraw click.
		 */
		final personalAccountActivity account = start(personalAccountActivity.class, new Intent());
		final IntentForResult toPayment;
		final PaymentActivity payment;
		final IntentForResult toScreen;

		/**
		 * The test itself starts the withdraw screen from toScreen.intent, since Robolectric does
		 * not launch it.
		 */
		Withdrawal(int way) {
			click(account, R.id.personal_withdraw);
			toPayment = asked(account);
			payment = start(PaymentActivity.class, toPayment.intent);
			click(payment, way);
			toScreen = asked(payment);
		}

		/** The finished withdraw screen's result goes back through the payment screen; the balance the account shows. */
		String back(Activity screen, boolean backKey) {
			// The withdraw screen's result must reach the payment screen before payment finishes;
			// what payment hands to the account then reflects it.
			giveBack(payment, toScreen, screen);
			if (backKey) {
				payment.onBackPressed();
			} else {
				click(payment, R.id.iv_left);
			}
			// Both the Back key and the left arrow end the payment screen with RESULT_OK.
			assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
			giveBack(account, toPayment, payment);
			return text(account, R.id.personalaccount_property);
		}
	}

	/** Asks for an SMS code on the screen and types the one the phone got. */
	private static void code(Activity a, int phoneId, int askId, int codeId, String phone) {
		// The code comes from smsCode, which reads what the server sent to the phone, not anything
		// on the screen.
		type(a, phoneId, phone);
		click(a, askId);
		assertEquals("验证码已发送", toast());
		type(a, codeId, smsCode(phone));
	}

	/** For each step: its texts into the views of ids, a tap on the button, and the toast that the step's last text says. */
	private static void refused(Activity a, int button, int[] ids, String[][] steps) {
		// Each step holds one text per id plus the expected toast, so its length is ids.length +
		// 1; for three ids a step looks like {"", "", "", toast}.
		for (String[] s : steps) {
			// Every step retypes every field, so a value left from an earlier step cannot change
			// which check fails.
			for (int i = 0; i < ids.length; i++) type(a, ids[i], s[i]);
			click(a, button);
			assertEquals(s[ids.length], toast());
		}
	}

	private static void pickBank(StudentwithdrawActivity bank, int position) {
		// Clicking the bank field reveals a list inside the same layout rather than a new screen.
		click(bank, R.id.sw_bank);
		ListView banks = (ListView) bank.findViewById(R.id.StuwithdrawLayout_list);
		assertEquals(View.VISIBLE, bank.findViewById(R.id.ll_StuWithdrawLayout).getVisibility());
		// performItemClick with a null view selects by position; the position doubles as the row
		// id.
		banks.performItemClick(null, position, position);
	}

	@Test
	public void accountShowsBalanceLatestWageDaysAndGrade() throws Exception {
		String phone = newPhone();
		StudentMainActivity student = ProfileTest.loggedInStudent(phone);
		server.db.update("UPDATE users SET count_assets = 88.5 WHERE moblie = ?", phone);
		wage("30", 1000);
		// One finished application with work_day_num 2 gives the work days figure "2".
		server.db.update("INSERT INTO applications (uid, job_id, com_id, datetime, work_done, work_day_num) VALUES (?, 0, 0, 0, 1, 2)",
				Integer.parseInt(ProfileTest.uid()));
		student.findViewById(R.id.person_layout1).performClick();
		personalAccountActivity account = start(personalAccountActivity.class, nextStarted(student));
		assertEquals(phone, text(account, R.id.personalaccount_phone));
		// 88.5 is shown with two decimals.
		assertEquals("88.50", text(account, R.id.personalaccount_property));
		assertEquals("30.00", text(account, R.id.personalaccount_lately));
		assertEquals("2", text(account, R.id.personalaccount_days));
		LinearLayout grade = (LinearLayout) ((LinearLayout) account.findViewById(R.id.person_grade)).getChildAt(0);
		assertEquals(4, grade.getChildCount()); // level 10: two moons, two stars
		GradeSuanFa rule = new GradeSuanFa(account);
		int[][] levels = {{0, 0}, {1, 1}, {3, 2}, {4, 3}, {11, 4}, {20, 5}, {35, 6}, {55, 7}, {75, 8}, {95, 9}, {120, 10},
			{121, 11}, {200, 12}};
		// Each pair is a score and the grade that GradeSuanFa.grade returns; the pairs pin the
		// boundaries, e.g. 3 gives 2 but 4 gives 3, and 120 gives 10 but 121 gives 11.
		for (int[] l : levels) assertEquals("grade " + l[0], l[1], rule.grade(l[0]));
		// canvasGrade(1) builds a layout holding a single icon view.
		assertEquals(1, ((LinearLayout) rule.canvasGrade(1)).getChildCount());
	}

	@Test
	public void companyFlagShowsTheCompanyBalanceWithoutIncome() throws Exception {
		String phone = newPhone();
		register(2, phone, "pw");
		nextStarted(login(2, phone, "pw"));
		server.db.update("UPDATE users SET count_assets = 12.3 WHERE moblie = ?", phone);
		// The "company" flag extra makes the screen show the company's balance and hide the income
		// part.
		personalAccountActivity account = start(personalAccountActivity.class, new Intent().putExtra("flag", "company"));
		assertEquals("12.30", text(account, R.id.personalaccount_property));
		assertEquals(View.GONE, account.findViewById(R.id.show_me).getVisibility());
	}

	@Test
	public void detailsShowTheBalanceAndTheWagesNewestFirst() throws Exception {
		student("50");
		wage("20", 86400);
		// The wage at the later create_time, 30, must come first in the list.
		wage("30", 2 * 86400);
		personalAccountActivity account = start(personalAccountActivity.class, new Intent());
		click(account, R.id.pa_lookover);
		PersonalAccountActivity2 details = start(PersonalAccountActivity2.class, nextStarted(account));
		assertEquals("50.00", text(details, R.id.tvPerson2Count));
		ListView wages = (ListView) details.findViewById(R.id.person2_lv);
		assertEquals(2, wages.getAdapter().getCount());
		View newest = wages.getAdapter().getView(0, null, wages);
		assertEquals("最新收入 30.00", ((TextView) newest.findViewById(R.id.person2adaptershouru)).getText() + " "
				+ ((TextView) newest.findViewById(R.id.person2adaptershumu)).getText());
	}

	@Test
	public void withoutABalanceThereIsNothingToWithdraw() throws Exception {
		student("0");
		personalAccountActivity account = start(personalAccountActivity.class, new Intent());
		click(account, R.id.personal_withdraw);
		assertEquals("现在没有可提现资金", toast());
		// With a zero balance, the withdraw button only toasts and opens nothing.
		assertNull(nextStarted(account));
	}

	@Test
	public void alipayWithdrawalLowersTheShownBalance() throws Exception {
		String phone = student("100");
		Withdrawal way = new Withdrawal(R.id.cbPaymentZhiFu);
		// The account passes the balance as the text "100.00" in the flag extra; the withdraw
		// screens take their limit from that extra.
		assertEquals("100.00", way.toPayment.intent.getStringExtra("flag"));
		assertEquals(1011, way.toScreen.requestCode);
		WithdrawZhiFuBao alipay = start(WithdrawZhiFuBao.class, way.toScreen.intent);
		code(alipay, R.id.et_WZFBPhone, R.id.tv_WZFBQueryYZ, R.id.et_WZFBPutYZCode, phone);
		assertEquals("the code reaches the phone alone", "", alipay.getYzm());
		type(alipay, R.id.et_WZFBAccountNumber, "student@example.com");
		type(alipay, R.id.et_WZFBMoney, "40");
		click(alipay, R.id.tv_right);
		assertEquals("提现申请已提交", toast());
		// The server subtracts the 40 from 100 and stores a withdraw record with the account
		// typed.
		assertEquals("60.00", balance(phone));
		assertEquals("student@example.com", server.db.value("SELECT alipay_account FROM withdraw_records WHERE assets = 40"
				+ " AND user_id = ?", Integer.parseInt(ProfileTest.uid())));
		// A second submit on the same screen is refused without a new record, and the balance
		// stays at 60.00.
		click(alipay, R.id.tv_right);
		assertEquals("请不要重复操作", toast());
		click(alipay, R.id.iv_left);
		// The balance comes back through both result hops and is shown with one decimal, unlike
		// the two-decimal display at start.
		assertEquals("60.0", way.back(alipay, false));
	}

	@Test
	public void alipayChecksTheFormTheCodeAndTheBalance() throws Exception {
		String phone = student("100");
		// Started directly, the screen's limit is whatever the flag extra says.
		WithdrawZhiFuBao alipay = start(WithdrawZhiFuBao.class, new Intent().putExtra("flag", "100.00"));
		// A seven-digit phone is refused before any code is asked for.
		refused(alipay, R.id.tv_WZFBQueryYZ, new int[] {R.id.et_WZFBPhone}, new String[][] {{"1380000", "请输入输入正确的手机号"}});
		// The checks run in order: account, amount, amount above the limit, missing code, wrong
		// code. 100.01 is refused against 100.0, while 100 passes on to the code checks.
		String[][] steps = {{"", "", "", "请输入支付宝账户"}, {"a@b.cn", "", "", "请输入体现金额"},
			{"a@b.cn", "100.01", "", "你当前总金额为100.0,提现金额不足!"}, {"a@b.cn", "100", "", "请输入验证码"},
			{"a@b.cn", "100", "000000x", "验证码输入不正确"}};
		refused(alipay, R.id.tv_right, new int[] {R.id.et_WZFBAccountNumber, R.id.et_WZFBMoney, R.id.et_WZFBPutYZCode}, steps);
		code(alipay, R.id.et_WZFBPhone, R.id.tv_WZFBQueryYZ, R.id.et_WZFBPutYZCode, phone);
		// The account and amount typed in the last step are still in the fields, so this withdraws
		// the full 100.
		click(alipay, R.id.tv_right); // the whole balance
		assertEquals("提现申请已提交", toast());
		assertEquals("0.00", balance(phone));
		// This screen's extra still says 100.00 while the server balance is 0, so the local checks
		// pass and the server refuses; the balance stays 0.00.
		WithdrawZhiFuBao stale = start(WithdrawZhiFuBao.class, new Intent().putExtra("flag", "100.00"));
		code(stale, R.id.et_WZFBPhone, R.id.tv_WZFBQueryYZ, R.id.et_WZFBPutYZCode, phone);
		refused(stale, R.id.tv_right, new int[] {R.id.et_WZFBAccountNumber, R.id.et_WZFBMoney}, new String[][] {{"a@b.cn", "10", "余额不足"}});
		assertEquals("0.00", balance(phone));
	}

	@Test
	public void bankWithdrawalLowersTheShownBalance() throws Exception {
		String phone = student("80");
		Withdrawal way = new Withdrawal(R.id.cbPaymentYinLian);
		assertEquals(1012, way.toScreen.requestCode);
		StudentwithdrawActivity bank = start(StudentwithdrawActivity.class, way.toScreen.intent);
		// Position 1 picks the second bank in the list, whose name then fills the bank field.
		pickBank(bank, 1);
		assertEquals("中国建设银行", text(bank, R.id.sw_bank));
		code(bank, R.id.sw_phone, R.id.sw_code, R.id.sw_inputcode, phone);
		// Unlike the Alipay screen, getYzm is null here after the code is sent.
		assertNull(bank.getYzm());
		ProfileTest.fill(bank, R.id.sw_payeename, "王五", R.id.sw_cardnumber, "6217000011112222", R.id.sw_money, "30");
		click(bank, R.id.sw_confirm);
		assertEquals("提现申请已提交", toast());
		assertEquals("50.00", balance(phone));
		// The record stores the payee, bank and card number typed into the form.
		assertEquals("王五", server.db.value("SELECT realname FROM withdraw_records WHERE bank_name = '中国建设银行'"
				+ " AND card_id = '6217000011112222'"));
		click(bank, R.id.sw_confirm);
		assertEquals("请勿重复操作", toast());
		bank.onBackPressed();
		assertEquals("50.0", way.back(bank, true)); // the Back key returns the balance too
	}

	@Test
	public void bankChecksTheCodeTheFormAndTheBalance() throws Exception {
		String phone = student("50");
		StudentwithdrawActivity bank = start(StudentwithdrawActivity.class, new Intent().putExtra("flag", "50.00"));
		refused(bank, R.id.sw_code, new int[] {R.id.sw_phone}, new String[][] {{"1380000", "电话号码不符合格式"}});
		// The code check comes before any form check on this screen, so an empty form first gets
		// the code error.
		click(bank, R.id.sw_confirm);
		assertEquals("验证码错误", toast());
		code(bank, R.id.sw_phone, R.id.sw_code, R.id.sw_inputcode, phone);
		// The button label changes once the countdown starts; a second ask during it is refused.
		waitUntil(() -> !"获取验证码".equals(text(bank, R.id.sw_code)));
		click(bank, R.id.sw_code);
		assertEquals("请耐心等待一分钟", toast());
		int[] form = {R.id.sw_payeename, R.id.sw_cardnumber, R.id.sw_money, R.id.sw_phone};
		refused(bank, R.id.sw_confirm, form, new String[][] {{"", "", "", phone, "请输入姓名"}, {"赵六", "", "", phone, "请输入卡号"},
			{"赵六", "6222", "", phone, "请选择银行"}});
		pickBank(bank, 0);
		refused(bank, R.id.sw_confirm, form, new String[][] {{"赵六", "6222", "", phone, "请输入金额"},
			{"赵六", "6222", "50.5", phone, "你当前总金额为50.0,提现金额不足!"}, {"赵六", "6222", "50", "2380000000", "请正确输入手机号"}});
		type(bank, R.id.sw_phone, phone);
		// The fields still hold 赵六, 6222 and 50 from the last step, so the full 50 is withdrawn.
		click(bank, R.id.sw_confirm); // the whole balance
		assertEquals("提现申请已提交", toast());
		assertEquals("0.00", balance(phone));
	}

	@Test
	public void bothWithdrawScreensOfferToSetTheWithdrawPassword() throws Exception {
		String phone = student("20");
		SharedPreferencesUtil.putString(Key_Values.isNone, "1"); // the state in which the app offers the dialog
		WithdrawZhiFuBao alipay = start(WithdrawZhiFuBao.class, new Intent().putExtra("flag", "20.00"));
		// With isNone at "1", submitting shows the password dialog instead of withdrawing.
		click(alipay, R.id.tv_right);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("请设置您的提现独立密码", ((TextView) dialog.findViewById(R.id.wp_textview1)).getText().toString());
		((EditText) dialog.findViewById(R.id.withdraw_pwddialog)).setText("654321");
		dialog.findViewById(R.id.wp_countersign).performClick();
		waitForReplies();
		assertEquals("提现密码设置成功", toast());
		// Setting the password moves isNone to "2", so the dialog is not offered again.
		assertEquals("2", SharedPreferencesUtil.getString(Key_Values.isNone));
		// The server stores the MD5 of the password, not the password itself.
		assertEquals(MD5.encryptMD5("654321"), server.db.value("SELECT trading_pwd FROM users WHERE moblie = ?", phone));
		// isNone is reset to "1" so the bank screen offers the dialog too.
		SharedPreferencesUtil.putString(Key_Values.isNone, "1");
		StudentwithdrawActivity bank = start(StudentwithdrawActivity.class, new Intent().putExtra("flag", "20.00"));
		code(bank, R.id.sw_phone, R.id.sw_code, R.id.sw_inputcode, phone);
		click(bank, R.id.sw_confirm);
		Dialog bankDialog = ShadowDialog.getLatestDialog();
		((EditText) bankDialog.findViewById(R.id.withdraw_pwddialog)).setText("111111");
		bankDialog.findViewById(R.id.wp_countersign).performClick();
		waitForReplies();
		// The dialog closes and the new password replaces the earlier one.
		assertFalse(bankDialog.isShowing());
		assertEquals(MD5.encryptMD5("111111"), server.db.value("SELECT trading_pwd FROM users WHERE moblie = ?", phone));
	}

	@Test
	public void accountScreenLeadsToTheWithdrawPasswordScreen() throws Exception {
		String phone = student("0");
		personalAccountActivity account = start(personalAccountActivity.class, new Intent());
		click(account, R.id.textView1);
		StwPassword password = start(StwPassword.class, nextStarted(account));
		click(password, R.id.stwp_confirm);
		assertEquals("您输入的内容不能为空", toast());
		// The old-password field takes the login password given at registration.
		type(password, R.id.stwp_password, "pw");
		type(password, R.id.stwp_newpassword, "2468");
		type(password, R.id.stwp_repeatpassword, "2469");
		click(password, R.id.stwp_confirm);
		// A mismatched repeat puts a drawable at index 2, the right-hand slot of
		// getCompoundDrawables.
		assertNotNull(((EditText) password.findViewById(R.id.stwp_repeatpassword)).getCompoundDrawables()[2]);
		type(password, R.id.stwp_repeatpassword, "2468");
		click(password, R.id.stwp_confirm);
		assertEquals(MD5.encryptMD5("2468"), server.db.value("SELECT trading_pwd FROM users WHERE moblie = ?", phone));
		click(password, R.id.stwp_return);
		// Return starts the account screen again rather than only finishing.
		assertEquals(personalAccountActivity.class.getName(), nextStarted(password).getComponent().getClassName());
	}

	@Test
	public void withdrawVerificationChecksThePhoneAndTheCode() throws Exception {
		String phone = student("0");
		TiXianYanZheng check = start(TiXianYanZheng.class, new Intent());
		// An empty number, a number starting with 2 and a short number all get the same refusal.
		for (String bad : new String[] {"", "2380000000", "138000"}) {
			type(check, R.id.etTiXianPhone, bad);
			click(check, R.id.tv_TiXianYZ);
			assertEquals("您输入的手机号码不合法", toast());
		}
		type(check, R.id.etTiXianPhone, phone);
		click(check, R.id.tv_TiXianYZ);
		assertEquals("验证码已发送", toast());
		waitUntil(() -> !"获取验证码".equals(text(check, R.id.tv_TiXianYZ)));
		click(check, R.id.tv_TiXianYZ);
		// A second ask while the countdown runs is refused.
		assertEquals("请耐心等待", toast());
		assertNull(check.getYzm());
		check.time = 1; // the last second of the countdown
		// The countdown reaches zero from 1, the label returns to its start text, and a new code
		// can be asked for.
		waitUntil(() -> "获取验证码".equals(text(check, R.id.tv_TiXianYZ)));
		click(check, R.id.tv_TiXianYZ);
		assertEquals("验证码已发送", toast());
		waitUntil(() -> !"获取验证码".equals(text(check, R.id.tv_TiXianYZ)));
		type(check, R.id.et_TiXianMoney, "10");
		click(check, R.id.btn_TiXianZF);
		// An amount without a code is refused before anything is sent.
		assertEquals("您的数据不合法", toast());
		type(check, R.id.et_TiXianYZ, smsCode(phone));
		click(check, R.id.btn_TiXianZF);
		// With the phone's code typed, the pay button opens PayActivity.
		assertEquals(PayActivity.class.getName(), nextStarted(check).getComponent().getClassName());
	}
}
