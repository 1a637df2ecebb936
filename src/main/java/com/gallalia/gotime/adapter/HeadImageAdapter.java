/*
 * Shows a grid or list of users' head images as circles from SureUser.SureUserInfo, each with a
 * state icon driven by the user's wages value. The constructor loads the circle display options
 * before any row is drawn. Each bind hands the image address to the shared Universal Image Loader
 * instance, which loads it into the recycled ImageView.
 */
package com.gallalia.gotime.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.SureUser;
import com.gallalia.gotime.utils.MyApplication;

import java.util.List;

public class HeadImageAdapter extends BaseAdapter{

	private Context context;
	private List<SureUser.SureUserInfo> userList;
	
	public HeadImageAdapter(Context context,List<SureUser.SureUserInfo> userList) {
		this.context = context;
		this.userList = userList;
		// The options must be set here, before any getView call, because every displayImage call
		// passes them.
		setOptions();
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public SureUser.SureUserInfo getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SureUser.SureUserInfo userInfo = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_imageview, null);
			holder.ivHead =  (ImageView) convertView.findViewById(R.id.image_item);
			holder.ivState= (ImageView) convertView.findViewById(R.id.iv_state);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//wages 为 1 时显示状态图标
		if (userInfo.getWages().equals("0")) {
			// "0" hides the icon. Any value other than "0" or "1" leaves visibility as the row's
			// previous bind set it.
			holder.ivState.setVisibility(View.GONE);
		}else if (userInfo.getWages().equals("1")) {
			holder.ivState.setVisibility(View.VISIBLE);
		}
		
		// The head path is appended to HttpUrl.QJZ and loaded asynchronously, with the circle
		// options, into the row's ImageView.
		loader.displayImage(HttpUrl.QJZ+userInfo.getHeadUrl(), holder.ivHead, options);
		
		return convertView;
	}

	
	/**
	 * Process-wide singleton loader; it is created with the field initialisers, before the
	 * constructor body runs.
	 */
	ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	private void setOptions() {
		options = MyApplication.getCircleOptions();
	}
	
	public class ViewHolder{
		ImageView ivHead;
		ImageView ivState;
	}
}
