/*
 * Lists SelectCompanyJobStu_Model.LoginData job entries in the enshrine_adapter row layout,
 * showing job name, start date, address, a type icon and wage. A new row's views are found once
 * and stored in a ViewHodler tag. Later binds of the recycled row read them back from that tag.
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
import com.gallalia.gotime.model.SelectCompanyJobStu_Model;
import com.gallalia.gotime.utils.MyApplication;

import java.util.List;

public class Enshrine_Adapter extends BaseAdapter {
	//数据
	private List<SelectCompanyJobStu_Model.LoginData> data;
	//上下文
	private Context context;
	private TextView Eatv_head,
	//工作名称
	Eatv_wage,
	//工资
	Eatv_time,
	//时间
	Eatv_address;
	//地址
	private ImageView EaImage_style;
	public Enshrine_Adapter( List<SelectCompanyJobStu_Model.LoginData> data, Context context) {
		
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHodler mViewHodler=null;
		// A recycled view comes from an earlier call of this method, so it already carries its
		// holder in the tag.
		if(view==null){
			mViewHodler=new ViewHodler();
			view=View.inflate(context, R.layout.enshrine_adapter, null);
			mViewHodler.Eatv_head=(TextView) view.findViewById(R.id.Eatv_head);
			mViewHodler.Eatv_wage=(TextView) view.findViewById(R.id.Eatv_wage);
			mViewHodler.Eatv_time=(TextView) view.findViewById(R.id.Eatv_time);
			mViewHodler.Eatv_address=(TextView) view.findViewById(R.id.Eatv_address);
			mViewHodler.EaImage_style=(ImageView) view.findViewById(R.id.EaImage_style);
			view.setTag(mViewHodler);
		}else{
			
			mViewHodler=(ViewHodler) view.getTag();
		}
		mViewHodler.Eatv_head.setText(data.get(position).job_name);
		mViewHodler.Eatv_time.setText(data.get(position).sdate);
		mViewHodler.Eatv_address.setText(data.get(position).address);
		mViewHodler.EaImage_style.setImageResource(MyApplication.getTypeDrawableID(data.get(position).job_class));
		// Salary and settlement type are concatenated directly; for example, "80" and "/hour" give
		// "80/hour".
		mViewHodler.Eatv_wage.setText(data.get(position).salary+data.get(position).salary_jiesuan_type);
		return view;
	}
	/**
	 * Caches one row's views so that findViewById runs only once per inflated row.
	 */
	public class ViewHodler{
		public TextView Eatv_head,
		//工作名称
		Eatv_wage,
		//工资
		Eatv_time,
		//时间
		Eatv_address;
		//地址
		public ImageView EaImage_style;
		
	}
}
