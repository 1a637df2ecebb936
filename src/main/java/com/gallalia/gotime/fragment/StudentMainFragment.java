/*
 * Hosts three bottom tabs. Tapping one highlights it and replaces the content of layout_frame with
 * a fresh instance of the matching page fragment. When the view is built, showTab(0) opens the
 * first page.
 */
package com.gallalia.gotime.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallalia.gotime.R;

/**
 * 学生端主页：底部三个标签（首页、兼职分类、兼职申请）切换碎片
 */
public class StudentMainFragment extends Fragment implements View.OnClickListener {

	/**
	 * Parallel to pages: index i here is the tab for pages[i], so both arrays must keep the same
	 * length and order.
	 */
	private TextView[] tabs;
	private Class<?>[] pages = { StudentHomePageFragment.class, JobClassificationFragment.class,
			JobRequestFragment.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pluralistic1, container, false);
		tabs = new TextView[] { (TextView) view.findViewById(R.id.fragment1_online),
				(TextView) view.findViewById(R.id.fragment1_classificatione),
				(TextView) view.findViewById(R.id.fragment1_manage) };
		for (TextView tab : tabs)
			tab.setOnClickListener(this);
		showTab(0);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The position of the tapped view picks the page. A view that is not in tabs changes
		// nothing.
		for (int i = 0; i < tabs.length; i++)
			if (tabs[i] == v)
				showTab(i);
	}

	// support-v4 r7 没有getChildFragmentManager，用Activity的碎片管理者放进layout_frame；
	// 每次切换都放进新的碎片，各标签如初次显示时一样从第一页开始
	private void showTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			tabs[i].setTextColor(i == index ? Color.rgb(0x33, 0x99, 0xff) : Color.GRAY);
		}
		// Fragment.instantiate builds the page from its class name with no arguments.
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout_frame, Fragment.instantiate(getActivity(), pages[index].getName())).commit();
	}
}
