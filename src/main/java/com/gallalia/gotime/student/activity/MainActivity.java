/*
 * Entrance screen with a student button and an enterprise button, both of which open
 * LoginActivity. On creation it stores itself in the static field ma, which LoginActivity finishes
 * after a successful login. It also asks the server for the Android version record. When that
 * record marks the upgrade as forced, both entrances are disabled and a dialog offers to download
 * the new package through DownloadServices.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.http.DownloadServices;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Version;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.MyToast;
import com.gallalia.gotime.wight.MyAlertDialog;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * App主界面
 */
public class MainActivity extends Activity implements View.OnTouchListener {
    /**
     * Set in onCreate and read by LoginActivity to finish this screen; it points at the most
     * recently created instance.
     */
    public static MainActivity ma;
    ActivityJump myjump = new ActivityJump();
    private ImageView guide_imageview;
    private TextView business_entrance, student_entrance;
    /**
     * Package path from the version record. It stays empty until a forced upgrade is reported, and
     * dialogOK checks for that.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ma = this;
        student_entrance = (TextView) findViewById(R.id.student_entrance);
        business_entrance = (TextView) findViewById(R.id.business_entrance);
        student_entrance.setOnClickListener(new linener());
        business_entrance.setOnClickListener(new linener());
        //检测版本
        checkVersion();
    }

    class linener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.student_entrance:
                    // Passes 1 for students and 2 for enterprises, the two values
                    // LoginActivity.getUserType returns.
                    myjump.jump2(MainActivity.this, new LoginActivity(), 1);
                    break;
                case R.id.business_entrance:
                    myjump.jump2(MainActivity.this, new LoginActivity(), 2);
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * 检测当前版本
     */
    private void checkVersion() {
        DhNet dhNet = new DhNet(HttpUrl.GET_VERSION);
        dhNet.addParam("app_type", "android");
        dhNet.doGetInDialog(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                Version version = response.model(Version.class);
                // A missing or empty reply means no prompt, and both entrances stay usable; only
                // the first record is consulted.
                if (version == null || version.data == null || version.data.isEmpty()) {//没有版本信息，不提示升级。
                    return;
                }
                Version.VersionInfo versionInfo = version.data.get(0);
                int upgrade = versionInfo.upgrade_forced;
                // With upgrade_forced equal to 1, the entrances are disabled and nothing in this
                // class enables them again. The dialog's cancel callback is empty, so cancelling
                // leaves them disabled.
                if (upgrade == 1) {//如果等于1，显示升级提示框。
                    student_entrance.setEnabled(false);//登陆按钮设置为不可点击状态。
                    business_entrance.setEnabled(false);
                    url = versionInfo.apk_url;
                    showMyDialog();

                }
            }
        });


    }

    /**
     * 提示框反馈
     */
    private void dialogOK() {
        // An empty url shows an error toast instead of starting a download. Otherwise the stored
        // path is appended to HttpUrl.QJZ and handed to DownloadServices with a "版本更新" title.
        if (url.equals("")) {
            MyToast.showToastShort(MainActivity.this, "下载地址错误,请联系客服人员");
        } else {

            Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, DownloadServices.class);
            intent.putExtra("url", HttpUrl.QJZ + url);
            intent.putExtra("title", "版本更新");
            startService(intent);
        }
    }

    /**
     * 提示框
     */
    private void showMyDialog() {

        // The right button (确认) starts the download through dialogOK; the left (取消) callback does
        // nothing.
        MyAlertDialog.showAlertView(MainActivity.this, 0, "版本更新",
                "为了能正常使用，请更新到最新版", "取消", "确认",
                new MyAlertDialog.OnAlertViewClickListener() {

                    @Override
                    public void right() {
                        // 确定按钮
                        dialogOK();
                    }

                    @Override
                    public void left() {
                        // 取消按钮

                    }
                });


    }

    /**
     * Returning false means the touch is never consumed, so the view handles it as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
