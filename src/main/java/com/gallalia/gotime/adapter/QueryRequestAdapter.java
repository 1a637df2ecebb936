/*
 * Binds a list of part-time job request records to list rows, with an int type from 1 to 6
 * choosing which views each row looks up and fills. Types 5 and 6 also show the row's applicants
 * as avatars in pages of six, paged by back and next arrows whose page index lives on each
 * recycled ViewHolder. Tapping an avatar opens JobhuntermessageActivity for that uid. Tapping an
 * avatar's label asks for confirmation and then posts a delete, which removes the applicant and,
 * if none remain, the whole row. Avatar taps cast the context to Activity, so the context must be
 * one.
 */
package com.gallalia.gotime.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.MyUser;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.model.RequestParttime.RequestParttimeInfo;
import com.gallalia.gotime.student.activity.JobhuntermessageActivity;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.MyApplication;
import com.gallalia.gotime.utils.MyToast;
import com.gallalia.gotime.wight.MyAlertDialog;
import com.gallalia.gotime.wight.MyAlertDialog.OnAlertViewClickListener;
import com.gallalia.gotime.wight.MyImageView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class QueryRequestAdapter extends BaseAdapter {
	private Context context;
	
	/**
	 * Picks the row variant in getView's switch and also decides which holder views are looked up,
	 * so any view a case writes to must be found under the same type.
	 */
	private int type;
	
	private List<RequestParttimeInfo> requestList;
	
	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options = MyApplication.getCircleOptions();
	/**
	 * Pages built by the latest setImages call; each call replaces it, which is why the arrow
	 * handlers keep their own local reference to the pages.
	 */
	List<List<MyUser>> imageGroups;
	/**
	 * Set by deleteUser and read again in its network callback to remove the chosen applicant from
	 * this same list.
	 */
	List<MyUser> listUser;
	int selectedIndex = 0;
	
	public QueryRequestAdapter(Context context, int type, 
			List<RequestParttimeInfo> requestList) {
		this.context = context;
		this.type = type;
		this.requestList = requestList;
	}
	
	@Override
	public int getCount() {
		return requestList.size();
	}

	@Override
	public RequestParttimeInfo getItem(int position) {
		return requestList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RequestParttimeInfo model = getItem(position);
		ViewHolder holder;
		
		// Views are looked up once per inflated row and cached in the holder; fields for other
		// types stay null on that holder.
		if (convertView == null) { 
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_request, null);
			holder.ivType = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvTtitle = (TextView) convertView.findViewById(R.id.tv_request_title);
			// When skipped, tvWage stays null, and only cases 3 to 6 write to it.
			if (type != 1 && type != 2)		//type为1和2时没有工资信息
				holder.tvWage = (TextView) convertView.findViewById(R.id.tv_wage);
			
			if (type == 3) {
				holder.layoutBottom = (LinearLayout) convertView.findViewById(R.id.layout_bottom);
				holder.tvParttimeStatus = (TextView) holder.layoutBottom.findViewById(R.id.tv_parttime_status);
				holder.tvEndTime = (TextView) holder.layoutBottom.findViewById(R.id.tv_end_time);
			}
			
			if (type == 4) {
				holder.tvCancel = (TextView) convertView.findViewById(R.id.tv_cancel);
			}
			
			if (type == 5 || type == 6) {
				holder.image1 = (MyImageView) convertView.findViewById(R.id.image1);
				holder.image2 = (MyImageView) convertView.findViewById(R.id.image2);
				holder.image3 = (MyImageView) convertView.findViewById(R.id.image3);
				holder.image4 = (MyImageView) convertView.findViewById(R.id.image4);
				holder.image5 = (MyImageView) convertView.findViewById(R.id.image5);
				holder.image6 = (MyImageView) convertView.findViewById(R.id.image6);
				
				holder.ivBack = (ImageView) convertView.findViewById(R.id.image_back);
				holder.ivNext = (ImageView) convertView.findViewById(R.id.image_next);
				
				holder.layoutImages = (LinearLayout) convertView.findViewById(R.id.layout_images);
			}
			
			if (type == 6) {
				holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
			}
			// The tag lets a recycled convertView hand back its holder without repeating the
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind and hides the delete label on all six avatars, so type 5 rows offer
		// only profile taps.
		if(type == 5){
			holder.image1.setShowLable(false);
			holder.image2.setShowLable(false);
			holder.image3.setShowLable(false);
			holder.image4.setShowLable(false);
			holder.image5.setShowLable(false);
			holder.image6.setShowLable(false);
		}

		//设置职位图标
		holder.ivType.setImageResource(MyApplication.getTypeDrawableID(model.getJob_class()));
		holder.tvAddress.setText(model.getAddress());
		holder.tvTime.setText(model.getSdate());
		holder.tvTtitle.setText(model.getJobName());
		
		switch (type) {
		case 1:
			// Shows the confirm state in parentheses after the fixed text, and the title becomes
			// getName instead of the job name.
			holder.tvState.setText("需确认结束(" + model.getSureState() + ")");
			holder.tvTtitle.setText(model.getName());
			break;
		case 2:
			// Replaces the start date set above with getTime.
			holder.tvTime.setText(model.getTime());
			holder.tvState.setText("已申请");
			break;
		case 3:
			holder.tvWage.setText(model.getWage());
			holder.layoutBottom.setVisibility(View.VISIBLE);
			holder.tvParttimeStatus.setText(model.getParttimeStatus());
			holder.tvEndTime.setText(model.getEndTime());
			holder.tvTtitle.setText(model.getName());//雇主姓名
			break;
		case 4:
			holder.tvWage.setText(model.getWage());
			holder.tvState.setText("取消申请");
			holder.tvCancel.setVisibility(View.VISIBLE);
			holder.tvCancel.setText(model.getBody());	//取消理由
			break;
		case 5:
			holder.tvWage.setText(model.getWage());
			holder.tvTtitle.setText(model.getName());//发布者姓名
			// Only a non-empty applicant list shows the avatar strip; hiding it otherwise stops a
			// recycled row from showing a previous row's avatars.
			if(model.getUserList() != null && model.getUserList().size() > 0) {
				holder.layoutImages.setVisibility(View.VISIBLE);
				setImages(position,holder, model.getUserList());
			} else {
				holder.layoutImages.setVisibility(View.GONE);
			}
			break;
		case 6:
			holder.tvWage.setText(model.getWage());
			holder.tvTtitle.setText(model.getName());//发布者姓名
			holder.tvNumber.setVisibility(View.VISIBLE);
			// Prefixes the applicant count with a plus sign, e.g. 8 gives "+8".
			holder.tvNumber.setText("+" + model.getUserNum());
			if(model.getUserList() != null && model.getUserList().size() > 0) {
				holder.layoutImages.setVisibility(View.VISIBLE);
				setImages(position,holder, model.getUserList());
			} else {
				holder.layoutImages.setVisibility(View.GONE);
			}
			break;
		}
		return convertView;
	}
	
	/**
	 * Splits users into pages of exactly six slots, shows the first page and wires the arrows to
	 * page within this row only.
	 */
	private void setImages(int position,final ViewHolder holder, List<MyUser> users) {
		// Restarts at the first page because the holder may have been paging another row before
		// recycling.
		holder.current = 0;
		holder.ivBack.setImageResource(R.drawable.theleftarrow);
		holder.ivNext.setImageResource(R.drawable.therightarrow);
		imageGroups = new ArrayList<List<MyUser>>();
		// Page count is users divided by six, rounded up: 14 users gives 14 % 6 = 2, so 14 / 6 + 1
		// = 3 pages, while 12 users gives 2.
		if(users.size() % 6 == 0)
			holder.size = users.size() / 6;
		else 
			holder.size = users.size() / 6 + 1;
		
		for(int i = 0; i < holder.size; i ++) {
			List<MyUser> page = new ArrayList<MyUser>();
			for (int j = 0; j < 6; j++) {
				// Slots past the end are padded with null, so showImages can read indices 0 to 5
				// on every page; with 14 users the third page holds 2 users and 4 nulls.
				if (users.size() > i * 6 + j)
					page.add(users.get(i * 6 + j));
				else
					page.add(null);
			}
			imageGroups.add(page);
		}
		
		// After the empty-list check in getView, size is at least 1, so page 0 exists.
		showImages(position,imageGroups.get(holder.current), holder);
		
		// each row pages through its own groups
		final List<List<MyUser>> groups = imageGroups;
		
		holder.ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the first page; current only moves within 0 to size - 1.
				if(holder.current > 0){
					holder.current--;
					showImages(position,groups.get(holder.current), holder);
				}
				Log.d("current", "size---->" + holder.size + "current--->" + holder.current);
			}
		});
		
		holder.ivNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the last page, index size - 1.
				if(holder.current < holder.size - 1){
					holder.current++;
					showImages(position,groups.get(holder.current), holder);
				}
				Log.d("current", "size---->" + holder.size + "current--->" + holder.current);
			}
		});
		
	}
	
	/**
	 * Click handler attached to each shown avatar; it carries the row position so a label tap can
	 * find that row's applicant list.
	 */
	class ImagesViewLinstener implements MyImageView.onLayoutClick{

		int position;
		
		public ImagesViewLinstener(int position) {
			this.position = position;
		}
		
		@Override
		public void onImageClick(View v) {
			// The tag is the uid that showImages put on both the image and its label.
			int id = (Integer) v.getTag();
			MyToast.showToastShort(context, "id" + id);
			Intent intent = new Intent(context, JobhuntermessageActivity.class);
			intent.putExtra("uid", id + "");
			context.startActivity(intent);
			// The cast fails unless the adapter was built with an Activity context.
			ActivityJump.startActivityAnimation((Activity)context);
		}

		@Override
		public void onImageLableClick(View v) {
			// Hides the label at once, then reads the uid from it and asks for confirmation.
			v.setVisibility(View.GONE);
			int id = (Integer) v.getTag();
			initDialog(position,id);
		}

	}
	
	/**
	 * Fills the six avatar slots from one padded page, each slot handled the same way.
	 */
	private void showImages(final int position,List<MyUser> page,final ViewHolder holder) {
		try {
			// A null slot is made INVISIBLE rather than GONE, so it keeps its space and the shown
			// avatars stay in their columns.
			if(page.get(0) == null){
				holder.image1.setVisibility(View.INVISIBLE);
			}else{
				holder.image1.setVisibility(View.VISIBLE);
				// Both the image and the label carry the uid, since each click path reads it from
				// the clicked view's tag.
				holder.image1.getImageView().setTag(page.get(0).getUid());
				holder.image1.getImageLable().setTag(page.get(0).getUid());
				holder.image1.setOnLayoutClickLinstener(new ImagesViewLinstener(position));
				// The image URL is HttpUrl.QJZ followed by the user's head path, loaded with the
				// circle display options.
				loader.displayImage(HttpUrl.QJZ + page.get(0).getHeadUrl(),holder.image1.getImageView(), options);
			}
			if(page.get(1) == null){
				holder.image2.setVisibility(View.INVISIBLE);
			}else{
				holder.image2.setVisibility(View.VISIBLE);
				holder.image2.getImageView().setTag(page.get(1).getUid());
				holder.image2.getImageLable().setTag(page.get(1).getUid());
				holder.image2.setOnLayoutClickLinstener(new ImagesViewLinstener(position));
				loader.displayImage(HttpUrl.QJZ + page.get(1).getHeadUrl(),holder.image2.getImageView(), options);
			}	
			if(page.get(2) == null){
				holder.image3.setVisibility(View.INVISIBLE);
			}else{
				holder.image3.setVisibility(View.VISIBLE);
				holder.image3.getImageView().setTag(page.get(2).getUid());
				holder.image3.getImageLable().setTag(page.get(2).getUid());
				holder.image3.setOnLayoutClickLinstener(new ImagesViewLinstener(position));
				loader.displayImage(HttpUrl.QJZ + page.get(2).getHeadUrl(),holder.image3.getImageView(), options);
			}
			if(page.get(3) == null){
				holder.image4.setVisibility(View.INVISIBLE);
			}else{
				holder.image4.setVisibility(View.VISIBLE);
				holder.image4.getImageView().setTag(page.get(3).getUid());
				holder.image4.getImageLable().setTag(page.get(3).getUid());
				holder.image4.setOnLayoutClickLinstener(new ImagesViewLinstener(position));
				loader.displayImage(HttpUrl.QJZ + page.get(3).getHeadUrl(),holder.image4.getImageView(), options);
			}			
			if(page.get(4) == null){
				holder.image5.setVisibility(View.INVISIBLE);
			}else{
				holder.image5.setVisibility(View.VISIBLE);
				holder.image5.getImageView().setTag(page.get(4).getUid());
				holder.image5.getImageLable().setTag(page.get(4).getUid());
				holder.image5.setOnLayoutClickLinstener(new ImagesViewLinstener(position));
				loader.displayImage(HttpUrl.QJZ + page.get(4).getHeadUrl(),holder.image5.getImageView(), options);
			}
			if(page.get(5) == null){
				holder.image6.setVisibility(View.INVISIBLE);
			}else{
				holder.image6.setVisibility(View.VISIBLE);
				holder.image6.getImageView().setTag(page.get(5).getUid());
				holder.image6.getImageLable().setTag(page.get(5).getUid());
				holder.image6.setOnLayoutClickLinstener(new ImagesViewLinstener(position));
				loader.displayImage(HttpUrl.QJZ + page.get(5).getHeadUrl(),holder.image6.getImageView(), options);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Only the right button ("确认") deletes; the left one does nothing.
	 */
	private void initDialog(final int position,final int id) {
		MyAlertDialog.showAlertView(context, 0, "确认删除吗?",
				"删除后不再恢复!", "取消", "确认", new OnAlertViewClickListener() {
				@Override
				public void right() {
					//确认删除
					deleteUser(position,id); 
				}
				
				@Override
				public void left() {
				}
		});
	}
	
	/**
	 * Finds the applicant by uid in the row's user list, posts the delete, and on success updates
	 * the data and redraws.
	 */
	private void deleteUser(final int position,int id){
		listUser = requestList.get(position).getUserList();
		// The loop has no break, so if two users share the uid, the later index wins.
		for(int i = 0;i < listUser.size();i++){
			if(listUser.get(i).getUid() == id)
				selectedIndex = i;
		}
		DhNet dhNet = new DhNet(HttpUrl.DEL_USERID_JOB_APPLY);
		dhNet.addParam("uid", id);
		// The request sends both the uid and that applicant record's own id.
		dhNet.addParam("id", listUser.get(selectedIndex).getId());
		dhNet.doPostInDialog("提交中...", new NetTask(context) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				Parent parent = response.model(Parent.class);
				// Only code "200" counts as success; any other code shows the server's message.
				if(parent.code.equals("200")){
					// Removing the last applicant removes the whole row at the captured position.
					listUser.remove(listUser.get(selectedIndex));
					if(listUser.size() == 0){
						requestList.remove(position);
					}
					// Redrawing rebuilds the pages from the shortened list, so paging restarts at
					// the first page.
					notifyDataSetChanged();
				}else{
					MyToast.showToastShort(context, parent.message);
				}
			}
			@Override
			public void onErray(Response response) {
				MyToast.showToastShort(context, "网络异常");
			}
		});
	}

	/**
	 * Holds a row's views plus its avatar paging state; a holder lives as long as its recycled
	 * view.
	 */
	public static class ViewHolder {
		public ImageView ivType;	//右侧区域让类型图标
		public TextView tvAddress;	//地址
		public TextView tvTime;		//时间
		public TextView tvWage;		//工资
		public TextView tvState;	//状态  type=1时表示结束情况,  type=2时表示状态,  type=4时表示被取消的情况
		public TextView tvTtitle;	//标题
		
		public LinearLayout layoutBottom;		//type=3 兼职的薪资情况
		public TextView tvParttimeStatus;
		public TextView tvEndTime;	
		
		public TextView tvCancel;	//type=4 取消兼职
		
		public MyImageView image1,image2,image3,image4,image5,image6;
		public ImageView ivBack,ivNext;
		public LinearLayout layoutImages;
		
		public TextView tvNumber;
		
		/**
		 * Index of the page now shown, reset to 0 on each bind.
		 */
		int current;
		/**
		 * Number of six-slot pages for the row now bound.
		 */
		int size;
	}

}
