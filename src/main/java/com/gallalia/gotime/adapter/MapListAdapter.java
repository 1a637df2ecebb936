/*
 * Binds each MapItem to a row through CommonAdapter; the only view it fills is the title text,
 * taken from getTitle().
 */
package com.gallalia.gotime.adapter;

import android.content.Context;

import com.until.CommonAdapter;
import com.until.ViewHolder;
import com.gallalia.gotime.R;
import com.gallalia.gotime.model.MapItem;

import java.util.List;

public class MapListAdapter extends CommonAdapter<MapItem> {


	public MapListAdapter(Context context, List<MapItem> datas,
			int layoutId) {
		super(context, datas, layoutId);
		
	}
	@Override
	public void convert(ViewHolder holder, MapItem item) {
		item.getPic();
		holder.setText(R.id.title, item.getTitle());
	}
}
