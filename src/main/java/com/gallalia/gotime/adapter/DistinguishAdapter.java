package com.gallalia.gotime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.model.Classify;

import java.util.List;

/**
 * 地域归类：每行一个区县名称
 */
public class DistinguishAdapter extends BaseAdapter {

	private List<Classify.MyClassify> data;
	private Context context;

	public DistinguishAdapter(List<Classify.MyClassify> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.distinguish, parent, false);
		((TextView) convertView.findViewById(R.id.tv_distinguish)).setText(data.get(position).name);
		return convertView;
	}

	/**
	 * 选中某个区县时的回调
	 */
	public interface OnCityName {
		void ByCityNameSHow(int position);
	}
}
