/*
 * Renders a list of status steps as timeline rows and wires the action button on rows 1, 3 and 5
 * to either host callbacks or a completion request. getView picks each row's icon and name colour
 * from the shared statusInfo flags (employment, work_done) and from the row's own status code.
 * Rows 1 and 5 forward clicks to the onPingJia listener given through setPingjia. Row 3 posts a
 * work-done update built from statusInfo and the first list item. Until setPingjia is called, the
 * callback rows ignore clicks, while row 3 works regardless.
 */
package com.gallalia.gotime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.model.Status;
import com.gallalia.gotime.model.StuStatus_Model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class StuStatusAdapter extends BaseAdapter {

	private Context context;
	private List<StuStatus_Model> data;

	public StuStatusAdapter(List<StuStatus_Model> data, Context context,
			Status.StatusInfo statusInfo) {
		this.data = data;
		this.context = context;
		this.statusInfo = statusInfo;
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
		// Row ids are plain positions, so an id names a slot rather than a particular status item.
		return position;
	}

	public class ViewHolder {
		TextView tvName;
		TextView tvTime;
		TextView tvTitle;
		TextView tvUpdate;
		View ivLine;
		ImageView ivStatus;
		LinearLayout layout;

	}

	private onPingJia pingJia;
	/**
	 * Written only by the row-3 click handler; it holds the id of the first list item as last sent
	 * in the completion request.
	 */
	private int id;
	/**
	 * Shared by every row: employment and work_done drive rendering and the row-3 checks, and uid
	 * and job_id go into the completion request.
	 */
	private Status.StatusInfo statusInfo;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; otherwise the holder stored
			// in the view's tag is reused.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_request_status, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			mViewHolder.tvTime = (TextView) convertView.findViewById(R.id.time);
			mViewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.title);
			mViewHolder.ivLine = convertView.findViewById(R.id.view1);
			mViewHolder.ivStatus = (ImageView) convertView
					.findViewById(R.id.iv_status);
			mViewHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout_content);
			mViewHolder.tvUpdate = (TextView) convertView
					.findViewById(R.id.tv_update);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Only rows 1, 3 and 5 show tvUpdate; every other row hides it, and a recycled view is made
		// visible again here.
		if (position == 1 || position == 3 || position == 5) {
			mViewHolder.tvUpdate.setVisibility(View.VISIBLE);
			// On an action row, employment 0 keeps the name black and any other value turns it
			// green.
			if (statusInfo.getEmployment() == 0) {
				// 未录用
				mViewHolder.tvName.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				mViewHolder.tvName.setTextColor(context.getResources()
						.getColor(R.color.green_line));
			}

		} else {
			mViewHolder.tvUpdate.setVisibility(View.GONE);
			mViewHolder.tvName.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		// Default handler for the action rows. Row 1 keeps it, and rows 3 and 5 replace it below,
		// because a view holds only one click listener at a time.
		mViewHolder.tvUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 修改时间

				if (pingJia != null) {
					pingJia.onsetTimeListent();
				}
			}
		});
		// On row 3 the button becomes a completion action. The request takes id and com_id from
		// data.get(0), not from the tapped row's item.
		if (position == 3) {
			mViewHolder.tvUpdate.setText("完成");
			mViewHolder.tvUpdate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 完成
					if (statusInfo.getWork_done() == 0) {
						// 需企业已确认录用
						if (statusInfo.getEmployment() == 1) {
							// 完成切换
							String url = HttpUrl.UPDATE_WORK_DONE_STATUS;
							// Reached only when work_done is 0 and employment is 1. For example,
							// work_done 0 with employment 0 gives the not-yet-hired toast, and
							// work_done 1 gives the repeat-operation toast.
							Map<String, Object> map = new HashMap<String, Object>();
							id = data.get(0).id;
							map.put("id", id);
							map.put("work_done", 1);
							map.put("uid", statusInfo.getUid());
							map.put("job_id", statusInfo.getJob_id());
							map.put("com_id", data.get(0).com_id);
							DhNet net = new DhNet(url);
							net.addParams(map).doPost(
									new NetTask(context) {

										@Override
										public void doInUI(Response response,
												Integer transfer) {
											// The reply is read as a Parent and only its message
											// is shown; statusInfo and the list are not updated
											// here.
											Parent p = response
													.model(Parent.class);
											Toast.makeText(context, p.message, Toast.LENGTH_SHORT)
													.show();

										}
									});
						} else {
							Toast.makeText(context, "企业还没确认录用,无法完成", Toast.LENGTH_LONG)
									.show();
						}

					} else {
						Toast.makeText(context, "工资已到账 请勿重复操作", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		if (position == 5) {
			mViewHolder.tvUpdate.setText("评价");
			mViewHolder.tvUpdate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 评价
					if (pingJia != null) {
						pingJia.onsetPingJisListen();
					}
				}
			});
		}

		// Once work_done is 1, every row gets the to4 icon whatever its status code.
		if (statusInfo.getWork_done() == 1) {
			mViewHolder.ivStatus.setImageResource(R.drawable.to4);
			mViewHolder.tvName.setText(data.get(position).getStuStatus());
			mViewHolder.tvTime.setText(data.get(position).getStatusTime());
			mViewHolder.tvTitle.setText(data.get(position).getStatusContent());
		} else {
			if (data.get(position).getStatusCode() == 1) {
				mViewHolder.ivStatus.setImageResource(R.drawable.to4);
				mViewHolder.tvName.setText(data.get(position).getStuStatus());
				mViewHolder.tvTime.setText(data.get(position).getStatusTime());
				mViewHolder.tvTitle.setText(data.get(position)
						.getStatusContent());
			} else {
				// Any status code other than 1 gets the to5 icon and a gray name, overriding the
				// colour chosen above even on the action rows.
				mViewHolder.ivStatus.setImageResource(R.drawable.to5);
				mViewHolder.tvName.setTextColor(context.getResources()
						.getColor(R.color.gray_line));
				mViewHolder.tvName.setText(data.get(position).getStuStatus());
				mViewHolder.tvTime.setText(data.get(position).getStatusTime());
				mViewHolder.tvTitle.setText(data.get(position)
						.getStatusContent());
			}
		}

		return convertView;
	}

	/**
	 * Host callbacks: onsetPingJisListen serves row 5's button, and onsetTimeListent serves row
	 * 1's.
	 */
	public interface onPingJia {
		void onsetPingJisListen();

		void onsetTimeListent();
	}

	/**
	 * Rows 1 and 5 react only after this is set; passing null makes those buttons do nothing
	 * again.
	 */
	public void setPingjia(onPingJia pingJ) {
		pingJia = pingJ;
	}

}
