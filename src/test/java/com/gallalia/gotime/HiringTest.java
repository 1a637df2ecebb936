package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
	private int company;
	private int job;

	/** A new company, signed in, with one job at 120 元/天. */
	private void company(String name) throws Exception {
		company = user(2);
		server.db.update("INSERT INTO jobs (uid, name, job_class, salary, salary_jiesuan_type, provinceid, cityid, three_cityid,"
				+ " details_address, sdate, datetime, lat, lng) VALUES (?, ?, '促销', '120', '元/天', 23, 1394, 1395, '春熙路',"
				+ " '周末', 0, '30.6', '104.0')", company, name);
		job = number("SELECT MAX(id) FROM jobs");
		SharedPreferencesUtil.putString(Key_Values.UID, String.valueOf(company));
	}

	/** A new student who applied to the job, with the application's progress columns set as given. */
	private int applicant(String progress) throws Exception {
		int student = user(1);
		server.db.update("INSERT INTO applications (uid, job_id, com_id, datetime) VALUES (?, ?, ?, 1900000000)", student, job,
				company);
		server.db.update("UPDATE applications SET work_ture = 0" + progress + " WHERE uid = ?", student);
		return student;
	}

	private static int user(int type) throws Exception {
		String phone = newPhone();
		server.db.update("INSERT INTO users (moblie, password, usertype) VALUES (?, 'x', ?)", phone, type);
		return number("SELECT uid FROM users WHERE moblie = ?", phone);
	}

	private static int number(String sql, Object... args) throws Exception {
		return ((Number) server.db.value(sql, args)).intValue();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** A push as JPush delivers it to MyReceiver. */
	private static void push(String action, String extra) {
		Intent intent = new Intent(action).putExtra("cn.jpush.android.EXTRA", extra);
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
		waitForReplies();
	}

	private static Intent pushOpened() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private QueryapplyActivity applications() {
		CompanyMainActivity home = start(CompanyMainActivity.class, new Intent());
		home.findViewById(R.id.cp1_tb2).performClick();
		return start(QueryapplyActivity.class, nextStarted(home));
	}

	private ApplyverifyDetailActivity confirmationDetail() {
		CompanyMainActivity home = start(CompanyMainActivity.class, new Intent());
		home.findViewById(R.id.cp1_tb3).performClick();
		ParttimeSureActivity sure = start(ParttimeSureActivity.class, nextStarted(home));
		ListView list = (ListView) sure.findViewById(R.id.applyverify_lv);
		list.performItemClick(row(list, 0), 0, 0);
		return start(ApplyverifyDetailActivity.class, nextStarted(sure));
	}

	/** Taps a worker in the detail grid and then a button of the look-or-rate popup. */
	private static void tapWorker(ApplyverifyDetailActivity detail, int position, int button) {
		AdapterView<?> grid = (AdapterView<?>) detail.findViewById(R.id.people_gridview);
		grid.performItemClick(null, position, 0);
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		windows.get(windows.size() - 1).findViewById(button).performClick();
	}

	private RequestStatusActivity statusFromPush(int student) {
		push("cn.jpush.android.intent.NOTIFICATION_OPENED",
				"{\"code\":1,\"message\":{\"uid\":" + student + ",\"job_id\":" + job + "}}");
		return start(RequestStatusActivity.class, pushOpened());
	}

	private static TextView statusButton(RequestStatusActivity status, int step, int id) {
		return (TextView) row((ListView) status.findViewById(R.id.listview_status), step).findViewById(id);
	}

	@Test
	public void j132_applicationsListTheJobsWithTheirApplicants() throws Exception {
		company("查询申请兼职");
		applicant("");
		applicant("");
		ListView list = (ListView) applications().findViewById(R.id.queryapply_lv);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("查询申请兼职 +2 ¥120元/天 锦江区春熙路", text(row, R.id.tv_request_title) + " " + text(row, R.id.tv_number)
				+ " " + text(row, R.id.tv_wage) + " " + text(row, R.id.tv_address));
		company("无人申请兼职");
		applications();
		assertEquals("没有更多数据了", toast());
	}

	@Test
	public void j144_avatarsPageBySix() throws Exception {
		company("七人申请兼职");
		int seventh = 0;
		for (int i = 0; i < 7; i++) {
			seventh = applicant("");
		}
		View row = row((ListView) applications().findViewById(R.id.queryapply_lv), 0);
		MyImageView first = (MyImageView) row.findViewById(R.id.image1);
		View second = row.findViewById(R.id.image2);
		assertEquals(View.VISIBLE, second.getVisibility());
		row.findViewById(R.id.image_next).performClick();
		assertEquals(seventh, first.getImageView().getTag());
		assertEquals(View.INVISIBLE, second.getVisibility());
		row.findViewById(R.id.image_next).performClick();
		assertEquals(seventh, first.getImageView().getTag());
		row.findViewById(R.id.image_back).performClick();
		assertEquals(View.VISIBLE, second.getVisibility());
	}

	@Test
	public void j145_tappingAnAvatarOpensTheRésumé() throws Exception {
		company("看简历兼职");
		int student = applicant("");
		QueryapplyActivity query = applications();
		View row = row((ListView) query.findViewById(R.id.queryapply_lv), 0);
		((MyImageView) row.findViewById(R.id.image1)).getImageView().performClick();
		assertEquals("id" + student, toast());
		Intent resume = nextStarted(query);
		assertEquals(JobhuntermessageActivity.class.getName(), resume.getComponent().getClassName());
		assertEquals(String.valueOf(student), resume.getStringExtra("uid"));
	}

	@Test
	public void j146_removingTheLastApplicantDropsTheRow() throws Exception {
		company("删除申请兼职");
		int first = applicant("");
		int second = applicant("");
		ListView list = (ListView) applications().findViewById(R.id.queryapply_lv);
		for (int confirm : new int[] { 0, 1, 1 }) {
			MyImageView avatar = (MyImageView) row(list, 0).findViewById(R.id.image1);
			avatar.getImageView().performLongClick();
			assertEquals(View.VISIBLE, avatar.getImageLable().getVisibility());
			avatar.getImageLable().performClick();
			ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout);
			buttons.getChildAt(confirm).performClick();
			waitForReplies();
		}
		assertEquals(0, number("SELECT COUNT(*) FROM applications WHERE uid IN (?, ?)", first, second));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void j146_aGoneApplicationIsToastedAndKept() throws Exception {
		company("已删申请兼职");
		int student = applicant("");
		ListView list = (ListView) applications().findViewById(R.id.queryapply_lv);
		server.db.update("DELETE FROM applications WHERE uid = ?", student);
		MyImageView avatar = (MyImageView) row(list, 0).findViewById(R.id.image1);
		avatar.getImageView().performLongClick();
		avatar.getImageLable().performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout)).getChildAt(1).performClick();
		waitForReplies();
		assertEquals("该申请已不存在", toast());
		assertEquals(1, ((RequestParttime.RequestParttimeInfo) list.getAdapter().getItem(0)).getUserList().size());
	}
}
