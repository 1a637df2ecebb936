/*
 * Binds a list of BankModel.bank items to listview_item rows and writes each bank's bank_name into
 * tv_data_name. CommonAdapter handles inflating and reusing the rows.
 */
package com.gallalia.gotime.adapter;

import android.content.Context;

import com.gallalia.gotime.R;
import com.gallalia.gotime.model.BankModel;
import com.until.CommonAdapter;
import com.until.ViewHolder;

import java.util.List;

/**
 * 银行列表，每行一个银行名称
 */
public class BankModelAdapter extends CommonAdapter<BankModel.bank> {

	public BankModelAdapter(Context context, List<BankModel.bank> data) {
		super(context, data, R.layout.listview_item);
	}

	@Override
	public void convert(ViewHolder holder, BankModel.bank bank) {
		holder.setText(R.id.tv_data_name, bank.bank_name);
	}
}
