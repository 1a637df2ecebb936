/*
 * Draws a fixed four-row home menu: hot, nearby, interesting and newest part-time jobs. Each row
 * has an icon from image and, except the nearby row, a count. All counts come from the first
 * HomePageData.homepage element. Each row's height is a quarter of the list height passed in, so
 * the four rows fill it.
 */
package com.gallalia.gotime.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.model.HomePageData;

import java.util.List;

public class Pluralistic_Adapter extends BaseAdapter {
	/**
	 * The four titles fix the row count, because getCount returns their length, so image must hold
	 * at least four drawables.
	 */
	String[] titles = { "热门兼职", "附近兼职", "感兴趣的兼职", "最新兼职" };
	private List<HomePageData.homepage> mylist;
	private Context mycontext;
	// 资源图片
	private Drawable[] image;
	/**
	 * Pixel size of the hosting list; each row gets the full width and a quarter of the height.
	 */
	private int listviewheight, listViewwidth;
	private TextView pluralistic_adaptermaintv, pluralistic_publish,
			pluraText,pluralistic_Deliveryquantity;

	public Pluralistic_Adapter(List<HomePageData.homepage> mylist,
			Context mycontext, Drawable[] image, int listviewheight,
			int listViewwidth) {
		this.mylist = mylist;
		this.mycontext = mycontext;
		this.image = image;
		this.listviewheight = listviewheight;
		this.listViewwidth = listViewwidth;
	}

	@Override
	public int getCount() {
		// The count comes from titles, not from mylist, so an empty mylist still yields four rows.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		// Reads mylist at the same index, so it needs at least position+1 entries even though
		// getView reads only entry 0.
		return mylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mycontext, R.layout.pluralistic_adapter,
					null);

			// Integer division: a height of 1000 gives rows of 250 px, and 1003 also gives 250.
			// The size is set only on inflation, so recycled rows keep it.
			AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(listViewwidth,
					listviewheight / 4);
			convertView.setLayoutParams(mLayoutParams);

		}
		pluralistic_adaptermaintv = (TextView) convertView
				.findViewById(R.id.pluralistic_adaptermaintv);
		pluraText = (TextView) convertView.findViewById(R.id.pad_textview1);
		// Puts image[position] at the start side of the title; this relative-drawable method needs
		// API 17.
		pluralistic_adaptermaintv.setCompoundDrawablesRelativeWithIntrinsicBounds(
				image[position], null, null, null);
		pluralistic_publish = (TextView) convertView.findViewById(R.id.pluralistic_publish);
		pluralistic_publish.setVisibility(View.VISIBLE);
		pluraText.setVisibility(View.VISIBLE);
		
		// Rows 0, 2 and 3 show the hot, like and new counts of mylist's first element; row 1 hides
		// its count views.
		if (position == 0) {
			pluralistic_adaptermaintv.setText(titles[0]);
			pluralistic_publish.setText(mylist.get(0).hot_job_count);
		}else if (position == 1) {
			pluralistic_adaptermaintv.setText(titles[1]);
			// These views are hidden only here; every bind shows them again first, so a recycled
			// row does not carry the hidden state into another position.
			pluralistic_publish.setVisibility(View.GONE);
			pluraText.setVisibility(View.GONE);
		}else if (position == 2) {
			pluralistic_adaptermaintv.setText(titles[2]);
			pluralistic_publish.setText(mylist.get(0).like_job_count);
		}else if (position == 3) {
			pluralistic_adaptermaintv.setText(titles[3]);
			pluralistic_publish.setText(mylist.get(0).new_job_count);
		}
		return convertView;
	}

}
