/*
 * Fills item_company_search rows from a list of search results. Each row shows a round avatar
 * loaded from the server, plus the name, school and address. The rows are read straight from the
 * list the caller passes in, so the caller's later edits to it appear the next time rows are
 * drawn.
 */
package com.gallalia.gotime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.CompanySearchData;
import com.gallalia.gotime.utils.MyApplication;

import java.util.List;

/**
 * 企业首页搜索简历的结果列表（用调用者的list，清空后随之变化）
 */
public class CompanyHomeSearchAdapter extends BaseAdapter {

	private Context context;
	private List<CompanySearchData.CompanySearchDataInfo> infos;

	public CompanyHomeSearchAdapter(Context context, List<CompanySearchData.CompanySearchDataInfo> infos) {
		this.context = context;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so the four findViewById
		// lookups run only once for each inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_company_search, parent, false);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.img_head);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.school = (TextView) convertView.findViewById(R.id.school);
			holder.area = (TextView) convertView.findViewById(R.id.area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CompanySearchData.CompanySearchDataInfo info = infos.get(position);
		// The item's avatar path is appended to the HttpUrl.QJZ prefix to build the full image
		// URL. ImageLoader then loads it into the holder's ImageView using the app's circle
		// display options.
		ImageLoader.getInstance().displayImage(HttpUrl.QJZ + info.getHead_img_url(), holder.head,
				MyApplication.getCircleOptions());
		holder.name.setText(info.getName());
		holder.school.setText(info.getSchool());
		holder.area.setText(info.getAddress());
		return convertView;
	}

	/**
	 * Holds the avatar view and the three text views of one row, so getView can rebind a recycled
	 * row without searching its view tree again.
	 */
	class ViewHolder {
		ImageView head;
		TextView name, school, area;
	}
}
