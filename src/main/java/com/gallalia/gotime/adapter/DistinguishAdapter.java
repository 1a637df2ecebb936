/*
 * Binds Classify.MyClassify items to distinguish rows and writes each item's name into
 * tv_distinguish. The constructor takes the list before the context, the reverse of the order it
 * passes them to CommonAdapter.
 */
package com.gallalia.gotime.adapter;

import android.content.Context;

import com.gallalia.gotime.R;
import com.gallalia.gotime.model.Classify;
import com.until.CommonAdapter;
import com.until.ViewHolder;

import java.util.List;

/**
 * 地域归类：每行一个区县名称
 */
public class DistinguishAdapter extends CommonAdapter<Classify.MyClassify> {

	public DistinguishAdapter(List<Classify.MyClassify> data, Context context) {
		super(context, data, R.layout.distinguish);
	}

	@Override
	public void convert(ViewHolder holder, Classify.MyClassify city) {
		holder.setText(R.id.tv_distinguish, city.name);
	}

	/**
	 * 选中某个区县时的回调
	 */
	public interface OnCityName {
		/**
		 * Receives the position, in the adapter's list, of the district row that was chosen.
		 */
		void ByCityNameSHow(int position);
	}
}
