/*
 * Renders a list of request progress steps, one row per RequestStatus, alternating row backgrounds
 * by position. Each row's icon and name color come from its state and isFinish flag. Its one or
 * two buttons (update and stop) are set up by state. On every bind the row's position, status and
 * both button views go to the registered listener, which must attach the click handling. Register
 * the listener before rows are drawn, since it is only consulted inside getView.
 */
package com.gallalia.gotime.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.model.RequestState;
import com.gallalia.gotime.model.RequestStatus;

import java.util.List;

public class RequestStatusAdapter extends BaseAdapter {

	private Context context;

	private List<RequestStatus> status;

	private OnButtonClickLinstener linstener;

	public RequestStatusAdapter(Context context, List<RequestStatus> status) {
		this.context = context;
		this.status = status;
	}

	@Override
	public int getCount() {
		return status.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RequestStatus itemStatus = status.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_request_status, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.time);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.ivLine = convertView.findViewById(R.id.view1);
			holder.ivStatus = (ImageView) convertView
					.findViewById(R.id.iv_status);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout_content);
			holder.tvUpdate = (TextView) convertView.findViewById(R.id.tv_update);
			holder.tvStop = (TextView) convertView.findViewById(R.id.tv_stop);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Even positions get a white background and odd ones bg_request_status, e.g. rows 0, 2 and
		// 4 are white.
		if (position % 2 == 0)
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
		else
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.bg_request_status));
		
		//点亮与未点亮
		if(itemStatus.getIsFinish() == 1){
			// Finished steps use the lit icons and a green name: smile for WATING_CANTACT, FULL
			// and WAGES, end for END, to4 otherwise; unfinished steps use the matching smile1,
			// end1 or to5 and a black name.
			if (itemStatus.getState() == RequestState.WATING_CANTACT
					|| itemStatus.getState() == RequestState.FULL
					|| itemStatus.getState() == RequestState.WAGES) {
				holder.ivStatus.setImageResource(R.drawable.smile);
			} else {
				if(itemStatus.getState() == RequestState.END){
					holder.ivStatus.setImageResource(R.drawable.end);
				} else
					holder.ivStatus.setImageResource(R.drawable.to4);
			}
			holder.tvName.setTextColor(context.getResources().getColor(R.color.green_line));
		}else{
			if (itemStatus.getState() == RequestState.WATING_CANTACT
					|| itemStatus.getState() == RequestState.FULL
					|| itemStatus.getState() == RequestState.WAGES) {
				holder.ivStatus.setImageResource(R.drawable.smile1);
			} else {
				if(itemStatus.getState() == RequestState.END){
					holder.ivStatus.setImageResource(R.drawable.end1);
				} else
					holder.ivStatus.setImageResource(R.drawable.to5);
			}
			holder.tvName.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		//设置按钮
		holder.tvStop.setVisibility(View.GONE);
		// tvStop is hidden just above so that only PARTTING_WORK rows show it, even on a recycled
		// view. Confirm and finish or stop are enabled only when isFinish is 1, while the END
		// button is always enabled.
		if(itemStatus.getState() == RequestState.SURE_TIME){
			holder.tvUpdate.setVisibility(View.VISIBLE);
			holder.tvUpdate.setText("确认");
			holder.tvUpdate.setEnabled(itemStatus.getIsFinish() == 1);
		}else if(itemStatus.getState() == RequestState.PARTTING_WORK){
			holder.tvUpdate.setVisibility(View.VISIBLE);
			holder.tvStop.setVisibility(View.VISIBLE);
			holder.tvUpdate.setText("完成");
			holder.tvStop.setText("终止");
			holder.tvUpdate.setEnabled(itemStatus.getIsFinish() == 1);
			holder.tvStop.setEnabled(itemStatus.getIsFinish() == 1);
		}else if(itemStatus.getState() == RequestState.END){
			holder.tvUpdate.setVisibility(View.VISIBLE);
			holder.tvUpdate.setText("申请");
			holder.tvUpdate.setEnabled(true);
		}else{
			holder.tvUpdate.setVisibility(View.GONE);
			holder.tvStop.setVisibility(View.GONE);
		}
		// The selector background is applied only to enabled buttons.
		if(holder.tvUpdate.isEnabled())
			holder.tvUpdate.setBackgroundResource(R.drawable.request_status_selector);
		if(holder.tvStop.isEnabled())
			holder.tvStop.setBackgroundResource(R.drawable.request_status_selector);
		
		holder.tvName.setText(itemStatus.getName());
		// A null time hides the time view; any other value, even empty, shows it.
		if(itemStatus.getTime() == null)
			holder.tvTime.setVisibility(View.GONE);
		else {
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTime.setText(itemStatus.getTime());
		}
		
		holder.tvTitle.setText(itemStatus.getTitle());

		// Called on every bind, so the listener must set fresh click handlers on the two buttons
		// each time.
		if (linstener != null) {
			linstener.onButtonClick(position, itemStatus, holder.tvUpdate, holder.tvStop);
		}

		return convertView;
	}
	
	public class ViewHolder {
		TextView tvName;
		TextView tvTime;
		TextView tvTitle;
		TextView tvUpdate;
		TextView tvStop;
		View ivLine;
		ImageView ivStatus;
		LinearLayout layout;
	}

	/**
	 * Receives both buttons, though the stop button is visible only for PARTTING_WORK rows.
	 */
	public interface OnButtonClickLinstener {
		public void onButtonClick(int position, RequestStatus status, TextView btv, TextView stv);
	}

	public void setOnButtonClickLinstener(OnButtonClickLinstener linstener) {
		this.linstener = linstener;
	}
}
