/*
 * Drives the app's JPush receiver by broadcasting pushes that carry a JSON extras string, then
 * checks what the receiver did. The checks cover which activity it started, which in-app
 * broadcasts it sent, whether it cancelled the shown notification, and how an open status screen
 * refreshed. A push is either received, as a message or a notification, or opened by a tap, and
 * the "code" field in the extras selects the handling. Several tests first create or change an
 * application in the fake server's database through ApplicationsTest, so the screen a push reloads
 * sees that state.
 */
package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.gallalia.gotime.enterprise.activity.RequestStatusActivity;
import com.gallalia.gotime.enterprise.activity.TrustMoneyActivity;
import com.gallalia.gotime.model.JiBenXinXiModel;
import com.gallalia.gotime.student.activity.Student_Status;
import com.gallalia.gotime.student.activity.personalAccountActivity;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PushTest extends AppTestBase {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A push as the JPush service hands it to the app: a broadcast with the extras JSON and a notification id. */
	private static void push(String action, String extras) {
		app().sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extras)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
		// Idling the main looper runs the receivers before push returns, so the assertions that
		// follow see their effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts every broadcast with this action sent so far in the test, not just those from the
	 * last push, so the expected numbers are running totals.
	 */
	private static long broadcasts(String action) {
		return shadowOf(app()).getBroadcastIntents().stream()
				.filter(i -> action.equals(i.getAction())).count();
	}

	/**
	 * Takes the next started activity off the queue and fails unless it has the given class, so
	 * each call uses up one start.
	 */
	private static Intent started(Class<?> type) {
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Posts a notification under id 7, the same id that push() puts in EXTRA_NOTIFICATION_ID. A
	 * count of 0 afterwards shows the receiver cancelled it, and 1 shows it left it alone.
	 */
	private static NotificationManager shownNotification() {
		NotificationManager nm = (NotificationManager) app()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(7, new Notification.Builder(app(), "push").build());
		return nm;
	}

	@Test
	public void code2ReceivedRefreshesRequestStatusWhileShown() {
		NotificationManager nm = shownNotification();
		// The message field is itself a JSON string, escaped twice here; the receiver is expected
		// to cancel the notification and pass the inner text {"uid":5} on unchanged as the
		// "message" extra.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"code\":2,\"message\":\"{\\\"uid\\\":5}\"}");
		assertEquals(0, shadowOf(nm).size());
		Intent update = shadowOf(app()).getBroadcastIntents().stream()
				.filter(i -> "RequestStatus.update".equals(i.getAction())).findFirst().get();
		assertEquals("{\"uid\":5}", update.getStringExtra("message"));
		// A code 2 push with an empty message is expected to send no update, which is why the
		// total below is still 1.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"code\":2,\"message\":\"\"}");
		// With the request-status screen flagged as not on top, a code 2 push must neither
		// broadcast nor cancel the shown notification.
		SharedPreferencesUtil.putBoolean(Key_Values.IS_REQUESTSTATUS_TOP, false);
		nm = shownNotification();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"code\":2,\"message\":\"x\"}");
		assertEquals(1, broadcasts("RequestStatus.update"));
		assertEquals(1, shadowOf(nm).size());
	}

	@Test
	public void code11ReloadsTheShownStatusOnlyWhileShown() throws Exception {
		int id = ApplicationsTest.apply(ApplicationsTest.student(), 1);
		ActivityController<Student_Status> screen = Robolectric.buildActivity(Student_Status.class, new Intent()
				.putExtra("JiBenXinXiModel", model(id))).setup();
		waitForReplies();
		assertEquals("初步筛选", ApplicationsTest.text(ApplicationsTest.step(screen.get(), 2), R.id.tv_name));
		// The application is marked hired in the server's database before the push, so the reload
		// the push triggers fetches the new state.
		server.db.update("UPDATE applications SET employment = 1, employment_time = ? WHERE id = ?", 1000000000, id);
		String hired = "{\"code\":11,\"message\":{\"id\":" + id + ",\"employment\":1}}";
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, hired);
		waitForReplies();
		// Lets delayed main-looper work run; the timeline's step 2 is only expected to read 确认录用
		// after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("确认录用", ApplicationsTest.text(ApplicationsTest.step(screen.get(), 2), R.id.tv_name));
		// Once the screen is stopped it is no longer shown: the Status.update total of 1 spans
		// both pushes, and the notification must stay.
		screen.pause().stop();
		NotificationManager nm = shownNotification();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, hired);
		assertEquals(1, broadcasts("Status.update"));
		assertEquals(1, shadowOf(nm).size());
	}

	@Test
	public void aClosedStatusScreenNoLongerReloadsAndAFailedReloadKeepsTheShownOne() throws Exception {
		int id = ApplicationsTest.apply(ApplicationsTest.student(), 1);
		Intent open = new Intent().putExtra("JiBenXinXiModel", model(id));
		// The first screen is destroyed before any push, and its adapter is captured so the test
		// can show that a later push did not replace it.
		Student_Status closed = Robolectric.buildActivity(Student_Status.class, open).setup().pause().stop().destroy().get();
		waitForReplies();
		ListAdapter closedList = ((ListView) closed.findViewById(R.id.stustatus_lv)).getAdapter();
		Student_Status status = start(Student_Status.class, open);
		server.db.update("UPDATE applications SET employment = 1, employment_time = ? WHERE id = ?", 1000000000, id);
		String hired = "{\"code\":11,\"message\":{\"id\":" + id + ",\"employment\":1}}";
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, hired);
		waitForReplies();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertSame(closedList, ((ListView) closed.findViewById(R.id.stustatus_lv)).getAdapter());
		// Deleting the application makes the next reload fail; the live screen must keep the hired
		// state loaded by the earlier push.
		server.db.update("DELETE FROM applications WHERE id = ?", id);
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, hired);
		waitForReplies();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("确认录用", ApplicationsTest.text(ApplicationsTest.step(status, 2), R.id.tv_name));
	}

	/**
	 * Builds the extra that Student_Status is opened with; the id is passed as a string and the
	 * datetime as epoch seconds in a string.
	 */
	private static JiBenXinXiModel model(int id) {
		JiBenXinXiModel m = new JiBenXinXiModel();
		m.setId(id + "");
		m.setJob_name("周末商场促销员");
		m.setJob_class("促销");
		m.setDatetime("1000000000");
		return m;
	}

	@Test
	public void code12ReceivedOpensTheAccount() {
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"code\":12}");
		started(personalAccountActivity.class);
	}

	@Test
	public void tappedCode1Or3OpensRequestStatus() {
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"code\":1,\"message\":\"\"}");
		// A tapped code 1 push with an empty message is expected to start nothing.
		assertNull(shadowOf(app()).getNextStartedActivity());
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"code\":1,\"message\":\"{\\\"uid\\\":5,\\\"job_id\\\":2}\"}");
		Intent next = started(RequestStatusActivity.class);
		assertEquals(5, next.getIntExtra("uid", 0));
		assertEquals(2, next.getIntExtra("job_id", 0));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"code\":3,\"message\":\"{}\"}");
		next = started(RequestStatusActivity.class);
		// Fields missing from the message arrive as -1, not as the 0 default given to getIntExtra
		// here, so the receiver puts them explicitly.
		assertEquals(-1, next.getIntExtra("uid", 0));
		assertEquals(-1, next.getIntExtra("job_id", 0));
	}

	@Test
	public void tappedCode2Or12OpensTrustMoneyOrTheAccount() {
		// For code 2, id, uid and job_id are read from the top-level extras rather than from the
		// message field.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"code\":2,\"message\":\"x\",\"id\":4,\"uid\":5,\"job_id\":6}");
		Intent next = started(TrustMoneyActivity.class);
		assertEquals(4, next.getIntExtra("id", 0));
		assertEquals(5, next.getIntExtra("uid", 0));
		assertEquals(6, next.getIntExtra("job_id", 0));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"code\":12}");
		started(personalAccountActivity.class);
	}

	@Test
	public void tappedCode11OpensThatApplicationsStatus() throws Exception {
		int id = ApplicationsTest.apply(ApplicationsTest.student(), 1);
		// The application's state is set in the database before the tap, so the status screen
		// opened from it loads the hired state.
		server.db.update("UPDATE applications SET employment = 1, work_done = 1 WHERE id = ?", id);
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"code\":11,\"id\":" + id + ",\"employment\":1}");
		// The intent the receiver started is replayed into a real Student_Status, so the screen is
		// built from exactly the extras the tap produced.
		Student_Status status = start(Student_Status.class, started(Student_Status.class));
		assertEquals("周末商场促销员", ApplicationsTest.text(status.getWindow().getDecorView(), R.id.stustatus_tvhread));
		assertEquals("120/每天", ApplicationsTest.text(status.getWindow().getDecorView(), R.id.stustatus_tvWage));
		assertEquals("确认录用", ApplicationsTest.text(ApplicationsTest.step(status, 2), R.id.tv_name));
		ApplicationsTest.step(status, 5).findViewById(R.id.tv_update).performClick();
		// Here job_id is a string extra, unlike the int extras that RequestStatusActivity
		// receives.
		assertEquals("1", nextStarted(status).getStringExtra("job_id"));
	}
}
