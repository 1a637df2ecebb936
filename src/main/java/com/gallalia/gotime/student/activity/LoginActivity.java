/*
 * Logs in a student or an enterprise user. The kind comes from the "style" extra, which
 * getUserType maps to 1 (student) or 2 (enterprise). onCreate binds the views and refills the
 * fields from the "user" preferences saved under that kind's keys. mylogin sends the mobile
 * number, the MD5 of the password and the type. On a "200" reply it stores the account in
 * SharedPreferencesUtil and MyApplication, saves the typed credentials if asked, finishes the
 * screen held in MainActivity.ma and opens the matching main screen. Register, forgot-password and
 * browse buttons branch off through linener, and two static helpers convert between second
 * timestamps and formatted text.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.enterprise.activity.CompanyMainActivity;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.LoginModel;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyApplication;
import com.gallalia.gotime.utils.MyToast;
import com.gallalia.gotime.utils.SharedPreferencesUtil;
import com.gallalia.gotime.wight.ClearEditTextt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.MD5;

/**
 * 登陆界面
 */

public class LoginActivity extends Activity {

    private ClearEditTextt et_username, et_password;
    private TextView tv_login, tv_forget, tv_regiest, tv_see;
    /**
     * One Intent is reused by go_homepage and go_register; setClass retargets it, and any extra
     * put on it earlier stays on it.
     */
    private Intent intent = new Intent();
    private ImageView image_qq, image_sina, image_channel;
    private CheckBox cb_rumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initview();
        // Any exception while restoring is only printed, leaving the fields as laid out.
        try {
            //恢复登陆界面数据
            reader(et_username, et_password);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转主界面
     */
    public void go_homepage() {
        // Used by the browse button: opens the student main screen without a login and finishes
        // this screen so that back does not return here.
        intent.setClass(LoginActivity.this, StudentMainActivity.class);
        startActivity(intent);
        finish();
    }

    public void go_register() {

        intent.setClass(this, RegisterActivity.class);
        // Forwards the same kind to registration: type 1 is sent as 1, and anything else is sent
        // as 2.
        if (getUserType() == 1) {
            intent.putExtra("style", 1);
        } else {
            intent.putExtra("style", 2);
        }

        startActivity(intent);
    }

    ActivityJump myjump = new ActivityJump();

    /**
     * 登陆网络请求
     */
    public void mylogin() {

        Map<String, Object> map = new HashMap<>();
        map.put("moblie", et_username.getText().toString().trim());
        String mymd5 = et_password.getText().toString().trim();
        // Only the MD5 of the trimmed password is posted; if hashing throws, the exception is
        // printed and the trimmed text itself is posted.
        try {
            mymd5 = MD5.encryptMD5(mymd5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("password", mymd5);
        map.put("usertype", getUserType());
        String loginurl = HttpUrl.LOGIN;
        DhNet net = new DhNet(loginurl);
        net.addParams(map).doPostInDialog("登录中...", new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // The same reply is read twice: as Parent for code and message, and as LoginModel
                // for the account record. The message toast appears for every reply that reaches
                // here, whether or not the login succeeded.
                Parent p = response.model(Parent.class);
                Toast.makeText(LoginActivity.this, p.message, Toast.LENGTH_SHORT).show();//提示信息
                LoginModel lm = response.model(LoginModel.class);


                if (p.code.equals("200")) {
                    // Uid, mobile, avatar URL and VIP level are taken from the first record and
                    // stored through SharedPreferencesUtil.
                    SharedPreferencesUtil.putString(Key_Values.UID, lm.data.get(0).uid);
                    SharedPreferencesUtil.putString(Key_Values.MOBLIE, lm.data.get(0).moblie);
                    SharedPreferencesUtil.putString(Key_Values.HEAD, lm.data.get(0).imageUrl);
                    SharedPreferencesUtil.putInteger(Key_Values.COMPANY_VIP, lm.data.get(0).vip_class);
                    // Saves the typed password rather than its MD5, so that reader can put it back
                    // into the field.
                    if (cb_rumber.isChecked()) {
                        String username = et_username.getText().toString().trim();
                        String password = et_password.getText().toString().trim();
                        saveuser(username, password);
                    }
                    MyApplication.getinstance().data = lm.data.get(0);
                    MyApplication.type = getUserType();
                    if (getUserType() == 1) {
                        // MainActivity.ma is the entrance screen, set in its onCreate. It is
                        // finished before the jump so that it is not left behind the new main
                        // screen.
                        MainActivity.ma.finish();
                        myjump.jump(LoginActivity.this, new StudentMainActivity());
                    } else {
                        MainActivity.ma.finish();
                        myjump.jump(LoginActivity.this, new CompanyMainActivity());
                    }
                }

            }

            @Override
            public void onErray(Response response) {
                super.onErray(response);
                Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void initview() {
        tv_login = (TextView) findViewById(R.id.login_go);
        tv_forget = (TextView) findViewById(R.id.pwd_forget);
        tv_regiest = (TextView) findViewById(R.id.sign_up);
        tv_see = (TextView) findViewById(R.id.go_see);
        cb_rumber = (CheckBox) findViewById(R.id.cb_rumber);
        et_username = (ClearEditTextt) findViewById(R.id.username);
        et_password = (ClearEditTextt) findViewById(R.id.user_pwd);
        image_qq = (ImageView) findViewById(R.id.iamge_qq);
        image_sina = (ImageView) findViewById(R.id.image_sina);
        image_channel = (ImageView) findViewById(R.id.image_channel);
        // All seven clickable views route into the single switch in linener.
        tv_login.setOnClickListener(new linener());
        tv_forget.setOnClickListener(new linener());
        tv_regiest.setOnClickListener(new linener());
        tv_see.setOnClickListener(new linener());
        image_qq.setOnClickListener(new linener());
        image_sina.setOnClickListener(new linener());
        image_channel.setOnClickListener(new linener());
    }

    class linener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_go:
                    mylogin();
                    break;
                case R.id.pwd_forget:
                    myjump.jump(LoginActivity.this, new FindPasswordActivity());
                    break;
                case R.id.sign_up:
                    go_register();
                    break;
                case R.id.go_see:
                    go_homepage();
                    break;
                // The three social-login icons only show a coming-soon toast.
                case R.id.iamge_qq:
                    MyToast.showToastComingSoon(LoginActivity.this);
                    break;
                case R.id.image_sina:
                    MyToast.showToastComingSoon(LoginActivity.this);
                    break;
                case R.id.image_channel:
                    MyToast.showToastComingSoon(LoginActivity.this);
                    break;
            }

        }
    }

    /**
     * 判断登陆类型
     *
     * @return
     */
    public int getUserType() {
        // getInt returns 0 when "style" is missing, which maps to 2. Only exactly 1 gives the
        // student type.
        int style = getIntent().getExtras().getInt("style");
        int k = 2;
        if (style == 1) {
            k = 1;
        }
        return k;
    }

    /**
     * 保存登陆信息
     *
     * @param username
     * @param password
     */
    public void saveuser(String username, String password) {
        // Credentials are kept per user type under the keys "name1"/"password1" for students and
        // "name2"/"password2" for enterprises, so each entrance remembers its own account. commit
        // writes synchronously.
        SharedPreferences mySharedPreferences = getSharedPreferences("user",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("name" + getUserType(), username);
        editor.putString("password" + getUserType(), password);
        editor.commit();
    }

    /**
     * 回传之前登陆的数据
     *
     * @param usernameText
     * @param passwordText
     */
    public void reader(ClearEditTextt usernameText, ClearEditTextt passwordText) {
        // Reads the same type-suffixed keys that saveuser writes; with nothing saved, both fields
        // are set to empty text.
        SharedPreferences sharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
        String name = sharedPreferences.getString("name" + getUserType(), "");
        String password = sharedPreferences.getString("password" + getUserType(), "");
        usernameText.setText(name);
        passwordText.setText(password);
    }

    //截取后台时间戳
    public static String getDate(String timestampString) {
        // Treats the input as seconds: "1500000000" becomes 1500000000000 ms and is formatted in
        // the default time zone. Non-numeric input throws NumberFormatException to the caller.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
    }

    //取后台时间戳
    public static String getTime(String time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = sdf.parse(time);
            long l = d.getTime();
            String str = String.valueOf(l);
            // Keeps the first 10 digits of the millisecond value, which is the whole seconds while
            // that value has 13 digits: 1500000000123 gives "1500000000". On a parse failure the
            // method returns null.
            re_time = str.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return re_time;

    }
}
