/*
 * Builds the student home screen: an auto-scrolling advert carousel, a search box that opens the
 * search screen, a four-entry menu list and the user's avatar. onCreate starts the home-page
 * request, prepares image options and registers a receiver that swaps the avatar when a
 * photo-change broadcast arrives. onCreateView then wires the views, and initData loads the
 * adverts. The carousel runs on one Handler: a delayed MSG_UPDATE_IMAGE advances the pager and
 * reposts itself, each handled message first clears pending advances, and page selection writes
 * the shown index back through MSG_PAGE_CHANGED. The pager adapter reports Integer.MAX_VALUE pages
 * and maps each one to a reused ImageView by modulo.
 */
package com.gallalia.gotime.fragment;

import android.app.Activity;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import com.gallalia.gotime.adapter.Pluralistic_Adapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Advert;
import com.gallalia.gotime.model.Fragment1context;
import com.gallalia.gotime.model.HomePageData;
import com.gallalia.gotime.student.activity.HomejobActivity;
import com.gallalia.gotime.student.activity.MapActivity;
import com.gallalia.gotime.student.activity.SearchContextAcrivity;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.CircleImg;
import com.gallalia.gotime.utils.Control_problem;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyApplication;
import com.gallalia.gotime.utils.SharedPreferencesUtil;
import com.gallalia.gotime.wight.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class StudentHomePageFragment extends Fragment implements View.OnClickListener {

	Control_problem cp = new Control_problem();
	/**
	 * Filled by acquirehomepage, one item per reply, and handed to the menu list's adapter.
	 */
	public List<HomePageData.homepage> data = new ArrayList<HomePageData.homepage>();
	private MyViewPager student_Home_pager;
	private Context context;
	private EditText fragment1_search;
	private ListView fragment1_lv;
	/**
	 * Action the avatar receiver filters on; its intent carries the new Bitmap under the extra
	 * changephoto.
	 */
	public static final String CHANEGEPHOTO = "com.gallalia.gotime.fragment.StudentHomePageFragment";
	private CompanyMenuFragment cmf = new CompanyMenuFragment();
	private CircleImg fragment1_account;
	Fragment1context fc;
	private ImageView fragment1_headImage;
	private String imageUrl;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private List<Advert.AdvertInfo> advertList = null;
	/**
	 * Built once per advert reply; the pager reuses these views for all of its pages.
	 */
	private List<ImageView> imageList = null;
	private ImageView studentparttime_ad;
	protected static final int MSG_UPDATE_IMAGE = 1;
	protected static final int MSG_BREAK_SILENT = 3;
	/**
	 * Milliseconds between automatic slides.
	 */
	protected static final long MSG_DELAY = 3000;
	/**
	 * No case handles this code; sending it still stops autoplay, because handleMessage clears
	 * queued advances before switching.
	 */
	protected static final int MSG_KEEP_SILENT = 2;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		loader = ImageLoader.getInstance();
		acquirehomepage();
		// options must exist before initData loads images; onCreate runs before onCreateView, so
		// it does.
		setOptions();
		// Registered on the activity context until onDestroy.
		zhuceReceiver();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The carousel started in onCreateView stops with its pager.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		context.unregisterReceiver(receiver);
	}

	private void showHead(String img) {
		// The stored image path is relative and is appended to the HttpUrl.QJZ base.
		loader.displayImage(HttpUrl.QJZ + img, fragment1_account);
	}

	LinearLayout.LayoutParams params;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_student_home_page, null);
		studentparttime_ad = (ImageView) view.findViewById(R.id.studentparttime_ad);
		fragment1_account = (CircleImg) view.findViewById(R.id.fragment1_account);
		imageUrl = SharedPreferencesUtil.getString(Key_Values.HEAD);
		// Without a stored head image the view keeps its layout default.
		if (imageUrl != null) {
			showHead(imageUrl);
		}
		student_Home_pager = (MyViewPager) view.findViewById(R.id.student_Home_pager);
		fragment1_search = (EditText) view.findViewById(R.id.fragment1_search);
		fragment1_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v,int actionId,
					KeyEvent event) {
				// Only the keyboard's search action opens the search screen, passing the typed
				// text under the extra key keywork.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Intent intent = new Intent(context,
							SearchContextAcrivity.class);
					intent.putExtra("keywork", fragment1_search.getText().toString());
					context.startActivity(intent);
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});		
		int width = MyApplication.getWidth();
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Insets the ad image by one eighth of the screen width on each side; at width 1080 the
		// margins are 135, leaving 810.
		params.setMargins(width / 8, 0, width / 8, 0);
		studentparttime_ad.setLayoutParams(params);
		fragment1_lv = (ListView) view.findViewById(R.id.fragment1_lv);
		fragment1_account.setOnClickListener(this);

		fragment1_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions 0, 2 and any later row open HomejobActivity with arguments 0, 1 and 2;
				// position 1 opens the map with a slide-in animation.
				if (position == 0) {
					new ActivityJump().fragmentActivity1(context,
							new HomejobActivity(), 0);
				} else if (position == 1) {
					Intent intent = new Intent(context, MapActivity.class);
					startActivity(intent);
					((Activity) context).overridePendingTransition(
							R.anim.activity_in_from_left,
							R.anim.activity_out_to_right);
				} else if (position == 2) {
					new ActivityJump().fragmentActivity1(context,
							new HomejobActivity(), 1);
				} else {

					new ActivityJump().fragmentActivity1(context,
							new HomejobActivity(), 2);
				}
			}

		});
		initData();
		return view;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The avatar tap only sends a broadcast with a fixed action; this class registers no
		// receiver for that action.
		case R.id.fragment1_account:
			Intent intent=new Intent();
			intent.setAction("org.crazyit.action.CRAZY_BROADCAST");
			context.sendBroadcast(intent);		
			break;
		default:
			break;
		}
	}

	public void personal() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		String personalurl = HttpUrl.SELECTMEMBER;
		DhNet net = new DhNet(personalurl);
		net.addParams(map).doPost(new NetTask(context) {
			@Override
			public void doInUI(Response response, Integer transfer) {

			}

		});

	}

	public void acquirehomepage() {
		String homepage = HttpUrl.HOMEPAGE;
		String uid = SharedPreferencesUtil.getString(Key_Values.UID);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		DhNet net = new DhNet(homepage);
		net.addParams(map).doPost(new NetTask(context) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				HomePageData hp = response.model(HomePageData.class);
				// The reply's item is added before the code is checked; the list view gets its
				// adapter only when the code is 200.
				data.add(hp.data);
				if (hp.code.equals("200")) {
					// The adapter receives the list view's height and width as they are when the
					// reply arrives.
					fragment1_lv.setAdapter(new Pluralistic_Adapter(data,
							context, cp.drawRightclick(context), fragment1_lv
									.getHeight(),fragment1_lv.getWidth()));

				}
			}
		});
	}

	/**
	 * Pager index of the shown page, so automatic advances continue from a manual swipe.
	 */
	private int scrollItem = 0;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Clearing queued advances first keeps at most one pending; a second delayed advance
			// queued while idle is dropped when the first one runs.
			if (handler.hasMessages(MSG_UPDATE_IMAGE)) {
				handler.removeMessages(MSG_UPDATE_IMAGE);
			}
			switch (msg.what) {
			case MSG_UPDATE_IMAGE:
				// The index only grows; with Integer.MAX_VALUE pages the adapter's modulo turns 0,
				// 1, 2, 3 into views 0, 1, 2, 0 for three views.
				scrollItem++;
				student_Home_pager.setCurrentItem(scrollItem);
				handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				// 准备下次播放
				break;
			case MSG_BREAK_SILENT:
				handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;
			case MSG_PAGE_CHANGED:
				// arg1 carries the selected page from onPageSelected.
				scrollItem = msg.arg1;
				break;
			}
		};
	};
	protected static final int MSG_PAGE_CHANGED = 4;

	private void initData() {

		// Reset so a missing or failed reply leaves an empty list rather than a previous one.
		advertList = new ArrayList<Advert.AdvertInfo>();
		DhNet dhNet = new DhNet(HttpUrl.SELECT_AD_LIST_STUDENT);
		dhNet.doPostInDialog(new NetTask(getActivity()) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				Advert advert = response.model(Advert.class);
				// A reply that comes after the fragment has left its activity, as on rotation, has
				// no screen to fill.
				if (advert.code.equals("200") && getActivity() != null) {
					advertList = advert.getData();
					if (advertList.size() != 0) {
						imageList = new ArrayList<ImageView>();
						// The pager keeps a page on each side of the shown one, and each page needs
						// a view of its own, so one or two adverts are repeated in whole rounds
						// until there are at least three views.
						for (int i = 0; imageList.size() < 3 || i % advertList.size() != 0; i++) {
							Advert.AdvertInfo item = advertList.get(i % advertList.size());
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT);
							ImageView imageView = new ImageView(getActivity());
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageView.setLayoutParams(params);
							loader.displayImage(HttpUrl.QJZ + item.getUrl(),
									imageView, options);
							imageList.add(imageView);
						}
						student_Home_pager.setAdapter(new ImageAdapter());
						// Starts autoplay only once the pager has pages to show.
						handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
					}
				}
			}
		});
		// The listener is attached right away, before the advert reply arrives.
		student_Home_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				handler.sendMessage(Message.obtain(handler, MSG_PAGE_CHANGED,
						position, 0));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				// Idle after a swipe or a programmatic move queues the next advance.
				case ViewPager.SCROLL_STATE_IDLE:// 空闲状态
					// 开启自动循环播放
					handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
							MSG_DELAY);
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:// 触摸状态
					// 停止自动循环播放
					handler.sendEmptyMessage(MSG_KEEP_SILENT);
					break;
				default:
					break;
				}
			}
		});
	}

	class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// A huge count lets the pager keep moving forward without reaching an end.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Maps any page to a view; with four views, page 9 gets view 1, and a negative
			// remainder is shifted back into range.
			position = position % imageList.size();
			if (position < 0) {
				position = position + imageList.size();
			}
			ImageView imageView = imageList.get(position);
			// destroyItem leaves views attached, and the pager keeps neighbouring pages, so the
			// view for a new page may still sit in the container from an earlier page and must be
			// detached before it is added again.
			ViewParent vp = imageView.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(imageView);
			}

			container.addView(imageView);
			return imageView;
		}
	}

	private void setOptions() {

		// Failed loads show a placeholder, views are cleared before each load, files are cached on
		// disk, and RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.faild_load)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the photo-change action is handled; the bitmap replaces the avatar without any
			// network load.
			if(intent.getAction().equals(CHANEGEPHOTO)){
				Bitmap photo = intent.getParcelableExtra("changephoto");
				Drawable changePhoto = new BitmapDrawable(null, photo);
				fragment1_account.setImageDrawable(changePhoto);
			}
		}
	};
	/**
	 * 注册头像修改
	 */
	private void zhuceReceiver() {
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(CHANEGEPHOTO);
		context.registerReceiver(receiver, intentfilter);
	}

}
