/*
 * Drives the company account menu screen: it shows certification status, a VIP label, the phone
 * number, an experience grade and the avatar, and opens other screens when rows are tapped.
 * onCreate must run before onCreateView, because it sets the context, uid, image options and
 * avatar path, and it registers a receiver that onDestroy unregisters. The avatar flow runs
 * through several steps: a dialog launches the camera or gallery, onActivityResult sends either
 * result to startPhotoZoom for cropping, and the cropped bitmap is saved to Constants.HEAD_IMAGE
 * and shown. uploadHead then posts that file, and on success the handler broadcasts the bitmap to
 * CompanyOnlineFragment. checkVersion runs on every view creation and may show the new-version
 * marker.
 */
package com.gallalia.gotime.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.gotime.R;
import com.gallalia.gotime.enterprise.activity.CompanycertificationActivity;
import com.gallalia.gotime.enterprise.activity.DataPerfectActivity;
import com.gallalia.gotime.enterprise.activity.PayActivity;
import com.gallalia.gotime.enterprise.activity.WebViewActivity;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.UpLoadImages;
import com.gallalia.gotime.model.Version;
import com.gallalia.gotime.student.activity.MoreActivity;
import com.gallalia.gotime.student.activity.VersionActivity;
import com.gallalia.gotime.student.activity.personalAccountActivity;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.CircleImg;
import com.gallalia.gotime.utils.Constants;
import com.gallalia.gotime.utils.GradeSuanFa;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyApplication;
import com.gallalia.gotime.utils.MyToast;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * Acts as the click listener for every menu row, so one switch in onClick routes taps by view id,
 * while the avatar has its own listener.
 */
public class CompanyMenuFragment extends Fragment implements OnClickListener {

	private TextView cp1tv_approve;
	private TextView cp1tv_prepaid;
	private TextView cp1tv_phone;
	private TextView cp1tv_apply;
	private LinearLayout cp1tv_datacomplete;
	private TextView cp1tv_myqvip;
	private LinearLayout cp1tv_version;
	private TextView cp1tv_more;
	private LinearLayout cp1btn_logout;
	/**
	 * Set to the host activity in onCreate and used for dialogs, intents, network tasks and
	 * broadcasts, so anything using it before onCreate would see null.
	 */
	private Context context;
    private TextView photograph;// 拍照
	private RelativeLayout layoutContent;
	/**
	 * Read once in onCreate; uploadHead sends nothing while it is empty.
	 */
	private String uid;
	private CircleImg cp1img_head;
	private LinearLayout layoutGrade;
	/**
	 * Computed in onCreateView before initView writes it into cp1tv_approve.
	 */
	private String  statusStr;
	ImageLoader loader = ImageLoader.getInstance();
	private ImageView cp1tv_person_d;
	private ImageView cp1tv_versionpersond;
	/**
	 * Relative path appended to HttpUrl.QJZ; starts from the stored HEAD preference and is
	 * replaced by the first entry of a successful upload reply.
	 */
	private String imageUrl; // 存放头像的imageUrl
	private TextView mynative;//本地
	private DisplayImageOptions options;
    /**
     * Kept in a field so the camera and gallery listeners can dismiss the dialog after launching
     * their activity.
     */
    public Dialog mydl;
	/**
	 * Compared against resultCode, where 0 matches Activity.RESULT_CANCELED; the other three are
	 * request codes for camera, gallery-then-crop and crop result.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	private TextView tv_vip;
	/**
	 * A broadcast with this action carries a "msg" extra that replaces the VIP label text.
	 */
	public static final String UPDATE_VIP = "com.gallalia.gotime.fragment.UPDATE_VIP";
	public static final String UPDATE_LEVEL = "com.gallalia.gotime.fragment.UPDATE_LEVEL";
	public static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Holds the cropped bitmap from the crop result; the handler reads it later when broadcasting
     * the new avatar.
     */
    Bitmap photo; // 保存新图片
    Drawable drawable; //显示新图片

	/**
	 * Both actions are registered, but only UPDATE_VIP changes anything; UPDATE_LEVEL matches and
	 * does nothing.
	 */
	BroadcastReceiver receiver =new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(UPDATE_LEVEL)){
			}else if(intent.getAction().equals(UPDATE_VIP)){
				String msg=intent.getStringExtra("msg");
				tv_vip.setText(msg);
			}
		}
	};
	/**
	 * Message 1011 is posted only after a successful upload; it puts photo under "changephoto" and
	 * broadcasts it with CompanyOnlineFragment's action so that screen can show the same avatar.
	 */
	Handler handler =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1011){
				Bundle bundle=new Bundle();
				bundle.putParcelable("changephoto",photo);
				Intent intent=new Intent();
				intent.setAction(CompanyOnlineFragment.CompanyCHANEGEPHOTO);
				intent.putExtras(bundle);
				context.sendBroadcast(intent);
				Log.i("tag>>>>>","我发送信息了");
						 
			}
		}
		
	};
	/**
	 * Registers the receiver before the view exists, so a broadcast arriving before onCreateView
	 * would reach a null tv_vip.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter=new IntentFilter();
		filter.addAction(UPDATE_VIP);
		filter.addAction(UPDATE_LEVEL);
		getActivity().registerReceiver(receiver,filter);
		context=getActivity();
		uid=SharedPreferencesUtil.getString(Key_Values.UID);
		// Options must be built before showHead runs in onCreateView.
		setOptions();
		imageUrl=SharedPreferencesUtil.getString(Key_Values.HEAD);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_parttime1, null);
		// The status comes from the shared application data. Values 1, 2 and 3 map to in progress,
		// success and failure. Value 0, any other value, or missing data all give the default
		// prompt, so com_auth_status 2 shows "认证成功".
		if (MyApplication.getinstance().data != null) {
			switch (MyApplication.getinstance().data.com_auth_status) {
			case 0:
				statusStr="亲,企业认证啦";
				break;
			case 1:
				statusStr="认证中";
				break;
			case 2:
				statusStr="认证成功";
				break;
			case 3:
				statusStr="认证失败";
				break;

			default:
				statusStr="亲,企业认证啦";
				break;
			}
		}else{
			statusStr="亲,企业认证啦";
		}
		// Order matters: initView needs statusStr, the listeners need the found views, showHead
		// needs cp1img_head, and checkVersion needs cp1tv_versionpersond.
		initView(view);
		initLinstener();
		showHead();
		checkVersion();
		return view;
	}

	private void initView(View view) {
		cp1tv_approve = (TextView) view.findViewById(R.id.cp1tv_approve);
		cp1tv_approve.setText(statusStr);
		tv_vip=(TextView)view.findViewById(R.id.tv_vip);
		// Shows "VIP" only when the stored COMPANY_VIP value is exactly 1; any other value leaves
		// the label empty.
		tv_vip.setText(SharedPreferencesUtil.getInteger(Key_Values.COMPANY_VIP)==1?"VIP":"");
		cp1tv_prepaid = (TextView) view.findViewById(R.id.cp1tv_prepaid);
		cp1tv_phone = (TextView) view.findViewById(R.id.cp1tv_phone);
		cp1tv_phone.setText(SharedPreferencesUtil.getString(Key_Values.MOBLIE));
		cp1tv_apply = (TextView) view.findViewById(R.id.cp1tv_apply);
		cp1tv_datacomplete = (LinearLayout) view
				.findViewById(R.id.cp1tv_datacomplete);
		cp1tv_myqvip = (TextView) view.findViewById(R.id.cp1tv_myqvip);
		cp1tv_version = (LinearLayout) view.findViewById(R.id.cp1tv_version);
		cp1tv_more = (TextView) view.findViewById(R.id.cp1tv_more);
		cp1img_head=(CircleImg)view.findViewById(R.id.cp1img_head);
		layoutContent=(RelativeLayout)view.findViewById(R.id.layout_content);
		cp1tv_person_d=(ImageView)view.findViewById(R.id.cp1tv_person_d);
		cp1tv_versionpersond=(ImageView)view.findViewById(R.id.cp1tv_versionpersond);
		cp1btn_logout = (LinearLayout) view.findViewById(R.id.cp1btn_logout);
		layoutGrade =(LinearLayout) view.findViewById(R.id.view);
		// Adds the grade view built from MyApplication.experience into the container on every view
		// creation.
		layoutGrade.addView(new GradeSuanFa(context).canvasGrade(MyApplication.experience));
		RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Margins scale with screen width: at 1080 pixels, left, right and bottom are 108 and top
		// is 135.
		params.setMargins(MyApplication.getWidth()/10,MyApplication.getWidth()/8,MyApplication.getWidth()/10,MyApplication.getWidth()/10);
		layoutContent.setLayoutParams(params);
	
	}

	/**
	 * 显示头像
	 */
	private void showHead() {
		// Uses the logo while loading, for an empty URI and on failure, so a missing stored path
		// still shows an image.
		loader.displayImage(HttpUrl.QJZ + imageUrl, cp1img_head, options);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; both use the activity as the receiver host.
		getActivity().unregisterReceiver(receiver);
	}

	private void initLinstener() {
		cp1tv_approve.setOnClickListener(this);
		tv_vip.setOnClickListener(this);
		cp1tv_prepaid.setOnClickListener(this);
		cp1tv_apply.setOnClickListener(this);
		cp1tv_datacomplete.setOnClickListener(this);
		cp1tv_myqvip.setOnClickListener(this);
		cp1tv_version.setOnClickListener(this);
		cp1tv_more.setOnClickListener(this);
		cp1btn_logout.setOnClickListener(this);
		// Inflates and shows a new choice dialog on each tap, and rebinds mynative and photograph
		// to that dialog's views.
		cp1img_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				View view_dialog = LayoutInflater.from(context).inflate(R.layout.dialog, null);
				mydl=new  AlertDialog.Builder(context).setView(view_dialog).setPositiveButton("",null).show();
				mynative = (TextView) view_dialog.findViewById(R.id.mynative);
				photograph = (TextView) view_dialog.findViewById(R.id.photograph);
				mynative.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Gallery picks use PHOTOZOOM, so the chosen image goes through the crop
						// step rather than straight to upload.
						Intent intent = new Intent(
								Intent.ACTION_GET_CONTENT, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								IMAGE_UNSPECIFIED);
						startActivityForResult(intent, PHOTOZOOM);
						mydl.dismiss();
					}
				});
				photograph.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 拍照
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full picture into Constants.HEAD_IMAGE, and
						// onActivityResult reads that file instead of the returned intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(Constants.HEAD_IMAGE)));
						startActivityForResult(intent, PHOTOHRAPH);
						mydl.dismiss();

					}
				}); 
				            	
			}
		});
	}

	// 处理图片
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancel from any of the three requests ends the flow here, so nothing is cropped, saved
		// or uploaded.
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTOHRAPH) {
			// Handled before the null-data check because the camera result is read from the file,
			// not from data.
			File picture = new File(Constants.HEAD_IMAGE);
			System.out.println("------------------------"
					+ picture.getPath());
			startPhotoZoom(Uri.fromFile(picture));
		}
		// The gallery and crop results both need data, so a null intent stops here.
		if (data == null)
			return;
		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM) {

			startPhotoZoom(data.getData());
		}
		// 处理结果
		if (requestCode == PHOTORESOULT) {

			Bundle extras = data.getExtras();
			if (extras != null) {
				// The crop request sets return-data to true, so the bitmap arrives in the "data"
				// extra.
				photo = extras.getParcelable("data");
				 //保存图片到本地
				 try {
				 // Overwrites the camera output file with a JPEG at quality 75; this same file is
				 // what uploadHead sends.
				 FileOutputStream out=new FileOutputStream(Constants.HEAD_IMAGE);
				 photo.compress(Bitmap.CompressFormat.JPEG,75,out);//把数据写入到文件中
				 drawable = new BitmapDrawable(null,photo);
				 cp1img_head.setImageDrawable(drawable);
				 out.flush();
				 // The stream is flushed and closed before uploading, so the upload reads a
				 // complete file; an IO error skips the upload.
				 out.close();
				 // 上传头像
				 uploadHead();
				
				 } catch (FileNotFoundException e) {
				 e.printStackTrace();
				 } catch (IOException e) {
				 e.printStackTrace();
				 }
				 
			}

		}
	}

	/**
	 * Requests a square crop whose side is a quarter of the screen width, so a 1080-pixel screen
	 * gives 270 by 270. The bitmap comes back under PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", MyApplication.getWidth()/4);
		intent.putExtra("outputY", MyApplication.getWidth()/4);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	@Override
	public void onClick(View v) {

		// Each row opens its screen with a slide-in transition; logout hands the activity to
		// MyApplication.exitLogin.
		switch (v.getId()) {
		case R.id.cp1tv_approve:
			startActivity(new Intent(context, CompanycertificationActivity.class));
			((Activity)context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
			break;
		case R.id.cp1tv_prepaid:
			startActivity(new Intent(context, PayActivity.class));
			((Activity)context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
			break;
		case R.id.cp1tv_apply:
			Intent intentcompay=new Intent(context, personalAccountActivity.class);
			intentcompay.putExtra("flag","company");
			startActivity(intentcompay);
			((Activity)context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
			break;
		case R.id.cp1tv_datacomplete:
			startActivity(new Intent(context, DataPerfectActivity.class));
			((Activity)context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
			break;
		case R.id.cp1tv_myqvip:
			// 打开webview 显示东西
			Intent intent=new Intent(context, WebViewActivity.class);
			intent.putExtra("title","企业VIP");
			intent.putExtra("url", HttpUrl.VIP_COMPANY);
			startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
			break;
		case R.id.cp1tv_version:
			startActivity(new Intent(context, VersionActivity.class));
			// Hides the new-version marker once the version screen is opened; checkVersion can
			// show it again on the next view creation.
			cp1tv_versionpersond.setVisibility(View.GONE);
			((Activity)context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
			break;
		case R.id.cp1tv_more:
			startActivity(new Intent(context, MoreActivity.class));
			((Activity)context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
			break;
		case R.id.cp1btn_logout:
			MyApplication.exitLogin(getActivity());
			break;
		default:
			break;
		}
		// Runs after the switch for every click, including logout and unmatched ids.
		ActivityJump.startActivityAnimation(getActivity());
	}

	/**
	 * 上传头像
	 */
	public void uploadHead() {
		// Uploads the saved head file with the uid; if uid is empty, only a debug log is written.
		if (!uid.equals("")) {
			DhNet dhNet = new DhNet(HttpUrl.UPLOAD_HEAD);
			dhNet.addParam("uid", uid);
			dhNet.upload("upload_head_img", new File(Constants.HEAD_IMAGE),
					new NetTask(context) {

						@Override
						public void doInUI(Response response, Integer transfer) {
							// The first three characters of the plain reply are dropped, and Gson
							// parses the rest.
							String result = response.plain().substring(3,
									response.plain().length());
							System.out.println(result);
							Gson gson = new Gson();
							UpLoadImages parent = gson.fromJson(result,
									UpLoadImages.class);
							// On code "200", the success path shows a toast, posts message 1011 so
							// the handler broadcasts the bitmap, takes the new path from the first
							// data element, and reloads the avatar from the server.
							if (parent.code.equals("200")) {
								MyToast.showToastShort(context, "上传成功");
								Message message=handler.obtainMessage();
								message.what=1011;
								handler.sendMessage(message);
								imageUrl = parent.data.get(0).imageUrl;
								showHead();
							} else {
								MyToast.showToastShort(context, "上传失败");
							}
						}

						@Override
						public void onErray(Response response) {
							MyToast.showToastShort(context, "网络异常");
						}
					});
		} else {
			Log.d("UID", "uid为空");
		}
	}
	
	/**
	 * Uses RGB_565, exact scaling and a rounded displayer with radius 100 for the avatar image.
	 */
	private void setOptions() {
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.logo)										
			.showImageForEmptyUri(R.drawable.logo)							
			.showImageOnFail(R.drawable.logo)							
			.resetViewBeforeLoading(true)										
			.imageScaleType(ImageScaleType.EXACTLY)								
			.bitmapConfig(Bitmap.Config.RGB_565)								
			.displayer(new RoundedBitmapDisplayer(100))									
			.build();															
	}
	/**
	 * Sends a GET with app_type "android" while a dialog is shown.
	 */
	private void checkVersion() {
		DhNet dhNet =new DhNet(HttpUrl.GET_VERSION);
		dhNet.addParam("app_type", "android");
		dhNet.doGetInDialog(new NetTask(context) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				// Only the first entry of data is read; this code can show the marker but never
				// hides it.
				Version version =response.model(Version.class);
				Version.VersionInfo versionInfo =version.data.get(0);
				// The marker is shown only when the server's first version_id differs from the
				// installed version name.
				if (!versionInfo.version_id.equals(MyApplication.getVersionName(context)))
				cp1tv_versionpersond.setVisibility(View.VISIBLE);
			}
			
		});
		
	}
}
