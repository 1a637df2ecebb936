/*
 * Shows part-time jobs in one pull-to-refresh list that swaps its adapter and its row-click
 * listener between three views: job categories, districts, and the paged jobs for a chosen
 * category or district. Tapping a category or a district row posts a paged query, and tapping a
 * job row opens its detail screen. The right-hand title button opens a province and city panel,
 * and tapping any city there loads the district list. The fields page, nodata, WKind, onclickPart
 * and finalQu hold the current query, so that onRefresh and onLoadMore can reissue it for the same
 * category or district.
 */
package com.gallalia.gotime.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.CollectAdapter;
import com.gallalia.gotime.adapter.DistinguishAdapter;
import com.gallalia.gotime.adapter.JobClassadapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Classify;
import com.gallalia.gotime.model.CollectModel;
import com.gallalia.gotime.model.JobKindModel;
import com.gallalia.gotime.model.ProvinceModel;
import com.gallalia.gotime.student.activity.JobListClass;
import com.gallalia.gotime.student.activity.Parttimedetails_Activity;
import com.gallalia.gotime.wight.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/** 兼职分类 Fragment **/
public class JobClassificationFragment extends Fragment implements DistinguishAdapter.OnCityName, XListView.IXListViewListener {
    /**
     * Set in onCreate and used by every adapter, drawable lookup and NetTask, so it must be set
     * before onCreateView runs.
     */
    private Context context;
    private TextView tv_title;// 标题
    private TextView tv_right;// 右侧按钮
    private ListView jobclass_lv;
    private ExpandableListView jobclass_citylv;// 城市选择列表
    private LinearLayout layoutJobClassCity;
    private TextView tvJobClass, tvJobClassRegion, text1;// 兼职归类 地域归类
    public List<JobKindModel.JobKindList> mdata;
    public String[] mWork = {"全部", "派单", "安保", "礼仪", "促销", "翻译", "客服", "演出",
            "模特", "文员", "设计", "家教", "临时工", "服务员", "调研", "送餐员", "其他"};// 兼职分类列表内容
    public ArrayAdapter<String> mAdapter;// 列表适配器
    private List<ProvinceModel> listdata;// 省市区解析对象
    List<Classify.MyClassify> mydata;// 城市解析对象
    /**
     * Picks which query onRefresh and onLoadMore repeat: showList with onclickPart, or
     * showListByCity with finalQu.
     */
    private Boolean WKind = true;// true 按兼职分类，false 按地域
    private CollectAdapter adapter;
    /**
     * Stays null until a category row is tapped, and is then sent as job_class on every refresh
     * and page load.
     */
    private String onclickPart = null;// 点击的分类
    private List<CollectModel.mymollect> mymollects;
    private List<ProvinceModel.Province> data;// 省市区数据集合
    private List<ProvinceModel.Province.acquireProvince> city;// 市
    /**
     * Becomes true when a page request answers without code 200 or fails, so that onLoadMore stops
     * asking for further pages; a new selection or a refresh clears it.
     */
    private boolean nodata = false;
    private Handler handler;
    private XListView zj_list;
    /**
     * The id of the last tapped district, kept so that refresh and load-more can query the same
     * district again.
     */
    private String finalQu = null;
    /**
     * The 1-based page number sent to the server; it is reset to 1 on each new selection or
     * refresh and raised by onLoadMore.
     */
    private int page = 1;
    private int pagesize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so initview can already use context for resources and
        // adapters.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.job_classification, null);
        initview(view);
        return view;
    }

    @SuppressLint("NewApi")
    public void initview(View view) {
        // One view is kept in two fields, typed as ListView and as XListView; the cast requires
        // the layout's jobclass_lv to be an XListView.
        jobclass_lv = zj_list = (XListView) view.findViewById(R.id.jobclass_lv);
        zj_list.setXListViewListener(this);
        // initViewItem, called at the end of this method, sets both pull modes to false again
        // while the category list is shown.
        zj_list.setPullLoadEnable(false);
        zj_list.setPullRefreshEnable(true);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("兼职分类");
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.theleftarrow2);
        tv_right.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mDrawable, null);
        tv_right.setText("成都");
        // Each of the three clickable TextViews gets its own linener, which tells them apart by
        // view id.
        tv_right.setOnClickListener(new linener());

        layoutJobClassCity = (LinearLayout) view.findViewById(R.id.layoutJobClassCity);
        jobclass_citylv = (ExpandableListView) view.findViewById(R.id.jobclass_citylv);
        tvJobClass = (TextView) view.findViewById(R.id.tvJobClass);
        tvJobClassRegion = (TextView) view.findViewById(R.id.tvJobClassRegion);
        tvJobClass.setOnClickListener(new linener());
        tvJobClassRegion.setOnClickListener(new linener());
        jobclass_citylv.setOnChildClickListener(new mOnChildClick());
        // In this pair, text_color_blue1 marks the selected tab and text_color_blue the other one;
        // linener swaps them for the region tab.
        tvJobClass.setBackgroundResource(R.color.text_color_blue1);
        tvJobClassRegion.setBackgroundResource(R.color.text_color_blue);
        initViewItem();
    }

    public void initViewItem() {
        tvJobClass.setBackgroundResource(R.color.text_color_blue1);
        tvJobClassRegion.setBackgroundResource(R.color.text_color_blue);
        // ArrayAdapter with only a layout id needs job_class_adapter to be a single TextView that
        // shows each category name.
        mAdapter = new ArrayAdapter<String>(context, R.layout.job_class_adapter, mWork);
        zj_list.setPullLoadEnable(false);
        zj_list.setPullRefreshEnable(false);
        zj_list.setAdapter(mAdapter);
        zj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                page = 1;
                nodata = false;
                // The XListView header takes position 0, so tapping "派单" arrives as position 2 and
                // reads mWork[1].
                onclickPart = mWork[position - 1];// header减一
                showList(onclickPart);// 置入点击内容
            }
        });
    }

    /**
     * Posts the category, page size, page and city id, then shows or extends the job list and
     * makes each row open that job's detail screen.
     */
    public void showList(String part) {
        zj_list.setPullLoadEnable(true);
        zj_list.setPullRefreshEnable(true);
        String url = HttpUrl.SELECT_JOB_LIST_JOBCLASS;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("job_class", part);
        map.put("pagesize", pagesize);
        map.put("page", page);
        // The city id is fixed to "1394", the same value used as keyid in showDistricts and
        // mOnChildClick.
        map.put("cityid", "1394");
        DhNet net = new DhNet(url);
        net.addParams(map).doPostInDialog("加载中...", new NetTask(context) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                CollectModel cm = response.model(CollectModel.class);
                if (cm.code.equals("200")) {
                    // On the first page, or when no list exists yet, the result replaces the list;
                    // a full page of 10 or more rows turns load-more on.
                    if (page == 1 || mymollects == null) {
                        mymollects = cm.data;
                        if (mymollects.size() >= pagesize) {
                            zj_list.setPullLoadEnable(true);
                        }
                    } else {
                        // Later pages are appended to the same list object that the current
                        // CollectAdapter wraps, so earlier rows stay.
                        mymollects.addAll(cm.data);
                        adapter.notifyDataSetChanged();
                    }
                    // A new CollectAdapter is set after every successful response, on the first
                    // page and on appended ones.
                    initdata();
                    zj_list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            System.out.println("兼职详情的页面>>>>");
                            Intent intent = new Intent(context, Parttimedetails_Activity.class);
                            // Subtracts one for the header row and passes the job's id to the
                            // detail screen under the extra "id".
                            intent.putExtra("id", mymollects.get(position - 1).id);
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "暂无兼职数据", Toast.LENGTH_LONG).show();
                    nodata = true;
                }
                // Runs for both success and non-200 answers, so the refresh header and load-more
                // footer always stop spinning.
                stoplist();
            }

            @Override
            public void onErray(Response response) {
                super.onErray(response);
                nodata = true;
                stoplist();
            }
        });
    }

    public void initdata() {
        // Wraps the shared mymollects list, so rows appended by later pages belong to the same
        // data.
        adapter = new CollectAdapter(context, mymollects);
        zj_list.setAdapter(adapter);
    }

    public void stoplist() {
        zj_list.stopLoadMore();
        zj_list.stopRefresh();
    }

    /**
     * Works like showList, but filters by the district id sent as three_cityid and sends no city
     * id.
     */
    public void showListByCity(String qu) {
        zj_list.setPullLoadEnable(true);
        zj_list.setPullRefreshEnable(true);
        System.out.println("进入区");
        String url = HttpUrl.select_job_list_city;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("three_cityid", qu);
        map.put("pagesize", pagesize);
        map.put("page", page);
        DhNet net = new DhNet(url);
        net.addParams(map).doPostInDialog("加载中...", new NetTask(context) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                CollectModel cm = response.model(CollectModel.class);
                if (cm.code.equals("200")) {
                    if (page == 1 || mymollects == null) {
                        mymollects = cm.data;
                        if (mymollects.size() >= pagesize) {
                            zj_list.setPullLoadEnable(true);
                        }
                    } else {
                        mymollects.addAll(cm.data);
                        adapter.notifyDataSetChanged();
                    }
                    initdata();
                    zj_list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            Intent intent = new Intent(context, Parttimedetails_Activity.class);
                            intent.putExtra("id", mymollects.get(position - 1).id);
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "暂无兼职数据", Toast.LENGTH_LONG).show();
                    nodata = true;
                }
                stoplist();
            }

            @Override
            public void onErray(Response response) {
                super.onErray(response);
                nodata = true;
                stoplist();
            }
        });
    }

    /**
     * Loads the province list with keyid 0 and no progress dialog, and fills the expandable city
     * panel when the code is 200.
     */
    public void acquireProvince() {// 请求省市区数据
        String url = HttpUrl.SELECT_PROVINCE_CITY_CLASS_STUDENT;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("keyid", 0);
        DhNet net = new DhNet(url);
        net.addParams(map).doPost(new NetTask(context) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                ProvinceModel pm = response.model(ProvinceModel.class);
                // data and city are filled from the response before the code is checked; city
                // holds the first province's cities.
                data = pm.pdata;
                city = data.get(0).city;
                if (pm.code.equals("200")) {
                    jobclass_citylv.setAdapter(new JobClassadapter(pm.pdata, context));
                }
            }
        });
    }

    /**
     * Hides the city panel, turns off both pull modes while districts are listed, and loads the
     * districts for the fixed key id.
     */
    public void showDistricts() {
        zj_list.setPullLoadEnable(false);
        zj_list.setPullRefreshEnable(false);
        layoutJobClassCity.setVisibility(View.GONE);
        String keyid = "1394";
        String url = HttpUrl.SELECT_CITY_CLASS_STUDENT;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("keyid", keyid);
        DhNet net = new DhNet(url);
        net.addParams(map).doPostInDialog("加载中...", new NetTask(context) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                Classify mClassify = response.model(Classify.class);
                // mydata is kept because districtItemClick reads the tapped district's id from it
                // by row position.
                mydata = mClassify.data;
                if (mClassify.code.equals("200")) {
                    zj_list.setAdapter(new DistinguishAdapter(mClassify.data, context));
                    zj_list.setOnItemClickListener(new districtItemClick());
                }
            }
        });
    }

    /**
     * Opens JobListClass with the tapped row's text as job_class; the cast requires the row view
     * to be a TextView.
     */
    class lvItemclick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(context, JobListClass.class);
            String str = (String) ((TextView) view).getText();
            intent.putExtra("job_class", str);
            context.startActivity(intent);


        }
    }

    /** A district row of showDistricts or mOnChildClick opens that district's jobs. */
    class districtItemClick implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            page = 1;
            nodata = false;
            // Subtracts one for the header row; the id is stored in finalQu so that refresh and
            // load-more query the same district.
            finalQu = mydata.get(position - 1).id;
            showListByCity(mydata.get(position - 1).id);
        }
    }

    static class FlagId {
        static int partId = -1;
    }

    class linener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_right:
                    layoutJobClassCity.setVisibility(View.VISIBLE);
                    // Alpha is on a 0 to 255 scale, so 100 leaves the panel background about 39%
                    // opaque over the list.
                    layoutJobClassCity.getBackground().setAlpha(100);
                    acquireProvince();
                    break;
                case R.id.tvJobClass:
                    WKind = true;
                    // Rebuilds the category list and its row listener, which replaces any job or
                    // district list shown before.
                    initViewItem();
                    break;
                case R.id.tvJobClassRegion:
                    tvJobClass.setBackgroundResource(R.color.text_color_blue);
                    tvJobClassRegion.setBackgroundResource(R.color.text_color_blue1);
                    WKind = false;
                    // WKind is set before the districts load, so a later refresh or load-more goes
                    // through showListByCity.
                    showDistricts();
                    break;
            }
        }
    }

    class mOnChildClick implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            layoutJobClassCity.setVisibility(View.GONE);
            String keyid = "1394";
            String url = HttpUrl.SELECT_PROVINCE_CITY_CLASS_STUDENT;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("keyid", keyid);
            DhNet net = new DhNet(url);
            net.addParams(map).doPost(new NetTask(context) {
                @Override
                public void doInUI(Response response, Integer transfer) {
                    Classify mClassify = response.model(Classify.class);
                    if (mClassify.code.equals("200")) {
                        mydata = mClassify.data;
                        WKind = false;
                        // jobclass_lv is the same view as zj_list, so the district list replaces
                        // whatever the main list showed.
                        jobclass_lv.setAdapter(new DistinguishAdapter(mClassify.data, context));
                        jobclass_lv.setOnItemClickListener(new districtItemClick());
                    }
                }
            });
            // Returning false leaves the click unconsumed, so the ExpandableListView still applies
            // its default child-click handling.
            return false;
        }
    }

    @Override
    public void ByCityNameSHow(int position) {
    }

    @Override
    public void onRefresh() {
        // Both branches go back to page 1 and clear nodata, so the response replaces the list
        // instead of adding to it.
        if (WKind) {
            page = 1;
            nodata = false;
            showList(onclickPart);
        } else {
            page = 1;
            nodata = false;
            showListByCity(finalQu);
        }
    }

    @Override
    public void onLoadMore() {
        if (WKind) {
            // nodata comes from the last request; for example, if page 2 answers without code 200,
            // the next pull shows the toast and turns load-more off without another request.
            if (nodata) {
                Toast.makeText(context,"没有更多数据了",Toast.LENGTH_SHORT).show();
                zj_list.setPullLoadEnable(false);
            }
            else{
                // page is raised before the request, so showList asks for the next page and
                // appends its rows to mymollects.
                page ++;
                showList(onclickPart);
            }
        } else {
            if (nodata) {
                Toast.makeText(context,"没有更多数据了",Toast.LENGTH_SHORT).show();
                zj_list.setPullLoadEnable(false);
            }
            else{
                // Same paging rule in region mode, using the district id stored in finalQu.
                page ++;
                showListByCity(finalQu);
            }
        }
    }
}
