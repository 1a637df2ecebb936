/*
 * Tests the student's own data: the two-page resume, the resume view opened from the menu, the
 * avatar changed from the gallery or camera, and the identity photos. loggedInStudent registers
 * and logs in through the app. answer plays the system's part for each startActivityForResult by
 * delivering an OK result, then waits for any upload that result triggers. Media is registered
 * under the media store authority before a camera capture, so the capture flow gets a content Uri
 * back. Outcomes are checked in the server database, in files fetched over HTTP, and in shared
 * preferences.
 */
package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallalia.gotime.student.activity.AuthenticationActivity;
import com.gallalia.gotime.student.activity.JobhuntermessageActivity;
import com.gallalia.gotime.student.activity.LoginActivity;
import com.gallalia.gotime.student.activity.Ptr1Activity;
import com.gallalia.gotime.student.activity.Ptr2Activity;
import com.gallalia.gotime.student.activity.StudentMainActivity;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestBase {

	/** A new student, registered and logged in through the app, on the student home. */
	static StudentMainActivity loggedInStudent(String phone) {
		// Type 1 is the student account. The login screen's started intent opens the student home.
		register(1, phone, "pw");
		LoginActivity login = login(1, phone, "pw");
		return start(StudentMainActivity.class, nextStarted(login));
	}

	static String uid() {
		// This is the uid that login stored in shared preferences for the logged-in student.
		return SharedPreferencesUtil.getString(Key_Values.UID);
	}

	/** Answers the screen's last request for a result as the host's picker, camera or crop would. */
	static IntentForResult answer(Activity activity, Intent data) {
		// Takes the oldest pending request for a result and replies to that same intent, so the
		// screen can match its request code.
		IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
		waitForReplies();
		return asked;
	}

	/** The host's media store, which files the camera's output as the framework asks it to (targetSdk 22). */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The remaining operations are stubs: no rows, no type, and nothing inserted, deleted or
		 * updated.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Types each text into the view with the id before it. */
	static void fill(Activity a, Object... idsAndTexts) {
		// Arguments come in id/text pairs. An odd count throws ArrayIndexOutOfBoundsException, and
		// a swapped pair throws ClassCastException.
		for (int i = 0; i < idsAndTexts.length; i += 2) type(a, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
	}

	static Intent cropped() {
		// A crop result that returns the image inline as a 64×64 bitmap in the "data" extra.
		return new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
	}

	private static void saveResume(String uid) throws Exception {
		// MERGE with KEY (uid) inserts the row or replaces an existing one, so each uid keeps a
		// single resume row.
		server.db.update("MERGE INTO resumes (uid, name, idcard, sex, age, address, school, professional, telphone, qq, wechat,"
				+ " self_desc, work_experience, fav_job_class, free_time, birthday, height) KEY (uid) VALUES (?, '李雷',"
				+ " '510100200001010011', '男', '20', '成都市武侯区', '四川大学', '软件工程', '13812345678', '10001', 'lilei',"
				+ " '认真负责', '做过家教', '家教,翻译', '周末', '2000-01-01', '175')", Integer.parseInt(uid));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static byte[] served(String url) throws Exception {
		// For an error status such as 404, openStream throws instead of returning a body.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void newStudentFillsBothResumePages() throws Exception {
		StudentMainActivity student = loggedInStudent(newPhone());
		student.findViewById(R.id.person_layout3).performClick();
		Ptr1Activity page1 = start(Ptr1Activity.class, nextStarted(student));
		fill(page1, R.id.ptr1_address, "成都市高新区", R.id.ptr1_schoolname, "电子科大", R.id.ptr1_major, "通信", R.id.ptr1_phone,
				"13812340000", R.id.ptr1_qq, "12345", R.id.ptr1_weixin, "wx1", R.id.ptr1_referral, "勤快",
				R.id.ptr1_workexperience, "促销两次");
		page1.findViewById(R.id.ptr_complete).performClick();
		// Page 1's values travel to page 2 in the started intent, so page 2 shows the home address
		// already filled in.
		Ptr2Activity page2 = start(Ptr2Activity.class, nextStarted(page1));
		assertEquals("成都市高新区", text(page2, R.id.ptr2_homeaddress));
		fill(page2, R.id.ptr2_schoolname, "四川大学", R.id.ptr2_freetime, "周六", R.id.ptr2_name, "韩梅梅", R.id.ptr2_idcard, "510100200002020022", R.id.ptr2_sex, "女",
				R.id.ptr2_birthor, "2000-02-02", R.id.ptr2_height, "165");
		page2.findViewById(R.id.ptr2_jobclass).performClick();
		// The job-class chooser is a plain Dialog of checkboxes. The checked classes are joined
		// with commas, in the order shown by the label check.
		Dialog classes = ShadowDialog.getLatestDialog();
		((CheckBox) classes.findViewById(R.id.checkboxAnBao)).setChecked(true);
		((CheckBox) classes.findViewById(R.id.checkboxJiaJiao)).setChecked(true);
		classes.findViewById(R.id.prodia_affirm).performClick();
		assertEquals("安保,家教", text(page2, R.id.ptr2_jobclass));
		page2.findViewById(R.id.ptr2_complete).performClick();
		waitForReplies();
		assertEquals("简历保存成功", toast());
		Map<String, Object> row = server.db.query("SELECT * FROM resumes WHERE uid = ?", Integer.parseInt(uid())).get(0);
		// The school is page 2's value, not page 1's, because page 2 overwrites it. The address,
		// phone and work experience come from page 1.
		assertEquals("韩梅梅|四川大学|成都市高新区|13812340000|安保,家教|促销两次|165", row.get("name") + "|" + row.get("school") + "|"
				+ row.get("address") + "|" + row.get("telphone") + "|" + row.get("fav_job_class") + "|"
				+ row.get("work_experience") + "|" + row.get("height"));
	}

	@Test
	public void pageOnePrefillsAndHandsTheRecordToPageTwo() throws Exception {
		loggedInStudent(newPhone());
		saveResume(uid());
		// With a stored resume, page 1 fills itself from the server and passes the whole record on
		// to page 2.
		Ptr1Activity page1 = start(Ptr1Activity.class, new Intent());
		assertEquals("四川大学", text(page1, R.id.ptr1_schoolname));
		assertEquals("做过家教", text(page1, R.id.ptr1_workexperience));
		page1.findViewById(R.id.ptr_complete).performClick();
		Ptr2Activity page2 = start(Ptr2Activity.class, nextStarted(page1));
		assertEquals("李雷", text(page2, R.id.ptr2_name));
		assertEquals("家教,翻译", text(page2, R.id.ptr2_jobclass));
	}

	@Test
	public void emptyFieldsAndABadPhoneAreRefused() throws Exception {
		loggedInStudent(newPhone());
		Ptr1Activity page1 = start(Ptr1Activity.class, new Intent());
		// Each step gives the address, school, phone and expected toast. Page 1 checks the
		// address, then the school, then the phone, so each step fixes the previous failure. The
		// ten-digit number starting with 2 is rejected.
		String[][] steps = {{"", "", "", "地址不能为空"}, {"成都", "", "", "学校不能为空"}, {"成都", "川大", "2381234000", "请正确输入手机号码"}};
		for (String[] step : steps) {
			fill(page1, R.id.ptr1_address, step[0], R.id.ptr1_schoolname, step[1], R.id.ptr1_phone, step[2]);
			page1.findViewById(R.id.ptr_complete).performClick();
			assertEquals(step[3], toast());
		}
		type(page1, R.id.ptr1_phone, "13812340000");
		page1.findViewById(R.id.ptr_complete).performClick();
		Ptr2Activity page2 = start(Ptr2Activity.class, nextStarted(page1));
		// Page 2 is left blank, so it refuses with a toast and no resume row is written.
		page2.findViewById(R.id.ptr2_complete).performClick();
		assertEquals("不能有空的选项", toast());
		waitForReplies();
		assertEquals(0L, server.db.value("SELECT COUNT(*) FROM resumes WHERE uid = ?", Integer.parseInt(uid())));
	}

	@Test
	public void menuOpensTheOwnResumeView() throws Exception {
		StudentMainActivity student = loggedInStudent(newPhone());
		saveResume(uid());
		student.findViewById(R.id.person_drawer_tv).performClick();
		Intent open = nextStarted(student);
		// The menu passes the student's own uid to the resume view.
		assertEquals(uid(), open.getStringExtra("uid"));
		JobhuntermessageActivity view = start(JobhuntermessageActivity.class, open);
		assertEquals("姓名:李雷", text(view, R.id.name));
		assertEquals("学校:四川大学", text(view, R.id.school));
		assertEquals("家教,翻译", text(view, R.id.jobmessage_intention));
		assertEquals("13812345678", text(view, R.id.jobmessage_phoneNumber));
	}

	@Test
	public void galleryAvatarIsCroppedUploadedAndKeptForTheNextLogin() throws Exception {
		String phone = newPhone();
		StudentMainActivity student = loggedInStudent(phone);
		student.findViewById(R.id.person_drawer_image).performClick();
		// In the dialog, mynative chooses the gallery and photograph chooses the camera.
		ShadowDialog.getLatestDialog().findViewById(R.id.mynative).performClick();
		IntentForResult gallery = answer(student, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// The gallery result leads to a crop request with 64-pixel output. The cropped bitmap is
		// then uploaded, and the upload is finished before answer returns.
		IntentForResult crop = answer(student, cropped());
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(64, crop.intent.getIntExtra("outputX", 0));
		assertEquals("上传成功", toast());
		String path = (String) server.db.value("SELECT head_img_url FROM users WHERE moblie = ?", phone);
		// The server names the file uploads/<number>_temphead.jpg and serves it under HttpUrl.QJZ.
		assertTrue(path, path.matches("uploads/\\d+_temphead\\.jpg"));
		assertTrue(served(HttpUrl.QJZ + path).length > 0);
		// The home fragment learns of the new photo through a broadcast with that action, carrying
		// the image as "changephoto".
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.gallalia.gotime.fragment.StudentHomePageFragment".equals(i.getAction())).findFirst().get();
		assertNotNull(home.getParcelableExtra("changephoto"));
		// Logging in again stores the server's head_img_url in shared preferences, which shows the
		// new avatar was saved on the server.
		login(1, phone, "pw");
		assertEquals(path, SharedPreferencesUtil.getString(Key_Values.HEAD));
	}

	@Test
	public void cameraPhotoGoesToTheCropAndACancelChangesNothing() throws Exception {
		String phone = newPhone();
		StudentMainActivity student = loggedInStudent(phone);
		student.findViewById(R.id.person_drawer_image).performClick();
		// Registered before the camera click, so the capture request gets the Uri that Media
		// returns.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
		IntentForResult camera = answer(student, new Intent());
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		IntentForResult crop = shadowOf(student).getNextStartedActivityForResult();
		// After the capture, the app asks to crop the temp.jpg file it wrote for the camera.
		assertTrue(crop.intent.getData().getPath().endsWith("/temp.jpg"));
		// A cancelled crop is ignored even though data is attached, so the user keeps the default
		// avatar.
		shadowOf(student).receiveResult(crop.intent, Activity.RESULT_CANCELED, cropped());
		waitForReplies();
		assertEquals("images/avatar.png", server.db.value("SELECT head_img_url FROM users WHERE moblie = ?", phone));
	}

	@Test
	public void identityPhotosAreUploadedAndServedBack() throws Exception {
		StudentMainActivity student = loggedInStudent(newPhone());
		student.findViewById(R.id.person_layout7).performClick();
		AuthenticationActivity auth = start(AuthenticationActivity.class, nextStarted(student));
		auth.findViewById(R.id.identiy).performClick();
		PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		choose.getContentView().findViewById(R.id.pickPhotoBtn).performClick();
		// Identity photos come through ACTION_PICK. The crop that follows asks for 300-pixel
		// output.
		assertEquals(Intent.ACTION_PICK, answer(auth, new Intent().setData(Uri.parse("content://media/1"))).intent.getAction());
		assertEquals(300, answer(auth, cropped()).intent.getIntExtra("outputX", 0));
		assertNotNull(((ImageView) auth.findViewById(R.id.identiy)).getDrawable());
		// Picking this slot a second time must replace its photo, not add another one.
		auth.findViewById(R.id.identiy).performClick(); // the same slot again
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pickPhotoBtn).performClick();
		answer(auth, new Intent().setData(Uri.parse("content://media/2")));
		answer(auth, cropped());
		// The second slot uses the camera, so the media provider is registered first.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		auth.findViewById(R.id.identiy2).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.takePhotoBtn).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(auth, new Intent()).intent.getAction());
		answer(auth, cropped());
		auth.findViewById(R.id.msubmit).performClick();
		waitForReplies();
		assertEquals("上传成功", toast());
		Map<String, Object> row = server.db.query("SELECT * FROM identification WHERE uid = ?", Integer.parseInt(uid())).get(0);
		// The status becomes "1", and the slot that was never used stays null in idcard_pic3.
		assertEquals("1", row.get("idcard_status"));
		assertEquals(null, row.get("idcard_pic3"));
		String pic = (String) row.get("idcard_pic4");
		String face = (String) row.get("idcard_pic2");
		assertTrue(pic, face.endsWith("_touxiang.jpg") && pic.endsWith("_zjz.jpg"));
		// The slot filled twice is stored in idcard_pic2.
		int n = upload(face); // the file just before it in the same upload would be the slot's first copy
		String twice = HttpUrl.PhoQJZ + face.replace("/" + n + "_", "/" + (n - 1) + "_");
		// If the first copy of that slot had also been uploaded, it would have the number just
		// before it. That URL must return 404.
		assertEquals("one file a slot", 404, ((HttpURLConnection) new URL(twice).openConnection()).getResponseCode());
		assertTrue(served(HttpUrl.PhoQJZ + pic).length > 0);
	}

	/** The number that the server gives an uploaded file, in the order it got them. */
	private static int upload(String path) {
		// Takes the digits between the last '/' and the '_' after it, so "uploads/17_touxiang.jpg"
		// gives 17.
		return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1, path.indexOf('_', path.lastIndexOf('/'))));
	}

	@Test
	public void storedPhotosAndTheReviewNoteAreShown() throws Exception {
		loggedInStudent(newPhone());
		// Status '3' comes with a note from the server. The screen shows the note between "注意:"
		// and "请重新上传", which is why the note ends with a comma.
		server.db.update("INSERT INTO identification (uid, idcard_pic2, idcard_status, statusbody) VALUES (?, 'app_api/images/avatar.png',"
				+ " '3', '照片模糊,')", Integer.parseInt(uid()));
		AuthenticationActivity auth = start(AuthenticationActivity.class, new Intent());
		assertEquals("注意:照片模糊,请重新上传", text(auth, R.id.sm));
	}

	@Test
	public void submittingWithoutAPhotoFails() {
		loggedInStudent(newPhone());
		AuthenticationActivity auth = start(AuthenticationActivity.class, new Intent());
		// Submitting with no photo chosen shows the failure toast once the server has answered.
		auth.findViewById(R.id.msubmit).performClick();
		waitForReplies();
		assertEquals("上传失败", toast());
	}
}
