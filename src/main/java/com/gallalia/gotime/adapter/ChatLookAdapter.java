/*
 * Binds each ChatLookModel.ChatLookList entry to a row through the shared CommonAdapter and
 * ViewHolder helpers. The row shows a head image, then name, liked job class, school and view
 * count as text.
 */
package com.gallalia.gotime.adapter;

import android.content.Context;

import com.until.CommonAdapter;
import com.until.ViewHolder;
import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.ChatLookModel;

import java.util.List;

public class ChatLookAdapter extends CommonAdapter<ChatLookModel.ChatLookList>{

	public ChatLookAdapter(Context context, List<ChatLookModel.ChatLookList> datas,
			int layoutId) {
		super(context, datas, layoutId);

	}

	@Override
	public void convert(ViewHolder holder, ChatLookModel.ChatLookList t) {
		
		// A null or empty path clears the image, so a recycled row does not keep the previous
		// user's picture.
		if(t.head_img_url != null && !t.head_img_url.equals("")){
			// The stored path is joined after the HttpUrl.QJZ prefix to form the full image
			// address.
			holder.setImageURL(R.id.head_img, HttpUrl.QJZ+t.head_img_url);
		}else{
			holder.setImageURL(R.id.head_img, null);
		}
		holder.setText(R.id.name, t.name);
		holder.setText(R.id.like_job, t.fav_job_class);
		holder.setText(R.id.school, t.school);
		holder.setText(R.id.liu_count, t.liulan_count);
	}

}
