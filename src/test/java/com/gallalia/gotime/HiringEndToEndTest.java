/*
 * Runs one whole hiring between a new company and a new student, switching who is signed in by
 * rewriting the uid in preferences. signedUpWithWorkTime posts the job as the company and then, as
 * the student, finds it, signs up and submits 48 hours of work time. It saves the company,
 * student, job and application ids in fields, and the later steps need those fields, so hired()
 * must run it first. The company then opens the application from a push and hires. The tests go on
 * to payment, ratings in both directions and the escrow split, reusing helpers from the other test
 * classes.
 */
package com.gallalia.gotime;

import static com.gallalia.gotime.ApplicationsTest.openStatus;
import static com.gallalia.gotime.ApplicationsTest.rate;
import static com.gallalia.gotime.ApplicationsTest.step;
import static com.gallalia.gotime.HiringTest.push;
import static com.gallalia.gotime.HiringTest.pushOpened;
import static com.gallalia.gotime.HiringTest.row;
import static com.gallalia.gotime.HiringTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.gallalia.gotime.enterprise.activity.ApplyverifyDetailActivity;
import com.gallalia.gotime.enterprise.activity.PostParttimeActivity;
import com.gallalia.gotime.enterprise.activity.RequestStatusActivity;
import com.gallalia.gotime.enterprise.activity.TrustMoneyActivity;
import com.gallalia.gotime.student.activity.HomejobActivity;
import com.gallalia.gotime.student.activity.Parttimedetails_Activity;
import com.gallalia.gotime.student.activity.StudentMainActivity;
import com.gallalia.gotime.student.activity.Student_Status;
import com.gallalia.gotime.student.activity.WorkMin;
import com.gallalia.gotime.student.activity.personalAccountActivity;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;
import com.gallalia.gotime.wight.MyImageView;

import org.junit.Test;

/** A new company and a new student through one hiring, each on its own screens; the prefs uid says who is signed in. */
public class HiringEndToEndTest extends AppTestBase {
	/**
	 * The new phone number makes the title unique, so the student can find this exact job by name
	 * in a list that holds jobs from other tests.
	 */
	private final String title = "端到端兼职" + newPhone();
	/**
	 * Set by signedUpWithWorkTime and kept as strings, the way they are read from preferences and
	 * intents, and then spliced into push JSON and SQL.
	 */
	private String company;
	private String student;
	private String job;
	private int application;

	private static void signIn(String uid) {
		// Which side is signed in depends only on this preference, so every change of side in
		// these tests goes through here before screens are started.
		SharedPreferencesUtil.putString(Key_Values.UID, uid);
	}

	/** The company posts a job (150 元/小时); the student finds it under 最新兼职, signs up online and sets 48 hours. */
	private void signedUpWithWorkTime() throws Exception {
		PostParttimeActivity form = PostJobTest.openForm();
		company = ProfileTest.uid();
		PostJobTest.fill(form, title);
		form.findViewById(R.id.tv_right).performClick();
		waitForReplies();
		assertEquals("发布成功", toast());

		StudentMainActivity home = ProfileTest.loggedInStudent(newPhone());
		student = ProfileTest.uid();
		((ListView) home.findViewById(R.id.fragment1_lv)).performItemClick(null, 3, 3);
		HomejobActivity latest = start(HomejobActivity.class, nextStarted(home));
		ListView jobs = (ListView) latest.findViewById(R.id.homejob_lv);
		// The click position is the title's index in names plus one, so the list's positions run
		// one ahead of that name list.
		jobs.performItemClick(null, StudentHomeTest.names(jobs).indexOf(title) + 1, 0);
		Parttimedetails_Activity page = start(Parttimedetails_Activity.class, nextStarted(latest));
		job = page.getIntent().getStringExtra("id");
		JobDetailTest.signUp(page, "周末都有空");
		assertEquals("报名成功", toast());

		Student_Status status = openStatus();
		assertEquals(title, text(status, R.id.stustatus_tvhread));
		step(status, 1).findViewById(R.id.tv_update).performClick();
		WorkMin time = start(WorkMin.class, nextStarted(status));
		// The application id is read from the work-time screen's intent. The escrow push later
		// needs it.
		application = time.getIntent().getIntExtra("id", 0);
		ApplicationsTest.pick(time, R.id.tvBeginWorkTime, 1, 8);
		// The two picks set 08:00 on the first and on the third day. That span is what the company
		// sees as 2 days, 48 hours.
		ApplicationsTest.pick(time, R.id.tvEndWorkTime, 3, 8);
		time.findViewById(R.id.tv_right).performClick();
		waitForReplies();
		assertEquals("工作时间已提交", toast());
	}

	/** The application's status as the company opens it from a tapped push. */
	private RequestStatusActivity companyStatus() {
		// Code 1 with the student's uid and job id is the push that opens the company's status
		// page for this application.
		push("cn.jpush.android.intent.NOTIFICATION_OPENED",
				"{\"code\":1,\"message\":{\"uid\":" + student + ",\"job_id\":" + job + "}}");
		return start(RequestStatusActivity.class, pushOpened());
	}

	/** Taps a step's button on the company's status page, which a user can do only while it is enabled. */
	private static void press(RequestStatusActivity status, int step, String reply) {
		// Checks that the button is enabled before clicking, because performClick would also fire
		// on a disabled view and hide a step that a user could not reach.
		assertTrue(HiringTest.statusButton(status, step, R.id.tv_update).isEnabled());
		HiringTest.press(status, step, R.id.tv_update, reply);
	}

	/** ...then the company finds the student under 查询申请, sees the work time on the status page and hires. */
	private RequestStatusActivity hired() throws Exception {
		signedUpWithWorkTime();
		signIn(company);
		View applied = row((ListView) HiringTest.applications().findViewById(R.id.queryapply_lv), 0);
		assertEquals(title, text(applied, R.id.tv_request_title));
		// The first avatar's image view carries the student's uid as an Integer tag, which is how
		// the company's row links to this student.
		assertEquals(Integer.valueOf(student), ((MyImageView) applied.findViewById(R.id.image1)).getImageView().getTag());
		RequestStatusActivity status = companyStatus();
		ListView steps = (ListView) status.findViewById(R.id.listview_status);
		// The work time the student submitted appears on step 2 of the company's list, so the
		// company confirms it there before hiring.
		assertEquals("兼职工作时间 2030-01-01 08:00到2030-01-03 08:00,共2天,总共时长48小时", text(row(steps, 2), R.id.title));
		press(status, 2, "已确认录用");
		return status;
	}

	private long ratings(int object) throws Exception {
		// Ids are stored as strings in the fields, so each column is cast to VARCHAR before it is
		// compared. object 2 is the company rating the student, and object 1 is the student rating
		// the company, as the radio button picked in each test shows.
		return (Long) server.db.value("SELECT COUNT(*) FROM evaluations WHERE CAST(user_id AS VARCHAR) = ? AND"
				+ " CAST(company_id AS VARCHAR) = ? AND CAST(job_id AS VARCHAR) = ? AND object = ?", student, company, job, object);
	}

	@Test
	public void companyHiresPaysRatesTheStudentAndSeesTheEscrow() throws Exception {
		press(hired(), 4, "工资发放成功");
		// The wage is 150 per hour for 48 hours, so 7200.00 is credited to the student's assets.
		assertEquals("7200.00", server.db.value("SELECT count_assets FROM users WHERE CAST(uid AS VARCHAR) = ?", student).toString());
		signIn(student);
		assertEquals("7200.00", text(start(personalAccountActivity.class, new Intent()), R.id.personalaccount_property));

		signIn(company);
		ApplyverifyDetailActivity detail = HiringTest.confirmationDetail();
		assertEquals(title, text(detail, R.id.tv_request_title));
		HiringTest.tapWorker(detail, 0, R.id.pingjia);
		rate(nextStarted(detail), R.id.radio_2, 5);
		assertEquals("评论成功", toast());
		// Exactly one company-to-student rating exists for this student, company and job.
		assertEquals(1, ratings(2));

		push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"code\":2,\"message\":\"资金已托管\",\"id\":" + application
				+ ",\"uid\":" + student + ",\"job_id\":" + job + "}");
		TrustMoneyActivity money = start(TrustMoneyActivity.class, pushOpened());
		// The deposit is 18% of 7200, which is 1296.00, and the rest, 7200 − 1296 = 5904.00, is
		// held in escrow.
		assertEquals("工资总额：¥7200.00 保证金(18%)：¥1296.00 其余托管：¥5904.00", text(money, R.id.tv_work_money) + " "
				+ text(money, R.id.tv_trust_money_1) + " " + text(money, R.id.tv_trust_money_2));
	}

	@Test
	public void hiredStudentFinishesTheWorkAndRatesTheCompany() throws Exception {
		hired();
		signIn(student);
		Student_Status status = openStatus();
		// After the company hires, step 2 on the student's side reads as hired.
		assertEquals("确认录用", text(step(status, 2), R.id.tv_name));
		step(status, 3).findViewById(R.id.tv_update).performClick();
		waitForReplies();
		assertEquals("已完成工作", toast());

		// The status page is opened again so it shows the state after the finish was recorded,
		// which enables the rating step (5).
		status = openStatus();
		step(status, 5).findViewById(R.id.tv_update).performClick();
		rate(nextStarted(status), R.id.radio_1, 4);
		assertEquals("评论成功", toast());
		assertEquals(1, ratings(1));
		signIn(company);
		// The finish the student reported appears on step 4 of the company's status list.
		assertEquals("学生已完成工作", text(row((ListView) companyStatus().findViewById(R.id.listview_status), 4), R.id.title));
	}
}
