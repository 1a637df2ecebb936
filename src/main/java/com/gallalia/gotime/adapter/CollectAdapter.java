/*
 * Shows the user's collected jobs (CollectModel.mymollect) in the enshrine_adapter row layout,
 * with job name, address, start date, wage and a type icon per row. The shared isShow flag decides
 * whether every row shows its delete icon. On each bind, an optional OnDeleteClickLinstener
 * receives the row position and that row's delete icon, so the owner can wire up deletion. The
 * list is swapped wholesale through onDataChange or SetDataChange.
 */
package com.gallalia.gotime.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.model.CollectModel;
import com.gallalia.gotime.student.activity.MycollectActivity;
import com.gallalia.gotime.utils.MyApplication;

import java.util.List;

@SuppressLint("ViewHolder")
public class CollectAdapter extends BaseAdapter {
	public Context context;
	List<CollectModel.mymollect> data;
	/**
	 * Overwritten on every getView call, so it holds the id of the row bound most recently, not of
	 * any chosen row.
	 */
	public String id;
	private TextView Eatv_head,
	//工作名称
	Eatv_wage,
	//工资
	Eatv_time,
	//时间
	Eatv_address;
	//地址
	//删除图标
	private ImageView EaImage_style,ea_delete;
	private MycollectActivity mycollect;
	/**
	 * Shared by all rows; setShow does not redraw, so rows change only on their next bind, for
	 * example after notifyDataSetChanged.
	 */
	private boolean isShow=false;
	

	public CollectAdapter(){
		
	}
	
	public CollectAdapter(Context context, List<CollectModel.mymollect> data) {
		this.context = context;
		this.data = data;
		mycollect=new MycollectActivity();
	}

	// 设置删除选项的保存
	public boolean isShow() {

		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	// 数据变换
	public void onDataChange(List<CollectModel.mymollect> newData) {
		this.data = newData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Same effect as onDataChange: it replaces the list reference and redraws.
	 */
	public void SetDataChange(List<CollectModel.mymollect> newData) {
		this.data = newData;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {
			view = View.inflate(context, R.layout.enshrine_adapter, null);

		}
		// Views are looked up on every call and kept in fields, so these fields always point at
		// the row bound last.
		Eatv_head = (TextView) view.findViewById(R.id.Eatv_head);
		Eatv_wage = (TextView) view.findViewById(R.id.Eatv_wage);
		Eatv_time = (TextView) view.findViewById(R.id.Eatv_time);
		Eatv_address = (TextView) view.findViewById(R.id.Eatv_address);
		EaImage_style = (ImageView) view.findViewById(R.id.EaImage_style);
		ea_delete = (ImageView) view.findViewById(R.id.ea_delete);
		id=data.get(position).id;
		// 把删除图标交给外部监听处理
		if (clickLinstener != null) {
			// Runs on every bind, including recycled rows, and before visibility is set, so the
			// listener always gets the icon of the current position.
			clickLinstener.OnDeleteClick(position, ea_delete);
		}
		if (isShow()) {
			ea_delete.setVisibility(View.VISIBLE);
		} else {
			ea_delete.setVisibility(View.GONE);
		}
		Eatv_head.setText(data.get(position).job_name);
		Eatv_address.setText(data.get(position).address);
		Eatv_time.setText(data.get(position).sdate);
		// Salary and settlement type are joined with no separator; for example, "100" and "/day"
		// give "100/day".
		Eatv_wage.setText(data.get(position).salary
				+ data.get(position).salary_jiesuan_type);
		// job_class is mapped to a drawable resource id by MyApplication.
		int imageResourceById = MyApplication
				.getTypeDrawableID(data.get(position).job_class);
		EaImage_style.setImageResource(imageResourceById);

		return view;
	}

	/**
	 * Callback through which the owner attaches behaviour to each row's delete icon; position is
	 * the row's index in data.
	 */
	public interface OnDeleteClickLinstener {

		void OnDeleteClick(int position, ImageView dele_image);
	}
	private OnDeleteClickLinstener clickLinstener;

	public void setOnDeleteClickLinstener(
			OnDeleteClickLinstener onDeleteClickLinstener) {
		clickLinstener = onDeleteClickLinstener;
	}

}
