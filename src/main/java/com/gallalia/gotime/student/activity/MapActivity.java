/*
 * Shows part-time jobs as markers on a Baidu map around the city where the device is located.
 * onCreate reads optional job fields from the launching Intent, then configures and starts a
 * LocationClient. Each location callback does one of two things: if a job was passed in, it places
 * a single marker for that job; otherwise it sends the city to select_nearby_job through
 * initviewdate, and the Handler turns the reply into markers. The filter popup (setlistItem) and
 * the search box (query) clear the map and post the same request with a job_class. Tapping a
 * marker unpacks its comma-joined title into the r2 panel, and tapping r2 opens the detail screen.
 * cityName stays null until the first location fix arrives.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.HotJZ;
import com.gallalia.gotime.model.JobKindModel;
import com.gallalia.gotime.model.MarkInfo;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.SelectPicPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 周边兼职地图主界面
 *
 */

public class MapActivity extends Activity implements View.OnClickListener,SelectPicPopupWindow.GetTextContet{
    /**
     * Set to null in onDestroy, so the location listener can ignore fixes that arrive after the
     * map is destroyed.
     */
    MapView mMapView = null;
    private EditText query;
    private ImageButton clearSearch;
    private ImageView sech;//搜索图片，也就是"搜索"
    // 定位相关
    private LocationClient mLocClient;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BaiduMap mBaiduMap;
    //弹窗相关
    TextView title,money,tel,choose;
    /**
     * rback closes the screen. r2 is the job panel: it is hidden on every reload and shown only by
     * the marker click listener.
     */
    RelativeLayout rback,r2;
    //筛选弹窗
    private SelectPicPopupWindow popupWindow;
    protected InputMethodManager inputMethodManager;//输入法

    private Toast mToast;
    /**
     * These are filled only when the Intent carries both lng and lat. Non-null lat and lng send
     * the location callback into the single-job branch, and mid is the id r2 falls back to.
     */
    private String lng,lat,maptitle,mid,mmoney,mdanwei,mtel;//这些信息要从兼职主页面传递过来

    /**
     * Refreshed on every location fix. It is sent as "cityname" in every request and handed to the
     * filter popup.
     */
    private String cityName;

    /**
     * Holds the most recently added marker. Each reload removes it before mBaiduMap.clear wipes
     * every overlay.
     */
    private Marker marker;
    /**
     * Overwritten once per built marker, so it ends up holding the last job processed.
     */
    MarkInfo info;

    /**
     * Replaced by each successful response. The Handler reads it when it receives message 0.
     */
    private List<HotJZ.HotJZList> mlist;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        mMapView = (MapView) findViewById(R.id.bmapView);
        //当点击兼职详情的时候需要定位到当前坐标
        Intent intent =getIntent();
        // Both coordinates must be present. Otherwise all seven job fields stay null and the
        // screen loads nearby jobs instead.
        if (intent.getStringExtra("lng")!=null  && intent.getStringExtra("lat")!=null) {
            lng = intent.getStringExtra("lng");
            lat = intent.getStringExtra("lat");
            maptitle=intent.getStringExtra("title");
            mid=intent.getStringExtra("mid");
            mmoney=intent.getStringExtra("mmoney");
            mdanwei=intent.getStringExtra("mdanwei");
            mtel=intent.getStringExtra("mtel");
        }
        // The listener is registered before start() so the first fix is delivered to it.
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(new BDLocationListenerImpl());
        // 设置定位参数
        initLocation();
        mBaiduMap = mMapView.getMap();//获取地图对象
        // Zoom level 14 is applied before any fix arrives. Later updates only move the centre and
        // keep this level.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);//地图缩放等级
        mBaiduMap.setMapStatus(msu);
        // This icon draws the my-location layer, not the job markers.
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        //设置m当前定位模式常规状态、跟随
        mBaiduMap.setMyLocationConfigeration(new
                MyLocationConfiguration
                (MyLocationConfiguration.LocationMode.NORMAL, false,mCurrentMarker));
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // option is built by initLocation just above. Calling this line first would pass a null
        // option.
        mLocClient.setLocOption(option);
        mLocClient.start();
        mLocClient.requestLocation();//请求定位
        //设置覆盖物点击事件
        mBaiduMap.setOnMarkerClickListener(listener);
        // Binds the panel and search views that the location callback and the marker listener use.
        initview();
    }
    /*
    * 初始化view
    * */
    public void initview(){
        // hideSoftKeyboard needs this service object.
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);//获取系统输入法对象

        choose=(TextView) findViewById(R.id.choose);
        choose.setOnClickListener(this);
        rback=(RelativeLayout) findViewById(R.id.rback);
        rback.setOnClickListener(this);
        title=(TextView) findViewById(R.id.title);
        money=(TextView) findViewById(R.id.money);
        tel=(TextView) findViewById(R.id.tel);
        r2=(RelativeLayout) findViewById(R.id.r2);
        r2.setOnClickListener(this);
        // The panel stays hidden until a marker is tapped.
        r2.setVisibility(View.GONE);


        sech = (ImageView) findViewById(R.id.sech);
        query = (EditText) findViewById(R.id.query);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);

        query.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text. INVISIBLE keeps its layout
                // space, so the field does not shift.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length 0, which hides the clear
                // button again.
                query.getText().clear();
                hideSoftKeyboard();
            }
        });
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers query, and unlike the sech button it
                // does not check for empty text. Returning false leaves the event to the default
                // editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    query(query.getText().toString().trim());
                }
                return false;
            }
        });
        sech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed first, so input of spaces only counts as empty and shows the
                // hint toast.
                if (query.getText().toString().trim().length()>0) {
                    query(query.getText().toString().trim());
                }else {
                    Toast.makeText(getApplicationContext(), "输入要查询的内容", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     *  隐藏键盘
     */
    protected void hideSoftKeyboard() {
        // Skipped when the window's soft-input state is already hidden, and also when no view has
        // focus to supply a window token.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /*
    *获取地图覆盖物
    **/
    private void initviewdate(final String name) {
        // Sends only the city. On code "200" the list is stored and the Handler is signalled with
        // message 0. Any other code leaves the map without job markers.
        Map<String, Object> map=new HashMap<>();
        map.put("cityname",name);
        DhNet dhNet=new DhNet(HttpUrl.select_nearby_job,map);
        dhNet.doPostInDialog("请稍后", new NetTask(MapActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                HotJZ hotJZ=response.model(HotJZ.class);
                if (hotJZ.code.equals("200")){
                    mlist=hotJZ.data;
                    // The marker drawing runs in the Handler. The message number 0 is not
                    // inspected there.
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
    /**
     * Holds the id of the tapped marker. The click listener resets it to null just before showPop
     * sets it, and the r2 click falls back to mid while it is null.
     */
    protected  String id=null;
    /**
     *  设置兼职地图覆盖物
     */
    Handler handler=new Handler(){
        // Adds one marker per mlist entry, with its icon chosen by job_class, then centres the map
        // on the last entry's position.
        public void handleMessage(Message msg) {
            r2.setVisibility(View.GONE);
            Bundle bundle=new Bundle();
            LatLng latLng=null;
            for (int i = 0; i < mlist.size(); i++) {
                Log.i("name>>>>",mlist.get(i).name+">>>手机号码>>>"+mlist.get(i).linkman_tel+"类型???"+mlist.get(i).job_class+"id>>>"+mlist.get(i).id);
                // The server sends lat and lng as strings. They are parsed here and passed as
                // latitude first, then longitude.
                latLng = new LatLng(Double.parseDouble(mlist.get(i).lat), Double.parseDouble(mlist.get(i).lng));// 定义Maker坐标点
                BitmapDescriptor bitmap=jobClassIcon(mlist.get(i).job_class);
                info= new MarkInfo(mlist.get(i).salary,mlist.get(i).salary_jiesuan_type,mlist.get(i).linkman_tel,mlist.get(i).id);
                bundle.putSerializable("info", info);
                //构建MarkerOption(覆盖物)，用于在地图上添加Marker
                String titleName=mlist.get(i).name+","+mlist.get(i).salary+","+mlist.get(i).salary_jiesuan_type+","+mlist.get(i).linkman_tel+","+mlist.get(i).id;
                // For example, name "A", salary "100", type "/day", tel "123" and id "42" give the
                // title "A,100,/day,123,42", which showPop splits back into five parts.
                OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap).extraInfo(bundle).title(titleName);
                //在地图上添加Marker, 并显示
                marker=(Marker) mBaiduMap.addOverlay(option);
            }
            // latLng still holds the last entry's position after the loop, so the map moves there.
            MapStatusUpdate bounds = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.setMapStatus(bounds);
            Log.i("bundle.size();",bundle.size()+"");
        };
    };
    /**
     *  设置定位参数
     */
    private void initLocation() {
        // Assigns the field that onCreate later passes to setLocOption, so this method must run
        // before that call.
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        // Results come back in bd09ll coordinates, the same system the markers are placed in.
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(false);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        option.setAddrType("all");//设置返回的地址信息类型
        option.disableCache(false);
    }
    /*
    *   销毁定位/地图
    * */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // Nulling the view after destroying it makes any later location callback return early.
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
    /*
    * 地图开始渲染，绑定生命周期
    * */
    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is resumed and paused together with the activity.
        mMapView.onResume();
    }
    /*
    *    停止渲染，绑定生命周期
    * */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        // The same exit animation is used by the rback button.
        this.overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
    }
    /**
     *  根据兼职类型选择覆盖物图标
     */
    public BitmapDescriptor jobClassIcon(String job_class){
        // Matches exact strings, so job_class must not be null. 促销 and 销售 share one icon, and any
        // other value falls back to qita.
        BitmapDescriptor bitmap;
        //构建Marker图标
        if (job_class.equals("促销")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.chuxiao);
        }else if (job_class.equals("安保")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.baoan);
        }else if (job_class.equals("礼仪")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.liyi);
        }else if (job_class.equals("销售")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.chuxiao);
        }else if (job_class.equals("模特")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.mote);
        }else if (job_class.equals("演出")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.yishu);
        }else if (job_class.equals("服务员")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.fuwuyuan);
        }else if (job_class.equals("派单")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.paidan);
        }else if (job_class.equals("文员")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.wenyuan);
        }else if (job_class.equals("翻译")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.fanyi);
        }else if (job_class.equals("家教")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.jiajiao);
        }else if (job_class.equals("调研")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.diaoyan);
        }else if (job_class.equals("临时工")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.lishigong);
        }else if (job_class.equals("送餐员")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.songcanyuan);
        }else if (job_class.equals("设计")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.sheji);
        }else if (job_class.equals("客服")){
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.kefu);
        }else {
            bitmap= BitmapDescriptorFactory.fromResource(R.drawable.qita);
        }
        return bitmap;
    }

    //显示Toast的方法
    private void showToast(String msg) {
        // One Toast instance is reused, so repeated calls replace its text instead of queuing new
        // toasts.
        if(mToast==null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        }else{
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }


    /**
     *  点击兼职弹出的框，从点击的覆盖物Mark信息传进来
     */
    public void showPop(Marker mark){


        // The title packs five fields joined by commas as name, salary, settlement type, phone and
        // id; every marker builder in this class writes them in that order, and fields 0 to 4 are
        // read back by position here. Only the last four commas split, so a name may hold commas.
        String str=mark.getTitle();
        // For example, "A,B,30,day,123,7" splits into "A,B", "30", "day", "123" and "7", keeping
        // the comma inside the name.
        String[] scname=str.split(",(?=([^,]*,){0,3}[^,]*$)");
        String[] allname=new String[scname.length];
        for (int i = 0; i < scname.length; i++) {
            allname[i]=scname[i];
        }
        // Indexes 0 to 4 assume at least five pieces. A title with fewer commas would throw
        // ArrayIndexOutOfBoundsException.
        title.setText(allname[0]);
        // Salary and settlement type are joined with no separator, for example "100" and "/day"
        // become "100/day".
        money.setText(allname[1]+allname[2]);
        tel.setText("联系电话"+allname[3]);
        // Kept so the r2 click can open the detail screen for this job.
        id=allname[4];
        Log.i("id>>>>>???",info.getId());
    }
    /**
     *  跳转点击兼职跳转到兼职详情页面
     * @param v
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.r2:
                // id is null until showPop has run. In that case the Intent's mid is used and
                // stored back into id.
                if (id!=null){
                    new ActivityJump().jump3(MapActivity.this, new Parttimedetails_Activity(),id);
                }else {
                    id=mid;
                    new ActivityJump().jump3(MapActivity.this, new Parttimedetails_Activity(),id);
                }
                break;
            case R.id.rback:
                this.finish();
                this.overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
                break;
            case R.id.choose:
                // A new popup is built on each tap with the current cityName. SetTextContent
                // registers this activity to receive setlistItem and getContent.
                popupWindow = new SelectPicPopupWindow(getApplicationContext(), null, 1,cityName);
                popupWindow.SetTextContent(MapActivity.this);
                //显示窗口
                popupWindow.showAtLocation((View) MapActivity.this.findViewById(R.id.pop_head),Gravity.CENTER_HORIZONTAL,0,0); //设置layout在PopupWindow中显示的位置

                break;
        }
    }
    @Override
    public void getContent(EditText job) {

    }
    /**
     *  列表选中的条目,异步获取数据，显示标志点
     * @param position
     * @param mylist
     */
    @Override
    public void setlistItem(final int position,final List<JobKindModel.JobKindList> mylist) {
        // clear() removes every overlay. The remove() before it only acts on the last marker
        // reference.
        if (marker!=null) {
            marker.remove();
        }
        mBaiduMap.clear();
        // popupWindow was set by the choose click that opened the popup calling this method.
        popupWindow.dismiss();
        choose.setText(mylist.get(position).name);
        Map<String, Object> map=new HashMap<String,Object>();
        map.put("cityname",cityName);
        // The selected kind's name is sent as job_class alongside the city.
        map.put("job_class",mylist.get(position).name);
        DhNet dhNet=new DhNet(HttpUrl.select_nearby_job,map);
        dhNet.doPostInDialog("请稍后",new NetTask(MapActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                HotJZ hotJZ=response.model(HotJZ.class);
                if (hotJZ.code.equals("200")){
                    mlist=hotJZ.data;
                    r2.setVisibility(View.GONE);
                    for (int i = 0; i < mlist.size(); i++) {
                        // Each marker gets its own Bundle, so every marker carries its own
                        // MarkInfo.
                        Bundle bundle=new Bundle();
                        LatLng latLng = new LatLng(Double.parseDouble(mlist.get(i).lat), Double.parseDouble(mlist.get(i).lng));// 定义Maker坐标点
                        // The icon comes from the selected kind, not from each item's job_class,
                        // so all markers here share one icon.
                        BitmapDescriptor bitmap=jobClassIcon(mylist.get(position).name);
                        String titleName=mlist.get(i).name+","+mlist.get(i).salary+","+mlist.get(i).salary_jiesuan_type+","+mlist.get(i).linkman_tel+","+mlist.get(i).id;
                        OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap).title(titleName);
                        info= new MarkInfo(mlist.get(i).salary,mlist.get(i).salary_jiesuan_type,mlist.get(i).linkman_tel,mlist.get(i).id);
                        bundle.putSerializable("info", info);

                        marker=(Marker) mBaiduMap.addOverlay(option);
                        // Extra info is attached after the marker is added, because the options
                        // above carry none.
                        marker.setExtraInfo(bundle);
                    }
                }
            }
        });
    }



    /**
     *  根据名称搜索
     */
    public void  query(String  job){

        // Same clearing as the filter path: drop the last marker reference, then wipe all
        // overlays.
        if (marker!=null) {
            marker.remove();
        }
        mBaiduMap.clear();
        Map<String, Object> map=new HashMap<>();
        map.put("cityname",cityName);
        // The typed search text goes under the job_class key, the same key the filter uses.
        map.put("job_class",job);
        DhNet dhNet=new DhNet(HttpUrl.select_nearby_job,map);
        dhNet.doPostInDialog("请稍后", new NetTask(MapActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                HotJZ hotJZ=response.model(HotJZ.class);
                if (hotJZ.code.equals("200")){
                    mlist=hotJZ.data;
                    r2.setVisibility(View.GONE);
                    Bundle bundle=new Bundle();
                    for (int i = 0; i < mlist.size(); i++) {
                        LatLng latLng = new LatLng(Double.parseDouble(mlist.get(i).lat), Double.parseDouble(mlist.get(i).lng));// 定义Maker坐标点
                        // Unlike the filter path, each item's own job_class picks its icon here.
                        BitmapDescriptor bitmap=jobClassIcon(mlist.get(i).job_class);
                        String titleName=mlist.get(i).name+","+mlist.get(i).salary+","+mlist.get(i).salary_jiesuan_type+","+mlist.get(i).linkman_tel+","+mlist.get(i).id;
                        OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap).title(titleName).extraInfo(bundle);
                        info= new MarkInfo(mlist.get(i).salary,mlist.get(i).salary_jiesuan_type,mlist.get(i).linkman_tel,mlist.get(i).id);
                        bundle.putSerializable("info", info);
                        marker=(Marker) mBaiduMap.addOverlay(option);
                        marker.setExtraInfo(bundle);
                    }
                }
            }
        });
    }
    /*
    * BaiduMap mBaiduMap
    *点击覆盖物，弹出PopuWindow，显示兼职名字，工资，兼职工资类型，联系方式，兼职图片和id
    **/
    BaiduMap.OnMarkerClickListener listener=new BaiduMap.OnMarkerClickListener() {
        //设置覆盖物点击事件
        @Override
        public boolean onMarkerClick(Marker mark) {
            // Resetting id before showPop makes the r2 click use this marker's id rather than an
            // earlier one.
            mBaiduMap.hideInfoWindow();
            id=null;
            r2.setVisibility(View.VISIBLE);
            showPop(mark);
            // Returning true marks the tap as handled by this listener.
            return true;
        }
    };
    /**
     *  定位SDK监听函数
     */
    public class  BDLocationListenerImpl implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)  return;
            // Accuracy 0 and direction 100 are fixed values. Only latitude and longitude come from
            // the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0)// 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Updated on every fix. Later filter and search requests send whatever city this last
            // stored.
            cityName= location.getCity();
            // Runs on each fix delivered. With a passed job, its marker is added again on every
            // fix. Without one, initviewdate posts a new request on every fix.
            if (lat != null &&lng!=null) {//点击的兼职，传入兼职的经纬度
                final Bundle bundle=new Bundle();
                r2.setVisibility(View.GONE);
                MyLocationData jobLocData = new MyLocationData.Builder()
                        .accuracy(0)// 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(Double.parseDouble(lat))
                        .longitude(Double.parseDouble(lng)).build();
                LatLng latLng = new LatLng(Double.parseDouble(lat),
                        Double.parseDouble(lng));// 定义Maker坐标点
                // The my-location dot is first placed at the job's coordinates. The device
                // position set below replaces it on the same fix.
                mBaiduMap.setMyLocationData(jobLocData);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(u);
                BitmapDescriptor  bitmap=jobClassIcon(maptitle);

                //构建MarkerOption(覆盖物)，用于在地图上添加Marker
                String titleName=maptitle+","+mmoney+","+mdanwei+","+mtel+","+mid;
                // Built from the Intent fields in the same five-field order that showPop expects.
                OverlayOptions option = new MarkerOptions().position(latLng)
                        .icon(bitmap).title(titleName);
                info=new MarkInfo(mmoney,mdanwei,mtel,mid);
                bundle.putSerializable("info", info);
                marker=(Marker) mBaiduMap.addOverlay(option);
                marker.setExtraInfo(bundle);
            }else {//当前定位坐标
                // Loads nearby jobs for the city just reported by this fix.
                initviewdate(cityName);
            }
            LatLng point=new LatLng(location.getLatitude(),location.getLongitude());//当前坐标

            // Both branches end here, so the dot and the final camera animation use the device
            // position.
            mBaiduMap.setMyLocationData(locData);
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
            mBaiduMap.animateMapStatus(msu);

        }
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    /**
     * Shared between initLocation, which builds it, and onCreate, which hands it to the
     * LocationClient.
     */
    private LocationClientOption option;
}
