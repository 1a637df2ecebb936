/*
 * Lets a company submit certification material: a licence image in slot 0, up to three extra
 * images in slots 1 to 3, and a phone number and address. Tapping a slot sets slot and opens a
 * picker popup. The camera or gallery result goes through the system crop activity, and the
 * cropped bitmap is saved to a file and shown in that slot. Submitting uploads the two text fields
 * and every chosen file. On a 200 reply the review status is fetched again and shown in the title
 * bar's right view.
 */
package com.gallalia.gotime.enterprise.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.LoginModel;
import com.gallalia.gotime.model.UpLoadImages;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.FileUtil;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyToast;
import com.gallalia.gotime.utils.SelectPicPopupWindow;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.io.File;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 企业认证：营业执照（及最多3张证明材料）、公司电话和地址，提交后等待审核
 */
public class CompanycertificationActivity extends Activity implements View.OnClickListener {

	private static final int REQUESTCODE_PICK = 0; // 相册选图标记
	private static final int REQUESTCODE_TAKE = 1; // 相机拍照标记
	private static final int REQUESTCODE_CUTTING = 2; // 图片裁切标记
	/**
	 * The camera writes to this fixed name in the external storage root, so each new photo
	 * replaces the previous one before it is cropped.
	 */
	private static final String IMAGE_FILE_NAME = "licenseImage.jpg";
	// 认证状态 com_auth_status：0 未认证 1 认证中 2 认证成功 3 认证失败
	private static final String[] STATUS = { "未认证", "认证中", "认证成功", "认证失败" };

	private SelectPicPopupWindow menuWindow;
	private TextView tv_right;
	private EditText company_tel, company_address;
	// 0 营业执照，1~3 其他证明材料
	private ImageView[] images = new ImageView[4];
	/**
	 * Shares indices with images. A null entry means nothing has been chosen for that slot, and
	 * upload skips it.
	 */
	private File[] files = new File[4];
	/**
	 * The slot being filled in the current pick-and-crop round. It must not change between
	 * showchoose and the crop result, because onActivityResult writes into files[slot] and
	 * images[slot].
	 */
	private int slot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_certification);
		((TextView) findViewById(R.id.tv_title)).setText("企业认证");
		tv_right = (TextView) findViewById(R.id.tv_right);
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		images[0] = (ImageView) findViewById(R.id.companycert_license);
		images[1] = (ImageView) findViewById(R.id.image1);
		images[2] = (ImageView) findViewById(R.id.image2);
		images[3] = (ImageView) findViewById(R.id.image3);
		// Only the licence image opens the picker when tapped. Extra images are added through
		// companycert_Imageadd, which picks the slot itself.
		images[0].setOnClickListener(this);
		findViewById(R.id.companycert_Imageadd).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
		company_tel = (EditText) findViewById(R.id.company_tel);
		company_address = (EditText) findViewById(R.id.company_address);
		// The status loads as soon as the screen opens, so the right title shows the current
		// review state before anything is submitted.
		getStatus();
	}

	// 查询认证状态
	private void getStatus() {
		DhNet net = new DhNet(HttpUrl.SELECT_COM_AUTH_INFO);
		net.addParam("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		net.doPostInDialog("加载中", new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				LoginModel model = response.model(LoginModel.class);
				// com_auth_status is used directly as an index into STATUS, so it has to be 0 to
				// 3. Only the first data entry is read.
				if (model.code.equals("200"))
					tv_right.setText(STATUS[model.data.get(0).com_auth_status]);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			ActivityJump.exitActivityAnimation(this);
			break;
		case R.id.companycert_license:
			slot = 0;
			showchoose();
			break;
		case R.id.companycert_Imageadd:
			// 依次放入下一个空位，满3张后替换最后一张
			slot = 1;
			// Example: with files[1] set and files[2] empty, slot ends at 2. With both set, the
			// loop stops at 3 without checking files[3].
			while (slot < 3 && files[slot] != null)
				slot++;
			showchoose();
			break;
		case R.id.tv_sure:
			upload();
			break;
		default:
			break;
		}
	}

	private void showchoose() {
		// itemsOnClick is handed to the popup, so its photo and gallery buttons arrive at the
		// listener below.
		menuWindow = new SelectPicPopupWindow(getApplicationContext(), itemsOnClick, 2, null);
		menuWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 弹出框中拍照和相册按钮
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed on any tap routed here, before the branch is chosen.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.takePhotoBtn:
				Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the image to the fixed file, which is why
				// the REQUESTCODE_TAKE branch reads that same path.
				capture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
				startActivityForResult(capture, REQUESTCODE_TAKE);
				break;
			case R.id.pickPhotoBtn:
				Intent gallery = new Intent(Intent.ACTION_PICK, null);
				gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(gallery, REQUESTCODE_PICK);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result returns here and leaves the slot's earlier file and image
		// as they were.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUESTCODE_PICK:
			// A gallery result carries the chosen image's Uri in data. A camera result is read
			// back from the file it was told to write.
			startPhotoZoom(data.getData());
			break;
		case REQUESTCODE_TAKE:
			startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
			break;
		case REQUESTCODE_CUTTING:
			// Because return-data is true, the crop activity returns the bitmap in the data extra.
			// A null bitmap leaves the slot unchanged.
			Bitmap photo = data.getParcelableExtra("data");
			if (photo != null) {
				// The file name includes the slot, for example company_auth2.jpg for slot 2, so no
				// two slots share a file name.
				files[slot] = new File(FileUtil.saveFile(getApplicationContext(), "company_auth" + slot + ".jpg", photo));
				images[slot].setImageBitmap(photo);
			}
			break;
		default:
			break;
		}
	}

	// 调用系统裁剪
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Requests a square 1:1 crop scaled to 300×300 pixels, returned inline as a bitmap because
		// of return-data.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	// 上传认证资料
	private void upload() {
		DhNet net = new DhNet(HttpUrl.UPLOAD_IMAGES);
		net.addParam("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		net.addParam("company_tel", company_tel.getText().toString().trim());
		net.addParam("company_address", company_address.getText().toString().trim());
		// Each part's name carries its slot index. For example, if only slot 2 is set, just
		// upload_img[2] is sent, and the licence always goes as upload_img[0].
		for (int i = 0; i < files.length; i++) {
			if (files[i] != null)
				net.addFile("upload_img[" + i + "]", files[i]);
		}
		net.upload(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				// The upload reports progress through the proccess bundle value. Calls below 100
				// return here, and only the call at 100 parses the reply.
				if ((Integer) response.getBundle("proccess") != 100)
					return;
				// 返回内容前有3个字符
				UpLoadImages parent = new Gson().fromJson(response.plain().substring(3), UpLoadImages.class);
				MyToast.showToastShort(CompanycertificationActivity.this, parent.message);
				// The server message is shown whatever the code, but the status is queried again
				// only on 200.
				if (parent.code.equals("200"))
					getStatus();
			}
		});
	}
}
