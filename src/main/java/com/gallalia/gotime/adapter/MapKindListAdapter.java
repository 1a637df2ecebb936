/*
 * Binds each JobKindModel.JobKindList to a row through CommonAdapter. The row shows the kind name
 * as the title and its job count. Its image is loaded from the HttpUrl.QJZ prefix joined with the
 * kind's pic path.
 */
package com.gallalia.gotime.adapter;

import android.content.Context;

import com.until.CommonAdapter;
import com.until.ViewHolder;
import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.JobKindModel;

import java.util.List;

public class MapKindListAdapter extends CommonAdapter<JobKindModel.JobKindList> {


	public MapKindListAdapter(Context context, List<JobKindModel.JobKindList> datas,
			int layoutId) {
		super(context, datas, layoutId);
		
	}
	@Override
	public void convert(ViewHolder holder, JobKindModel.JobKindList kind) {
		holder.setText(R.id.title, kind.name);
		holder.setText(R.id.num, kind.jop_count);
		holder.setImageURL(R.id.img_title, HttpUrl.QJZ+kind.pic);
	}
}
