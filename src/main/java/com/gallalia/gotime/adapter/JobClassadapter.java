/*
 * Feeds an expandable list with two levels: provinces as groups and each province's cities as
 * children. Both levels use plain TextViews built in code by createView. A recycled view is
 * relabelled instead of rebuilt. Group and child ids are all 0, and hasStableIds reports false, so
 * the list keys nothing on them.
 */
package com.gallalia.gotime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.gotime.model.ProvinceModel;

import java.util.List;

public class JobClassadapter extends BaseExpandableListAdapter {
private Context context;
private List<ProvinceModel.Province> data;
	public JobClassadapter(List<ProvinceModel.Province> data,Context context) {
		this.data =data;
		this.context = context;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child index counts within one group's city list; for example, group 2 with child 0
		// is the first city of the third province.
		return data.get(groupPosition).city.get(childPosition);
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every id is 0; because hasStableIds returns false, the list does not depend on these
		// ids.
		return 0;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView cityTextView = null;
		// Group and child rows are both TextViews from createView, so a recycled view can be cast
		// and only its text changed.
		if(convertView != null){
			cityTextView = (TextView) convertView;
			cityTextView.setText(data.get(groupPosition).city.get(childPosition).name);
		}else{
			
			cityTextView = createView(data.get(groupPosition).city.get(childPosition).name);
		}
		return cityTextView;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		return data.get(groupPosition).city.size();
	}
	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}
	@Override
	public int getGroupCount() {
		return data.size();
	}
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView provinceTextView = null;
		if(convertView != null){
			provinceTextView = (TextView) convertView;
			provinceTextView.setText(data.get(groupPosition).name);
		}else{
			provinceTextView = createView(data.get(groupPosition).name);
		}
		return provinceTextView;

	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every city row is selectable, so child clicks reach the list's click listener.
		return true;
	}

	/**
	 * Builds one row in code: full width, 80 px tall, white text left-aligned and vertically
	 * centred, with 80 px left padding. The sizes are raw pixels, so they do not scale with screen
	 * density.
	 */
	private TextView createView(String content){
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 80);
		TextView myText = new TextView(context);
		myText.setTextColor(Color.WHITE);
		myText.setLayoutParams(layoutParams);
		myText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		myText.setPadding(80, 0, 0, 0);
		myText.setText(content);
		return myText;
	}
}
