/*
 * Drives the job detail screen under Robolectric against the test server from AppTestBase. It
 * checks what the screen shows and what each button does for the seeded job 2, for a job a test
 * posts itself, and for an id with no job. Most tests log in a fresh student through
 * StudentHomeTest.loginStudent and open the screen with the job id as an intent extra. They then
 * click a view, call waitForReplies, and check the latest toast, the next started intent or rows
 * in server.db. The popup helpers act on the latest popup window the application recorded, so a
 * test must click the view that shows a popup before it taps inside that popup.
 */
package com.gallalia.gotime;

import static com.gallalia.gotime.StudentHomeTest.addJob;
import static com.gallalia.gotime.StudentHomeTest.loginStudent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.gallalia.gotime.student.activity.FeedBack;
import com.gallalia.gotime.student.activity.MapActivity;
import com.gallalia.gotime.student.activity.Parttimedetails_Activity;
import com.gallalia.gotime.student.activity.Time_Unit;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SelectPicPopupWindow;
import com.gallalia.gotime.utils.SharedPreferencesUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiuxiu.weibo.sdk.share.WBShareActivity;
import com.ys.wx.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The detail page of the seeded job 2, 车展礼仪 (company 13900000001), unless a test posts its own. */
public class JobDetailTest extends AppTestBase {

	/**
	 * The id travels as a string extra and nobody is logged in here, so callers log in first. An
	 * id with no job, such as 999999, still opens a screen, but its buttons only ask for a retry.
	 */
	private static Parttimedetails_Activity open(String id) {
		return start(Parttimedetails_Activity.class, new Intent().putExtra("id", id));
	}

	/** The job's page as a new student sees it. */
	private static Parttimedetails_Activity openAsNewStudent(String id) throws Exception {
		// The uid that loginStudent returns is dropped, so tests that query rows by uid call
		// loginStudent and open themselves.
		loginStudent("");
		return open(id);
	}

	private static PopupWindow popup() {
		// Robolectric keeps the last PopupWindow shown by the application, and this returns it
		// even after it is dismissed, until a newer one appears; tests rely on this to call
		// isShowing on a closed popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a button of the popup that is showing. */
	private static PopupWindow tap(int id) {
		PopupWindow popup = popup();
		// The id is looked up in this popup's content view, so it must belong to that popup's
		// layout.
		popup.getContentView().findViewById(id).performClick();
		waitForReplies();
		// The popup is captured before the click, so callers get the one they tapped even when the
		// tap opened another popup.
		return popup;
	}

	private static String text(Activity activity, int id) {
		// The cast fails if the view is not a TextView or a subclass of it.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheJob() throws Exception {
		Parttimedetails_Activity job = openAsNewStudent("2");
		// Each label is a fixed prefix or suffix around one field of job 2, so changing the seeded
		// row changes these strings.
		assertEquals("车展礼仪", text(job, R.id.tv_parttimehead));
		assertEquals("武侯区", text(job, R.id.ptd_restrict));
		assertEquals("300元/天", text(job, R.id.ptd_wages));
		assertEquals("兼职类型：礼仪", text(job, R.id.ptd_type));
		assertEquals("招聘人数:4人", text(job, R.id.ptd_population));
		assertEquals("联系电话:13900000001", text(job, R.id.ptd_phone));
	}

	@Test
	public void favouriteOnceThenAlreadyFavourited() throws Exception {
		String uid = loginStudent("");
		Parttimedetails_Activity job = open("2");
		job.findViewById(R.id.ptd_mycollect).performClick();
		waitForReplies();
		assertEquals("收藏成功", toast());
		// A successful favourite also sets the isShow preference to "1".
		assertEquals("1", SharedPreferencesUtil.getString(Key_Values.isShow));
		Map<String, Object> row = server.db.query("SELECT * FROM favourites WHERE uid = ? AND job_id = 2", uid).get(0);
		// The saved row copies the job's class, salary, pay unit, area and date text; they are
		// joined with '|' so a single assertion covers them all.
		assertEquals("礼仪|300|元/天|武侯区|展会期间 9:00-17:00", row.get("job_class") + "|" + row.get("salary") + "|"
				+ row.get("salary_jiesuan_type") + "|" + row.get("address") + "|" + row.get("sdate"));
		// No waitForReplies follows, because the same screen refuses a second click without
		// waiting for the server.
		job.findViewById(R.id.ptd_mycollect).performClick();
		assertEquals("请勿重复操作", toast());
		// A freshly opened screen has no such local guard, so this refusal comes from the
		// favourite that is already stored.
		open("2").findViewById(R.id.ptd_mycollect).performClick();
		assertEquals("您已收藏过了", toast());
	}

	/**
	 * The chooser opens first, then the online choice replaces it with the note form, then the
	 * note is submitted; each tap waits for replies.
	 */
	static void signUp(Parttimedetails_Activity job, String note) {
		job.findViewById(R.id.ptd_signup).performClick();
		// After this tap, popup() returns the form rather than the chooser, which is why the next
		// line looks the popup up again.
		tap(R.id.online);
		((EditText) popup().getContentView().findViewById(R.id.baoming_content)).setText(note);
		tap(R.id.baoming);
	}

	@Test
	public void signUpOnlineWithANoteShowsAsDoneWhenOpenedAgain() throws Exception {
		String uid = loginStudent("");
		Parttimedetails_Activity job = open("2");
		// A note of spaces only is refused and the form stays open, so the test can retype into
		// the same popup.
		signUp(job, "  ");
		assertEquals("请输入内容", toast());
		assertTrue(popup().isShowing());
		((EditText) popup().getContentView().findViewById(R.id.baoming_content)).setText("周末都有空");
		PopupWindow form = tap(R.id.baoming);
		assertEquals("报名成功", toast());
		assertFalse(form.isShowing());
		// CONCAT_WS joins the stored columns with '|' into one string. After the note come the
		// company, the class, the two city ids and the employment value copied from job 2.
		assertEquals("周末都有空|3|礼仪|1394|1398|0", server.db.value("SELECT CONCAT_WS('|', remark, com_id, job_class, cityid,"
				+ " three_cityid, employment) FROM applications WHERE uid = ? AND job_id = 2", uid));
		// The second online sign-up from the same screen still fills and submits the form; the
		// count below shows no second row was written.
		signUp(job, "再报一次");
		assertEquals("您已经报名了", toast());
		assertEquals(1L, server.db.value("SELECT COUNT(*) FROM applications WHERE uid = ?", uid));

		// On a fresh screen the refusal comes earlier, at the online choice itself. The chooser
		// closes without opening the form, so it is still the latest popup.
		open("2").findViewById(R.id.ptd_signup).performClick();
		PopupWindow choice = tap(R.id.online);
		assertEquals("您已经报名了", toast());
		assertTrue(choice == popup() && !choice.isShowing());
	}

	@Test
	public void signUpBySmsAndCall() throws Exception {
		Parttimedetails_Activity job = openAsNewStudent("2");
		job.findViewById(R.id.ptd_signup).performClick();
		// The tel choice starts an SMS to the company phone, not a call; the call comes from the
		// phone icon below.
		tap(R.id.tel);
		Intent sms = nextStarted(job);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000001", sms.getDataString());
		// The SMS body quotes the job title between single quotes.
		assertEquals("你好,我想应聘'车展礼仪'我在优兼职上看见这个兼职,希望您给我一个机会。", sms.getStringExtra("sms_body"));
		job.findViewById(R.id.ptd_iamgephone).performClick();
		Intent call = nextStarted(job);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
	}

	@Test
	public void shareToWeChatWeiboAndTheRest() throws Exception {
		Parttimedetails_Activity job = openAsNewStudent("2");
		job.findViewById(R.id.ptd_share).performClick();
		tap(R.id.weixin);
		// Without a package named com.tencent.mm installed, the share is refused before any
		// request is built.
		assertEquals("请先安装微信", toast());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Adding a PackageInfo with that package name to Robolectric's package manager is enough
		// for the screen's install check to pass.
		shadowOf(job.getPackageManager()).installPackage(weChat);
		job.findViewById(R.id.ptd_share).performClick();
		tap(R.id.weixinfrident);
		assertEquals("微信朋友分享", toast());
		// wxApi is private, so it is read by reflection; the Api object it holds returns the last
		// request sent through it.
		Field api = Parttimedetails_Activity.class.getDeclaredField("wxApi");
		api.setAccessible(true);
		SendMessageToWX.Req req = (SendMessageToWX.Req) ((WXAPIFactory.Api) api.get(job)).getLastReq();
		// The friends choice sends to the timeline scene, with the title made of the job title
		// followed by a fixed suffix.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("车展礼仪优兼职", req.message.title);
		// The application's next started activity is fed to WXEntryActivity, which toasts the send
		// result and finishes itself.
		WXEntryActivity answer = start(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("发送成功", toast());
		assertTrue(answer.isFinishing());

		job.findViewById(R.id.ptd_share).performClick();
		tap(R.id.weibo);
		assertEquals("微博分享", toast());
		Intent weibo = nextStarted(job);
		assertEquals(WBShareActivity.class.getName(), weibo.getComponent().getClassName());
		assertEquals("车展礼仪", weibo.getStringExtra("title"));
		// The share type goes as an int extra; the 0 default makes a missing extra fail the check.
		assertEquals(1, weibo.getIntExtra("key_share_type", 0));
		job.findViewById(R.id.ptd_share).performClick();
		tap(R.id.qq);
		// The last share button only shows a toast and starts nothing.
		assertEquals("待完善", toast());
	}

	@Test
	public void mapButtonShowsTheJobOnTheMap() throws Exception {
		Parttimedetails_Activity job = openAsNewStudent("2");
		job.findViewById(R.id.ptd_imageaddress).performClick();
		// The map button finishes the detail screen while it starts the map.
		assertTrue(job.isFinishing());
		MapActivity map = start(MapActivity.class, nextStarted(job));
		// The marker only appears once the map screen has its data, so the test polls until
		// exactly one overlay exists.
		waitUntil(() -> ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().size() == 1);
		Marker marker = (Marker) ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
		// The title joins class, salary, unit, phone and job id with commas; the r2 view then
		// passes that job id on to the next screen.
		assertEquals("礼仪,300,元/天,13900000001,2", marker.getTitle());
		map.findViewById(R.id.r2).performClick();
		assertEquals("2", nextStarted(map).getStringExtra("id"));

		// For an id with no job, the map button only shows the retry toast and the screen stays
		// open.
		Parttimedetails_Activity missing = open("999999");
		missing.findViewById(R.id.ptd_imageaddress).performClick();
		assertEquals("网络不佳,请检查网络后重试!", toast());
		assertFalse(missing.isFinishing());
	}

	@Test
	public void aJobThatDidNotLoadOnlyAsksForARetry() throws Exception {
		Parttimedetails_Activity missing = openAsNewStudent("999999");
		for (int id : new int[] {R.id.ptd_mycollect, R.id.ptd_signup, R.id.ptd_share, R.id.tvUnitContext, R.id.ptd_iamgephone}) {
			// Clearing the toasts first makes a click that shows nothing fail the check, instead
			// of matching the previous loop's toast.
			ShadowToast.reset();
			missing.findViewById(id).performClick();
			assertEquals("网络不佳,请检查网络后重试!", toast());
		}
		// None of the five clicks started an activity.
		assertNull(nextStarted(missing));
	}

	@Test
	public void companyIntroOpensTimeUnit() throws Exception {
		// addJob posts a new job and returns its id as text, which open takes directly.
		Parttimedetails_Activity job = openAsNewStudent(addJob("简介页兼职", "文员", 0, 60));
		// isShow is preset to "2" so that the check below proves the intro click sets it back to
		// "1".
		SharedPreferencesUtil.putString(Key_Values.isShow, "2");
		job.findViewById(R.id.tvUnitContext).performClick();
		assertEquals("1", SharedPreferencesUtil.getString(Key_Values.isShow));
		Time_Unit intro = start(Time_Unit.class, nextStarted(job));
		assertEquals("简介简介页兼职", text(intro, R.id.tvTimeUnitContext));
		intro.findViewById(R.id.iv_left).performClick();
		assertTrue(intro.isFinishing());
	}

	@Test
	public void complaintFromTheJobGoesToFeedback() throws Exception {
		String uid = loginStudent("");
		Parttimedetails_Activity job = open("2");
		job.findViewById(R.id.pa_wptv).performClick();
		// The complaint link finishes the detail screen as it opens FeedBack.
		assertTrue(job.isFinishing());
		FeedBack complaint = start(FeedBack.class, nextStarted(job));
		assertEquals("投诉", text(complaint, R.id.tv_title));
		complaint.findViewById(R.id.tv_right).performClick();
		// Empty content is refused on the screen, so no request is sent and no wait is needed.
		assertEquals("您输入的内容不能为空", toast());
		((EditText) complaint.findViewById(R.id.tv_FeedBackContext)).setText("电话打不通");
		complaint.findViewById(R.id.tv_right).performClick();
		waitForReplies();
		assertTrue(complaint.isFinishing());
		// The complaint is stored in messages under the student's uid, and FeedBack finishes once
		// the reply arrives.
		assertEquals("电话打不通", server.db.value("SELECT content FROM messages WHERE uid = ?", uid));
	}

	private static void release(PopupWindow popup, int y) {
		// The down time and the event time are both now; x is 0, and only y matters to the popups'
		// close check.
		long t = SystemClock.uptimeMillis();
		// The ACTION_UP goes straight to the content view without a preceding ACTION_DOWN, with
		// meta state 0.
		popup.getContentView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, y, 0));
	}

	@Test
	public void popupsCloseOnAReleaseOffThePanelTop() throws Exception {
		Parttimedetails_Activity job = openAsNewStudent("2");
		job.findViewById(R.id.ptd_signup).performClick();
		PopupWindow choice = popup();
		int top = choice.getContentView().findViewById(R.id.pop_layout).getTop();
		// For the sign-up chooser, a release exactly at the panel's top keeps it open and one
		// pixel lower closes it.
		release(choice, top);
		assertTrue(choice.isShowing());
		release(choice, top + 1);
		assertFalse(choice.isShowing());

		// The photo popup is built and shown directly rather than through a button; showAtLocation
		// needs a view from the activity's window, here pop_head.
		SelectPicPopupWindow photo = new SelectPicPopupWindow(job, null, 2, null);
		photo.showAtLocation((View) job.findViewById(R.id.pop_head), 0, 0, 0);
		top = photo.getContentView().findViewById(R.id.pop_layout).getTop();
		// The photo popup behaves the other way round from the chooser: it stays open one pixel
		// below the top and closes one pixel above it.
		release(photo, top + 1);
		assertTrue(photo.isShowing());
		release(photo, top - 1);
		assertFalse(photo.isShowing());
	}
}
