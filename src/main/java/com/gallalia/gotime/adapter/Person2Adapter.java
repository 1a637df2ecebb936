package com.gallalia.gotime.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.model.Person2AdapterModel;

import java.util.List;

public class Person2Adapter extends BaseAdapter {
	private List<Person2AdapterModel.pAM> data;
	private Context context;
	public Person2Adapter(Context context,List<Person2AdapterModel.pAM> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		
		return arg0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		// The class and its local variable share the name mHloading, which is why the cast uses
		// the fully qualified class name.
		mHloading mHloading=null;
		if (view==null) {
			view=LayoutInflater.from(context).inflate(R.layout.person2adapter,null);
			mHloading=new mHloading();
			 mHloading.person2adapterriqi=
					(TextView) view.findViewById(R.id.person2adapterriqi);
			 mHloading.person2adaptershumu=
				(TextView) view.findViewById(R.id.person2adaptershumu);
			 mHloading.person2adaptershouru=
				(TextView) view.findViewById(R.id.person2adaptershouru);
			  view.setTag(mHloading);
		}else{
			mHloading =(com.gallalia.gotime.adapter.Person2Adapter.mHloading) view.getTag() ;
		}
		// The first row is labelled latest income and every other row historical income, so the
		// data must be ordered newest first.
		if (arg0==0) {
			mHloading.person2adaptershouru.setText("最新收入");
		}else {
			mHloading.person2adaptershouru.setText("历史收入");
		}
		// assets is passed to setText as it stands, so it must be text.
		mHloading.person2adaptershumu.setText(data.get(arg0).assets);
		mHloading.person2adapterriqi.setText(data.get(arg0).create_time);
		return view;
	}
	
	public class mHloading{
	TextView person2adapterriqi,
	person2adaptershumu,
	person2adaptershouru;
	}
}
