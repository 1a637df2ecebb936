/*
 * Robolectric tests that drive the student screens reached from the home menu: the favourites dot
 * and list, the avatar crop, feedback, the More and settings screens, About, and the version check
 * with its download. Most tests first call student(), which inserts a user row into the test
 * server's database and writes its uid and phone into shared preferences, so the screens act for
 * that user. A test then starts a screen, clicks views, and checks the activity or service the
 * click started, the toast, view visibility, and the rows the server stored. The database and
 * preferences are shared by all the calls in a test, so rows added with favourite must exist
 * before the screen that reads them is started.
 */
package com.gallalia.gotime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gallalia.gotime.enterprise.activity.PayActivity;
import com.gallalia.gotime.enterprise.activity.SetActivity;
import com.gallalia.gotime.http.DownloadServices;
import com.gallalia.gotime.student.activity.AboutqjzActivity;
import com.gallalia.gotime.student.activity.FeedBack;
import com.gallalia.gotime.student.activity.FindPasswordActivity;
import com.gallalia.gotime.student.activity.MoreActivity;
import com.gallalia.gotime.student.activity.MycollectActivity;
import com.gallalia.gotime.student.activity.Parttimedetails_Activity;
import com.gallalia.gotime.student.activity.StudentMainActivity;
import com.gallalia.gotime.student.activity.VIP_Grade;
import com.gallalia.gotime.student.activity.VersionActivity;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import cn.jpush.android.api.JPushInterface;

import net.duohuo.dhroid.net.DhNet;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class StudentMenuTest extends AppTestBase {

	/** A new student, with the prefs that logging in leaves; returns the uid. */
	static String student() throws SQLException {
		// The phone number also becomes the username, and the password column gets a placeholder;
		// no one logs in with this row, because the prefs below take the place of a login.
		String phone = newPhone();
		server.db.update("INSERT INTO users (moblie, password, usertype, username) VALUES (?, '-', 1, ?)", phone, phone);
		// The insert does not hand back the generated uid, so it is read back by the phone just
		// inserted; value returns an Object, hence toString.
		String uid = server.db.value("SELECT uid FROM users WHERE moblie = ?", phone).toString();
		// The screens read these keys when they act for the student, and feedbackIsSentAndStored
		// expects MOBLIE back as the stored username.
		SharedPreferencesUtil.putString(Key_Values.UID, uid);
		SharedPreferencesUtil.putString(Key_Values.MOBLIE, phone);
		return uid;
	}

	/** Clicks the view and names the screen that the click started, if any. */
	private static String click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// nextStarted gives null when the click started no activity, so click returns null then,
		// as for person_layout5 in vipVersionFeedbackAndMoreEntries.
		Intent next = nextStarted(activity);
		return next == null ? null : next.getComponent().getClassName();
	}

	private static void favourite(String uid, int jobId, String name) throws SQLException {
		// Every favourite gets the same class, pay, address and time, so its row shows "100" and
		// "元/天" joined as "100元/天", with the time "周末"; uid is passed as an int, as the favourites
		// queries below do.
		server.db.update("INSERT INTO favourites (uid, job_id, job_name, job_class, salary, salary_jiesuan_type, address, sdate)"
				+ " VALUES (?, ?, ?, '家教', '100', '元/天', '武侯区', '周末')", Integer.parseInt(uid), jobId, name);
	}

	private static ListView favourites() {
		MycollectActivity collect = start(MycollectActivity.class, new Intent());
		ListView list = (ListView) collect.findViewById(R.id.collect_lv);
		// populateItems builds the ListView's rows from its adapter; without it the list may have
		// no child rows for getChildAt to return.
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void favouritesDotShowsOnBroadcastAndHidesWhenFavouritesOpen() throws Exception {
		student();
		StudentMainActivity home = start(StudentMainActivity.class, new Intent());
		View dot = home.findViewById(R.id.person_collection_d);
		// The "send" broadcast is delivered through the main looper, so the looper is idled before
		// the dot is checked; opening favourites then hides the dot and stores "2" under isShow.
		home.sendBroadcast(new Intent("send"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, dot.getVisibility());
		assertEquals(MycollectActivity.class.getName(), click(home, R.id.person_layout2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, dot.getVisibility());
		assertEquals("2", SharedPreferencesUtil.getString(Key_Values.isShow));
	}

	@Test
	public void aTurnedHomeLeavesTheOldDotAlone() throws Exception {
		student();
		// isShow starts as "2", the value that opening favourites leaves.
		SharedPreferencesUtil.putString(Key_Values.isShow, "2");
		ActivityController<StudentMainActivity> screen = Robolectric.buildActivity(StudentMainActivity.class, new Intent()).setup();
		waitForReplies();
		// The dot is taken from the first instance before recreate, so it stays that instance's
		// view; after recreate the broadcast must show the new instance's dot and leave the old
		// one GONE, reaching only the screen now shown.
		View dot = screen.get().findViewById(R.id.person_collection_d);
		screen.recreate();
		waitForReplies();
		screen.get().sendBroadcast(new Intent("send"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, dot.getVisibility());
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.person_collection_d).getVisibility());
	}

	@Test
	public void anAvatarCropWithoutAPictureSendsNothing() throws Exception {
		student();
		StudentMainActivity home = start(StudentMainActivity.class, new Intent());
		home.findViewById(R.id.person_drawer_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mynative).performClick();
		// Choosing mynative in the avatar dialog starts a picker for a result; answering with a
		// content uri makes the screen start the system crop action on it.
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/1")));
		Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answer is an empty intent with no picture in it, so afterwards no upload
		// request may be in flight.
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertEquals(0, DhNet.inFlight());
	}

	@Test
	public void vipVersionFeedbackAndMoreEntries() throws Exception {
		student();
		StudentMainActivity home = start(StudentMainActivity.class, new Intent());
		assertEquals(PayActivity.class.getName(), click(home, R.id.person_viptext));
		assertEquals(VersionActivity.class.getName(), click(home, R.id.person_layout4));
		// person_layout5 starts no screen and only shows a toast, so click returns null here.
		assertNull(click(home, R.id.person_layout5));
		assertEquals("敬请期待...", toast());
		assertEquals(MoreActivity.class.getName(), click(home, R.id.person_layout6));
	}

	@Test
	public void favouritesListShowsTheStudentsOwn() throws Exception {
		String uid = student();
		favourite(uid, 1, "周末家教");
		ListView list = favourites();
		// One inserted favourite gives exactly one row, filled from that favourite's columns.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("周末家教", ((TextView) row.findViewById(R.id.Eatv_head)).getText().toString());
		assertEquals("100元/天", ((TextView) row.findViewById(R.id.Eatv_wage)).getText().toString());
		assertEquals("周末", ((TextView) row.findViewById(R.id.Eatv_time)).getText().toString());
		// The delete icon stays hidden until edit mode is turned on.
		assertEquals(View.GONE, row.findViewById(R.id.ea_delete).getVisibility());
	}

	@Test
	public void noFavouritesHidesTheDeleteButton() throws Exception {
		student();
		MycollectActivity collect = start(MycollectActivity.class, new Intent());
		// With no favourites the list gets no adapter at all, not an empty one, and the edit
		// button stays hidden.
		assertEquals(View.GONE, collect.findViewById(R.id.tv_MyCollectDelete).getVisibility());
		assertNull(((ListView) collect.findViewById(R.id.collect_lv)).getAdapter());
	}

	@Test
	public void editModeShowsDeleteIconsAndDeleteRemovesTheFavourite() throws Exception {
		String uid = student();
		favourite(uid, 1, "周末家教");
		favourite(uid, 2, "商场促销");
		ListView list = favourites();
		// favourites() returns only the list, so its context gives back the MycollectActivity it
		// started.
		MycollectActivity collect = (MycollectActivity) list.getContext();
		TextView edit = (TextView) collect.findViewById(R.id.tv_MyCollectDelete);
		edit.performClick();
		// The rows are rebuilt after each toggle so their delete icons match the new mode; the
		// button text flips between "删除" and "恢复".
		shadowOf(list).populateItems();
		assertEquals("恢复", edit.getText().toString());
		View delete = list.getChildAt(0).findViewById(R.id.ea_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		// Row 0 is job 2, "商场促销", the favourite inserted last, as the remaining row "周末家教" shows;
		// deleting it removes it from both the list and the server's table.
		delete.performClick();
		waitForReplies();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1L, ((Number) server.db.value("SELECT COUNT(*) FROM favourites WHERE uid = ?", Integer.parseInt(uid))).longValue());
		assertEquals("周末家教", server.db.value("SELECT job_name FROM favourites WHERE uid = ?", Integer.parseInt(uid)));
		// Tapping again leaves edit mode and hides the icon on the remaining row.
		edit.performClick();
		shadowOf(list).populateItems();
		assertEquals("删除", edit.getText().toString());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ea_delete).getVisibility());
	}

	@Test
	public void deleteTappedBeforeTheFavouritesArriveDoesNothing() throws Exception {
		student();
		MycollectActivity collect = Robolectric.buildActivity(MycollectActivity.class, new Intent()).setup().get();
		TextView edit = (TextView) collect.findViewById(R.id.tv_MyCollectDelete);
		// Before the list reply there is nothing to edit, so the tap leaves the text "删除"; the
		// wait lets the reply arrive after the tap, and with no assertion after it the test fails
		// only if that throws.
		edit.performClick();
		assertEquals("删除", edit.getText().toString());
		waitForReplies();
	}

	@Test
	public void tappingAFavouriteOpensItsJob() throws Exception {
		String uid = student();
		favourite(uid, 3, "餐厅服务员");
		ListView list = favourites();
		shadowOf(list).performItemClick(0);
		Activity collect = (Activity) list.getContext();
		Intent job = nextStarted(collect);
		assertEquals(Parttimedetails_Activity.class.getName(), job.getComponent().getClassName());
		// job_id 3 reaches the details screen as the string extra "3", and the favourites screen
		// finishes behind it.
		assertEquals("3", job.getStringExtra("id"));
		assertTrue(collect.isFinishing());
	}

	@Test
	public void feedbackIsSentAndStored() throws Exception {
		String uid = student();
		// code 2 is the extra that the feedback entry on MoreActivity sends, as
		// moreOpensItsScreens checks; with it the title reads "意见反馈".
		FeedBack feedback = start(FeedBack.class, new Intent().putExtra("code", 2));
		assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tv_title)).getText().toString());
		type(feedback, R.id.tv_FeedBackContext, "希望多一些周末兼职");
		feedback.findViewById(R.id.tv_right).performClick();
		// The toast and finish are checked before waitForReplies, so the screen reports success
		// without waiting for the server; the stored row is checked once the replies are in.
		assertEquals("提交成功", toast());
		assertTrue(feedback.isFinishing());
		waitForReplies();
		// The stored username is the MOBLIE pref that student() wrote, which is also this user's
		// username.
		assertEquals(SharedPreferencesUtil.getString(Key_Values.MOBLIE),
				server.db.value("SELECT username FROM messages WHERE uid = ? AND content = ?", uid, "希望多一些周末兼职"));
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		String uid = student();
		FeedBack feedback = start(FeedBack.class, new Intent().putExtra("code", 2));
		// With nothing typed, the submit is refused with a toast, the screen stays open and the
		// user has no message row.
		feedback.findViewById(R.id.tv_right).performClick();
		assertEquals("您输入的内容不能为空", toast());
		assertFalse(feedback.isFinishing());
		assertEquals(0L, ((Number) server.db.value("SELECT COUNT(*) FROM messages WHERE uid = ?", uid)).longValue());
	}

	@Test
	public void moreOpensItsScreens() {
		// These entries are checked without a student logged in.
		MoreActivity more = start(MoreActivity.class, new Intent());
		assertEquals(FindPasswordActivity.class.getName(), click(more, R.id.morebtn_alter));
		assertEquals(VIP_Grade.class.getName(), click(more, R.id.more_memberlv));
		assertEquals(AboutqjzActivity.class.getName(), click(more, R.id.more_aboutparttime));
		// The feedback entry is checked without click, since its intent must also carry the extra
		// "code" 2.
		more.findViewById(R.id.more_feedback).performClick();
		Intent feedback = nextStarted(more);
		assertEquals(FeedBack.class.getName(), feedback.getComponent().getClassName());
		assertEquals(2, feedback.getIntExtra("code", 0));
	}

	@Test
	public void pushSettingsAreAppliedAndKept() {
		MoreActivity more = start(MoreActivity.class, new Intent());
		more.findViewById(R.id.more_btnset).performClick();
		Intent open = nextStarted(more);
		assertEquals(SetActivity.class.getName(), open.getComponent().getClassName());
		// SetActivity is started with the intent that More produced, as the app would start it.
		SetActivity set = start(SetActivity.class, open);
		ToggleButton push = (ToggleButton) set.findViewById(R.id.toggle_push);
		// On first open both push and sound are on; turning both off stops JPush and stores false
		// under the push key, read with default true so a missing key would fail the check.
		assertTrue(push.isChecked() && ((ToggleButton) set.findViewById(R.id.toggle_sound)).isChecked());
		push.performClick();
		((ToggleButton) set.findViewById(R.id.toggle_sound)).performClick();
		assertTrue(JPushInterface.isPushStopped(set));
		assertFalse(SharedPreferencesUtil.getBoolean(SharedPreferencesUtil.getPushKey(), true));
		// The second screen gets an empty intent, so its toggles can come only from stored
		// settings: push and sound off, vibration untouched and still on; turning push back on
		// resumes JPush.
		SetActivity again = start(SetActivity.class, new Intent());
		assertFalse(((ToggleButton) again.findViewById(R.id.toggle_push)).isChecked());
		assertFalse(((ToggleButton) again.findViewById(R.id.toggle_sound)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.toggle_vibration)).isChecked());
		((ToggleButton) again.findViewById(R.id.toggle_push)).performClick();
		assertFalse(JPushInterface.isPushStopped(again));
	}

	@Test
	public void aboutShowsTheVersionAndVipGradeItsTitle() {
		AboutqjzActivity about = start(AboutqjzActivity.class, new Intent());
		// Both screens are checked right after start, with no student needed.
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.aboutqjz_version)).getText().toString());
		VIP_Grade vip = start(VIP_Grade.class, new Intent());
		assertEquals("会员等级", ((TextView) vip.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void currentVersionOffersNoUpdate() {
		// With nothing newer than 1.0 on the server, the label says up to date and a click shows
		// no dialog; a dialog that exists but is hidden also passes.
		VersionActivity version = start(VersionActivity.class, new Intent());
		assertEquals("1.0", ((TextView) version.findViewById(R.id.tv_current_version)).getText().toString());
		assertEquals("当前是最新版本", ((TextView) version.findViewById(R.id.tv_new_version)).getText().toString());
		version.findViewById(R.id.layout_new_version).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog == null || !dialog.isShowing());
	}

	@Test
	public void newerVersionIsDownloaded() throws Exception {
		// A 2.0 row with upgrade_forced 0 and an apk path under the server's static files makes
		// the screen offer an update; the finally removes it so currentVersionOffersNoUpdate and
		// later tests see 1.0 as current.
		server.db.update("INSERT INTO version (app_type, version_id, upgrade_forced, apk_url) VALUES ('android', '2.0', 0, 'apk/gotime.apk')");
		try {
			VersionActivity version = start(VersionActivity.class, new Intent());
			assertEquals("2.0", ((TextView) version.findViewById(R.id.tv_new_version)).getText().toString());
			version.findViewById(R.id.layout_new_version).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("最新应用版本2.0", ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
			LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.buttonLayout);
			// The last button in the dialog's button row is the one that starts the download, as
			// the toast "开始下载" after it shows.
			buttons.getChildAt(buttons.getChildCount() - 1).performClick();
			assertEquals("开始下载", toast());
			Intent download = shadowOf(version).getNextStartedService();
			assertEquals(DownloadServices.class.getName(), download.getComponent().getClassName());
			// Robolectric records a started service without running it, so the download service is
			// created and handed the intent here, with start id 1.
			Robolectric.buildService(DownloadServices.class, download).create().startCommand(0, 1);
			// The download finishes later, so the test polls until the install activity appears on
			// the application.
			waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The file the install intent points to must hold the same bytes as the apk the server
			// serves, proving the whole download was written.
			assertArrayEquals(Files.readAllBytes(new File(getClass().getResource("/apiserver/static/apk/gotime.apk").toURI()).toPath()),
					Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		} finally {
			server.db.update("DELETE FROM version WHERE version_id = '2.0'");
		}
	}
}
