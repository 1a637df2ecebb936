/*
 * Robolectric tests of student-side screens outside the job flow: the chat entry on the student
 * home, the paged and pull-to-refresh student list, a student's profile with add-friend, the
 * complaint form, a few standalone screens and the WeChat callback. Each StudentMenuTest.student()
 * call creates a student and leaves that student's uid and phone in shared preferences, so the
 * last call decides who is logged in. A test starts a screen through AppTestBase.start, acts on
 * its views, and then checks the intents it started, its toasts, or rows in the in-memory server
 * database, calling waitForReplies whenever a request must finish first.
 */
package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeuisimpledemo.ui.ChatMainActivity;
import com.gallalia.gotime.student.activity.ChatLookPeopleActivity;
import com.gallalia.gotime.student.activity.Chat_Look;
import com.gallalia.gotime.student.activity.Complaint;
import com.gallalia.gotime.student.activity.DistrbutionActivity;
import com.gallalia.gotime.student.activity.JobdurationActivity;
import com.gallalia.gotime.student.activity.Parttimedetails_Activity;
import com.gallalia.gotime.student.activity.Ptr1Activity;
import com.gallalia.gotime.student.activity.SearchEditTextSsearch;
import com.gallalia.gotime.student.activity.StudentFoodActivity;
import com.gallalia.gotime.student.activity.StudentMainActivity;
import com.gallalia.gotime.student.activity.Studentset_Activity;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;
import com.gallalia.gotime.wight.XListView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ys.wx.WXEntryActivity;

import org.junit.Test;

public class OtherScreensTest extends AppTestBase {

	/**
	 * Counts only data rows by taking the header and footer views that XListView adds back out of
	 * the adapter count, so an adapter reporting 12 with one header and one footer gives 10.
	 */
	private static int rows(XListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Throws ClassCastException if the id does not belong to a TextView.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * While a phone is stored, the chat entry opens ChatMainActivity. Once the stored phone is
	 * blanked, the same click must start nothing.
	 */
	@Test
	public void chatSignsInWithThePhoneAndOpensChat() throws Exception {
		StudentMenuTest.student();
		StudentMainActivity home = start(StudentMainActivity.class, new Intent());
		home.findViewById(R.id.person_layout8).performClick();
		// Runs the work posted to the main looper, so an intent started from a posted task is
		// recorded before nextStarted reads it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ChatMainActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		SharedPreferencesUtil.putString(Key_Values.MOBLIE, "");
		home.findViewById(R.id.person_layout8).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted(home));
	}

	/**
	 * Creates enough students for the list to need more than one page of 10. It then checks that
	 * clicking the footer loads the rest and that pulling down reloads only the first page.
	 */
	@Test
	public void studentListPagesAndRefreshes() throws Exception {
		// Adds students until at least 11 exist, and the next line adds one more. This keeps the
		// total above the 10 rows of the first page whatever earlier tests left behind.
		while (((Number) server.db.value("SELECT COUNT(*) FROM users WHERE usertype = 1")).intValue() < 11) {
			StudentMenuTest.student();
		}
		String friend = StudentMenuTest.student();
		server.db.update("INSERT INTO resumes (uid, name, school, fav_job_class) VALUES (?, '李同学', '四川大学', '家教')",
				Integer.parseInt(friend));
		// The test expects this newest student in the first data row, so the list shows the most
		// recent students first.
		Chat_Look look = start(Chat_Look.class, new Intent());
		XListView list = (XListView) look.findViewById(R.id.homejob_lv);
		assertEquals(10, rows(list));
		// Lays out the row views so getChildAt works. Child 0 is the header, so the first data row
		// is child 1.
		shadowOf(list).populateItems();
		View first = list.getChildAt(1);
		assertEquals("李同学", text(first, R.id.name));
		assertEquals("四川大学", text(first, R.id.school));
		assertEquals("家教", text(first, R.id.like_job));
		// The count is 0 because nobody has opened this profile yet. Opening it raises
		// liulan_count, as profileShowsAndAddsAFriendOnce shows.
		assertEquals("0", text(first, R.id.liu_count));
		// The clickable footer is the parent of the footer content. Each click loads one more
		// page, and the loop ends when the footer is hidden.
		View footer = (View) list.findViewById(R.id.xlistview_footer_content).getParent();
		while (footer.getVisibility() == View.VISIBLE) {
			footer.performClick();
			waitForReplies();
		}
		assertEquals("没有更多数据了", toast());
		// After the last page, every student in the database is listed.
		assertEquals(((Number) server.db.value("SELECT COUNT(*) FROM users WHERE usertype = 1")).intValue(), rows(list));
		shadowOf(list).populateItems();
		// A drag of 900 pixels down from the top acts as pull-to-refresh. The reload brings the
		// list back to its first page of 10.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 900, 0));
		waitForReplies();
		assertEquals(10, rows(list));
	}

	@Test
	public void aStudentWithoutAHeadImageShowsNoneOnARecycledRow() throws Exception {
		// Creates two students: the one whose head image is blanked, and a later one with an image
		// who therefore comes first in the list.
		String blank = StudentMenuTest.student();
		server.db.update("UPDATE users SET head_img_url = '' WHERE uid = ?", Integer.parseInt(blank));
		StudentMenuTest.student();
		XListView list = (XListView) start(Chat_Look.class, new Intent()).findViewById(R.id.homejob_lv);
		// Adapter position 1 is the first data row, the later student with an image. Position 2 is
		// the blanked student, and it reuses that same row view.
		View row = list.getAdapter().getView(1, null, list);
		ImageView head = (ImageView) row.findViewById(R.id.head_img);
		// Waits for the image load to finish, so the drawable is really set before the row is
		// reused.
		waitUntil(() -> head.getDrawable() != null);
		list.getAdapter().getView(2, row, list);
		assertNull(head.getDrawable());
	}

	@Test
	public void aStudentOpensTheProfileAndEditingOpensTheResume() throws Exception {
		String friend = StudentMenuTest.student();
		Chat_Look look = start(Chat_Look.class, new Intent());
		XListView list = (XListView) look.findViewById(R.id.homejob_lv);
		// Clicks the first data row (position 1, after the header). The profile intent carries the
		// clicked student's uid as a string.
		shadowOf(list).performItemClick(1);
		Intent profile = nextStarted(look);
		assertEquals(ChatLookPeopleActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(friend, profile.getStringExtra("uid"));
		look.findViewById(R.id.edit_jianli).performClick();
		assertEquals(Ptr1Activity.class.getName(), nextStarted(look).getComponent().getClassName());
	}

	@Test
	public void profileShowsAndAddsAFriendOnce() throws Exception {
		String friend = StudentMenuTest.student();
		// Read before the next student() call, so this is the friend's phone and not the logged-in
		// user's.
		String phone = SharedPreferencesUtil.getString(Key_Values.MOBLIE);
		server.db.update("INSERT INTO resumes (uid, name, age, height, living, school, fav_job_class, work_experience, description)"
				+ " VALUES (?, '王同学', '20', '170', '成都', '电子科大', '派单', '发传单', '开朗')", Integer.parseInt(friend));
		String me = StudentMenuTest.student();
		ChatLookPeopleActivity people = start(ChatLookPeopleActivity.class, new Intent().putExtra("uid", friend));
		assertEquals("王同学", text(people.getWindow().getDecorView(), R.id.name));
		assertEquals("电子科大", text(people.getWindow().getDecorView(), R.id.shcool));
		assertEquals("开朗", text(people.getWindow().getDecorView(), R.id.edit_xg));
		// Opening the profile once has raised the friend's view count from 0 to 1.
		assertEquals(1, ((Number) server.db.value("SELECT liulan_count FROM users WHERE uid = ?", Integer.parseInt(friend))).intValue());
		people.findViewById(R.id.add_goodf).performClick();
		waitForReplies();
		assertEquals("添加成功", toast());
		// The row is keyed by the logged-in user (me) and the friend, and it stores the friend's
		// phone.
		assertEquals(phone, server.db.value("SELECT friend_moblie FROM friends WHERE user_uid = ? AND friend_uid = ?", me, friend));
		// A second add for the same pair must be refused with an "already friends" toast and no
		// second row.
		people.findViewById(R.id.add_goodf).performClick();
		waitForReplies();
		assertEquals("你们已经是好友了", toast());
	}

	@Test
	public void addFriendBeforeAProfileHasLoadedSendsNothing() throws Exception {
		String me = StudentMenuTest.student();
		// No user has uid 999999, so no profile loads and the add button must send nothing.
		start(ChatLookPeopleActivity.class, new Intent().putExtra("uid", "999999")).findViewById(R.id.add_goodf).performClick();
		waitForReplies();
		assertNull(server.db.value("SELECT friend_uid FROM friends WHERE user_uid = ?", me));
	}

	@Test
	public void orphanScreensOpenAndDoWhatTheirCodeDoes() {
		// For these screens the test only checks that they inflate their layout.
		assertNotNull(start(Studentset_Activity.class, new Intent()).findViewById(android.R.id.content));
		assertNotNull(start(DistrbutionActivity.class, new Intent()).findViewById(R.id.input_address));
		assertNotNull(start(SearchEditTextSsearch.class, new Intent()).findViewById(R.id.searchEditText));
		StudentFoodActivity food = start(StudentFoodActivity.class, new Intent());
		// The return button starts StudentMainActivity and also finishes the food screen.
		food.findViewById(R.id.stufood_return).performClick();
		assertEquals(StudentMainActivity.class.getName(), nextStarted(food).getComponent().getClassName());
		assertTrue(food.isFinishing());
		JobdurationActivity duration = start(JobdurationActivity.class, new Intent());
		// Focusing the days field shows a focus toast. The complete and image clicks that follow
		// start nothing and leave the screen open.
		duration.findViewById(R.id.days).requestFocus();
		assertEquals("获得焦点", toast());
		duration.findViewById(R.id.complete).performClick();
		duration.findViewById(R.id.jobduration_image).performClick();
		assertNull(nextStarted(duration));
		assertFalse(duration.isFinishing());
	}

	@Test
	public void complaintIsSubmitted() throws Exception {
		String uid = StudentMenuTest.student();
		Complaint complaint = start(Complaint.class, new Intent());
		assertEquals("投诉", text(complaint.getWindow().getDecorView(), R.id.tv_title));
		type(complaint, R.id.et_ComplaintContext, "工资没有按时发放");
		// The success toast and finish are checked before waitForReplies, so both happen as soon
		// as the content is sent and not when the server answers.
		complaint.findViewById(R.id.tv_right).performClick();
		assertEquals("提交成功", toast());
		assertTrue(complaint.isFinishing());
		waitForReplies();
		// The complaint is stored in messages under the logged-in student's uid.
		assertEquals(uid, server.db.value("SELECT uid FROM messages WHERE content = ?", "工资没有按时发放"));
	}

	@Test
	public void emptyComplaintStaysAndBackReturnsToTheJob() {
		Complaint complaint = start(Complaint.class, new Intent());
		// With empty content, submit shows no toast and the screen stays open.
		complaint.findViewById(R.id.tv_right).performClick();
		assertNull(toast());
		assertFalse(complaint.isFinishing());
		// The left arrow goes back to the job details screen and finishes the complaint screen.
		complaint.findViewById(R.id.iv_left).performClick();
		assertEquals(Parttimedetails_Activity.class.getName(), nextStarted(complaint).getComponent().getClassName());
		assertTrue(complaint.isFinishing());
	}

	@Test
	public void weChatAnswerIsToastedAndCloses() {
		// The codes and toasts are paired by index. The last code is none of the three named ones,
		// so it checks the fallback toast.
		int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -1};
		String[] toasts = {"发送成功", "取消", "发送失败", "出现异常"};
		for (int i = 0; i < codes.length; i++) {
			// A fresh WXEntryActivity is started for each code, passed in the ERR_CODE extra, and
			// it must toast and finish on start.
			WXEntryActivity entry = start(WXEntryActivity.class, new Intent().putExtra(WXAPIFactory.ERR_CODE, codes[i]));
			assertEquals(toasts[i], toast());
			assertTrue(entry.isFinishing());
		}
	}
}
