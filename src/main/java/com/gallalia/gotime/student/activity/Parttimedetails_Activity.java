/*
 * Shows one part-time job to a student and handles the actions on it. onCreate binds the views,
 * then methodPagePTD posts the job id and the stored user id. The reply is kept in scjm, and when
 * its code is "200" its first record fills the text views and the map coordinates. Clicks in
 * linener first check that scjm has loaded, then favourite the job through collect, open the share
 * or sign-up popups, the company intro or the map. The popup buttons go to listener, which shares
 * to WeChat through wechatShare, opens Weibo or SMS, or collects a sign-up note that comes back
 * through getContent to baoming. WeChat results arrive at onResp, which toasts the outcome and
 * closes the screen.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiuxiu.weibo.sdk.share.WBShareActivity;
import com.gallalia.gotime.R;
import com.gallalia.gotime.fragment.StudentMenuFragment;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.JobKindModel;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.model.SelectCompanyJobStu_Model;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SelectPicPopupWindow;
import com.gallalia.gotime.utils.SharedPreferencesUtil;
import com.ys.wx.SystemUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * Job detail screen: loads one job by the "id" extra, then offers favourite, sign-up, share, call,
 * SMS and map. Nearly every action reads scjm.data.get(0), so those actions only ask for a retry
 * until the detail request has returned code "200".
 */
public class Parttimedetails_Activity extends Activity implements SelectPicPopupWindow.GetTextContet,IWXAPIEventHandler{
	private TextView tv_parttimehead, ptd_restrict, ptd_time, ptd_wages, ptd_type, ptd_organization,
			ptd_population, ptd_pay, ptd_duty, ptd_require, ptd_context,
			ptd_address, ptd_linkman, ptd_phone, tvUnitContext,pa_wptv;
	private ImageView ptd_imageaddress,  ptd_iamgephone,
			homejob_return;
	private TextView ptd_mycollect, ptd_share, ptd_signup;
	String id;
	private Activity activity;
	/**
	 * Rebuilt on each share, sign-up or note tap, so it always refers to the most recently shown
	 * popup; listener and getContent dismiss whichever one this holds.
	 */
	private SelectPicPopupWindow popupWindow;
	/**
	 * Stays null until the detail request returns; after a non-200 reply it holds that reply, so
	 * every load check keeps refusing the job actions.
	 */
	public SelectCompanyJobStu_Model scjm;
	public Dialog mydl;
	private EditText etAsDialog;
	private Button btnAsDialog;
	/**
	 * 分享
	 */
	private IWXAPI wxApi;// 微信分享对象
	/**
	 * Handles the buttons of every popup this class builds. Each such popup is created either in
	 * linener after its load check or inside this listener, so scjm.data.get(0) is already filled
	 * when these cases run. The popup is dismissed first so that the next screen or toast is not
	 * covered.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.weixinfrident:// 朋友圈
				Toast.makeText(Parttimedetails_Activity.this, "微信朋友分享", Toast.LENGTH_LONG).show();
				// A fresh API object is created and registered for each share, and it must exist
				// before wechatShare runs because wechatShare sends through wxApi. handleIntent
				// registers this activity as the handler for onReq and onResp.
				wxApi = WXAPIFactory.createWXAPI(getApplicationContext(),
						"YOUR_WECHAT_APP_ID");
				wxApi.handleIntent(getIntent(), Parttimedetails_Activity.this);
				wxApi.registerApp("YOUR_WECHAT_APP_ID");
				// Checks whether the WeChat package is installed before sending, so the user gets
				// a toast instead of a request that cannot be delivered.
				boolean result = new SystemUtil(Parttimedetails_Activity.this)
						.isInstallWx("com.tencent.mm");
				if (result) {
					// The scene argument 1 makes wechatShare post to the timeline; the friends
					// button below passes 0 for a chat.
					wechatShare(1);
				} else {
					Toast.makeText(Parttimedetails_Activity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.weixin:// 微信
				Toast.makeText(Parttimedetails_Activity.this, "微信好友分享", Toast.LENGTH_LONG).show();
				wxApi = WXAPIFactory.createWXAPI(getApplicationContext(),
						"YOUR_WECHAT_APP_ID");
				wxApi.handleIntent(getIntent(), Parttimedetails_Activity.this);
				wxApi.registerApp("YOUR_WECHAT_APP_ID");
				boolean result2 = new SystemUtil(Parttimedetails_Activity.this)
						.isInstallWx("com.tencent.mm");
				if (result2) {
					wechatShare(0);
				} else {
					Toast.makeText(Parttimedetails_Activity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.texunweibo:

				Toast.makeText(Parttimedetails_Activity.this, "待完善", Toast.LENGTH_LONG).show();
				break;
			case R.id.qq:

				Toast.makeText(Parttimedetails_Activity.this, "待完善", Toast.LENGTH_LONG).show();
				break;
			case R.id.qqkj:

				Toast.makeText(Parttimedetails_Activity.this, "待完善", Toast.LENGTH_LONG).show();
				break;
			case R.id.weibo:
				// Opens the Weibo share screen, adding a title extra only when the job name is
				// non-null.
				Intent i = new Intent(
						getApplicationContext(),
						com.xiuxiu.weibo.sdk.share.WBShareActivity.class);
				if (scjm.data.get(0).name != null) {
					i.putExtra("title", scjm.data.get(0).name);
				}
				i.putExtra("key_share_type", 1);
				startActivity(i);
				Toast.makeText(Parttimedetails_Activity.this, "微博分享", Toast.LENGTH_LONG).show();
				break;
			case R.id.tel:
				// 隐式意图调用短信的发送界面
				Uri smsToUri = Uri.parse("smsto:"
						+ scjm.data.get(0).linkman_tel);
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				// 设置发送内容
				intent.putExtra("sms_body",
						"你好,我想应聘'" + scjm.data.get(0).name + "'"
								+ "我在优兼职上看见这个兼职,希望您给我一个机会。");
				startActivity(intent);
				break;
			case R.id.online:// 在线填写
				// A status of 1 on the loaded job means the user has already signed up, so no note
				// popup is shown.
				if(scjm.data.get(0).status==1){
					Toast.makeText(Parttimedetails_Activity.this, "您已经报名了", Toast.LENGTH_SHORT).show();
				}else{
					// Opens the note popup. SetTextContent makes this activity its callback, so
					// the confirmed text comes back through getContent.
					popupWindow = new SelectPicPopupWindow(getApplicationContext(), listener,
							7,null);
					popupWindow.SetTextContent(Parttimedetails_Activity.this);				
					// 显示窗口
					popupWindow.showAtLocation(
							(View) Parttimedetails_Activity.this.findViewById(R.id.pop_head), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Filled from the loaded job's coordinates; the map button refuses to open while either one is
	 * still empty.
	 */
	private String lng="";
	private String lat="";
	/**
	 * True until a favourite request succeeds. collect then sets it to false, so any later tap on
	 * the favourite button shows a repeat warning instead of posting again.
	 */
	private Boolean flag=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before methodPagePTD starts, because its callback writes into them.
		setContentView(R.layout.parttime_details);
		activity = this.getParent();
		initview();
		methodPagePTD();
	}

	/**
	 * 初始化控件
	 */
	public void initview() {

		ptd_restrict = (TextView) findViewById(R.id.ptd_restrict);
		ptd_time = (TextView) findViewById(R.id.ptd_time);
		ptd_wages = (TextView) findViewById(R.id.ptd_wages);
		ptd_type = (TextView) findViewById(R.id.ptd_type);
		ptd_organization = (TextView) findViewById(R.id.ptd_organization);
		ptd_population = (TextView) findViewById(R.id.ptd_population);
		ptd_pay = (TextView) findViewById(R.id.ptd_pay);
		ptd_duty = (TextView) findViewById(R.id.ptd_duty);
		ptd_require = (TextView) findViewById(R.id.ptd_require);
		ptd_context = (TextView) findViewById(R.id.ptd_context);
		ptd_address = (TextView) findViewById(R.id.ptd_address);
		ptd_linkman = (TextView) findViewById(R.id.ptd_linkman);
		tvUnitContext = (TextView) findViewById(R.id.tvUnitContext);
		pa_wptv=(TextView) findViewById(R.id.pa_wptv);
		pa_wptv.setOnClickListener(new linener());
		tvUnitContext.setOnClickListener(new linener());
		ptd_phone = (TextView) findViewById(R.id.ptd_phone);
		ptd_imageaddress = (ImageView) findViewById(R.id.ptd_imageaddress);
		ptd_imageaddress.setOnClickListener(new linener());
		ptd_iamgephone = (ImageView) findViewById(R.id.ptd_iamgephone);
		/**
		 * 拨打电话
		 */
		ptd_iamgephone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Calling needs the contact number from the loaded job, so it uses the same load
				// check as linener.
				if (scjm == null || !scjm.code.equals("200")) {
					Toast.makeText(Parttimedetails_Activity.this.getApplicationContext(), "网络不佳,请检查网络后重试!", Toast.LENGTH_LONG).show();
					return;
				}
				String telphone = scjm.data.get(0).linkman_tel;
				// ACTION_CALL starts the call directly instead of opening the dialer, which
				// requires the app's call-phone permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telphone));
				startActivity(intent);
			}
		});
		ptd_mycollect = (TextView) findViewById(R.id.ptd_mycollect);
		ptd_share = (TextView) findViewById(R.id.ptd_share);
		ptd_share.setOnClickListener(new linener());
		ptd_signup = (TextView) findViewById(R.id.ptd_signup);
		homejob_return = (ImageView) findViewById(R.id.homejob_return);
		homejob_return.setOnClickListener(new linener());
		ptd_signup.setOnClickListener(new linener());
		tv_parttimehead = (TextView) findViewById(R.id.tv_parttimehead);
		ptd_mycollect.setOnClickListener(new linener());
	}
	/**
	 * 微信分享的方法
	 * @param flag 0 分享给好友，其他值分享到朋友圈
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://203.0.113.10/";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if (scjm.data.get(0).name != null) {
			msg.title =  scjm.data.get(0).name+"优兼职";
		} else {
			msg.title = "一款的兼职软件，不收任何中介费 优兼职";
		}
		msg.description = "一款的兼职软件，不收任何中介费";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.share_img);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current millisecond time labels this request so that it can be told apart from other
		// requests.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Closes the dialog if one was set, so that it does not outlive the window it belongs to.
		if(mydl!=null){
		mydl.dismiss();
		}
	}
	/**
	 * 返回请求上面数据
	 */
	public void methodPagePTD() {
		// Requires the "id" extra: getExtras() is called with no null check, so the screen must be
		// started with a Bundle.
		id = getIntent().getExtras().getString("id");
		String ptdurl=HttpUrl.FIND_JOB_STUDENT;
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("id", id);
		map.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		DhNet net1=new DhNet(ptdurl); 
		 net1.addParams(map).doPost(new NetTask(Parttimedetails_Activity.this){

			@Override
			public void doInUI(Response response, Integer transfer) {
				// The parsed model is stored before the code check, so later taps can tell a
				// failed load (code not "200") from one still pending (null).
				scjm = response.model(SelectCompanyJobStu_Model.class);
				if(scjm.code.equals("200")){
					// Kept in separate fields so the map button can test for empty coordinates
					// without touching the list.
					lng=scjm.data.get(0).lng;
					lat=scjm.data.get(0).lat;
					tv_parttimehead.setText(scjm.data.get(0).name);
					ptd_restrict.setText(scjm.data.get(0).three_city);
					ptd_time.setText(scjm.data.get(0).sdate);
					ptd_wages.setText(scjm.data.get(0).salary + ""
							+ scjm.data.get(0).salary_jiesuan_type);
					ptd_type.setText("兼职类型：" + scjm.data.get(0).job_class);
					ptd_organization.setText("发布机构:"
							+ scjm.data.get(0).linkman);
					ptd_population.setText("招聘人数:"
							+ scjm.data.get(0).number + "人");
					// ptd_wages and ptd_pay both join the salary with its settlement unit; ptd_pay
					// adds a label in front.
					ptd_pay.setText("待遇:" + scjm.data.get(0).salary
							+ scjm.data.get(0).salary_jiesuan_type);
					ptd_context.setText("工作内容:");
					ptd_duty.setText("岗位要求:"
							+ scjm.data.get(0).description);
					ptd_address.setText("详细地址:"
							+ scjm.data.get(0).details_address);
					ptd_linkman.setText("联系人:"
							+ scjm.data.get(0).linkman);
					ptd_phone.setText("联系电话:"
							+ scjm.data.get(0).linkman_tel);
					
				}
			}
		 });
	}

	/**
	 * 收藏的方法
	 * 
	 * @param uid
	 *            用户id
	 * @param job_name
	 *            兼职名字
	 * @param job_id
	 *            兼职职位的id
	 * @param job_class
	 *            兼职类别
	 * @param datetime
	 *            面试时间
	 * @param address
	 *            面试地点
	 * @param salary
	 *            工资
	 * @param salary_jiesuan_type
	 *            工资单位
	 */
	public void collect(String uid, String job_name, String job_id,
			String job_class, String datetime, String address, String salary,
			String salary_jiesuan_type) {
		String pta_url=HttpUrl.ADDFAVJOB;
		Map<String,Object> map=new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("job_class", job_class);
		map.put("job_name", job_name);
		map.put("job_id", job_id);
		map.put("datetime", datetime);
		map.put("address", address);
		map.put("salary", salary);
		map.put("salary_jiesuan_type", salary_jiesuan_type);
		DhNet net1=new DhNet(pta_url);
		net1.addParams(map).doPost(new NetTask(Parttimedetails_Activity.this){

			@Override
			public void doInUI(Response response, Integer transfer) {
				
				Parent p=  response.model(Parent.class);
				if(p.code.equals("200")){
					flag=false;
					Toast.makeText(Parttimedetails_Activity.this, p.message, Toast.LENGTH_SHORT).show();
					Log.i("message>>>>", p.message);
					SharedPreferencesUtil.putString(Key_Values.isShow, "1");
					Intent intent = new Intent(StudentMenuFragment.PERSON_BROAD);
					sendBroadcast(intent);
				}
			}
			
		});

	}

	/**
	 * Posts the sign-up with the user id, the loaded job's ids, city ids and class, and the user's
	 * note as remark, while a "提交中.." dialog shows. It reads scjm.data.get(0) without a check, so
	 * it relies on being reached only after the load check in linener. The server message is
	 * toasted whatever the code, and the method returns true straight after sending, before any
	 * reply.
	 */
	public boolean baoming(String content) {
		String uid = SharedPreferencesUtil.getString(Key_Values.UID);
		String job_id = scjm.data.get(0).id;
		String job_name = scjm.data.get(0).name;
		String com_id = scjm.data.get(0).uid;
		String cityid = scjm.data.get(0).cityid;
		String three_cityid = scjm.data.get(0).three_cityid;
		String job_class = scjm.data.get(0).job_class;
		Map<String,Object> map=new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("job_id", job_id);
		map.put("job_name", job_name);
		map.put("com_id", com_id);
		map.put("remark", content);
		map.put("cityid", cityid);
		map.put("three_cityid",three_cityid);
		map.put("job_class",job_class);
		String url=HttpUrl.ADD_USERID_JOB;
		DhNet net1=new DhNet(url);
		net1.addParams(map).doPostInDialog("提交中..", new NetTask(Parttimedetails_Activity.this){

			@Override
			public void doInUI(Response response, Integer transfer) {
				Parent p=response.model(Parent.class);
					Toast.makeText(Parttimedetails_Activity.this, p.message, Toast.LENGTH_SHORT).show();
				
			}
		});
		return true;
	}

	@Override
	public void getContent(EditText editText) {

		String content = editText.getText().toString().trim();
		if (content == null || content.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_LONG)
					.show();
		} else {
			baoming(content);
			popupWindow.dismiss();
		}

	}

	@Override
	public void setlistItem(int position, List<JobKindModel.JobKindList> mlist) {

	}

	/**
	 * 分享
	 */

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case 4:// 微信请求显示消息
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

		StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
		msg.append("description: ");
		msg.append(wxMsg.description);
		msg.append("\n");
		msg.append("extInfo: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("filePath: ");
		msg.append(obj.filePath);
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消";
			finish();
			break;
		// -3 is a send failure.
		case -3:
			result = "发送失败";
			finish();
			break;
		default:
			result = "出现异常";
			finish();
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();

	}

	/**
	 * Handles the buttons on the detail page itself. The load check lets only feedback and back
	 * through before the job arrives.
	 */
	class linener implements View.OnClickListener {

		public void onClick(View v) {
			// Every button here but feedback and back needs the job, so none of them acts before it
			// has loaded.
			if ((scjm == null || !scjm.code.equals("200")) && v.getId() != R.id.pa_wptv && v.getId() != R.id.homejob_return) {
				Toast.makeText(Parttimedetails_Activity.this.getApplicationContext(), "网络不佳,请检查网络后重试!", Toast.LENGTH_LONG).show();
				return;
			}
			switch (v.getId()) {
			case R.id.pa_wptv:
				// Opens feedback with code 1 and closes this screen.
				Intent itent =new Intent(Parttimedetails_Activity.this,FeedBack.class);
				itent.putExtra("code", 1);
				startActivity(itent);
				finish();
				break;
			case R.id.homejob_return:
				finish();
				break;
			case R.id.tvUnitContext:
				Intent intent = new Intent();
				intent.setClass(Parttimedetails_Activity.this, Time_Unit.class);
				// Passes the company intro text to the intro screen and sets isShow to "1" before
				// starting it.
				intent.putExtra("com_jianjie", scjm.data.get(0).com_jianjie);
				SharedPreferencesUtil.putString(Key_Values.isShow, "1");
				startActivity(intent);
				break;
			case R.id.ptd_share:
				popupWindow = new SelectPicPopupWindow(getApplicationContext(), listener,
						5,null);
				// 显示窗口
				popupWindow.showAtLocation((View) Parttimedetails_Activity.this
						.findViewById(R.id.pop_head), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
						break;
			case R.id.ptd_mycollect:
				// The flag check comes first, so once a favourite succeeds in this screen no
				// further request is made. The server's fav_job_status from the original load
				// decides between posting and warning; it is not refreshed after a successful
				// favourite.
				if (flag) {
					if (id != null) {
						String uid = SharedPreferencesUtil
								.getString(Key_Values.UID);
						// The job name is read back from the header view, which methodPagePTD
						// filled with the same record's name.
						String job_name = tv_parttimehead.getText().toString();
						String job_id = scjm.data.get(0).id;
						// Strips the five-character "兼职类型：" prefix that methodPagePTD writes into
						// ptd_type, leaving only job_class. Changing that label's length shifts
						// this offset.
						String job_class = ptd_type.getText().toString()
								.substring(5, ptd_type.getText().toString().length());
						String datetime = ptd_time.getText().toString();
						String address = ptd_restrict.getText().toString();
						// The salary sent here already has the unit appended; the unit is also
						// sent separately as salary_jiesuan_type.
						String salary = scjm.data.get(0).salary+"" + scjm.data.get(0).salary_jiesuan_type;
						String salary_jiesuan_type = scjm.data.get(0).salary_jiesuan_type;
						if (scjm.data.get(0).fav_job_status == 0) {// 可以收藏
							Log.i("fav_flag>>>>>", "0>>>>" + scjm.data.get(0).fav_job_status);
							collect(uid, job_name, job_id, job_class, datetime,
									address, salary, salary_jiesuan_type);
						} else {// 不可以收藏
							Log.i("fav_flag>>>>>", "1>>>>" + scjm.data.get(0).fav_job_status);
							Toast.makeText(Parttimedetails_Activity.this, "您已收藏过了",
									Toast.LENGTH_LONG).show();
						}
					}else {// 本地可以收藏
						String uid = SharedPreferencesUtil
								.getString(Key_Values.UID);
						String job_name = tv_parttimehead.getText().toString();
						String job_id = scjm.data.get(0).id;
						String job_class = ptd_type.getText().toString()
								.substring(5, ptd_type.getText().toString().length());
						String datetime = ptd_time.getText().toString();
						String address = ptd_restrict.getText().toString();
						String salary = scjm.data.get(0).salary+"" + scjm.data.get(0).salary_jiesuan_type;
						String salary_jiesuan_type = scjm.data.get(0).salary_jiesuan_type;
						String fav_flag="0";
						if(fav_flag.equals(String.valueOf(scjm.data.get(0).fav_job_status))){
							collect(uid, job_name, job_id, job_class, datetime,
									address, salary, salary_jiesuan_type);
						}else {
							Toast.makeText(Parttimedetails_Activity.this, "您已收藏过了",Toast.LENGTH_LONG).show();
						}
					}

				} else {
					Toast.makeText(getApplicationContext(), "请勿重复操作", Toast.LENGTH_LONG)
							.show();
				}

				break;
			case R.id.ptd_signup:
				// The sign-up popup's buttons also go to listener, where the online-form choice
				// opens the note popup.
				popupWindow = new SelectPicPopupWindow(getApplicationContext(), listener,
						4,null);
				// 显示窗口
				popupWindow.showAtLocation((View) Parttimedetails_Activity.this
						.findViewById(R.id.pop_head), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
				break;
			case R.id.ptd_imageaddress:
				Bundle bundle=new Bundle();
				// Both coordinates must be non-empty. The extras are then re-read from scjm, and
				// this screen closes once the map opens.
				if(!lng.equals("")&&!lat.equals("")){
					bundle.putString("lng", scjm.data.get(0).lng);
					bundle.putString("lat", scjm.data.get(0).lat);
					bundle.putString("title", scjm.data.get(0).job_class);
					bundle.putString("mid", scjm.data.get(0).id);
					bundle.putString("mmoney", scjm.data.get(0).salary);
					bundle.putString("mdanwei", scjm.data.get(0).salary_jiesuan_type);
					bundle.putString("mtel", scjm.data.get(0).linkman_tel);
					Intent itentmap=new Intent(Parttimedetails_Activity.this,MapActivity.class);
					itentmap.putExtras(bundle);
					startActivity(itentmap);
				 finish();
				}else{
					Toast.makeText(Parttimedetails_Activity.this.getApplicationContext(), "网络不佳,请检查网络后重试!", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}

	}
}
