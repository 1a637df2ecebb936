/*
 * Tests publishing a part-time job from the company side, and the end-date screen that serves the
 * form. openForm registers and logs in a new type-2 account, then opens the form from the company
 * home. fill completes every field: text through type, list fields through choose and their alert
 * dialogs, and the end date through ChoiceEndTimeActivity, whose result is passed back to the form
 * by hand. The tests check the stored jobs row, the validation toasts in the order the form checks
 * them, and the date screen's label and result. openForm and fill are static so other test classes
 * can reuse them.
 */
package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.DatePicker;
import android.widget.TextView;

import com.gallalia.gotime.enterprise.activity.ChoiceEndTimeActivity;
import com.gallalia.gotime.enterprise.activity.CompanyMainActivity;
import com.gallalia.gotime.enterprise.activity.PostParttimeActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PostJobTest extends AppTestBase {

	/** A new company logged in; its home's 发布兼职 opens the form. */
	static PostParttimeActivity openForm() {
		String phone = newPhone();
		register(2, phone, "pw");
		// login returns the LoginActivity, and the intent it started opens the company home.
		CompanyMainActivity home = start(CompanyMainActivity.class, nextStarted(login(2, phone, "pw")));
		home.findViewById(R.id.cp1_tb1).performClick();
		return start(PostParttimeActivity.class, nextStarted(home));
	}

	/**
	 * Opens the list dialog for a field and clicks every item whose text equals name. If no item
	 * matches, nothing is chosen and no error is raised.
	 */
	private static void choose(Activity form, int id, String name) {
		form.findViewById(id).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		for (int i = 0; i < dialog.getItems().length; i++) {
			if (dialog.getItems()[i].equals(name)) {
				dialog.clickOnItem(i);
			}
		}
	}

	private static DatePicker picker() {
		// Takes the top-most window, the last one in the list, and walks down first children until
		// it reaches the DatePicker. The picker must lie on that first-child chain, or the cast or
		// getChildAt fails.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		View view = windows.get(windows.size() - 1);
		while (!(view instanceof DatePicker)) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		return (DatePicker) view;
	}

	/** Fills the form as postedJobIsStoredInItsDistrict checks it (礼仪, 150 元/小时, 武侯区, until 2031-01-31) under the given title. */
	static void fill(PostParttimeActivity form, String title) {
		type(form, R.id.edit_parttime_title, title);
		choose(form, R.id.tv_choice_type, "礼仪");
		type(form, R.id.edit_people_number, "3");
		type(form, R.id.edit_wage, "150");
		choose(form, R.id.tv_choice, "元/小时");
		type(form, R.id.edit_profile, "引导观众入场");
		choose(form, R.id.tv_three_city, "武侯区");
		type(form, R.id.edit_detail_address, "会展中心");
		type(form, R.id.edit_contact, "赵经理");
		type(form, R.id.edit_contacts_tel, "13912345678");
		form.findViewById(R.id.edit_time).performClick();
		// Starts the date screen from the intent that the edit_time click recorded.
		ChoiceEndTimeActivity choice = start(ChoiceEndTimeActivity.class, nextStarted(form));
		// Months are zero-based, so month 0 gives 2031-01-31.
		picker().updateDate(2031, 0, 31);
		choice.findViewById(R.id.tv_right).performClick();
		// Robolectric does not deliver the result on its own, so the choice screen's result code
		// and intent are handed to the form here.
		shadowOf(form).receiveResult(new Intent(form, ChoiceEndTimeActivity.class), shadowOf(choice).getResultCode(),
				shadowOf(choice).getResultIntent());
	}

	@Test
	public void postedJobIsStoredInItsDistrict() throws Exception {
		PostParttimeActivity form = openForm();
		fill(form, "展会引导员");
		assertEquals("2031-01-31", ((TextView) form.findViewById(R.id.edit_time)).getText().toString());
		form.findViewById(R.id.tv_right).performClick();
		waitForReplies();
		assertEquals("发布成功", toast());
		assertTrue(form.isFinishing());
		Map<String, Object> job = server.db.query("SELECT * FROM jobs WHERE name = '展会引导员'").get(0);
		// All stored fields are joined with spaces so one assertion compares them. The order is:
		// class, salary, settlement type, end date, province, city and district ids, latitude,
		// then the two sign-up flags.
		assertEquals("礼仪 150 元/小时 2031-01-31 23 1394 1398 30.642 0 1", job.get("job_class") + " " + job.get("salary")
				+ " " + job.get("salary_jiesuan_type") + " " + job.get("job_end_date") + " " + job.get("provinceid") + " "
				+ job.get("cityid") + " " + job.get("three_cityid") + " " + job.get("lat") + " "
				+ job.get("baoming_type_sms") + " " + job.get("baoming_type_tel"));
	}

	@Test
	public void anEmptyOrWrongFieldIsToastedAndNothingIsPosted() throws Exception {
		PostParttimeActivity form = openForm();
		// The form checks fields in order: the title first, then the work type.
		form.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入兼职标题", toast());
		type(form, R.id.edit_parttime_title, "空表单兼职");
		form.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择工作类型", toast());
		for (int id : new int[] { R.id.edit_people_number, R.id.edit_wage, R.id.edit_profile, R.id.edit_detail_address,
				R.id.edit_contact, R.id.edit_contacts_tel }) {
			// Every other field gets "1", which passes the empty checks. The contact phone then
			// fails the phone check.
			type(form, id, "1");
		}
		((TextView) form.findViewById(R.id.edit_time)).setText("2031-01-31");
		choose(form, R.id.tv_choice_type, "家教");
		choose(form, R.id.tv_three_city, "锦江区");
		form.findViewById(R.id.tv_right).performClick();
		assertEquals("请正确输入手机号码", toast());
		waitForReplies();
		// COUNT(*) comes back as a Long, so the expected value is 0L.
		assertEquals(0L, server.db.value("SELECT COUNT(*) FROM jobs WHERE name = '空表单兼职'"));
	}

	@Test
	public void thePickedDateShowsInTheLabel() {
		ChoiceEndTimeActivity choice = start(ChoiceEndTimeActivity.class, new Intent());
		// Month 5 is June, so the label reads 2031-06-01.
		picker().updateDate(2031, 5, 1);
		waitForReplies();
		assertEquals("招聘截止时间：2031-06-01", ((TextView) choice.findViewById(R.id.tv_end_time)).getText().toString());
	}

	@Test
	public void confirmReturnsTheDateAndBackReturnsNone() {
		ChoiceEndTimeActivity choice = start(ChoiceEndTimeActivity.class, new Intent());
		// Month 1 with day 3 gives 2031-02-03. Confirming returns it as the "date" extra with
		// RESULT_OK.
		picker().updateDate(2031, 1, 3);
		choice.findViewById(R.id.tv_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
		assertEquals("2031-02-03", shadowOf(choice).getResultIntent().getStringExtra("date"));
		ChoiceEndTimeActivity back = start(ChoiceEndTimeActivity.class, new Intent());
		// Leaving through back finishes the screen with RESULT_CANCELED and no date.
		back.onBackPressed();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}
}
