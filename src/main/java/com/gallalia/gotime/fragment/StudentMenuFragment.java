/*
 * Builds the student profile screen: it inflates a menu layout, fills it from values saved in
 * shared preferences (user id, mobile number, avatar path, collection badge flag), and sends taps
 * on each menu row to another activity, a chat login or a logout confirmation. Tapping the round
 * avatar opens a source dialog; the gallery or camera result returns through onActivityResult,
 * goes to the system crop action, and the cropped bitmap is shown, saved to a file and uploaded by
 * uploadHead. A successful upload posts message 1010 to the handler, which broadcasts the bitmap
 * to the home page fragment. A receiver registered in onCreate and unregistered in onDestroy shows
 * the collection badge on PERSON_BROAD, and checkVersion shows a badge when the server version
 * differs from the installed one.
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.easeuisimpledemo.ui.ChatMainActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.gotime.utils.FileUtil;
import com.gallalia.gotime.R;
import com.gallalia.gotime.enterprise.activity.PayActivity;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.ChangePhoto;
import com.gallalia.gotime.model.UpLoadImages;
import com.gallalia.gotime.model.Version;
import com.gallalia.gotime.student.activity.AuthenticationActivity;
import com.gallalia.gotime.student.activity.JobhuntermessageActivity;
import com.gallalia.gotime.student.activity.MoreActivity;
import com.gallalia.gotime.student.activity.MycollectActivity;
import com.gallalia.gotime.student.activity.Ptr1Activity;
import com.gallalia.gotime.student.activity.VersionActivity;
import com.gallalia.gotime.student.activity.personalAccountActivity;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.CircleImg;
import com.gallalia.gotime.utils.GradeSuanFa;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyApplication;
import com.gallalia.gotime.utils.MyToast;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 面向学生端个人中心页面
 */
public class StudentMenuFragment extends Fragment
{
    /**
     * Hosting activity, captured in onCreate. It is the Context for the receiver, dialogs, network
     * tasks and activity starts, and it is cast to Activity for transitions and logout, so it must
     * be set before zhuceReceiver and onCreateView run.
     */
    Context context;

    //广播Action
    public static String PERSON_BROAD = "send";

    //请求码
    public static final int NONE = 0;
    /**
     * Each request code picks a branch in onActivityResult: PHOTOHRAPH crops the camera file,
     * PHOTOZOOM crops the picked URI, and PHOTORESOULT carries the cropped bitmap.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    /**
     * MIME type given to the gallery pick intent, so the picker accepts any image format.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    //不同跳转界面
    //跳转界面——拍照和本地界面
    private TextView mynative, photograph;
    //跳转界面——取消
    private Button btn_DialogCancelled, btn_DialogQuenry;
    /**
     * mydl holds the avatar source dialog so that either choice can dismiss it after starting its
     * activity; logoutDialog holds the logout confirmation.
     */
    public Dialog mydl, logoutDialog;

    /**
     * Menu rows. Each one gets its own linener instance in initview, and the click is routed by
     * view id.
     */
    private LinearLayout person_layout1, person_layout2, person_layout3, person_layout4, person_layout5,
            person_layout6, person_layout7, person_layout8;
    /**
     * Header and label texts; person_number shows the stored mobile number, which is also the chat
     * login name.
     */
    private TextView person_drawer_tv, person_vip, person_viptext, person_number,
            person_account_tv, person_collect_tv, person_cv_tv, person_version_tv, person_student_tv, person_more_tv;

    /**
     * Avatar view, filled by showHead from the server path or directly with the cropped drawable
     * after a new pick.
     */
    private CircleImg person_drawer_image;
    private Button cacenl_btn;

    //我的进度条
    private LinearLayout gradelayout;

    //Activity跳转
    ActivityJump myjump = new ActivityJump();
    /**
     * Version badge; only checkVersion makes it visible.
     */
    private ImageView person_version_d1;
    private ImageView persono_student_food;
    //消息红点
    private ImageView person_collection_d;
    //从本地取uid
    private String uid;

    /**
     * Order matters: context must exist before zhuceReceiver registers with it, and loader must be
     * set before onCreateView calls showHead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        //得到图片加载实例
        loader = ImageLoader.getInstance();
        //取出用户id
        uid = SharedPreferencesUtil.getString(Key_Values.UID);
        setOptions();
        // The receiver is registered with the Activity context until onDestroy, so the broadcast
        // can arrive while this fragment is alive.
        zhuceReceiver();

    }

    //注册接受广播
    private void zhuceReceiver() {
        // The filter matches only the PERSON_BROAD action, so the receiver reacts to nothing else.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(PERSON_BROAD);
        //注册广播
        context.registerReceiver(receiver, intentfilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the activity would keep a receiver
        // that points at this fragment's views.
        context.unregisterReceiver(receiver);
    }

    //显示头像
    private String imageUrl;
    /**
     * Local path of the saved cropped avatar, written in onActivityResult and read by uploadHead
     * to build the upload file.
     */
    private String urlpath;
    ImageLoader loader;
    private DisplayImageOptions options;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment framework attaches the returned view to its
        // container.
        View view = inflater.inflate(R.layout.pluralistic2, null);

        //给每个标签加点击事件,及展示页面
        initview(view);
        // Stored avatar path, relative to HttpUrl.QJZ; when nothing is stored the layout's own
        // image stays.
        imageUrl = SharedPreferencesUtil.getString(Key_Values.HEAD);
        if (imageUrl != null) {
            showHead(imageUrl);
        }
        return view;
    }

    /**
     * Binds every view, starts the version check, adds the grade view, and sets the avatar tap to
     * open the photo source dialog.
     */
    public void initview(View view) {
        //认证
        person_layout7 = (LinearLayout) view.findViewById(R.id.person_layout7);
        person_layout7.setOnClickListener(new linener());
        //聊天
        person_layout8 = (LinearLayout) view.findViewById(R.id.person_layout8);
        person_layout8.setOnClickListener(new linener());
        //账户管理
        person_layout1 = (LinearLayout) view.findViewById(R.id.person_layout1);
        person_layout1.setOnClickListener(new linener());
        //我的收藏
        person_layout2 = (LinearLayout) view.findViewById(R.id.person_layout2);
        person_layout2.setOnClickListener(new linener());
        //申请设置
        person_layout3 = (LinearLayout) view.findViewById(R.id.person_layout3);
        person_layout3.setOnClickListener(new linener());

        //版本更新
        person_layout4 = (LinearLayout) view.findViewById(R.id.person_layout4);
        person_layout4.setOnClickListener(new linener());
        //意见反馈
        person_layout5 = (LinearLayout) view.findViewById(R.id.person_layout5);
        person_layout5.setOnClickListener(new linener());
        //更多
        person_layout6 = (LinearLayout) view.findViewById(R.id.person_layout6);
        person_layout6.setOnClickListener(new linener());

        person_drawer_image = (CircleImg) view.findViewById(R.id.person_drawer_image);

        //消息提示
        person_collection_d = (ImageView) view.findViewById(R.id.person_collection_d);
        //判断收藏夹数据是否有更改，更改则显示消息提示(本地)
        if (SharedPreferencesUtil.getString(Key_Values.isShow).equals("1")) {
            // A value of "1" shows the collection badge and "2" hides it; any other value keeps
            // the visibility set in the layout.
            person_collection_d.setVisibility(View.VISIBLE);
        } else if (SharedPreferencesUtil.getString(Key_Values.isShow).equals("2")) {
            person_collection_d.setVisibility(View.GONE);
        }

        //版本更新提示
        person_version_d1 = (ImageView) view.findViewById(R.id.person_version_d1);
        persono_student_food = (ImageView) view.findViewById(R.id.personal_student_food);

        person_drawer_tv = (TextView) view.findViewById(R.id.person_drawer_tv);
        person_vip = (TextView) view.findViewById(R.id.person_vip);
        person_viptext = (TextView) view.findViewById(R.id.person_viptext);
        person_number = (TextView) view.findViewById(R.id.person_number);
        person_number.setText(SharedPreferencesUtil.getString(Key_Values.MOBLIE));
//标签文字
        person_account_tv = (TextView) view.findViewById(R.id.person_account_tv);
        person_collect_tv = (TextView) view.findViewById(R.id.person_collect_tv);
        person_cv_tv = (TextView) view.findViewById(R.id.person_cv_tv);
        person_version_tv = (TextView) view.findViewById(R.id.person_version_tv);
        person_student_tv = (TextView) view.findViewById(R.id.person_student_tv);
        person_more_tv = (TextView) view.findViewById(R.id.person_more_tv);

        cacenl_btn = (Button) view.findViewById(R.id.cacenl_btn);

        //我的进度条
        gradelayout = (LinearLayout) view.findViewById(R.id.gradelayout);

        // Runs after person_version_d1 is bound, because the callback sets that view's visibility.
        checkVersion();
        gradelayout.addView(new GradeSuanFa(context).canvasGrade(100));

//监听事件
        person_drawer_tv.setOnClickListener(new linener());
        person_vip.setOnClickListener(new linener());
        person_viptext.setOnClickListener(new linener());
        // Opens the logout confirmation; see the cacenl_btn case in linener.
        cacenl_btn.setOnClickListener(new linener());
        //头像的监听事件
        person_drawer_image.setOnClickListener(new View.OnClickListener() {
            //改变头像的点击事件的监听器
            @Override
            public void onClick(View v) {
                // A fresh dialog view is inflated on each tap, and both options are looked up
                // inside it, so the listeners belong to this dialog instance.
                View view_dialog = LayoutInflater.from(context)
                        .inflate(R.layout.dialog, null);
                mydl = new AlertDialog.Builder(context)
                        .setView(view_dialog).setPositiveButton("", null).show();
                mynative = (TextView) view_dialog.findViewById(R.id.mynative);
                photograph = (TextView) view_dialog
                        .findViewById(R.id.photograph);
                //本地图片上传
                mynative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gallery pick; the chosen image URI comes back in data under request code
                        // PHOTOZOOM.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                                null);
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                IMAGE_UNSPECIFIED);
                        startActivityForResult(intent, PHOTOZOOM);
                        mydl.dismiss();
                    }
                });
                //拍照图片上传
                photograph.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full image to temp.jpg in external storage.
                        // onActivityResult rebuilds the same path instead of reading the returned
                        // Intent, so both paths must stay identical.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(),
                                        "temp.jpg")));
                        // Prints the storage directory to standard output for debugging.
                        System.out.println("============="+Environment
                                .getExternalStorageDirectory());
                        startActivityForResult(intent, PHOTOHRAPH);
                        mydl.dismiss();
                    }
                });
            }
        });
    }


    //图片上传获得
    Bitmap photo;
    Drawable drawable;
    private ChangePhoto changePhoto;

    /**
     * Flow: camera shot or gallery pick, then crop, then back here with PHOTORESOULT, then show,
     * save and upload. The method is entered twice per avatar change: once for the source and once
     * for the crop.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling any step, including the crop, leaves the avatar unchanged and starts no
        // upload.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // 拍照获取图片
        if (requestCode == PHOTOHRAPH) {
            // Must match the file named in the camera intent's EXTRA_OUTPUT.
            File picture = new File(Environment.getExternalStorageDirectory()
                    + "/temp.jpg");
            System.out.println("------------------------picture.getPath"+picture.getPath());
            startPhotoZoom(Uri.fromFile(picture));
        }
        // The camera branch above needs no data, but the pick and crop results carry their content
        // in the Intent, so both are skipped when it is null.
        if ((requestCode == PHOTOZOOM) || (requestCode == PHOTORESOULT)) {
            if (data != null) {
                // 获取图片
                if (requestCode == PHOTOZOOM) {
                    // Sends the picked URI to cropping; the crop answers with PHOTORESOULT and
                    // re-enters this method.
                    startPhotoZoom(data.getData());
                }
                // 获取剪裁图片
                if (requestCode == PHOTORESOULT) {
                    // The bitmap arrives in extras under "data" because startPhotoZoom asks for
                    // return-data.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        //获取剪裁后的图片
                        photo = extras.getParcelable("data");
                        //将bitmap压缩为二进制流
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                        // The drawable is kept in a field so the handler can wrap it in
                        // ChangePhoto after the upload succeeds.
                        drawable = new BitmapDrawable(null, photo);
                        //将处理过的图片显示在界面上
                        person_drawer_image.setImageDrawable(drawable);
                        //保存头像到本地文件
                        urlpath = FileUtil.saveFile(context, "temphead.jpg", photo);
                        // Must follow saveFile, since uploadHead builds its File from urlpath.
                        uploadHead();
                    }
                }
            }
        }
    }

    /**
     * Asks the system crop action for a square 1:1 selection scaled to 64 by 64 pixels. Because
     * return-data is true, the result comes back as a bitmap in the extras rather than as a file.
     */
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    //用来得到学生个人学业数据
    public void accountdata() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));
        String dataurl = HttpUrl.QUERYUSER_DATA;

        new DhNet(dataurl).addParams(map).doPost(new NetTask(context) {

            @Override
            public void doInUI(Response response, Integer transfer) {
            }
        });
    }

    //头像图片加载选项
    private void setOptions() {
        // The stub, empty-URI and failure states all show the logo. RGB_565 uses 2 bytes per pixel
        // instead of 4 for ARGB_8888, so a 100 by 100 image takes 20000 bytes, not 40000. Corners
        // are rounded with a radius of 100 pixels.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.logo).showImageForEmptyUri(R.drawable.logo).showImageOnFail(R.drawable.logo)
                .resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(100)).build();
    }

    //显示头像
    private void showHead(String img) {
        // The full URL is HttpUrl.QJZ followed by the stored relative path.
        loader.displayImage(HttpUrl.QJZ + img, person_drawer_image);
    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds the fragment. Message
     * 1 hides the collection badge; message 1010 broadcasts the new avatar.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                person_collection_d.setVisibility(View.GONE);
            } else if (msg.what == 1010) {
                // Broadcasts the new bitmap under the key "changephoto" with the action
                // StudentHomePageFragment.CHANEGEPHOTO. Receivers must use the same action and key.
                changePhoto = new ChangePhoto(drawable);
                Bundle bundle = new Bundle();
                // photo is the field set in onActivityResult, so this relies on the crop result
                // having been handled before the upload succeeds.
                bundle.putParcelable("changephoto", photo);
                Intent mIntent = new Intent();
                //设置Action属性
                mIntent.setAction(StudentHomePageFragment.CHANEGEPHOTO);
                mIntent.putExtras(bundle);
                //发送广播
                context.sendBroadcast(mIntent);
            }
        }

    };
    /**
     * Shows the collection badge when PERSON_BROAD is sent, for as long as the fragment is alive
     * between onCreate and onDestroy.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PERSON_BROAD)) {
                person_collection_d.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Uploads the file at urlpath as the multipart field "upload_head_img" with the uid parameter.
     * A "200" code posts message 1010 and shows a success toast, any other code shows a failure
     * toast, and a network error shows its own toast.
     */
    public void uploadHead() {
        // uid is read once in onCreate; an empty value skips the upload and only logs.
        if (!uid.equals("")) {
            DhNet dhNet = new DhNet(HttpUrl.UPLOAD_HEAD);
            dhNet.addParam("uid", uid);
            File file = new File(urlpath);
            dhNet.upload("upload_head_img", file, new NetTask(context) {
                @Override
                public void doInUI(Response response, Integer transfer) {
                    // Parsing starts at the fourth character of the plain body; for a 50-character
                    // body the parsed string is characters 3 to 49.
                    String result = response.plain().substring(3, response.plain().length());
                    System.out.println(result);
                    Gson gson = new Gson();
                    UpLoadImages parent = gson.fromJson(result, UpLoadImages.class);
                    // The status code is compared as the string "200", not as a number.
                    if (parent.code.equals("200")) {
                        //刷新个人中心数据
                        Message msg = handler.obtainMessage();
                        msg.what = 1010;
                        handler.sendMessage(msg);
                        MyToast.showToastShort(context,"上传成功");
                    } else {
                        MyToast.showToastShort(context,"上传失败");
                    }
                }
                @Override
                public void onErray(Response response) {
                    MyToast.showToastShort(context,"网络异常");
                }
            });
        } else {
            Log.d("UID", "uid为空");
        }
    }

    /**
     * Fetches the Android version info with a progress dialog and compares the first entry's
     * version_id with the installed version name. Any difference, newer or older, shows the badge,
     * and nothing here ever hides it.
     */
    private void checkVersion() {
        DhNet dhNet = new DhNet(HttpUrl.GET_VERSION);
        dhNet.addParam("app_type", "android");
        dhNet.doGetInDialog(new NetTask(context) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                Version version = response.model(Version.class);
                Version.VersionInfo versionInfo = version.data.get(0);
                //当前版本和服务器版本进行对比
                if (!versionInfo.version_id.equals(MyApplication.getVersionName(context))) {
                    person_version_d1.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * One listener class for every menu view; it dispatches on the clicked view's id. Most cases
     * start a screen and then override the transition so it slides in from the right.
     */
    class linener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //消息中心
                case R.id.person_drawer_tv:
                    // The message centre receives the stored uid as the "uid" extra.
                    Intent intent = new Intent();
                    intent.putExtra("uid", SharedPreferencesUtil.getString(Key_Values.UID));
                    intent.setClass(context, JobhuntermessageActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right,
                            R.anim.activity_out_to_left);
                    break;
                //vip开通
                case R.id.person_viptext:
                    Intent vip_intent = new Intent(context, PayActivity.class);
                    context.startActivity(vip_intent);
                    ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right,
                            R.anim.activity_out_to_left);
                    break;
                //账户、密码布局
                case R.id.person_layout1:
                    myjump.fragmentActivity(context, new personalAccountActivity());
                    ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right,
                            R.anim.activity_out_to_left);
                    break;
                //我的收藏布局
                case R.id.person_layout2:
                    myjump.fragmentActivity(context, new MycollectActivity());
                    ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right,
                            R.anim.activity_out_to_left);
                    // Stores "2" so the badge stays hidden the next time initview runs, and posts
                    // message 1 so it hides at once.
                    SharedPreferencesUtil.putString(Key_Values.isShow, "2");
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    break;
                //申请设置布局
                case R.id.person_layout3:
                    myjump.fragmentActivity(context, new Ptr1Activity());
                    ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right,
                            R.anim.activity_out_to_left);
                    break;
                //版本更新布局
                case R.id.person_layout4:
                    myjump.fragmentActivity(context, new VersionActivity());
                    ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right,
                            R.anim.activity_out_to_left);
                    break;
                //意见反馈
                case R.id.person_layout5:
                    // Feedback only shows a coming-soon toast.
                    MyToast.showToastComingSoon(context);
                    break;
                //认证
                case R.id.person_layout7:
                    myjump.fragmentActivity(context, new AuthenticationActivity());
                    ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right,
                            R.anim.activity_out_to_left);
                    break;
                //登录聊天服务后进入聊天界面
                case R.id.person_layout8:
                    // Logs in to the chat service with the stored mobile number as the user name.
                    // Only onSuccess acts, by opening ChatMainActivity; errors and progress are
                    // ignored, so a failed login opens nothing.
                    EMChatManager.getInstance().login(
                            SharedPreferencesUtil.getString(Key_Values.MOBLIE),
                            "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    startActivity(new Intent(context, ChatMainActivity.class));
                                    ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right,
                                            R.anim.activity_out_to_left);
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                    break;
                //更多布局
                case R.id.person_layout6:
                    myjump.fragmentActivity(context, new MoreActivity());
                    ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right,
                            R.anim.activity_out_to_left);
                    break;
                //退出登录按钮
                case R.id.cacenl_btn:
                    // Builds the logout confirmation: the confirm button hands the hosting
                    // activity to MyApplication.exitLogin, and the cancel button dismisses the
                    // dialog.
                    View dialogcancelled = LayoutInflater.from(context)
                            .inflate(R.layout.dialogcancelled, null);
                    // The dialog is kept so the cancel button can dismiss it.
                    logoutDialog = new AlertDialog.Builder(context)
                            .setView(dialogcancelled).setPositiveButton("", null)
                            .show();
                    btn_DialogCancelled = (Button) dialogcancelled
                            .findViewById(R.id.btn_DialogCancelled);
                    btn_DialogQuenry = (Button) dialogcancelled
                            .findViewById(R.id.btn_DialogQuenry);
                    btn_DialogQuenry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyApplication.exitLogin((Activity)context);
                        }
                    });
                    btn_DialogCancelled.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guards against logoutDialog being null before dismissing.
                            if (logoutDialog != null) {
                                logoutDialog.dismiss();
                            }
                        }
                    });
                    break;
                // Views with no matching case do nothing when tapped.
                default:
                    break;
            }
        }
    }
}
