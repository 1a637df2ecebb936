/*
 * Drives the company home screen: its adverts pager, the three entry buttons, the sliding menu,
 * resume search, the avatar and push registration. It also provides the helpers that other test
 * classes use to get a logged-in company home (loggedInCompany, companyHome), to click a view and
 * check which screen it starts (opens), and to read a TextView (text). The pager tests move the
 * main looper's clock forward instead of sleeping. Broadcasts sent to the activity stand for
 * updates coming from elsewhere in the app, and waitForReplies runs before each result is checked.
 */
package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.gotime.enterprise.activity.CompanyMainActivity;
import com.gallalia.gotime.enterprise.activity.CompanycertificationActivity;
import com.gallalia.gotime.enterprise.activity.DataPerfectActivity;
import com.gallalia.gotime.enterprise.activity.ParttimeSureActivity;
import com.gallalia.gotime.enterprise.activity.PayActivity;
import com.gallalia.gotime.enterprise.activity.PostParttimeActivity;
import com.gallalia.gotime.enterprise.activity.QueryapplyActivity;
import com.gallalia.gotime.enterprise.activity.WebViewActivity;
import com.gallalia.gotime.fragment.CompanyMenuFragment;
import com.gallalia.gotime.fragment.CompanyOnlineFragment;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Advert;
import com.gallalia.gotime.student.activity.JobhuntermessageActivity;
import com.gallalia.gotime.student.activity.MainActivity;
import com.gallalia.gotime.student.activity.MoreActivity;
import com.gallalia.gotime.student.activity.VersionActivity;
import com.gallalia.gotime.student.activity.personalAccountActivity;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import net.duohuo.dhroid.net.DhNet;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CompanyHomeTest extends AppTestBase {

	/** A new company registered and logged in through the app, on its home. */
	static CompanyMainActivity loggedInCompany() {
		return companyHome(newPhone());
	}

	/**
	 * Registers with user type 2, the company type used by every company test here. It then logs
	 * in and starts the screen that login opens, so the returned activity is whatever login leads
	 * to for that account.
	 */
	static CompanyMainActivity companyHome(String phone) {
		register(2, phone, "pw");
		return start(CompanyMainActivity.class, nextStarted(login(2, phone, "pw")));
	}

	/** Clicks a view and returns the screen that it starts, checked by class. */
	static Intent opens(Activity activity, int id, Class<?> screen) {
		activity.findViewById(id).performClick();
		Intent next = nextStarted(activity);
		// The class is compared by name through the intent's component, so a menu entry that
		// starts the wrong screen fails here and not later.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsAdvertsAndTheMenuOpensAndCloses() throws Exception {
		String phone = newPhone();
		CompanyMainActivity home = companyHome(phone);
		// The home is made of two fragments: the content in layout_frame and the sliding menu in
		// menu_frame.
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof CompanyOnlineFragment);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof CompanyMenuFragment);
		ViewPager pager = (ViewPager) home.findViewById(R.id.company_online_pager);
		ImageView advert = (ImageView) pager.getChildAt(0);
		// Each advert view carries its AdvertInfo as its tag, and that tag gives the image path
		// the first page shows.
		assertEquals("images/ad_company1.png", ((Advert.AdvertInfo) advert.getTag()).getUrl());
		// the three entries
		opens(home, R.id.cp1_tb1, PostParttimeActivity.class);
		opens(home, R.id.cp1_tb2, QueryapplyActivity.class);
		opens(home, R.id.cp1_tb3, ParttimeSureActivity.class);
		// the menu: phone, a new company's certification prompt, no VIP label
		assertEquals(phone, text(home, R.id.cp1tv_phone));
		assertEquals("亲,企业认证啦", text(home, R.id.cp1tv_approve));
		assertEquals("", text(home, R.id.tv_vip));
		// The marker next to the version entry starts hidden for a new company.
		assertEquals(View.GONE, home.findViewById(R.id.cp1tv_versionpersond).getVisibility());
		// the avatar opens and closes the menu
		assertFalse(CompanyMainActivity.sm.isMenuShowing());
		home.findViewById(R.id.cp1_account).performClick();
		// CompanyMainActivity.sm is static, so the menu state is read from the class and not from
		// this instance.
		assertTrue(CompanyMainActivity.sm.isMenuShowing());
		home.findViewById(R.id.cp1_account).performClick();
		assertFalse(CompanyMainActivity.sm.isMenuShowing());
		home.onBackPressed();
		// The first back press shows a hint toast and does not close the home.
		assertEquals("再按一次退出应用", toast());
		// pushes reach the company by its uid under the tag "company"
		Field alias = JPushInterface.class.getDeclaredField("alias");
		Field tags = JPushInterface.class.getDeclaredField("tags");
		alias.setAccessible(true);
		tags.setAccessible(true);
		assertEquals(SharedPreferencesUtil.getString(Key_Values.UID), alias.get(null));
		assertEquals(Collections.singleton("company"), tags.get(null));
	}

	@Test
	public void advertsMoveOnByThemselvesAfterThreeSeconds() {
		CompanyMainActivity home = loggedInCompany();
		ViewPager pager = (ViewPager) home.findViewById(R.id.company_online_pager);
		int first = pager.getCurrentItem();
		// Moving the clock 3500 ms, just past the three-second interval, should advance the pager
		// by exactly one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(first + 1, pager.getCurrentItem());
	}

	@Test
	public void advertsSwipeBackAfterMovingOn() {
		ViewPager pager = (ViewPager) loggedInCompany().findViewById(R.id.company_online_pager);
		// Swipes to page 1, then 2, then back to 1, idling the looper after each move so queued
		// pager work runs. The pager must stay where it was last put.
		for (int page : new int[] {1, 2, 1}) {
			pager.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void aTurnedHomeLeavesNoOldPagerScrollingNorOldAvatarUpdated() {
		String phone = newPhone();
		register(2, phone, "pw");
		// An ActivityController is kept instead of start() so the activity can be recreated, as on
		// a rotation.
		ActivityController<CompanyMainActivity> screen = Robolectric.buildActivity(CompanyMainActivity.class,
				nextStarted(login(2, phone, "pw"))).setup();
		waitForReplies();
		ViewPager pager = (ViewPager) screen.get().findViewById(R.id.company_online_pager);
		ImageView avatar = (ImageView) screen.get().findViewById(R.id.cp1_account);
		// The pager and avatar captured before recreate belong to the old instance. After 3.5 s
		// the old pager must not have moved, and a photo broadcast must not reach the old avatar,
		// so nothing still points at the destroyed screen.
		screen.recreate();
		waitForReplies();
		int shown = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(shown, pager.getCurrentItem());
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		screen.get().sendBroadcast(new Intent(CompanyOnlineFragment.CompanyCHANEGEPHOTO).putExtra("changephoto", photo));
		waitForReplies();
		// Identity with == is checked, not sameAs, because only the broadcast's own bitmap object
		// would show that the old view was updated.
		assertFalse(avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap() == photo);
	}

	@Test
	public void menuShowsCertifiedVipCompanyAndTheVipBroadcast() {
		// Logs in an already-seeded company account that is certified and VIP, so both labels show
		// their filled-in state.
		CompanyMainActivity home = start(CompanyMainActivity.class, nextStarted(login(2, "13900000001", "123456")));
		assertEquals("认证成功", text(home, R.id.cp1tv_approve));
		assertEquals("VIP", text(home, R.id.tv_vip));
		home.sendBroadcast(new Intent(CompanyMenuFragment.UPDATE_LEVEL));
		// UPDATE_LEVEL carries no extra. The following UPDATE_VIP broadcast sets the label to its
		// "msg" extra, here VIP3.
		home.sendBroadcast(new Intent(CompanyMenuFragment.UPDATE_VIP).putExtra("msg", "VIP3"));
		waitForReplies();
		assertEquals("VIP3", text(home, R.id.tv_vip));
	}

	@Test
	public void searchResumesOpenOneAndCancel() throws Exception {
		String phone = newPhone();
		// A student user (type 1) with a resume is inserted directly. The search word includes the
		// new phone number, so exactly one resume matches even when earlier runs left other data.
		server.db.update("INSERT INTO users (moblie, password, usertype, username) VALUES (?, 'x', 1, '')", phone);
		Object uid = server.db.value("SELECT uid FROM users WHERE moblie = ?", phone);
		server.db.update("INSERT INTO resumes (uid, name, school, address, professional) VALUES (?, '赵同学', '西华大学', '郫都区',"
				+ " '广告学搜索词" + phone + "')", uid);
		CompanyMainActivity home = loggedInCompany();
		EditText search = (EditText) home.findViewById(R.id.cpa_search);
		search.setText("搜索词" + phone);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForReplies();
		ListView list = (ListView) home.findViewById(R.id.listview_search);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("赵同学", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("西华大学", ((TextView) row.findViewById(R.id.school)).getText().toString());
		// Clicking the result opens the resume screen with the student's uid as a string extra.
		list.performItemClick(row, 0, 0);
		Intent resume = nextStarted(home);
		assertEquals(JobhuntermessageActivity.class.getName(), resume.getComponent().getClassName());
		assertEquals(uid.toString(), resume.getStringExtra("uid"));
		// Cancel hides the list and itself, empties the adapter and clears the search text.
		home.findViewById(R.id.cancel).performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.cancel).getVisibility());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("", search.getText().toString());
	}

	@Test
	public void emptySearchSendsNothingButShowsTheList() {
		CompanyMainActivity home = loggedInCompany();
		((EditText) home.findViewById(R.id.cpa_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// An empty search sends no request, but it still shows the result list and the cancel
		// button.
		assertEquals(0, DhNet.inFlight());
		assertEquals(View.VISIBLE, home.findViewById(R.id.listview_search).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.cancel).getVisibility());
	}

	@Test
	public void avatarBroadcastRefreshesTheHomeAvatar() {
		CompanyMainActivity home = loggedInCompany();
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The bitmap is passed in the changephoto extra. The home avatar is then compared by
		// pixels with sameAs.
		home.sendBroadcast(new Intent(CompanyOnlineFragment.CompanyCHANEGEPHOTO).putExtra("changephoto", photo));
		waitForReplies();
		assertTrue(((BitmapDrawable) ((ImageView) home.findViewById(R.id.cp1_account)).getDrawable()).getBitmap().sameAs(photo));
	}

	@Test
	public void menuEntriesOpenTheirScreens() throws Exception {
		CompanyMainActivity home = loggedInCompany();
		opens(home, R.id.cp1tv_approve, CompanycertificationActivity.class);
		opens(home, R.id.cp1tv_prepaid, PayActivity.class);
		assertEquals("company", opens(home, R.id.cp1tv_apply, personalAccountActivity.class).getStringExtra("flag"));
		opens(home, R.id.cp1tv_datacomplete, DataPerfectActivity.class);
		opens(home, R.id.cp1tv_more, MoreActivity.class);
		// The marker is forced visible so the test can check that opening the version screen hides
		// it.
		home.findViewById(R.id.cp1tv_versionpersond).setVisibility(View.VISIBLE);
		opens(home, R.id.cp1tv_version, VersionActivity.class);
		assertEquals(View.GONE, home.findViewById(R.id.cp1tv_versionpersond).getVisibility());
		// the VIP terms page, served by the server
		Intent vip = opens(home, R.id.cp1tv_myqvip, WebViewActivity.class);
		WebViewActivity page = start(WebViewActivity.class, vip);
		assertEquals("企业VIP", text(page, R.id.tv_title));
		assertEquals(HttpUrl.VIP_COMPANY, shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// Reading the whole response with the \A delimiter checks that the VIP terms URL is really
		// served with the expected heading.
		try (java.util.Scanner html = new java.util.Scanner(new java.net.URL(HttpUrl.VIP_COMPANY).openStream(), "UTF-8")) {
			assertTrue(html.useDelimiter("\\A").next().contains("企业VIP服务说明"));
		}
		// logout without a confirmation
		opens(home, R.id.cp1btn_logout, MainActivity.class);
		assertTrue(home.isFinishing());
	}

	@Test
	public void newAvatarIsCroppedAndSent() {
		CompanyMainActivity home = loggedInCompany();
		home.findViewById(R.id.cp1img_head).performClick();
		// The avatar dialog's mynative button starts a content pick, which is asserted on the next
		// line.
		ShadowDialog.getLatestDialog().findViewById(R.id.mynative).performClick();
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
		CompanyMenuFragment menu = (CompanyMenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		// Results are given straight to the menu fragment with its PHOTOZOOM and PHOTORESOULT
		// request codes, because the fragment, not the activity, handles them. A picked image
		// leads to a crop, and the crop's bitmap leads to an upload.
		menu.onActivityResult(CompanyMenuFragment.PHOTOZOOM, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/1")));
		assertEquals("com.android.camera.action.CROP", shadowOf(home).getNextStartedActivityForResult().intent.getAction());
		menu.onActivityResult(CompanyMenuFragment.PHOTORESOULT, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// Exactly one request is in flight after the crop result, which is the avatar upload. The
		// test then waits so the reply does not spill into later tests.
		assertEquals(1, DhNet.inFlight());
		waitForReplies();
	}
}
