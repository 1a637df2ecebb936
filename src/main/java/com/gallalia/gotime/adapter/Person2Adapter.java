/*
 * Lists income records (Person2AdapterModel.pAM) with a date, an amount and a label, caching each
 * row's three TextViews in a tagged ViewHolder. The label depends only on position: the first row
 * is marked as the newest income and every other row as history.
 */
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
		ViewHolder holder=null;
		// Views are found once per inflated row; after that they are reused through the view's
		// tag.
		if (view==null) {
			view=LayoutInflater.from(context).inflate(R.layout.person2adapter,null);
			holder=new ViewHolder();
			 holder.person2adapterriqi=
					(TextView) view.findViewById(R.id.person2adapterriqi);
			 holder.person2adaptershumu=
				(TextView) view.findViewById(R.id.person2adaptershumu);
			 holder.person2adaptershouru=
				(TextView) view.findViewById(R.id.person2adaptershouru);
			  view.setTag(holder);
		}else{
			holder =(ViewHolder) view.getTag() ;
		}
		// Row 0 gets 最新收入 and every later row gets 历史收入, so these labels are right only if data is
		// ordered newest first.
		if (position==0) {
			holder.person2adaptershouru.setText("最新收入");
		}else {
			holder.person2adaptershouru.setText("历史收入");
		}
		// assets is shown as the amount and create_time as the date, both exactly as the model
		// holds them.
		holder.person2adaptershumu.setText(data.get(position).assets);
		holder.person2adapterriqi.setText(data.get(position).create_time);
		return view;
	}
	
	public class ViewHolder{
	TextView person2adapterriqi,
	person2adaptershumu,
	person2adaptershouru;
	}
}
