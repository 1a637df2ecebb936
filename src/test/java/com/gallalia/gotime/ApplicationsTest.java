/*
 * Tests the student's job applications: the application list with paging and cancelling, the
 * six-step status page, the WorkMin span picker and the two-way rating screen. Fixtures write
 * straight into the test server's database and set the preferences uid, so each screen loads as if
 * a logged-in student had applied. Later states such as hiring or finished work are also set by
 * SQL updates between screen openings, so the pages under test are reopened to read them. Rows are
 * inspected by asking adapters for views at given positions; in the XListview adapter, position 0
 * is a header and the last position is the load-more footer.
 */
package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gallalia.gotime.model.JiBenXinXiModel;
import com.gallalia.gotime.student.activity.PingJiaActivity;
import com.gallalia.gotime.student.activity.StudentMainActivity;
import com.gallalia.gotime.student.activity.Student_Status;
import com.gallalia.gotime.student.activity.WorkMin;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;
import com.gallalia.gotime.wight.XListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ApplicationsTest extends AppTestBase {

	/** A new student, logged in as the app keeps it (prefs uid); returns the uid. */
	static int student() throws Exception {
		// Inserts a user of type 1, reads back the generated uid and stores it in preferences as
		// text, which is how the app finds the logged-in user; the password value is never
		// checked.
		String phone = newPhone();
		server.db.update("INSERT INTO users (moblie, password, usertype) VALUES (?, 'x', 1)", phone);
		int uid = ((Number) server.db.value("SELECT uid FROM users WHERE moblie = ?", phone)).intValue();
		SharedPreferencesUtil.putString(Key_Values.UID, uid + "");
		return uid;
	}

	/** The student's sign-up for a seeded job of company 3 (job 1: 周末商场促销员); returns the application id. */
	static int apply(int uid, int jobId) throws Exception {
		// The row is dated 7200 seconds before now, in Unix seconds, with company 3 fixed.
		server.db.update("INSERT INTO applications (uid, job_id, com_id, datetime) VALUES (?, ?, 3, ?)", uid, jobId,
				System.currentTimeMillis() / 1000 - 7200);
		// The highest id for this uid is the row just inserted, since later inserts get larger
		// ids.
		return ((Number) server.db.value("SELECT MAX(id) FROM applications WHERE uid = ?", uid)).intValue();
	}

	static Map<String, Object> row(int id) throws Exception {
		// Whole row as a column map; get(0) fails if no row has that id.
		return server.db.query("SELECT * FROM applications WHERE id = ?", id).get(0);
	}

	/** The 兼职申请 tab of the student home. */
	private static XListView myApplications() {
		// Starts the student home with an empty intent and switches to the applications tab,
		// waiting until its first page has loaded.
		StudentMainActivity home = start(StudentMainActivity.class, new Intent());
		home.findViewById(R.id.fragment1_manage).performClick();
		waitForReplies();
		return (XListView) home.findViewById(R.id.jobapp_lv);
	}

	/** The status page as the list opens it for the first application row. */
	static Student_Status openStatus() {
		XListView list = myApplications();
		// Position 1 is the first data row, since position 0 is the header.
		list.performItemClick(null, 1, 0);
		return start(Student_Status.class, nextStarted((android.app.Activity) list.getContext()));
	}

	/** Step row i of the status page, as its list shows it. */
	static View step(Student_Status status, int i) {
		ListView lv = (ListView) status.findViewById(R.id.stustatus_lv);
		// Builds the row from the adapter instead of reading laid-out children, so the row need
		// not be on screen.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void clickFooter(XListView list) {
		// The last adapter position is the footer; its first child is the part that takes the
		// click.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
		waitForReplies();
	}

	@Test
	public void signedUpJobIsListedUnderMyApplications() throws Exception {
		apply(student(), 1);
		XListView list = myApplications();
		assertEquals("获取成功", toast());
		assertEquals(3, list.getAdapter().getCount()); // header, one row, footer
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("周末商场促销员", text(row, R.id.Eatv_head));
		assertEquals("120元/天", text(row, R.id.Eatv_wage));
	}

	private static void pullDown(XListView list) {
		// Simulates a pull: a 2000-pixel downward drag and release with one timestamp, which the
		// list treats as a refresh.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 2000, 0));
		waitForReplies();
	}

	@Test
	public void loadMorePagesThenRefreshStartsOver() throws Exception {
		// Eleven applications show 10 rows plus header and footer, 12 in all, so a page holds 10;
		// the footer loads the 11th (13), a pull starts again at 12, then one footer click brings
		// back the 11th and the next finds no more.
		int uid = student();
		for (int i = 0; i < 11; i++)
			apply(uid, 2);
		XListView list = myApplications();
		assertEquals(12, list.getAdapter().getCount());
		clickFooter(list);
		assertEquals(13, list.getAdapter().getCount());
		list.scrollListBy(-10000); // the appended page keeps the list where it was: back to the top for a pull
		pullDown(list);
		assertEquals(12, list.getAdapter().getCount());
		clickFooter(list);
		clickFooter(list);
		assertEquals("没有更多数据了", toast());
		// Clears the recorded toast so the next assertion proves the third click showed a new one.
		ShadowToast.reset();
		clickFooter(list);
		assertEquals("没有更多数据了", toast());
		// With nothing left, the footer's content at position 12, the last of 13, is hidden.
		assertEquals(View.GONE, ((ViewGroup) list.getAdapter().getView(12, null, list)).getChildAt(0).getVisibility());
	}

	@Test
	public void theTabShownAgainListsFromTheFirstPage() throws Exception {
		// Two rows fit on one page, so both footer clicks find nothing; leaving the tab and coming
		// back must reload from page one, giving 4 rather than a longer list.
		int uid = student();
		apply(uid, 1);
		apply(uid, 2);
		XListView list = myApplications();
		clickFooter(list);
		clickFooter(list);
		StudentMainActivity home = (StudentMainActivity) list.getContext();
		home.findViewById(R.id.fragment1_online).performClick();
		waitForReplies();
		home.findViewById(R.id.fragment1_manage).performClick();
		waitForReplies();
		assertEquals(4, ((XListView) home.findViewById(R.id.jobapp_lv)).getAdapter().getCount()); // header, 2 rows, footer
	}

	@Test
	public void tappedApplicationOpensItsStatus() throws Exception {
		int id = apply(student(), 1);
		XListView list = myApplications();
		list.performItemClick(null, 1, 0);
		Intent next = nextStarted((android.app.Activity) list.getContext());
		assertEquals(Student_Status.class.getName(), next.getComponent().getClassName());
		// The tapped row travels whole as a serializable JiBenXinXiModel whose id, job id and
		// address are strings.
		JiBenXinXiModel model = (JiBenXinXiModel) next.getSerializableExtra("JiBenXinXiModel");
		assertEquals(id + "", model.getId());
		assertEquals("1", model.getJob_id());
		assertEquals("成都市", model.getAddress());
	}

	@Test
	public void cancelWithReasonDropsTheRowAndStoresTheReason() throws Exception {
		int id = apply(student(), 1);
		XListView list = myApplications();
		// The long-press listener is called directly; the dialog's cancel button only closes it
		// and leaves the row uncancelled.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_CancelRequest).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(0, row(id).get("cancelled"));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_CancelRequest)).setText("时间冲突");
		// Confirming with a reason cancels: the row leaves the list, leaving header and footer
		// (2), and the database row gets cancelled = 1 with the reason in body.
		dialog.findViewById(R.id.tv_Query).performClick();
		waitForReplies();
		assertFalse(dialog.isShowing());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(1, row(id).get("cancelled"));
		assertEquals("时间冲突", row(id).get("body"));
		// Reloading the tab finds no rows, as a cancelled application is no longer listed.
		myApplications();
		assertEquals("没有更多数据了", toast());
	}

	@Test
	public void aLongPressOpensTheCancelDialogOnly() throws Exception {
		apply(student(), 1);
		XListView list = myApplications();
		View row = list.getChildAt(1);
		// Press point is 10 px in from the first data row's left edge at its vertical middle, in
		// list coordinates.
		float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advances the looper clock one second, past the long-press timeout, before lifting, so
		// the release must not also count as a tap that opens the status page.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(nextStarted((android.app.Activity) list.getContext()));
	}

	@Test
	public void statusShowsTheJobAndItsSixSteps() throws Exception {
		apply(student(), 1);
		Student_Status status = openStatus();
		assertEquals("周末商场促销员", ((TextView) status.findViewById(R.id.stustatus_tvhread)).getText().toString());
		assertEquals("12小时前", ((TextView) status.findViewById(R.id.stustatus_tvTime)).getText().toString());
		String[] steps = { "成功投递", "简历被查看", "初步筛选", "等待联系", "工资发放", "结束" };
		for (int i = 0; i < 6; i++)
			assertEquals(steps[i], text(step(status, i), R.id.tv_name));
		ListView lv = (ListView) status.findViewById(R.id.stustatus_lv);
		// Rows 1, 3 and 5 carry an action label; each is built with the previous row as its
		// recycled view, so a reused view must still show the label.
		for (int i : new int[] { 1, 3, 5 })
			assertEquals(View.VISIBLE, lv.getAdapter().getView(i, step(status, i - 1), lv).findViewById(R.id.tv_update).getVisibility());
	}

	@Test
	public void changeTimeOpensWorkMinOnlyBeforeHiring() throws Exception {
		int id = apply(student(), 1);
		Student_Status status = openStatus();
		// Row 1's action opens WorkMin with the application id and job id as int extras.
		step(status, 1).findViewById(R.id.tv_update).performClick();
		Intent next = nextStarted(status);
		assertEquals(WorkMin.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getIntExtra("id", -1));
		assertEquals(1, next.getIntExtra("job_id", -1));
		// Marking the application hired renames step 2 and locks the time change; a fresh status
		// page is opened to pick up the changed row.
		server.db.update("UPDATE applications SET employment = 1, employment_time = ? WHERE id = ?", 1000000000, id);
		status = openStatus();
		assertEquals("确认录用", text(step(status, 2), R.id.tv_name));
		step(status, 1).findViewById(R.id.tv_update).performClick();
		assertEquals("企业已经确认 无法更改", toast());
		assertNull(nextStarted(status));
	}

	/** Shows the picker from a time label and picks 2030-01-day hour:00 on it. */
	static void pick(WorkMin screen, int label, int day, int hour) {
		pick(screen, label, 2030, day, hour);
	}

	/** Shows the picker from a time label and picks year-01-day hour:00 on it. */
	static void pick(WorkMin screen, int label, int year, int day, int hour) {
		screen.findViewById(label).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The picker is the latest popup window, with a DatePicker at child 0 and a TimePicker at
		// child 1; month 0 is January because DatePicker months count from zero.
		ViewGroup pickers = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((DatePicker) pickers.getChildAt(0)).updateDate(year, 0, day);
		((TimePicker) pickers.getChildAt(1)).setHour(hour);
		((TimePicker) pickers.getChildAt(1)).setMinute(0);
		// Runs the main looper so the work posted by the picker changes is done before the caller
		// reads the labels.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** WorkMin as the status page opens it, with a span picked from 2030-01-fromDay 08:00 to toDay toHour:00. */
	private static WorkMin workMin(int id, int fromDay, int toDay, int toHour) {
		// Started with int extras, as the status page sends them.
		WorkMin screen = start(WorkMin.class, new Intent().putExtra("id", id).putExtra("job_id", 1));
		pick(screen, R.id.tvBeginWorkTime, fromDay, 8);
		pick(screen, R.id.tvEndWorkTime, toDay, toHour);
		return screen;
	}

	@Test
	public void pickedSpanIsCountedAndSent() throws Exception {
		int id = apply(student(), 1);
		// 2030-01-01 08:00 to 2030-01-03 10:00 is 48 + 2 = 50 hours, shown as 2 days and 2 hours.
		WorkMin screen = workMin(id, 1, 3, 10);
		assertEquals("开始时间：2030-01-01 08:00", text(screen.getWindow().getDecorView(), R.id.tvBeginWorkTime));
		assertEquals("工作时长:50h", text(screen.getWindow().getDecorView(), R.id.tvHoursWorkTime));
		assertEquals("2天2小时", text(screen.getWindow().getDecorView(), R.id.tvDaysWorkTime));
		screen.findViewById(R.id.tv_right).performClick();
		// The screen finishes as soon as it submits; the toast appears only after the reply.
		assertTrue(screen.isFinishing());
		waitForReplies();
		assertEquals("工作时间已提交", toast());
		Map<String, Object> a = row(id);
		assertEquals(1, a.get("work_ture"));
		// work_hours is stored as text and work_day_num as a number; the stored begin and end
		// seconds differ by exactly 50 hours.
		assertEquals("50", a.get("work_hours"));
		assertEquals(2, a.get("work_day_num"));
		assertEquals(50 * 3600L, (Long) a.get("work_end_time") - (Long) a.get("work_begin_time"));
		// A second submit on the same screen is refused with the already-filled toast.
		screen.findViewById(R.id.tv_right).performClick();
		assertEquals("您已经填写过时间了", toast());
		Student_Status status = openStatus();
		// Afterwards step 1 is renamed and its text gives the span, the day count and the total
		// hours.
		assertEquals("工作时长确认", text(step(status, 1), R.id.tv_name));
		assertEquals("兼职工作时间 2030-01-01 08:00到2030-01-03 10:00,共2天,总共时长50小时", text(step(status, 1), R.id.title));
	}

	@Test
	public void aSpanBefore2001IsCountedRight() throws Exception {
		// The same 50-hour span in the year 2000 must be counted the same way, so dates before
		// 2001 are covered.
		WorkMin screen = start(WorkMin.class, new Intent().putExtra("id", apply(student(), 1)).putExtra("job_id", 1));
		pick(screen, R.id.tvBeginWorkTime, 2000, 1, 8);
		pick(screen, R.id.tvEndWorkTime, 2000, 3, 10);
		assertEquals("工作时长:50h", text(screen.getWindow().getDecorView(), R.id.tvHoursWorkTime));
	}

	@Test
	public void endBeforeStartAndHiredAreRefused() throws Exception {
		int id = apply(student(), 1);
		// A start of 3 Jan 08:00 after an end of 1 Jan 08:00 is refused and the screen stays open.
		WorkMin screen = workMin(id, 3, 1, 8);
		screen.findViewById(R.id.tv_right).performClick();
		assertEquals("开始时间不能大于结束时间", toast());
		assertFalse(screen.isFinishing());
		// An end of 3 Jan 07:30 is still half an hour before the start; the minute is set on the
		// popup that pick leaves open, after it set 00.
		pick(screen, R.id.tvEndWorkTime, 3, 7);
		((TimePicker) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
				.getChildAt(1)).setMinute(30);
		shadowOf(Looper.getMainLooper()).idle();
		// Reset so the second toast is proven new.
		ShadowToast.reset();
		screen.findViewById(R.id.tv_right).performClick();
		assertEquals("开始时间不能大于结束时间", toast());
		assertFalse(screen.isFinishing());
		// Once the application is hired, even a valid span of 3 Jan 08:00 to 5 Jan 08:00 is
		// refused after the reply, and work_ture stays 0.
		server.db.update("UPDATE applications SET employment = 1 WHERE id = ?", id);
		pick(screen, R.id.tvEndWorkTime, 5, 8);
		screen.findViewById(R.id.tv_right).performClick();
		waitForReplies();
		assertEquals("企业已经确认 无法更改", toast());
		assertEquals(0, row(id).get("work_ture"));
	}

	@Test
	public void workIsMarkedDoneOnlyOnceHired() throws Exception {
		int id = apply(student(), 1);
		// Step 3's action is refused before hiring.
		step(openStatus(), 3).findViewById(R.id.tv_update).performClick();
		assertEquals("企业还没确认录用,无法完成", toast());
		server.db.update("UPDATE applications SET employment = 1 WHERE id = ?", id);
		// After hiring, a fresh page labels the action as done, and the first tap stores work_done
		// = 1.
		View done = step(openStatus(), 3).findViewById(R.id.tv_update);
		assertEquals("完成", ((TextView) done).getText().toString());
		done.performClick();
		waitForReplies();
		assertEquals("已完成工作", toast());
		assertEquals(1, row(id).get("work_done"));
		// Tapping the same view again is refused after the reply.
		done.performClick();
		waitForReplies();
		assertEquals("请勿重复操作", toast());
		// A freshly opened page, now with work_done set, refuses with the salary-paid message.
		step(openStatus(), 3).findViewById(R.id.tv_update).performClick();
		assertEquals("工资已到账 请勿重复操作", toast());
	}

	@Test
	public void rateOpensPingJiaOnlyWhenDone() throws Exception {
		int uid = student();
		int id = apply(uid, 1);
		Student_Status status = openStatus();
		// Rating is refused while the work is not marked done.
		step(status, 5).findViewById(R.id.tv_update).performClick();
		assertEquals("企业还没确认完成哦!暂不能评价哦", toast());
		// With hired and done set, step 5 opens PingJiaActivity with name, job id, company id and
		// uid as string extras.
		server.db.update("UPDATE applications SET employment = 1, work_done = 1 WHERE id = ?", id);
		status = openStatus();
		step(status, 5).findViewById(R.id.tv_update).performClick();
		Intent next = nextStarted(status);
		assertEquals(PingJiaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("周末商场促销员", next.getStringExtra("name"));
		assertEquals("1", next.getStringExtra("job_id"));
		assertEquals("3", next.getStringExtra("com_id"));
		assertEquals(uid + "", next.getStringExtra("uid"));
	}

	static PingJiaActivity rate(Intent intent, int radio, float stars) {
		// Chooses a radio button, a star count and a fixed comment, then submits and waits for the
		// reply.
		PingJiaActivity screen = start(PingJiaActivity.class, intent);
		((RadioButton) screen.findViewById(radio)).setChecked(true);
		((RatingBar) screen.findViewById(R.id.room_ratingbar)).setRating(stars);
		type(screen, R.id.content, "很好");
		screen.findViewById(R.id.msubmit).performClick();
		waitForReplies();
		return screen;
	}

	@Test
	public void studentRatesTheCompanyOnce() throws Exception {
		int uid = student();
		int id = apply(uid, 1);
		server.db.update("UPDATE applications SET employment = 1, work_done = 1 WHERE id = ?", id);
		Student_Status status = openStatus();
		step(status, 5).findViewById(R.id.tv_update).performClick();
		PingJiaActivity screen = rate(nextStarted(status), R.id.radio_1, 4);
		// From the student side the title reads 评价公司, and the evaluation is stored with company 3,
		// type 2, object 1 and the stars as the double 4.0.
		assertEquals("评价公司", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		// the job's own title and pay come from the job's page data
		assertEquals("周末商场促销员", ((TextView) screen.findViewById(R.id.mtitle)).getText().toString());
		assertEquals("120元/天", ((TextView) screen.findViewById(R.id.money)).getText().toString());
		assertEquals("评论成功", toast());
		Map<String, Object> e = server.db.query("SELECT * FROM evaluations WHERE user_id = ?", uid).get(0);
		assertEquals(3, e.get("company_id"));
		assertEquals(2, e.get("type"));
		assertEquals(4.0, e.get("star"));
		assertEquals(1, e.get("object"));
		// A second submit is refused and the table still holds one row for the user.
		screen.findViewById(R.id.msubmit).performClick();
		assertEquals("请勿重复操作", toast());
		assertEquals(1L, server.db.value("SELECT COUNT(*) FROM evaluations WHERE user_id = ?", uid));
	}

	@Test
	public void companyRatesTheStudentAndUndoneWorkIsRefused() throws Exception {
		int uid = student();
		apply(uid, 1);
		// Company-side intent built by hand with string extras; the first screen gets a copy, so
		// adding mobject later leaves that screen's intent unchanged, and without mobject the
		// rating of undone work stores nothing.
		Intent intent = new Intent().putExtra("job_id", "1").putExtra("uid", uid + "").putExtra("com_id", "3");
		rate(new Intent(intent), R.id.radio_3, 1);
		assertEquals(0L, server.db.value("SELECT COUNT(*) FROM evaluations WHERE user_id = ?", uid));
		// With mobject 2 the screen rates the employee; it is accepted although work_done is
		// unset, and stored with object 2 and type 1.
		PingJiaActivity screen = rate(intent.putExtra("mobject", "2"), R.id.radio_2, 3);
		assertEquals("评价该员工", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("评论成功", toast());
		Map<String, Object> e = server.db.query("SELECT * FROM evaluations WHERE user_id = ?", uid).get(0);
		assertEquals(2, e.get("object"));
		assertEquals(1, e.get("type"));
	}
}
