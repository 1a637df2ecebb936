/*
 * Shows a read-only profile of one job seeker, chosen by the "uid" intent extra. onCreate binds
 * the views in initview before load_MainMessage posts the uid, because the network callback writes
 * straight into those view fields. The first record of the reply fills the text views and, when a
 * path is present, the avatar. The back key and the return icon both leave through
 * ActivityJump.exitActivityAnimation.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.AccountModel;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.CircleImg;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 求职者基本信息
 */
public class JobhuntermessageActivity extends Activity{

    private ImageView jobmessage_return;
    private CircleImg jobmessage_head;
    private TextView jobmessage_name;
    private TextView jobmessage_idcard;
    private TextView jobmessage_sex;
    private TextView jobmessage_age;
    private TextView jobmessage_height;
    private TextView jobmessage_city;
    private TextView jobmessage_schoolname;
    private TextView jobmessage_intention;
    private TextView jobmessage_Selfintroduction;
    private TextView jobmessage_suffer;
    private TextView jobmessage_phoneNumber;
    /**
     * Profile id read from the launching intent; it is null when the extra is absent, and is put
     * into the request as it is.
     */
    private String uid;
    private TextView jobmessage_qq;
    private TextView jobmessage_major;
    /**
     * Shared Universal Image Loader singleton, used here only to load the avatar.
     */
    ImageLoader loader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.jobhunter_message);
        uid=getIntent().getStringExtra("uid");
        loader=ImageLoader.getInstance();
        // Views must be bound before the request starts, since doInUI dereferences them.
        initview();
        load_MainMessage();
    }
    public void initview(){
        jobmessage_return=(ImageView)findViewById(R.id.jobmessage_return);
        jobmessage_head=(CircleImg)findViewById(R.id.jobmessage_head);
        jobmessage_name=(TextView)findViewById(R.id.name);
        jobmessage_idcard=(TextView)findViewById(R.id.idcard);
        jobmessage_sex=(TextView)findViewById(R.id.sex);
        jobmessage_height=(TextView)findViewById(R.id.mhight);
        jobmessage_age=(TextView)findViewById(R.id.age);
        jobmessage_city=(TextView)findViewById(R.id.adress);
        jobmessage_schoolname=(TextView)findViewById(R.id.school);
        jobmessage_intention=(TextView)findViewById(R.id.jobmessage_intention);
        jobmessage_Selfintroduction=(TextView)findViewById(R.id.jobmessage_Selfintroduction);
        jobmessage_suffer=(TextView)findViewById(R.id.jobmessage_suffer);
        jobmessage_phoneNumber=(TextView)findViewById(R.id.jobmessage_phoneNumber);
        jobmessage_qq=(TextView)findViewById(R.id.jobmessage_qq);
        jobmessage_major=(TextView)findViewById(R.id.major);
        jobmessage_return.setOnClickListener(new linener());
    }

    /**
     * 加载主要信息
     */
    public void load_MainMessage(){
        String acountMessageUrl= HttpUrl.ACCOUNTMESSAGE;
        DhNet net1=new DhNet(acountMessageUrl);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid",uid);
        // POSTs the uid to HttpUrl.ACCOUNTMESSAGE while a "加载中" dialog shows, and doInUI receives
        // the parsed reply.
        net1.addParams(map).doPostInDialog("加载中",new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                AccountModel am= response.model(AccountModel.class);
                // Only a "200" code fills the screen, and every field comes from the first record
                // of data; any other code leaves the layout's own texts in place.
                if(am.code.equals("200")){
                    // Identity fields get a Chinese label prefix such as "姓名:". A null value
                    // therefore shows as, for example, "姓名:null". Intention, self-description,
                    // experience, phone and QQ are set without a label.
                    jobmessage_name.setText("姓名:"+am.data.get(0).name);
                    jobmessage_idcard.setText("身份证:"+am.data.get(0).idcard);
                    jobmessage_sex.setText("性别:"+am.data.get(0).sex);
                    jobmessage_height.setText("身高:"+am.data.get(0).height);
                    jobmessage_age.setText("年龄:"+am.data.get(0).age);
                    jobmessage_city.setText("住址:"+am.data.get(0).address);
                    jobmessage_schoolname.setText("学校:"+am.data.get(0).school);
                    jobmessage_intention.setText(am.data.get(0).fav_job_class);
                    jobmessage_Selfintroduction.setText(am.data.get(0).self_desc);
                    jobmessage_suffer.setText(am.data.get(0).work_experience);
                    jobmessage_phoneNumber.setText(am.data.get(0).telphone);
                    jobmessage_qq.setText(am.data.get(0).qq);
                    jobmessage_major.setText("专业:"+am.data.get(0).professional);
                    // A null path skips the load and keeps the layout's avatar; otherwise the path
                    // is appended to HttpUrl.QJZ to form the image address.
                    if(am.data.get(0).head_img_url!=null){
                        loader.displayImage(HttpUrl.QJZ+am.data.get(0).head_img_url,jobmessage_head);
                    }
                }
            }
        });
    }

    /**
     * super.onBackPressed is not called; leaving is handled by ActivityJump.exitActivityAnimation,
     * the same call the return icon makes.
     */
    @Override
    public void onBackPressed() {

        ActivityJump.exitActivityAnimation(this);
    }

    /**
     * Click handler attached only to the return icon; any other id falls through the switch with
     * no effect.
     */
    class linener implements View.OnClickListener{
        ActivityJump myjump=new ActivityJump();
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.jobmessage_return:
                    ActivityJump.exitActivityAnimation(JobhuntermessageActivity.this);
                    break;
            }

        }
    }
}
