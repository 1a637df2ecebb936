/*
 * Lets the user fill four identity-photo slots and upload them. onCreate binds the four slots and
 * calls intiview, whose reply is stored in data and drawn by handler. Tapping a slot records the
 * target ImageView and a file name, then the popup starts a camera or gallery request.
 * onActivityResult sends either result to the system crop, and setPicToView saves the cropped,
 * compressed bitmap under the slot's name and queues the file in allImgUrl. The submit button
 * posts every queued file in one multipart upload while a progress popup is shown.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.AuthenticationModel;
import com.gallalia.gotime.utils.FileUtil;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SelectPicPopupWindow;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份验证：选择并上传证件照片
 */
public class AuthenticationActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; the pick and
	 * take results both lead into the crop request.
	 */
	private static final int REQUESTCODE_PICK = 0; // 相册选图标记
	private static final int REQUESTCODE_TAKE = 1; // 相机拍照标记
	private static final int REQUESTCODE_CUTTING = 2; // 图片裁切标记

	/**
	 * Fixed camera output name under external storage; each capture overwrites the same file,
	 * which the REQUESTCODE_TAKE branch reads back.
	 */
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";// 头像文件名称

	private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
	private ImageView back;
	private TextView title;
	private ImageView avatarImg;
	private ImageView img;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private Button msubmit;
	/**
	 * Base name for the saved crop, set per slot in onClick; the file is saved as this name plus
	 * ".jpg", so each slot keeps one file.
	 */
	private String imgName = null;
	private TextView sm;
	private List<AuthenticationModel.AuthenticationList> data;
	private ImageLoader imageLoader;

	/**
	 * Ignores msg.what and walks every record, showing each non-null picture path under
	 * HttpUrl.PhoQJZ in its matching slot; a later record's picture replaces an earlier one in the
	 * same slot.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).idcard_pic2 != null) {
					imageLoader.displayImage(HttpUrl.PhoQJZ + data.get(i).idcard_pic2, img);
				}
				if (data.get(i).idcard_pic3 != null) {
					imageLoader.displayImage(HttpUrl.PhoQJZ + data.get(i).idcard_pic3,
							img1);

				}
				if (data.get(i).idcard_pic4 != null) {
					imageLoader.displayImage(HttpUrl.PhoQJZ + data.get(i).idcard_pic4,
							img2);

				}
				if (data.get(i).idcard_pic5 != null) {
					imageLoader.displayImage(HttpUrl.PhoQJZ + data.get(i).idcard_pic5,
							img3);
				}
				// The notice always uses the first record's statusbody, however many records came
				// back.
				sm.setText("注意:" + data.get(0).statusbody + "请重新上传");
			}
		};
	};
	/**
	 * Path returned by FileUtil.saveFile for the last crop; it is turned into the File that gets
	 * queued.
	 */
	private String urlpath;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication);
		imageLoader = ImageLoader.getInstance();
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("身份验证");
		back = (ImageView) findViewById(R.id.iv_left);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);

		// 添加编辑按钮初始化和点击事件
		img = (ImageView) findViewById(R.id.identiy);
		img1 = (ImageView) findViewById(R.id.identiy1);
		img2 = (ImageView) findViewById(R.id.identiy2);
		img3 = (ImageView) findViewById(R.id.identiy3);
		img.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);

		msubmit = (Button) findViewById(R.id.msubmit);
		msubmit.setOnClickListener(this);
		sm = (TextView) findViewById(R.id.sm);

		// Runs after the views are bound, because the handler writes into img through img3 and sm.
		intiview();

	}

	// 加载已上传的身份验证图片
	public void intiview() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The server looks up the pictures by the uid stored in preferences.
		map.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));

		DhNet dhNet = new DhNet(HttpUrl.select_identification_img, map);
		dhNet.doPostInDialog("加载中", new NetTask(AuthenticationActivity.this) {
			public void doInUI(Response response, Integer transfer) {
				AuthenticationModel model = response
						.model(AuthenticationModel.class);

				// Only a "200" reply stores data and triggers drawing; any other code leaves the
				// slots as they are.
				if (model.code.equals("200")) {
					data = model.data;
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	// 弹出框中拍照和相册按钮的点击事件
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Closes the chooser first so it doesn't stay open over the camera or gallery screen.
			menuWindow.dismiss();
			switch (v.getId()) {
			// 拍照获取图片
			case R.id.takePhotoBtn:
				// EXTRA_OUTPUT makes the camera write the full picture to IMAGE_FILE_NAME instead
				// of returning it, which is why the REQUESTCODE_TAKE branch rebuilds that same
				// path.
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 存储照片文件
				intentFromCapture.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								IMAGE_FILE_NAME)));
				startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
				break;
			// 相册选择图片
			case R.id.pickPhotoBtn:
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
				intentFromGallery.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*"); // 设置文件类型
				startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Files queued for upload in the order the user picked them. The list only grows. Picking the
	 * same slot twice reuses the file name and keeps its one entry.
	 */
	private List<File> allImgUrl = new ArrayList<File>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			AuthenticationActivity.this.finish();
			overridePendingTransition(R.anim.activity_in_from_right,
					R.anim.activity_out_to_left);
			break;
		case R.id.identiy:
			// showchoose only shows the popup and returns at once; the target view and name are
			// set right after it, before any picked photo can come back, so setPicToView writes to
			// the slot tapped last. The other three slots work the same way.
			avatarImg = null;
			imgName = null;
			showchoose();
			avatarImg = img;
			imgName = "touxiang";
			break;
		case R.id.identiy1:
			avatarImg = null;
			imgName = null;
			showchoose();
			avatarImg = img1;
			imgName = "qsz";
			break;
		case R.id.identiy2:
			avatarImg = null;

			imgName = null;
			showchoose();
			avatarImg = img2;
			imgName = "zjz";
			break;
		case R.id.identiy3:
			avatarImg = null;
			imgName = null;
			showchoose();
			avatarImg = img3;
			imgName = "qt";
			break;
		case R.id.msubmit:

			// Sends one request; with nothing queued it still posts the uid alone.
			if (allImgUrl != null) {
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("uid",
						SharedPreferencesUtil.getString(Key_Values.UID));
				// Popup mode 3 with no listener is shown as a progress overlay while the upload
				// runs. It is dismissed when progress reaches 100 or the upload fails.
				menuWindow = new SelectPicPopupWindow(
						getApplicationContext(), null, 3, null);

				// 显示窗口
				menuWindow.showAtLocation(
						(View) AuthenticationActivity.this.findViewById(R.id.mainLayout), // 要形成的视图
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

				DhNet dhNet1 = new DhNet(HttpUrl.upload_identification_img,
						map);
				// 通过循环得到要上传的文件
				for (int i = 0; i < allImgUrl.size(); i++) {
					Log.i("文件", allImgUrl.get(i) + "");
					// Fields are numbered upload_img[0], upload_img[1], ... in the order files
					// were queued, not by slot, so the index does not tell which slot a file came
					// from; the file name does.
					dhNet1.addFile("upload_img[" + i + "]", allImgUrl.get(i));
				}

				dhNet1.upload(new NetTask(AuthenticationActivity.this) {
					public void doInUI(Response response, Integer transfer) {
						// doInUI is reached on progress updates; only the one reporting 100 closes
						// the popup and parses the reply.
						if ((Integer) response.getBundle("proccess") == 100) {
							menuWindow.dismiss();
							// 上传成功返回
							Log.d("return", response.plain());
							String json = null;
							try {
								// The first three characters of the plain reply are dropped before
								// JSON parsing.
								json = response.plain().substring(3,
										response.plain().length());
								Log.d("json", json);

								JSONObject obj = new JSONObject(json);
								// optInt gives 0 when "code" is missing, so such a reply counts as
								// a failure.
								if (obj.optInt("code") == 200) {
									Toast.makeText(getApplicationContext(),
											"上传成功", Toast.LENGTH_SHORT).show();

								} else {
									Toast.makeText(getApplicationContext(),
											"上传失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(),
										"上传失败", Toast.LENGTH_SHORT).show();
							}

						}
					}

					@Override
					public void onErray(Response response) {
						// Closes the progress popup that was opened before the upload started.
						menuWindow.dismiss();
						Toast.makeText(getApplicationContext(),
								"上传失败", Toast.LENGTH_SHORT).show();
					}
				});

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示修改头像的对话框
	 */
	private void showchoose() {
		// 实例化SelectPicPopupWindow
		menuWindow = new SelectPicPopupWindow(getApplicationContext(),
				itemsOnClick, 2, null);

		// 显示窗口
		menuWindow.showAtLocation(
				(View) this.findViewById(R.id.mainLayout), // 要形成的视图
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * Holds the last compressed bitmap; compressImage also writes it.
	 */
	Bitmap bitmap;

	/**
	 * 结果处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 如果是直接从相册获取
		case REQUESTCODE_PICK:
			try {
				// A cancelled gallery pick returns null data, and the resulting
				// NullPointerException is caught so no crop starts.
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		// 如果是调用相机拍照时
		case REQUESTCODE_TAKE:
			// A cancelled capture leaves the fixed file path missing or stale, so no crop starts.
			if (resultCode != RESULT_OK) {
				break;
			}
			// Same path the capture intent was told to write to.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/" + IMAGE_FILE_NAME);
			startPhotoZoom(Uri.fromFile(temp));
			break;
		// 取得裁剪后的图片
		case REQUESTCODE_CUTTING:
			// 放弃裁剪时data为空
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 
	 * 调用系统的裁剪功能
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Crop request: 1:1 ratio, 300 by 300 output, and return-data true so the result comes
		// back as a Bitmap in the "data" extra that setPicToView reads, rather than as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY : 裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * 
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// The compressed bitmap is what gets saved and uploaded, while the preview below shows
			// the uncompressed crop.
			bitmap = compressImage(photo);
			Drawable drawable = new BitmapDrawable(null, photo);

			// Reusing the slot name means a second crop for the same slot overwrites the earlier
			// file, and the contains check keeps one list entry for it.
			urlpath = FileUtil.saveFile(getApplicationContext(), imgName + ".jpg", bitmap);
			File file = new File(urlpath);
			if (!allImgUrl.contains(file)) {
				allImgUrl.add(file);
			}
			// avatarImg was set by the slot tap in onClick.
			avatarImg.setImageDrawable(drawable);
		}
	}

	// 压缩
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// This first pass at quality 90 sets the starting size the loop checks.
		image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		int options = 100;
		// Size is counted in whole kilobytes by integer division, so the loop runs while the data
		// is at least 101 KB (103424 bytes); each pass recompresses the original bitmap at 100,
		// then 90, 80 and so on. Example: a 150 KB first pass is redone at 100; if that gives 130
		// KB it is redone at 90.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos //
				.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// Decodes the final JPEG bytes back into a Bitmap, which is stored in the field and
		// returned.
		bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

		return bitmap;
	}

}
