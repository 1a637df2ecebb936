package com.gallalia.gotime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.model.BankModel;

import java.util.List;

/**
 * 银行列表，每行一个银行名称
 */
public class BankModelAdapter extends BaseAdapter {

	private Context context;
	private List<BankModel.bank> data;

	public BankModelAdapter(Context context, List<BankModel.bank> data) {
		this.context = context;
		this.data = data;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false);
		((TextView) convertView.findViewById(R.id.tv_data_name)).setText(data.get(position).bank_name);
		return convertView;
	}
}
