/*
 * Lists CollectModel.mymollect job entries in the enshrine_adapter row layout with a type icon,
 * address, job name, start date and salary. A new row's views are found once and cached in a
 * ViewHolder tag. Recycled rows reuse that holder and are only refilled.
 */
package com.gallalia.gotime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.model.CollectModel;
import com.gallalia.gotime.utils.MyApplication;

import java.util.List;

public class JObListAdapter extends BaseAdapter {

	private List<CollectModel.mymollect> data;
	private Context context;

	public JObListAdapter(List<CollectModel.mymollect> data, Context context) {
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// Inflate and look up views only for a new row; a recycled row brings its holder in the
		// tag.
		if (view == null) {
			// With a null parent, the layout root's own layout_ attributes are not applied, and
			// the list supplies default row params.
			view = LayoutInflater.from(context).inflate(
					R.layout.enshrine_adapter, null);
			mViewHolder = new ViewHolder();
			// 类型图标
			mViewHolder.EaImage_style = (ImageView) view
					.findViewById(R.id.EaImage_style);
			// 地址
			mViewHolder.Eatv_address = (TextView) view
					.findViewById(R.id.Eatv_address);
			// 工作名称
			mViewHolder.Eatv_head = (TextView) view.findViewById(R.id.Eatv_head);
			// 时间
			mViewHolder.Eatv_time = (TextView) view.findViewById(R.id.Eatv_time);
			// 工资
			mViewHolder.Eatv_wage = (TextView) view.findViewById(R.id.Eatv_wage);
			view.setTag(mViewHolder);

			
		} else {
			mViewHolder = (ViewHolder) view.getTag();
		}
		// job_class is mapped to a drawable resource id by MyApplication.
		mViewHolder.EaImage_style.setImageResource(MyApplication.getTypeDrawableID(data.get(position).job_class));
		mViewHolder.Eatv_address.setText(data.get(position).address);
		mViewHolder.Eatv_head.setText(data.get(position).job_name);
		mViewHolder.Eatv_time.setText(data.get(position).sdate);
		// Only the salary is shown here, without the settlement type that the other job adapters
		// append.
		mViewHolder.Eatv_wage.setText(data.get(position).salary);

		return view;
	}

	/**
	 * Holds the five views of one row, found once per inflation.
	 */
	public class ViewHolder {
		// 类型图标
		ImageView EaImage_style;
		// 地址
		TextView Eatv_address;
		// 工作名称
		TextView Eatv_head;
		// 时间
		TextView Eatv_time;
		// 工资
		TextView Eatv_wage;
	}
}
