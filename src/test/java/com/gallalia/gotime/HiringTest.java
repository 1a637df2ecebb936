/*
 * Tests the company's side of applications against the server's database, which each test seeds
 * directly. company() inserts a company user with one job at 120 per day and signs it in, and
 * applicant() inserts a student and an application, setting progress columns from the SQL fragment
 * it is given. The static helpers open the query-applications list, the confirmation detail and
 * the request-status page, and deliver pushes straight to MyReceiver. HiringEndToEndTest reuses
 * these helpers. company() must run before applicant(), because each application takes the job and
 * company ids from the fields.
 */
package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.gotime.enterprise.activity.ApplyverifyDetailActivity;
import com.gallalia.gotime.enterprise.activity.CompanyMainActivity;
import com.gallalia.gotime.enterprise.activity.ParttimeSureActivity;
import com.gallalia.gotime.enterprise.activity.QueryapplyActivity;
import com.gallalia.gotime.enterprise.activity.RequestStatusActivity;
import com.gallalia.gotime.enterprise.activity.TrustMoneyActivity;
import com.gallalia.gotime.model.RequestParttime;
import com.gallalia.gotime.student.activity.JobhuntermessageActivity;
import com.gallalia.gotime.student.activity.PingJiaActivity;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyReceiver;
import com.gallalia.gotime.utils.SharedPreferencesUtil;
import com.gallalia.gotime.wight.MyImageView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HiringTest extends AppTestBase {
	/**
	 * Set by company() and read by applicant(), statusFromPush and the assertions. Calling
	 * company() again replaces both, and later applicants go to the newer job.
	 */
	private int company;
	private int job;

	/** A new company, signed in, with one job at 120 元/天. */
	private void company(String name) throws Exception {
		company = user(2);
		server.db.update("INSERT INTO jobs (uid, name, job_class, salary, salary_jiesuan_type, provinceid, cityid, three_cityid,"
				+ " details_address, sdate, datetime, lat, lng) VALUES (?, ?, '促销', '120', '元/天', 23, 1394, 1395, '春熙路',"
				+ " '周末', 0, '30.6', '104.0')", company, name);
		// MAX(id) is taken over every job, so this relies on the insert just above being the
		// newest row.
		job = number("SELECT MAX(id) FROM jobs");
		SharedPreferencesUtil.putString(Key_Values.UID, String.valueOf(company));
	}

	/** A new student who applied to the job, with the application's progress columns set as given. */
	private int applicant(String progress) throws Exception {
		int student = user(1);
		// Only the ids and a datetime are inserted first, so the progress columns can be set
		// separately below.
		server.db.update("INSERT INTO applications (uid, job_id, com_id, datetime) VALUES (?, ?, ?, 1900000000)", student, job,
				company);
		// progress is appended to the SET clause, so it must be empty or begin with a comma, for
		// example ", employment = 1". is_full is always reset to 0.
		server.db.update("UPDATE applications SET is_full = 0" + progress + " WHERE uid = ?", student);
		return student;
	}

	private static int user(int type) throws Exception {
		String phone = newPhone();
		server.db.update("INSERT INTO users (moblie, password, usertype) VALUES (?, 'x', ?)", phone, type);
		return number("SELECT uid FROM users WHERE moblie = ?", phone);
	}

	private static int number(String sql, Object... args) throws Exception {
		// Going through Number handles whatever integer type the database returns, whether Integer
		// or Long.
		return ((Number) server.db.value(sql, args)).intValue();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a fresh row for that position, whatever is
		// currently on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** A push as JPush delivers it to MyReceiver. */
	static void push(String action, String extra) {
		Intent intent = new Intent(action).putExtra("cn.jpush.android.EXTRA", extra);
		// The receiver is called directly with the application context, as the platform would call
		// it, and the extra holds the push's JSON.
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
		waitForReplies();
	}

	static Intent pushOpened() {
		// A tapped push starts its screen from the application context, so the intent is taken
		// from the application's shadow and not from an activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static QueryapplyActivity applications() {
		// The home is started with an empty intent, so it runs as whichever company uid is in
		// preferences.
		CompanyMainActivity home = start(CompanyMainActivity.class, new Intent());
		home.findViewById(R.id.cp1_tb2).performClick();
		return start(QueryapplyActivity.class, nextStarted(home));
	}

	static ApplyverifyDetailActivity confirmationDetail() {
		CompanyMainActivity home = start(CompanyMainActivity.class, new Intent());
		home.findViewById(R.id.cp1_tb3).performClick();
		ParttimeSureActivity sure = start(ParttimeSureActivity.class, nextStarted(home));
		ListView list = (ListView) sure.findViewById(R.id.applyverify_lv);
		// The first job row is clicked to open its detail. This needs at least one job with a
		// hired student.
		list.performItemClick(row(list, 0), 0, 0);
		return start(ApplyverifyDetailActivity.class, nextStarted(sure));
	}

	/** Taps a worker in the detail grid and then a button of the look-or-rate popup. */
	static void tapWorker(ApplyverifyDetailActivity detail, int position, int button) {
		AdapterView<?> grid = (AdapterView<?>) detail.findViewById(R.id.people_gridview);
		grid.performItemClick(null, position, 0);
		// The look-or-rate popup is a separate window, so its button is found in the last window
		// view the WindowManager added.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		windows.get(windows.size() - 1).findViewById(button).performClick();
	}

	/** Long-presses the first avatar of the first row, taps its label, then the dialog's button (0 取消, 1 确认). */
	private static void removeFirst(ListView list, int button) {
		MyImageView avatar = (MyImageView) row(list, 0).findViewById(R.id.image1);
		// A long press reveals the avatar's label. Tapping the label then opens the confirmation
		// dialog, whose buttons are children of buttonLayout.
		avatar.getImageView().performLongClick();
		assertEquals(View.VISIBLE, avatar.getImageLable().getVisibility());
		avatar.getImageLable().performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout)).getChildAt(button).performClick();
		waitForReplies();
	}

	private static void assertResumeOf(int student, Intent started) {
		assertEquals(JobhuntermessageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(String.valueOf(student), started.getStringExtra("uid"));
	}

	private RequestStatusActivity statusFromPush(int student) {
		push("cn.jpush.android.intent.NOTIFICATION_OPENED",
				"{\"code\":1,\"message\":{\"uid\":" + student + ",\"job_id\":" + job + "}}");
		return start(RequestStatusActivity.class, pushOpened());
	}

	static TextView statusButton(RequestStatusActivity status, int step, int id) {
		return (TextView) row((ListView) status.findViewById(R.id.listview_status), step).findViewById(id);
	}

	/** Taps a step's button and checks the toast of the reply. */
	static void press(RequestStatusActivity status, int step, int id, String reply) {
		statusButton(status, step, id).performClick();
		waitForReplies();
		assertEquals(reply, toast());
	}

	@Test
	public void applicationsListTheJobsWithTheirApplicants() throws Exception {
		company("查询申请兼职");
		applicant("");
		applicant("");
		ListView list = (ListView) applications().findViewById(R.id.queryapply_lv);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		// Two applicants give +2. The wage is the 120 per day from company(). The address is the
		// district for three_cityid 1395 followed by the job's details_address.
		assertEquals("查询申请兼职 +2 ¥120元/天 锦江区春熙路", text(row, R.id.tv_request_title) + " " + text(row, R.id.tv_number)
				+ " " + text(row, R.id.tv_wage) + " " + text(row, R.id.tv_address));
		company("无人申请兼职");
		applications();
		// A company whose job has no applicants gets an empty list and the end-of-data toast.
		assertEquals("没有更多数据了", toast());
	}

	@Test
	public void avatarsPageBySix() throws Exception {
		company("七人申请兼职");
		int seventh = 0;
		// Seven applicants: the first page of avatars shows six, and the next page holds only the
		// seventh.
		for (int i = 0; i < 7; i++) {
			seventh = applicant("");
		}
		View row = row((ListView) applications().findViewById(R.id.queryapply_lv), 0);
		MyImageView first = (MyImageView) row.findViewById(R.id.image1);
		View second = row.findViewById(R.id.image2);
		assertEquals(View.VISIBLE, second.getVisibility());
		row.findViewById(R.id.image_next).performClick();
		// On the second page the seventh applicant sits in the first slot and the second slot is
		// INVISIBLE. Pressing next again stays on that last page, and back brings the full page
		// back.
		assertEquals(seventh, first.getImageView().getTag());
		assertEquals(View.INVISIBLE, second.getVisibility());
		row.findViewById(R.id.image_next).performClick();
		assertEquals(seventh, first.getImageView().getTag());
		row.findViewById(R.id.image_back).performClick();
		assertEquals(View.VISIBLE, second.getVisibility());
	}

	@Test
	public void tappingAnAvatarOpensTheRésumé() throws Exception {
		company("看简历兼职");
		int student = applicant("");
		QueryapplyActivity query = applications();
		View row = row((ListView) query.findViewById(R.id.queryapply_lv), 0);
		((MyImageView) row.findViewById(R.id.image1)).getImageView().performClick();
		// Tapping an avatar shows a toast of "id" followed by the student's uid before opening the
		// resume.
		assertEquals("id" + student, toast());
		assertResumeOf(student, nextStarted(query));
	}

	@Test
	public void removingTheLastApplicantDropsTheRow() throws Exception {
		company("删除申请兼职");
		int first = applicant("");
		int second = applicant("");
		ListView list = (ListView) applications().findViewById(R.id.queryapply_lv);
		// Button 0 cancels, so both applicants stay. Each of the two confirms then removes one.
		// After the second removal the job has no applicants left and its row leaves the list.
		for (int button : new int[] { 0, 1, 1 }) {
			removeFirst(list, button);
		}
		assertEquals(0, number("SELECT COUNT(*) FROM applications WHERE uid IN (?, ?)", first, second));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aGoneApplicationIsToastedAndKept() throws Exception {
		company("已删申请兼职");
		int student = applicant("");
		ListView list = (ListView) applications().findViewById(R.id.queryapply_lv);
		server.db.update("DELETE FROM applications WHERE uid = ?", student);
		// The application is deleted on the server before the remove is confirmed. The reply is a
		// toast saying it no longer exists, and the local row keeps its single applicant.
		removeFirst(list, 1);
		assertEquals("该申请已不存在", toast());
		assertEquals(1, ((RequestParttime.RequestParttimeInfo) list.getAdapter().getItem(0)).getUserList().size());
	}

	@Test
	public void confirmationListsJobsWithHiredStudents() throws Exception {
		company("兼职确认兼职");
		// Two hired applicants, one of them already paid, and one who is not hired. The list shows
		// the job once, with a count of 1, matching the one hired applicant who is not yet paid.
		applicant(", employment = 1");
		applicant(", employment = 1, wages = 1");
		applicant("");
		CompanyMainActivity home = start(CompanyMainActivity.class, new Intent());
		home.findViewById(R.id.cp1_tb3).performClick();
		ParttimeSureActivity sure = start(ParttimeSureActivity.class, nextStarted(home));
		ListView list = (ListView) sure.findViewById(R.id.applyverify_lv);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("兼职确认兼职 需确认结束(1)", text(row(list, 0), R.id.tv_request_title) + " " + text(row(list, 0), R.id.tv_state));
		list.performItemClick(row(list, 0), 0, 0);
		Intent detail = nextStarted(sure);
		assertEquals(ApplyverifyDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the whole row object as a Serializable "data" extra, and its id
		// is the job id.
		assertEquals(job, ((RequestParttime.RequestParttimeInfo) detail.getSerializableExtra("data")).getId());
	}

	@Test
	public void detailShowsTheHiredStudentsAndWhoIsPaid() throws Exception {
		company("确认详情兼职");
		applicant(", employment = 1");
		applicant(", employment = 1, wages = 1");
		ApplyverifyDetailActivity detail = confirmationDetail();
		assertEquals("获取成功", toast());
		assertEquals("确认详情兼职 需确认结束(1)", text(detail, R.id.tv_request_title) + " " + text(detail, R.id.tv_state));
		AdapterView<?> grid = (AdapterView<?>) detail.findViewById(R.id.people_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// In this order the first hired applicant is unpaid, so its paid mark is GONE, and the
		// second was paid, so its mark is VISIBLE.
		assertEquals(View.GONE, row(grid, 0).findViewById(R.id.iv_state).getVisibility());
		assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.iv_state).getVisibility());
	}

	@Test
	public void lookingAtAWorkerOpensTheRésumé() throws Exception {
		company("查看学生兼职");
		int student = applicant(", employment = 1");
		ApplyverifyDetailActivity detail = confirmationDetail();
		tapWorker(detail, 0, R.id.look);
		assertResumeOf(student, nextStarted(detail));
	}

	@Test
	public void ratingAWorkerOpensTheRatingScreenForTheCompany() throws Exception {
		company("评价学生兼职");
		int student = applicant(", employment = 1");
		ApplyverifyDetailActivity detail = confirmationDetail();
		tapWorker(detail, 0, R.id.pingjia);
		Intent rate = nextStarted(detail);
		assertEquals(PingJiaActivity.class.getName(), rate.getComponent().getClassName());
		// The rating screen gets job_id, mobject "2" for a company rating a student, the student's
		// uid and the company's id, all as string extras.
		assertEquals(job + " 2 " + student + " " + company, rate.getStringExtra("job_id") + " " + rate.getStringExtra("mobject")
				+ " " + rate.getStringExtra("uid") + " " + rate.getStringExtra("com_id"));
	}

	@Test
	public void requestStatus_fromATappedPushIsMarkedReadAndOnlyFinishedStepsHaveButtons() throws Exception {
		company("申请状态兼职");
		int student = applicant("");
		RequestStatusActivity status = statusFromPush(student);
		// Opening the status page from a tapped push sets is_browse to 1 and sets the
		// IS_REQUESTSTATUS_TOP preference.
		assertEquals(1, number("SELECT is_browse FROM applications WHERE uid = ?", student));
		assertTrue(SharedPreferencesUtil.getBoolean(Key_Values.IS_REQUESTSTATUS_TOP, false));
		// The status list has seven rows. Step 2 stays disabled until the work time is confirmed,
		// step 4's pay and stop stay disabled until hiring, and step 6 is enabled from the start.
		assertEquals(7, ((ListView) status.findViewById(R.id.listview_status)).getAdapter().getCount());
		assertFalse(statusButton(status, 2, R.id.tv_update).isEnabled());
		assertFalse(statusButton(status, 4, R.id.tv_update).isEnabled() || statusButton(status, 4, R.id.tv_stop).isEnabled());
		assertTrue(statusButton(status, 6, R.id.tv_update).isEnabled());
		ListView steps = (ListView) status.findViewById(R.id.listview_status);
		for (int step : new int[] { 2, 6 })
			assertEquals(View.GONE, steps.getAdapter().getView(step, row(steps, 4), steps).findViewById(R.id.tv_stop).getVisibility());
		server.db.update("UPDATE applications SET work_ture = 1 WHERE uid = ?", student);
		// After work_ture is set, a received (not tapped) push makes the open page reload, and
		// step 2 becomes enabled.
		push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"code\":2,\"message\":\"时间已确认\"}");
		assertTrue(statusButton(status, 2, R.id.tv_update).isEnabled());
		// Without the push extras the status page finds no application and says so.
		start(RequestStatusActivity.class, new Intent());
		assertEquals("没有该申请", toast());
	}

	@Test
	public void requestStatus_hirePayOnceStopAndApplyForARefund() throws Exception {
		company("发工资兼职");
		// work_ture is preset so hiring is possible at once, and work_day_num = 3 makes the wage 3
		// days × 120 = 360.
		int student = applicant(", work_ture = 1, work_day_num = 3");
		RequestStatusActivity status = statusFromPush(student);
		press(status, 2, R.id.tv_update, "已确认录用");
		press(status, 4, R.id.tv_update, "工资发放成功");
		// A second press on pay is refused with an already-paid toast. The count on the next line
		// shows that only one wage record of 360 was written.
		press(status, 4, R.id.tv_update, "工资已发放");
		assertEquals("360.00", server.db.value("SELECT count_assets FROM users WHERE uid = ?", student).toString());
		assertEquals(1, number("SELECT COUNT(*) FROM assets_records WHERE uid = ? AND kind = 'wage' AND assets = 360", student));
		press(status, 4, R.id.tv_stop, "已结束兼职");
		press(status, 6, R.id.tv_update, "已申请退款");
		assertEquals("已申请退款", text(row((ListView) status.findViewById(R.id.listview_status), 6), R.id.title));
		// Stopping and applying for a refund each set their status column to 1, so the sum is 2.
		assertEquals(2, number("SELECT stop_job_status + apply_refund_status FROM applications WHERE uid = ?", student));
	}

	@Test
	public void trustMoney_fromATappedPushShowsTheEscrowSplit() throws Exception {
		company("托管兼职");
		// The work ends 259200 seconds after it begins, which is 3 × 86400, so the page shows 3
		// days.
		int student = applicant(", work_ture = 1, work_day_num = 3, employment = 1, work_begin_time = 1900000000,"
				+ " work_end_time = 1900259200");
		int id = number("SELECT id FROM applications WHERE uid = ?", student);
		push("cn.jpush.android.intent.NOTIFICATION_OPENED",
				"{\"code\":2,\"message\":\"资金已托管\",\"id\":" + id + ",\"uid\":" + student + ",\"job_id\":" + job + "}");
		TrustMoneyActivity money = start(TrustMoneyActivity.class, pushOpened());
		assertTrue(text(money, R.id.tv_work_time).endsWith("，共3天"));
		// The total is 120 × 3 = 360.00. The deposit is 18% of that, 64.80, and the rest, 360 −
		// 64.80 = 295.20, is held in escrow.
		assertEquals("工资总额：¥360.00 保证金(18%)：¥64.80 其余托管：¥295.20", text(money, R.id.tv_work_money) + " "
				+ text(money, R.id.tv_trust_money_1) + " " + text(money, R.id.tv_trust_money_2));
	}
}
