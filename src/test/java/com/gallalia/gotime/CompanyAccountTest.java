/*
 * Tests three company account screens, each reached from the home menu of a newly registered
 * company: certification, the company intro page and prepayment. Each test checks what the screen
 * shows, then checks the server's database through db(), which binds the uid stored in the app's
 * preferences. A test clicks a button, calls waitForReplies and only then reads the toast, so the
 * server's answer has been handled first. The payment test turns PayTask's paid flag on for one
 * click and turns it off again in a finally block.
 */
package com.gallalia.gotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.gallalia.gotime.enterprise.activity.CompanyMainActivity;
import com.gallalia.gotime.enterprise.activity.CompanycertificationActivity;
import com.gallalia.gotime.enterprise.activity.DataPerfectActivity;
import com.gallalia.gotime.enterprise.activity.PayActivity;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.student.activity.Parttimedetails_Activity;
import com.gallalia.gotime.student.activity.Time_Unit;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import net.duohuo.dhroid.net.DhNet;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class CompanyAccountTest extends AppTestBase {

	/**
	 * Logs in a new company, clicks the menu entry with this id and starts the screen it opens.
	 * CompanyHomeTest.opens has already asserted that the started intent targets that class.
	 */
	private static <T extends Activity> T openFromMenu(int id, Class<T> screen) {
		CompanyMainActivity home = CompanyHomeTest.loggedInCompany();
		return start(screen, CompanyHomeTest.opens(home, id, screen));
	}

	/**
	 * Runs a one-value query whose single placeholder is the signed-in uid. That uid is read from
	 * preferences as a string and bound as an Integer, so every query here must have exactly one
	 * "?" that compares a numeric uid.
	 */
	private static Object db(String sql) throws Exception {
		return server.db.value(sql, Integer.valueOf(SharedPreferencesUtil.getString(Key_Values.UID)));
	}

	@Test
	public void certificationWithALicencePhotoIsPending() throws Exception {
		CompanycertificationActivity cert = openFromMenu(R.id.cp1tv_approve, CompanycertificationActivity.class);
		assertEquals("未认证", CompanyHomeTest.text(cert, R.id.tv_right));
		// without a licence the server refuses it
		cert.findViewById(R.id.tv_sure).performClick();
		// The refusal comes back as a toast after the reply, and com_auth_status stays 0, so a
		// rejected submission changes nothing on the server.
		waitForReplies();
		assertEquals("请上传营业执照", toast());
		assertEquals(0, db("SELECT com_auth_status FROM users WHERE uid = ?"));
		// the licence from the gallery, cropped
		cert.findViewById(R.id.companycert_license).performClick();
		// Tapping the licence image opens a popup window, and its pick-photo button starts the
		// gallery pick that is asserted below.
		shadowOf(cert.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pickPhotoBtn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(cert).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Answering the pick with a content Uri makes the screen start a crop. The crop's result
		// carries a 30×30 bitmap in the "data" extra, which stands in for the licence image.
		shadowOf(cert).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(cert).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(cert).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		type(cert, R.id.company_tel, "02888886666");
		type(cert, R.id.company_address, "成都市高新区天府大道1号");
		cert.findViewById(R.id.tv_sure).performClick();
		waitForReplies();
		assertEquals("提交成功，等待审核", toast());
		assertEquals("认证中", CompanyHomeTest.text(cert, R.id.tv_right));
		assertEquals(1, db("SELECT com_auth_status FROM users WHERE uid = ?"));
		assertEquals("成都市高新区天府大道1号", db("SELECT company_address FROM company_auth WHERE uid = ?"));
		String licence = (String) db("SELECT license_img FROM company_auth WHERE uid = ?");
		// The stored licence path is resolved against HttpUrl.QJZ. read() returning at least 0
		// means the server has a non-empty file there, and not only a database row.
		assertTrue(new java.net.URL(HttpUrl.QJZ + licence).openStream().read() >= 0);
	}

	@Test
	public void introIsWrittenAndShownAgain() throws Exception {
		DataPerfectActivity page = openFromMenu(R.id.cp1tv_datacomplete, DataPerfectActivity.class);
		assertEquals("", CompanyHomeTest.text(page, R.id.text));
		page.findViewById(R.id.tv_right).performClick();
		assertEquals("企业简介不能为空", toast());
		// An empty intro is refused before any request is made, so nothing is in flight.
		assertEquals(0, DhNet.inFlight());
		type(page, R.id.text, "专注校园活动策划十年");
		// The counter counts characters: the intro typed here has ten Chinese characters, so it
		// shows 10 out of a 500 limit.
		assertEquals("10/500", CompanyHomeTest.text(page, R.id.num));
		page.findViewById(R.id.tv_right).performClick();
		waitForReplies();
		assertEquals("保存成功", toast());
		assertTrue(page.isFinishing());
		assertEquals("专注校园活动策划十年", db("SELECT com_jianjie FROM users WHERE uid = ?"));
		// Restarting the page with the same intent shows the saved text, so the page loads the
		// intro from the server.
		assertEquals("专注校园活动策划十年", CompanyHomeTest.text(start(DataPerfectActivity.class, page.getIntent()), R.id.text));
		// the intro is shown from the page of one of the company's jobs
		String uid = SharedPreferencesUtil.getString(Key_Values.UID);
		// Copies the fields of job 1 into a new job owned by this company, so that job's detail
		// page leads to this company's intro.
		server.db.update("INSERT INTO jobs (uid, name, job_class, salary, salary_jiesuan_type, provinceid, cityid, three_cityid,"
				+ " datetime, lat, lng) SELECT ?, name, job_class, salary, salary_jiesuan_type, provinceid, cityid, three_cityid,"
				+ " datetime, lat, lng FROM jobs WHERE id = 1", Integer.valueOf(uid));
		Object job = server.db.value("SELECT MAX(id) FROM jobs WHERE uid = ?", Integer.valueOf(uid));
		Parttimedetails_Activity detail = start(Parttimedetails_Activity.class, new Intent().putExtra("id", job.toString()));
		detail.findViewById(R.id.tvUnitContext).performClick();
		assertEquals("专注校园活动策划十年", CompanyHomeTest.text(start(Time_Unit.class, shadowOf(detail).getNextStartedActivity()),
				R.id.tvTimeUnitContext));
	}

	@Test
	public void unpaidPaymentCreditsNothingAndAPaidOneIsRecorded() throws Exception {
		PayActivity pay = openFromMenu(R.id.cp1tv_prepaid, PayActivity.class);
		pay.findViewById(R.id.pay_go).performClick();
		assertEquals("请输入充值金额", toast());
		type(pay, R.id.edit_wage, "100");
		pay.findViewById(R.id.pay_go).performClick();
		waitUntil(() -> "支付失败".equals(toast()));
		assertEquals(0, DhNet.inFlight());
		// compareTo is used instead of equals because BigDecimal.equals also compares scale, and a
		// value of 0 read back as 0.00 would not be equal to it. A failed payment sends no
		// request, credits nothing and writes no record.
		assertEquals(0, new BigDecimal("0").compareTo((BigDecimal) db("SELECT count_assets FROM users WHERE uid = ?")));
		assertEquals(0L, db("SELECT COUNT(*) FROM assets_records WHERE uid = ?"));
		// PayTask.setPaid holds state that lasts beyond this test, so it is reset in finally even
		// when the wait fails, and later tests start unpaid.
		PayTask.setPaid(true);
		try {
			pay.findViewById(R.id.pay_go).performClick();
			waitUntil(() -> "充值成功".equals(toast()));
		} finally {
			PayTask.setPaid(false);
		}
		assertTrue(pay.isFinishing());
		// A successful top-up of 100 raises count_assets from 0 to 100 and writes one record of
		// kind recharge.
		assertEquals(0, new BigDecimal("100").compareTo((BigDecimal) db("SELECT count_assets FROM users WHERE uid = ?")));
		assertEquals("recharge", db("SELECT kind FROM assets_records WHERE uid = ?"));
	}
}
