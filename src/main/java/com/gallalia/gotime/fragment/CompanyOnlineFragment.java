/*
 * Runs the company home screen: an advert pager that advances itself every three seconds, a resume
 * keyword search whose results fill a list, and shortcut buttons that open other screens. onCreate
 * builds the image options and registers a receiver that swaps the header avatar. onCreateView
 * binds the views, and initData then fetches the adverts and attaches the listeners. The Handler
 * drives the auto-scroll: each MSG_UPDATE_IMAGE moves scrollItem one page on and schedules the
 * next tick, while pager scroll states and page selections send it messages that pause the scroll
 * or resync scrollItem.
 */
package com.gallalia.gotime.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.CompanyHomeSearchAdapter;
import com.gallalia.gotime.enterprise.activity.CompanyMainActivity;
import com.gallalia.gotime.enterprise.activity.ParttimeSureActivity;
import com.gallalia.gotime.enterprise.activity.PostParttimeActivity;
import com.gallalia.gotime.enterprise.activity.QueryapplyActivity;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Advert;
import com.gallalia.gotime.model.CompanySearchData;
import com.gallalia.gotime.student.activity.JobhuntermessageActivity;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.CircleImg;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyApplication;
import com.gallalia.gotime.utils.SharedPreferencesUtil;
import com.gallalia.gotime.wight.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class CompanyOnlineFragment extends Fragment implements View.OnClickListener{
	/**
	 * Message codes read by handler; MSG_KEEP_SILENT does nothing in the switch, but receiving it
	 * still clears any pending MSG_UPDATE_IMAGE at the top of handleMessage, and that pauses the
	 * auto-scroll during a drag.
	 */
	protected static final int MSG_UPDATE_IMAGE = 1;

	protected static final int MSG_KEEP_SILENT = 2;

	protected static final int MSG_BREAK_SILENT = 3;

	protected static final int MSG_PAGE_CHANGED = 4;

	private MyViewPager viewPager;

	private ImageView tb1,tb2,tb3,ivContent;

	// 周期
	protected static final long MSG_DELAY = 3000;
	private List<Advert.AdvertInfo> advertList = null;
	private List<ImageView> imageList = null;
	/**
	 * Pager position the auto-scroll starts from; it grows within the adapter's Integer.MAX_VALUE
	 * page range and is reset to the selected page on each MSG_PAGE_CHANGED, so scrolling resumes
	 * from wherever the user swiped to.
	 */
	private int scrollItem = 0;
	private LinearLayout.LayoutParams params;
	private EditText cpa_search;
	private TextView cancel;
	private CompanyHomeSearchAdapter adapter;
	/**
	 * Results of the last successful search, read by row position when a result is tapped and
	 * cleared by the cancel button.
	 */
	protected List<CompanySearchData.CompanySearchDataInfo> infos;
	private CircleImg cp1_account;
	 /**
	  * Action the avatar receiver listens for; the broadcast carries the new bitmap under the
	  * extra "changephoto".
	  */
	 public static final String CompanyCHANEGEPHOTO = "com.gallalia.gotime.fragment.CompanyOnlineFragment";
	private ListView listview_search;

	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first drops any queued tick, so when two ticks are pending (one from
			// the timer and one from a return to idle) the first to run cancels the other and
			// schedules just one more.
			if (handler.hasMessages(MSG_UPDATE_IMAGE)) {
				handler.removeMessages(MSG_UPDATE_IMAGE);
			}
			switch (msg.what) {
			case MSG_UPDATE_IMAGE:
				// Example: scrollItem 5 becomes 6, and the pager shows page 6, which the adapter
				// maps to view 6 % imageList.size().
				scrollItem++;
				viewPager.setCurrentItem(scrollItem);
				handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;
			case MSG_KEEP_SILENT:
				break;
			case MSG_BREAK_SILENT:
				handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;
			case MSG_PAGE_CHANGED:
				// Resyncs with the page actually shown, whether the user swiped there or
				// setCurrentItem moved there.
				scrollItem = msg.arg1;
			default:
				break;
			}
		}
	};
	private DisplayImageOptions options;
	private ImageLoader loader;
	/**头像路径*/
	private String imageUrl;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader=ImageLoader.getInstance();
		// options must exist before initData's reply builds the advert images; onCreate runs
		// before onCreateView, so that order holds.
		setOptions();
		zhuceReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_company_online, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The auto-scroll started in initData stops with its pager.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with zhuceReceiver in onCreate; unregistering a receiver that is not registered
		// throws, so the two calls must stay matched.
		getActivity().unregisterReceiver(receiver);
	}
	/**显示头像*/
	private void showHead(String img) {
		// The stored path is appended to the same HttpUrl.QJZ prefix as the advert images, but it
		// is loaded with the loader's defaults rather than options.
		loader.displayImage(HttpUrl.QJZ+img, cp1_account);
		
	}

	private void initView(View view) {
		cancel=(TextView) view.findViewById(R.id.cancel);
		listview_search = (ListView) view.findViewById(R.id.listview_search);
		viewPager = (MyViewPager) view.findViewById(R.id.company_online_pager);
		  CompanyMainActivity.sm.addIgnoredView(viewPager);
		tb1 = (ImageView) view.findViewById(R.id.cp1_tb1);
		tb2 = (ImageView) view.findViewById(R.id.cp1_tb2);
		tb3 = (ImageView) view.findViewById(R.id.cp1_tb3);
		ivContent=(ImageView) view.findViewById(R.id.content_iv);
		cpa_search=(EditText) view.findViewById(R.id.cpa_search);
		cp1_account = (CircleImg) view.findViewById(R.id.cp1_account);
		imageUrl=SharedPreferencesUtil.getString(Key_Values.HEAD);
		// With no stored path, the avatar keeps its layout image until a broadcast arrives.
		if(imageUrl!=null)
		showHead(imageUrl);
		int w=MyApplication.getWidth();
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Example: on a 720 px wide screen, w / 8 = 90, so the search box and content image each
		// get 90 px side margins and are 540 px wide; both views share this one params object.
		params.setMargins(w / 8, 0, w / 8, 0);
		view.findViewById(R.id.layout_search).setLayoutParams(params);
		ivContent.setLayoutParams(params);
		
		tb1.setOnClickListener(this);
		tb2.setOnClickListener(this);
		tb3.setOnClickListener(this);
		cp1_account.setOnClickListener(this);
		cpa_search.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		cpa_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search key triggers a request, and returning false leaves the editor's
				// default handling in place; the list and cancel button appear at once, before any
				// reply.
				if (actionId== EditorInfo.IME_ACTION_SEARCH) {
					doSearch(v.getText().toString());
					listview_search.setVisibility(View.VISIBLE);
					cancel.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
	}
	/**
	 * 按关键字搜索简历
	 */
	protected void doSearch(String key) {
		// An empty key sends no request and leaves any earlier results showing.
		if(key.isEmpty())
			return;
		final DhNet net = new DhNet(HttpUrl.SEARCH_RESUME_COMPANY);
		net.addParam("keyword", key);
		net.doPostInDialog("加载中...", new NetTask(getActivity()) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				CompanySearchData info = response.model(CompanySearchData.class);
				// Only a "200" code replaces infos and rebuilds the list; any other code leaves
				// the previous results in place.
				if (info.code.equals("200")) {
					infos=info.getData();
					initSearchData();
				}
			}
		});
	}
	/**
	 * 搜索数据
	 * */
	protected void initSearchData() {
		// A new adapter is built over infos on each search, so row positions in the click listener
		// index the same list the rows came from.
		adapter = new CompanyHomeSearchAdapter(getActivity(), infos);
		listview_search.setAdapter(adapter);
	}

	private void initData() {
		// Starts as an empty list, so advertList is never null while the request is in flight.
		advertList = new ArrayList<Advert.AdvertInfo>();
	     DhNet net = new DhNet(HttpUrl.SELECT_AD_LIST_COMPAY);
	     net.doPostInDialog(new NetTask(getActivity()) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				Advert info = response.model(Advert.class);
				// A reply that comes after the fragment has left its activity, as on rotation, has
				// no screen to fill.
				if (info.code.equals("200") && getActivity() != null) {
					advertList = info.getData();
					// An empty advert list leaves the pager with no adapter, and the auto-scroll
					// is never started.
					if(advertList.size()!=0){
						imageList = new ArrayList<ImageView>();
						// Each live page needs a view of its own. The pager keeps a page on each side
						// of the shown one and, on a swipe back, adds the page two to the left before
						// it drops the one on the right, so the adverts are repeated in whole rounds
						// until there are at least four views.
						for(int i=0;imageList.size()<4||i%advertList.size()!=0;i++){
							// Worked loop: with 3 adverts, i runs 0 to 5 and stops at 6 (six
							// views, two rounds); with 1 advert it makes 4 views; with 5 adverts
							// it makes 5.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
							ImageView img=new ImageView(getActivity());
							img.setScaleType(ImageView.ScaleType.FIT_XY);
							img.setLayoutParams(params);
							img.setClickable(true);
							// The tag holds the advert itself so a page's view can be traced back
							// to its data.
							img.setTag(advertList.get(i%advertList.size()));
							loader.displayImage(HttpUrl.QJZ+advertList.get(i%advertList.size()).getUrl(), img,options);
							imageList.add(img);
						}
						viewPager.setAdapter(new ImageAdapter());
						// The first tick is scheduled only once the pager has pages to move
						// through.
						handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
					}
				}
			}
		});
		// Attached at once, before the advert reply arrives; until then the pager has no pages, so
		// no events reach it.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:// 什么都没做。
					// Back at rest after a drag or an automatic move, a new tick is queued; any
					// duplicate is dropped as the handler processes the next message.
					handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:// 开始滚动。
					handler.sendEmptyMessage(MSG_KEEP_SILENT);
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 惯性滑动中。
					break;
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Sent through the handler so that scrollItem is written only inside
				// handleMessage; the new position travels in arg1.
				handler.sendMessage(Message.obtain(handler, MSG_PAGE_CHANGED, position, 0));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
		listview_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(), JobhuntermessageActivity.class);
				// The uid is passed as a string extra.
				intent.putExtra("uid", infos.get(position).getUid()+"");
				startActivity(intent);
				ActivityJump.startActivityAnimation(getActivity());
			}
		});
	}
	// 数据源适配器
		class ImageAdapter extends PagerAdapter {

			@Override
			public int getCount() {
				// A practically endless count lets the pager keep moving forward, with every
				// position folded back onto imageList by modulo.
				return Integer.MAX_VALUE;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Example: with 6 views, page 13 maps to view 1; the negative branch would turn a
				// remainder of -1 into 5.
				int newPosition = position % imageList.size();
				if (newPosition < 0) {
					newPosition = newPosition
							+ imageList.size();
				}
				// Removes the same shared view that instantiateItem added for this position.
				container.removeView(imageList.get(newPosition));
			}

			@Override
			public Object instantiateItem(
					ViewGroup container, int position) {
				int newPosition = position % imageList.size();
				if (newPosition < 0) {
					newPosition = newPosition
							+ imageList.size();
				}

				ImageView image = imageList
						.get(newPosition);
				image.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						Advert.AdvertInfo urlInfo=(Advert.AdvertInfo) v.getTag();
						return true;
					}
				});
				// A view can have only one parent, so this relies on the repeated rounds built in
				// initData to keep a reused view from being added while it is still attached.
				container.addView(image);
				return image;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so an identity check is
				// enough.
				return view == object;
			}
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cp1_tb1:
			 new ActivityJump().fragmentActivity(getActivity(),
						new PostParttimeActivity());
			break;
		case R.id.cp1_tb2:
			new ActivityJump().fragmentActivity(getActivity(),
						new QueryapplyActivity());
			break;
		case R.id.cp1_tb3:
			new ActivityJump().fragmentActivity(getActivity(),
						new ParttimeSureActivity());
			break;
		case R.id.cp1_account:
		        CompanyMainActivity.sm.toggle(); 
			break;
			case R.id.cancel:
				// Cancel hides the list, empties the results and the search text, and hides itself
				// again.
				listview_search.setVisibility(View.GONE);
				if(infos!=null)
				infos.clear();
				cpa_search.setText("");
				cancel.setVisibility(View.GONE);
				break;
		default:
			break;
		}// switch
		// Runs after every branch, including the avatar and cancel ones, not only those that open
		// a screen.
		ActivityJump.startActivityAnimation(getActivity());	
	}
	private void setOptions() {
		// Used only for advert images: a placeholder for a failed load or an empty address, disk
		// caching, and RGB_565 at two bytes per pixel to save memory.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.faild_load)
				.showImageOnFail(R.drawable.faild_load)
				.resetViewBeforeLoading(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}
	private void zhuceReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(CompanyCHANEGEPHOTO);
        // Priority affects only ordered broadcasts. This receiver is registered against the host
        // activity from onCreate to onDestroy, so getActivity() must be non-null there.
        intentfilter.setPriority(1000);
        getActivity().registerReceiver(receiver, intentfilter);
		
	}
	BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
             if (intent.getAction().equals(CompanyCHANEGEPHOTO)) {
            	 System.out.println("我收到信息了>>>>>");
           // The avatar is replaced directly from the bitmap carried in the broadcast, without
           // going through the image loader.
           Bitmap bitmap=intent.getParcelableExtra("changephoto");
            Drawable drawable = new BitmapDrawable(null, bitmap);
            cp1_account.setImageDrawable(drawable);
             }
        }
    };
}
