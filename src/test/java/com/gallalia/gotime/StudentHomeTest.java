/*
 * Exercises the student side of the app: the home page with its advert pager and counted rows, the
 * hot, interesting and latest job lists, keyword search, the category and district tab with its
 * city overlay, and the map of nearby jobs. Static helpers seed the fake server's database with
 * students and jobs, read the rows a list shows, and drive XListView as a user would, pulling to
 * refresh and clicking the footer to load more. Paging tests add 11 or 12 jobs so a list needs
 * more than its 10-row first page. A test that changes seeded rows or a system property restores
 * it in finally.
 */
package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.gallalia.gotime.fragment.StudentHomePageFragment;
import com.gallalia.gotime.student.activity.HomejobActivity;
import com.gallalia.gotime.student.activity.JobListClass;
import com.gallalia.gotime.student.activity.MapActivity;
import com.gallalia.gotime.student.activity.Parttimedetails_Activity;
import com.gallalia.gotime.student.activity.SearchContextAcrivity;
import com.gallalia.gotime.student.activity.StudentMainActivity;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;
import com.gallalia.gotime.wight.XListView;

import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StudentHomeTest extends AppTestBase {

	/** A new student whose résumé likes the given classes, logged in as LoginActivity leaves it; returns the uid. */
	static String loginStudent(String likes) throws SQLException {
		// Each student gets a fresh phone number so rows left by other tests never collide; the
		// phone doubles as username and the password is empty.
		String phone = newPhone();
		server.db.update("INSERT INTO users (moblie, password, usertype, username) VALUES (?, '', 1, ?)", phone, phone);
		// The uid is read back through the phone number just inserted.
		String uid = server.db.value("SELECT uid FROM users WHERE moblie = ?", phone).toString();
		server.db.update("INSERT INTO resumes (uid, fav_job_class) VALUES (?, ?)", uid, likes);
		SharedPreferencesUtil.putString(Key_Values.UID, uid);
		SharedPreferencesUtil.putString(Key_Values.MOBLIE, phone);
		return uid;
	}

	/** A job of a new company in 高新区, posted ageSeconds ago; returns its id. */
	static String addJob(String name, String kind, int hot, long ageSeconds) throws SQLException {
		String phone = newPhone();
		// The company is a usertype 2 user whose introduction is derived from the job name, e.g.
		// 简介夜班保安.
		server.db.update("INSERT INTO users (moblie, password, usertype, username, com_jianjie) VALUES (?, '', 2, ?, ?)",
				phone, phone, "简介" + name);
		// INSERT ... SELECT copies the new company's uid and phone into the job, so linkman_tel
		// equals that phone. The datetime is in epoch seconds, now minus ageSeconds, so an age of
		// 60 makes a job newer than one of 86400. District 1400 is fixed here, and tests that need
		// another district update three_cityid afterwards.
		server.db.update("INSERT INTO jobs (uid, name, job_class, salary, salary_jiesuan_type, provinceid, cityid, three_cityid,"
				+ " linkman, linkman_tel, sdate, datetime, hot_job, lat, lng) SELECT uid, ?, ?, '90', '元/天', 23, 1394, 1400,"
				+ " '赵', moblie, '周末', ?, ?, '30.58', '104.06' FROM users WHERE moblie = ?",
				name, kind, System.currentTimeMillis() / 1000 - ageSeconds, hot, phone);
		// Returns the highest job id, taken to be the row just inserted.
		return server.db.value("SELECT MAX(id) FROM jobs").toString();
	}

	/** The shown names of a list's rows: job rows, district rows or plain text rows. */
	static List<String> names(ListView list) {
		// Unwrapping XListView's header and footer wrapper makes index 0 the first data row and
		// leaves the header and footer rows out.
		ListAdapter a = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is built fresh with a null convertView, so rows outside the visible area
			// are read too.
			View row = a.getView(i, null, list);
			// Job rows carry Eatv_head and district rows carry tv_distinguish; any other row must
			// itself be a TextView, or the cast below fails.
			View name = row.findViewById(R.id.Eatv_head) != null ? row.findViewById(R.id.Eatv_head)
					: row.findViewById(R.id.tv_distinguish) != null ? row.findViewById(R.id.tv_distinguish) : row;
			names.add(((TextView) name).getText().toString());
		}
		return names;
	}

	/** Scrolls to the top of the list and pulls it down. */
	static void pull(XListView list) {
		// At most 20 upward scrolls of one list height bring position 0 back into view before the
		// drag.
		for (int i = 0; i < 20 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight());
		}
		long t = SystemClock.uptimeMillis();
		// A down at y 0, a move to y 1000 and an up there form a 1000-pixel downward drag,
		// delivered straight to onTouchEvent with a single timestamp.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 1000, 0));
		// Waits until the refresh request has reached the fake server and its reply has filled the
		// list.
		waitForReplies();
	}

	static void loadMore(XListView list) {
		// Unlike names(), this keeps the wrapping adapter, so its last row is the footer; clicking
		// the footer's first child asks for the next page.
		ListAdapter a = list.getAdapter();
		((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0).performClick();
		waitForReplies();
	}

	private static String openedId(android.app.Activity from) {
		// Consumes the next activity started from this screen and checks that it is the job detail
		// screen.
		Intent next = nextStarted(from);
		assertEquals(Parttimedetails_Activity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("id");
	}

	private static StudentMainActivity home() {
		StudentMainActivity student = start(StudentMainActivity.class, new Intent());
		waitForReplies();
		return student;
	}

	/** The student home on its 兼职分类 tab. */
	private static StudentMainActivity classificationTab() {
		StudentMainActivity student = home();
		student.findViewById(R.id.fragment1_classificatione).performClick();
		// Idling lets the tab switch finish before its views are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return student;
	}

	@Test
	public void homeShowsAdvertsAndCountsAndTheAvatarTogglesTheMenu() throws Exception {
		loginStudent("家教");
		StudentMainActivity student = home();
		assertNotNull(((ViewPager) student.findViewById(R.id.student_Home_pager)).getAdapter());
		ListView rows = (ListView) student.findViewById(R.id.fragment1_lv);
		// Row 0 shows the count of active hot jobs and row 2 the count of active jobs in the liked
		// class 家教, both compared with counts taken from the server's database.
		String hot = server.db.value("SELECT COUNT(*) FROM jobs WHERE status = 0 AND hot_job = 1").toString();
		assertEquals(hot, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.pluralistic_publish)).getText());
		assertEquals(server.db.value("SELECT COUNT(*) FROM jobs WHERE status = 0 AND job_class = '家教'").toString(),
				((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.pluralistic_publish)).getText());
		// Row 1's view is passed back as convertView for row 0, so the assertion checks that a
		// recycled view has its count made visible again.
		View nearby = rows.getAdapter().getView(1, null, rows);
		assertEquals(View.VISIBLE, rows.getAdapter().getView(0, nearby, rows).findViewById(R.id.pluralistic_publish).getVisibility());

		student.findViewById(R.id.fragment1_account).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The avatar works as a toggle: one click opens the sliding menu and the next closes it.
		assertTrue(student.getSlidingMenu().isMenuShowing());
		student.findViewById(R.id.fragment1_account).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(student.getSlidingMenu().isMenuShowing());

		Bitmap photo = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
		// The CHANEGEPHOTO broadcast carries a Bitmap extra; the 7-pixel width proves the avatar
		// now shows that bitmap.
		student.sendBroadcast(new Intent(StudentHomePageFragment.CHANEGEPHOTO).putExtra("changephoto", photo));
		shadowOf(Looper.getMainLooper()).idle();
		ImageView avatar = (ImageView) student.findViewById(R.id.fragment1_account);
		assertEquals(7, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aSingleAdvertFillsEveryPageItMovesTo() throws Exception {
		// Setting type 0 on the second student advert leaves a single advert; the finally block
		// restores it because the database is shared across tests.
		server.db.update("UPDATE adverts SET type = 0 WHERE pic_url = 'images/ad_student2.png'");
		try {
			ViewPager pager = (ViewPager) home().findViewById(R.id.student_Home_pager);
			// After 3.5 seconds of looper time the pager is expected to have moved once on its
			// own, to page 1, and a child must be laid out there so the page it moved to is not
			// blank.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
			assertEquals(1, pager.getCurrentItem());
			boolean shown = false;
			for (int i = 0; i < pager.getChildCount(); i++)
				shown |= pager.getChildAt(i).getLeft() == pager.getWidth(); // where page 1 lies
			assertTrue(shown);
		} finally {
			server.db.update("UPDATE adverts SET type = 1 WHERE pic_url = 'images/ad_student2.png'");
		}
	}

	@Test
	public void aHomeLeftForAnotherTabStopsScrollingAndTakingTheAvatar() throws Exception {
		loginStudent("");
		// Switching to the category tab and back to home builds the home views again, and the
		// pager and avatar captured next belong to that home.
		StudentMainActivity student = classificationTab();
		student.findViewById(R.id.fragment1_online).performClick();
		waitForReplies();
		ViewPager pager = (ViewPager) student.findViewById(R.id.student_Home_pager);
		ImageView avatar = (ImageView) student.findViewById(R.id.fragment1_account);
		// Leaving and returning once more replaces them again: the captured pager must stay on its
		// page through 3.5 seconds, and only the avatar found anew takes the broadcast photo.
		student.findViewById(R.id.fragment1_classificatione).performClick();
		student.findViewById(R.id.fragment1_online).performClick();
		waitForReplies();
		int shown = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(shown, pager.getCurrentItem());
		Bitmap photo = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
		student.sendBroadcast(new Intent(StudentHomePageFragment.CHANEGEPHOTO).putExtra("changephoto", photo));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(photo, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
		assertSame(photo, ((BitmapDrawable) ((ImageView) student.findViewById(R.id.fragment1_account)).getDrawable()).getBitmap());
	}

	@Test
	public void rowsOpenTheMapAndTheHotInterestingAndLatestLists() throws Exception {
		loginStudent("送餐员");
		// The job is hot, of the liked class and just posted, so it heads the hot, interesting and
		// latest lists; the phone suffix keeps its name unique.
		String id = addJob("夜宵送餐员" + newPhone(), "送餐员", 1, 0);
		String name = server.db.value("SELECT name FROM jobs WHERE id = ?", id).toString();
		StudentMainActivity student = home();
		ListView rows = (ListView) student.findViewById(R.id.fragment1_lv);
		rows.performItemClick(null, 1, 1);
		assertEquals(MapActivity.class.getName(), nextStarted(student).getComponent().getClassName());
		// Titles are indexed by row; row 1 opens the map instead of a list, hence the empty entry.
		String[] titles = {"热门兼职", "", "感兴趣的兼职", "最新兼职"};
		for (int row : new int[] {0, 2, 3}) {
			rows.performItemClick(null, row, row);
			HomejobActivity list = start(HomejobActivity.class, nextStarted(student));
			assertEquals(titles[row], ((TextView) list.findViewById(R.id.homejob_head)).getText());
			XListView jobs = (XListView) list.findViewById(R.id.homejob_lv);
			assertEquals(name, names(jobs).get(0));
			// Position 1 is the first data row, because the list's header occupies position 0.
			jobs.performItemClick(null, 1, 0);
			assertEquals(id, openedId(list));
		}
		// The résumé likes only 送餐员, so the seeded 周末商场促销员 must be absent from the style 1 list,
		// and the first row must carry the msongcan class icon.
		HomejobActivity liked = start(HomejobActivity.class, new Intent().putExtra("style", 1));
		XListView jobs = (XListView) liked.findViewById(R.id.homejob_lv);
		assertFalse(names(jobs).contains("周末商场促销员"));
		ListAdapter a = ((HeaderViewListAdapter) jobs.getAdapter()).getWrappedAdapter();
		ImageView icon = (ImageView) a.getView(0, null, jobs).findViewById(R.id.EaImage_style);
		assertEquals(R.drawable.msongcan, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	private static void loadToTheEnd(XListView list) {
		// Loads pages until the end-of-data toast appears, giving up after 20 tries so a list that
		// never ends fails instead of looping.
		for (int i = 0; i < 20 && !"没有更多数据了".equals(toast()); i++) {
			loadMore(list);
		}
		assertEquals("没有更多数据了", toast());
	}

	@Test
	public void latestListPullsAndLoadsMoreToTheEnd() throws Exception {
		loginStudent("");
		for (int i = 0; i < 11; i++) {
			addJob("传单" + i, "派单", 0, 60);
		}
		HomejobActivity latest = start(HomejobActivity.class, new Intent().putExtra("style", 2));
		XListView jobs = (XListView) latest.findViewById(R.id.homejob_lv);
		assertEquals(10, names(jobs).size());
		// Selecting row 8 before loading more lets the test check that appending a page keeps the
		// scroll position.
		jobs.setSelection(8);
		shadowOf(Looper.getMainLooper()).idle();
		loadMore(jobs);
		assertTrue(names(jobs).size() > 10);
		assertEquals(8, jobs.getFirstVisiblePosition()); // the list stays where it was
		pull(jobs);
		// A refresh reloads from the first page, dropping the list back to 10 rows.
		assertEquals(10, names(jobs).size());
		loadToTheEnd(jobs);
		// After the last page the footer's clickable child is hidden.
		assertEquals(View.GONE, ((ViewGroup) jobs.getAdapter().getView(jobs.getAdapter().getCount() - 1, null, jobs))
				.getChildAt(0).getVisibility());
	}

	@Test
	public void searchByAWordOpensTheJob() throws Exception {
		loginStudent("");
		// The phone suffix makes the word unique, so only jobs added by this test match it.
		String word = "搜词" + newPhone();
		String id = addJob(word + "调研员", "调研", 0, 86400);
		StudentMainActivity student = home();
		EditText search = (EditText) student.findViewById(R.id.fragment1_search);
		search.setText(word);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchContextAcrivity results = start(SearchContextAcrivity.class, nextStarted(student));
		XListView list = (XListView) results.findViewById(R.id.lv_SearchContext);
		assertEquals(1, names(list).size());
		list.performItemClick(null, 1, 0);
		assertEquals(id, openedId(results));

		// Aged 60 seconds against the first job's 86400, this one is about a day newer and must
		// head the results after the refresh.
		addJob(word + "访谈员", "调研", 0, 60);
		pull(list);
		assertEquals(word + "访谈员", names(list).get(0));
		// iv_left works as back and finishes the results screen.
		results.findViewById(R.id.iv_left).performClick();
		assertTrue(results.isFinishing());
	}

	@Test
	public void searchResultsLoadMoreAPageAtATime() throws Exception {
		loginStudent("");
		String word = "巡逻" + newPhone();
		// Twelve matches split into a first page of 10 and a second page of 2, so loading to the
		// end must add nothing more.
		for (int i = 0; i < 12; i++) {
			addJob(word + i, "安保", 0, 60);
		}
		SearchContextAcrivity results = start(SearchContextAcrivity.class, new Intent().putExtra("keywork", word));
		XListView list = (XListView) results.findViewById(R.id.lv_SearchContext);
		assertEquals(10, names(list).size());
		loadMore(list);
		assertEquals(12, names(list).size());
		loadToTheEnd(list);
		assertEquals(12, names(list).size());
	}

	@Test
	public void categoriesListAndPageTheirJobs() throws Exception {
		loginStudent("");
		String newest = null;
		for (int i = 0; i < 11; i++) {
			// Ages 100 down to 90 make the last job added, i = 10, the newest, so it is the one
			// opened from the first row.
			newest = addJob("模特" + i, "模特", 0, 100 - i);
		}
		StudentMainActivity student = classificationTab();
		XListView list = (XListView) student.findViewById(R.id.jobclass_lv);
		// Position 9 of the category list is expected to be 模特, whose jobs were just added.
		list.performItemClick(null, 9, 0);
		waitForReplies();
		assertEquals(10, names(list).size());
		list.performItemClick(null, 1, 0);
		assertEquals(newest, openedId(student));
		loadMore(list);
		assertTrue(names(list).size() > 10);
		pull(list);
		assertEquals(10, names(list).size());
		loadToTheEnd(list);

		// tvJobClass switches the list back to categories, where position 14 holds 调研; clicking
		// position 1 then loads the first category, starting from a page of 10.
		student.findViewById(R.id.tvJobClass).performClick();
		assertEquals("调研", names(list).get(14));
		list.performItemClick(null, 1, 0);
		waitForReplies();
		assertEquals(10, names(list).size());
	}

	@Test
	public void districtsAndTheCityOverlay() throws Exception {
		loginStudent("");
		StudentMainActivity student = classificationTab();
		XListView list = (XListView) student.findViewById(R.id.jobclass_lv);
		student.findViewById(R.id.tvJobClassRegion).performClick();
		waitForReplies();
		// The district list starts with 锦江区; the first district's jobs must exclude 车展礼仪, and its
		// first job must carry district id 1395.
		assertEquals("锦江区", names(list).get(0));
		list.performItemClick(null, 1, 0);
		waitForReplies();
		assertFalse(names(list).contains("车展礼仪"));
		list.performItemClick(null, 1, 0);
		String id = openedId(student);
		assertEquals("1395", server.db.value("SELECT three_cityid FROM jobs WHERE id = ?", id).toString());

		pickCity(student);
	}

	/** Opens the city overlay and picks 成都市; returns the list, which then shows its districts. */
	private static XListView pickCity(StudentMainActivity student) {
		student.findViewById(R.id.tv_right).performClick();
		waitForReplies();
		View overlay = student.findViewById(R.id.layoutJobClassCity);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		ExpandableListView cities = (ExpandableListView) student.findViewById(R.id.jobclass_citylv);
		// Group 1 is 四川省. With group 0 collapsed, flat position 0 is group 0, position 1 is group
		// 1 and position 2 is group 1's first child, the row clicked below.
		assertEquals("四川省", ((TextView) cities.getExpandableListAdapter().getGroupView(1, false, null, cities)).getText());
		cities.expandGroup(1);
		cities.performItemClick(cities.getExpandableListAdapter().getChildView(1, 0, false, null, cities), 2, 0);
		waitForReplies();
		// Picking a city hides the overlay and fills the list with that city's districts.
		assertEquals(View.GONE, overlay.getVisibility());
		XListView list = (XListView) student.findViewById(R.id.jobclass_lv);
		assertEquals("锦江区", names(list).get(0));
		return list;
	}

	@Test
	public void aDistrictOfTheCityOverlayListsItsJobsAndRefreshesThem() throws Exception {
		loginStudent("");
		StudentMainActivity student = classificationTab();
		XListView list = pickCity(student);
		list.performItemClick(null, 2, 0); // 青羊区
		waitForReplies();
		assertEquals("[火锅店兼职服务员]", names(list).toString());
		String id = addJob("夜班保安", "安保", 0, 0);
		// Moves the new job into district 1396, the district just opened, so the refresh must show
		// it ahead of the older seeded job.
		server.db.update("UPDATE jobs SET three_cityid = 1396 WHERE id = ?", id);
		pull(list);
		assertEquals("[夜班保安, 火锅店兼职服务员]", names(list).toString());
	}

	@Test
	public void aCategoryPickedAfterAnEmptyOneLoadsMore() throws Exception {
		loginStudent("");
		for (int i = 0; i < 11; i++) {
			addJob("保安" + i, "安保", 0, 60);
		}
		StudentMainActivity student = classificationTab();
		XListView list = (XListView) student.findViewById(R.id.jobclass_lv);
		list.performItemClick(null, 7, 0); // 客服, which has no jobs
		waitForReplies();
		// The empty category only shows a toast; the rest of the test checks that a category
		// picked afterwards still loads a second page.
		assertEquals("暂无兼职数据", toast());
		list.performItemClick(null, 3, 0); // 安保
		waitForReplies();
		assertEquals(10, names(list).size());
		loadMore(list);
		assertTrue(names(list).size() > 10);
	}

	@Test
	public void jobListClassListsOneClass() {
		JobListClass list = start(JobListClass.class, new Intent().putExtra("job_class", "家教"));
		assertTrue(names((ListView) list.findViewById(R.id.jobListClass_lv)).contains("初中数学家教"));
	}

	private static List<String> titles(MapActivity map) {
		List<String> titles = new ArrayList<>();
		// Every overlay is cast to Marker, so the map is expected to carry only job markers, whose
		// titles are comma-joined fields.
		for (Overlay o : ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays()) {
			titles.add(((Marker) o).getTitle());
		}
		return titles;
	}

	@Test
	public void mapShowsNearbyJobsAndOpensOne() {
		MapActivity map = start(MapActivity.class, new Intent());
		// The title 初中数学家教,100,元/小时,13900000003,7 carries the name, the salary and unit shown
		// together as 100元/小时, the phone shown after 联系电话, and id 7, which is passed on when r2 is
		// clicked.
		waitUntil(() -> titles(map).contains("初中数学家教,100,元/小时,13900000003,7"));
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		Marker tutor = (Marker) baidu.getOverlays().get(titles(map).indexOf("初中数学家教,100,元/小时,13900000003,7"));
		baidu.performMarkerClick(tutor);
		assertEquals(View.VISIBLE, map.findViewById(R.id.r2).getVisibility());
		assertEquals("初中数学家教", ((TextView) map.findViewById(R.id.title)).getText());
		assertEquals("100元/小时", ((TextView) map.findViewById(R.id.money)).getText());
		assertEquals("联系电话13900000003", ((TextView) map.findViewById(R.id.tel)).getText());
		map.findViewById(R.id.r2).performClick();
		assertEquals("7", openedId(map));

		// With gotime.city set to 绵阳市 the map is expected to show no jobs; clearing the property
		// in finally keeps later tests on the default city.
		System.setProperty("gotime.city", "绵阳市");
		try {
			MapActivity far = start(MapActivity.class, new Intent());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, titles(far).size());
		} finally {
			System.clearProperty("gotime.city");
		}
	}

	@Test
	public void mapFiltersByClassAndByText() throws Exception {
		MapActivity map = start(MapActivity.class, new Intent());
		// Waits for at least 8 markers, so the filters below start from the full set.
		waitUntil(() -> titles(map).size() >= 8);
		map.findViewById(R.id.choose).performClick();
		waitForReplies();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView kinds = (ListView) popup.getContentView().findViewById(R.id.listView02);
		View tutor = kinds.getAdapter().getView(10, null, kinds);
		assertEquals("家教", ((TextView) tutor.findViewById(R.id.title)).getText());
		// CAST turns the database count into a string to compare with the row's text, and cityid
		// 1394 limits the count to the map's city.
		assertEquals(server.db.value("SELECT CAST(COUNT(*) AS VARCHAR) FROM jobs WHERE status = 0 AND job_class = '家教' AND cityid = 1394"),
				((TextView) tutor.findViewById(R.id.num)).getText());
		kinds.performItemClick(null, 10, 0);
		waitForReplies();
		assertFalse(popup.isShowing());
		assertEquals("家教", ((TextView) map.findViewById(R.id.choose)).getText());
		assertTrue(titles(map).contains("初中数学家教,100,元/小时,13900000003,7"));
		assertFalse(titles(map).contains("车展礼仪,300,元/天,13900000001,2"));

		map.findViewById(R.id.sech).performClick();
		// An empty query is rejected with a toast.
		assertEquals("输入要查询的内容", toast());
		EditText query = (EditText) map.findViewById(R.id.query);
		query.setText("车展");
		map.findViewById(R.id.sech).performClick();
		waitForReplies();
		// The text search is not limited by the 家教 filter: it returns the one 车展 job, which the
		// class filter had hidden.
		assertEquals(1, titles(map).size());
		assertEquals("车展礼仪,300,元/天,13900000001,2", titles(map).get(0));
		map.findViewById(R.id.search_clear).performClick();
		assertEquals("", query.getText().toString());
	}
}
