/*
 * A full-width popup whose content depends on the id passed in. With id 1 it shows a job-category
 * list loaded from the server by city. Other ids show photo, progress, sign-up, share, text-entry,
 * review or dialog layouts. Button clicks go to the caller's listener, while list-item taps and
 * the text-entry button go to the GetTextContet callback set through SetTextContent. Every layout
 * gets the same animation and half-transparent background. A touch listener on the root view
 * dismisses the popup when a release lands outside the panel.
 */
package com.gallalia.gotime.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.MapKindListAdapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.JobKindModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/***
 * 
 * 通用弹出框（职位分类、选择图片、报名、分享等）
 * 
 */
public class SelectPicPopupWindow extends PopupWindow {
	private Button takePhotoBtn, pickPhotoBtn, cancelBtn;
	private Button duanxin, online;

	private TextView tenxunweibo, weixin, weixinfrident, weibo, qqkj, qqshare;

	private ProgressBar mRoundProgressBar;

	private View mMenuView;

	/**
	 * Assigned only by the two-argument constructor.
	 */
	private int progess;

	public SelectPicPopupWindow(Context context, int progess) {
		this.context = context;
		this.progess = progess;
	}

	/**
	 * Filled by the network callback for id 1, then handed to the callback when an item is tapped.
	 */
	List<JobKindModel.JobKindList> mlist;
	Context context;
	private int id;
	private String cityname;
	private ListView listview;
	private EditText name;
	private Button baoming;
	private Button mlook, mpj;

	@SuppressLint("InflateParams")
	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick,
			int id, String cityname) {
		super(context);
		this.context = context;
		this.id = id;
		this.cityname = cityname;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each id inflates a different layout, finds its controls and sets the window height.
		if (id == 1) {
			mMenuView = inflater.inflate(R.layout.two_listview_main, null);
			this.setHeight(LayoutParams.MATCH_PARENT);
			listview = (ListView) mMenuView.findViewById(R.id.listView02);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cityname", cityname);
			// Posts the city name, and fills the list only when the response code equals "200";
			// otherwise the list stays empty.
			DhNet dhNet = new DhNet(HttpUrl.select_jop_class, map);
			dhNet.doPost(new NetTask(context) {
				@Override
				public void doInUI(Response response, Integer transfer) {
					JobKindModel kindModel = response.model(JobKindModel.class);
					if (kindModel.code.equals("200")) {
						mlist = kindModel.data;
						listview.setAdapter(new MapKindListAdapter(context,
								mlist, R.layout.map_item_kind));
					}
				}
			});

			// Items exist only after the adapter is set from the response, so mlist is filled
			// whenever a click can arrive.
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Taps do nothing until SetTextContent has been called.
					if (getTextContet != null) {
						getTextContet.setlistItem(position, mlist);
					}
				}
			});
		} else if (id == 2) {
			mMenuView = inflater.inflate(R.layout.layout_dialog_pic, null);
			// 设置按钮监听
			takePhotoBtn = (Button) mMenuView.findViewById(R.id.takePhotoBtn);
			pickPhotoBtn = (Button) mMenuView.findViewById(R.id.pickPhotoBtn);
			cancelBtn = (Button) mMenuView.findViewById(R.id.cancelBtn);
			// 取消按钮
			cancelBtn.setOnClickListener(itemsOnClick);
			// 设置按钮监听
			pickPhotoBtn.setOnClickListener(itemsOnClick);
			takePhotoBtn.setOnClickListener(itemsOnClick);
			this.setHeight(LayoutParams.WRAP_CONTENT);
		} else if (id == 3) {
			mMenuView = inflater
					.inflate(R.layout.activity_cricle_progress, null);
			mRoundProgressBar = (ProgressBar) mMenuView
					.findViewById(R.id.loading);
			this.setHeight(LayoutParams.MATCH_PARENT);
		} else if (id == 4) {
			mMenuView = inflater.inflate(R.layout.baoming_show, null);
			duanxin = (Button) mMenuView.findViewById(R.id.tel);
			online = (Button) mMenuView.findViewById(R.id.online);
			duanxin.setOnClickListener(itemsOnClick);
			online.setOnClickListener(itemsOnClick);
			this.setHeight(LayoutParams.MATCH_PARENT);
		} else if (id == 5) {
			mMenuView = inflater.inflate(R.layout.share, null);
			weixin = (TextView) mMenuView.findViewById(R.id.weixin);
			weixinfrident = (TextView) mMenuView
					.findViewById(R.id.weixinfrident);
			weibo = (TextView) mMenuView.findViewById(R.id.weibo);

			weixin.setOnClickListener(itemsOnClick);
			weixinfrident.setOnClickListener(itemsOnClick);
			weibo.setOnClickListener(itemsOnClick);

			qqshare = (TextView) mMenuView.findViewById(R.id.qq);
			qqkj = (TextView) mMenuView.findViewById(R.id.qqkj);
			tenxunweibo = (TextView) mMenuView.findViewById(R.id.texunweibo);

			qqshare.setOnClickListener(itemsOnClick);
			qqkj.setOnClickListener(itemsOnClick);
			tenxunweibo.setOnClickListener(itemsOnClick);
			this.setHeight(LayoutParams.MATCH_PARENT);
		} else if (id == 7) {
			mMenuView = inflater.inflate(R.layout.activity_zxbm, null);
			// A focusable PopupWindow is needed for its EditText to take keyboard input.
			this.setFocusable(true);
			baoming = (Button) mMenuView.findViewById(R.id.baoming);
			name = (EditText) mMenuView.findViewById(R.id.baoming_content);
			baoming.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The EditText itself is handed over, so the caller reads and checks the text.
					if (getTextContet != null)
						getTextContet.getContent(name);
				}
			});
			this.setHeight(LayoutParams.MATCH_PARENT);
		} else if (id == 8) {
			mMenuView = inflater.inflate(R.layout.activity_pj_orlook, null);
			mlook = (Button) mMenuView.findViewById(R.id.look);
			mpj = (Button) mMenuView.findViewById(R.id.pingjia);
			mlook.setOnClickListener(itemsOnClick);
			mpj.setOnClickListener(itemsOnClick);
			this.setHeight(LayoutParams.MATCH_PARENT);
		} else if (id == 9) {
			mMenuView = inflater.inflate(R.layout.activity_dialog_show, null);
			this.setHeight(LayoutParams.MATCH_PARENT);
		}

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		if (id == 12) {
			// Only id 12 leaves the window unfocusable; every other id ends up focusable.
			this.setFocusable(false);
		} else {
			this.setFocusable(true);
		}
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// Every inflated layout must contain R.id.pop_layout, because it is looked up on
				// each touch; top is measured within its parent.
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();

				int y = (int) event.getY();

				int width = mMenuView.findViewById(R.id.pop_layout).getWidth();

				int x = (int) event.getX();

				// For id 2, only a release above the panel dismisses it. For example, with top 800
				// a release at y 300 dismisses, while one at y 900 stays.
				if (id == 2) {
					if (event.getAction() == MotionEvent.ACTION_UP) {

						if (y < top) {
							dismiss();
						}
					}
				}

				if (id == 1 || id == 4 || id == 5 || id == 7 || id == 8
						|| id == 9) {
					if (event.getAction() == MotionEvent.ACTION_UP) {

						// This holds for every y except exactly top. So with top 800, releases at
						// 300 and at 900 both dismiss.
						if (y < top || y > top) {
							dismiss();
						}
					}
				}

				if (id == 12) {
					if (event.getAction() == MotionEvent.ACTION_UP) {

						if (y >= top && y <= top && x >= width) {
						}
					}
				}

				// Button taps are handled by the child views. This listener sees the touches they
				// did not take and consumes them all.
				return true;
			}
		});

	}

	/**
	 * getContent is called from the id 7 button, and setlistItem from an id 1 list-item tap.
	 */
	public interface GetTextContet {
		void getContent(EditText mcontent);

		void setlistItem(int position, List<JobKindModel.JobKindList> mlist);
	}

	private GetTextContet getTextContet;

	/**
	 * Must be set before the user taps, or list and sign-up clicks are ignored.
	 */
	public void SetTextContent(GetTextContet getTextContet) {
		this.getTextContet = getTextContet;
	}
}
