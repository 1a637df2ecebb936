/*
 * Helpers for sizing hint and label text with spans, loading four button drawables, and converting
 * between Unix timestamps in seconds and date strings. timePoke and timePoke1 format a timestamp
 * and timePoke2 parses one. timepoke3 picks a relative label and falls back to timePoke1 for
 * anything a day old or more.
 */
package com.gallalia.gotime.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.gallalia.gotime.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

 public class Control_problem {
	/* 
	 *显示大小不一的hint提示 
	*/ 

	public  void  EditText_problem(Activity mactivity,EditText editText,int editText_id,int mysize){
		// The view is looked up in mactivity by editText_id. It must already have a hint, since
		// getHint().toString() is called on it.
		EditText edit = (EditText)mactivity.findViewById(editText_id);
		String hint = edit.getHint().toString();//取得hint字符串
		SpannableString ss = new SpannableString(hint);//SpannableString可以在字符串的任意区间限制或改变格式
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(mysize,true);//true表示字体大小单位为dp
		ss.setSpan(sizeSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小区间
		edit.setHint(new SpannableString(ss));//设置hint的方式
	}
	
	/*
	 * 修改textview中部分文字大小
	 */
	public void TextView_problem(TextView textView){
		Spannable span = new SpannableString(textView.getText().toString());  
	    // The text needs at least four characters, or setSpan throws IndexOutOfBoundsException. No
	    // dip flag is passed, so characters 0-1 become 40 px and characters 2-3 become 20 px.
	    span.setSpan(new AbsoluteSizeSpan(40), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
	    span.setSpan(new AbsoluteSizeSpan(20), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
	    textView.setText(span); 
		
	}
	
	
	/*
	 * 用于绘制会长详情里面最右面四个按钮的图片背景
	 */
	
	public Drawable[] drawRightclick(Context context){
		Drawable[] data = new Drawable[4];
		int[]  image = {R.drawable.hot,R.drawable.fujing,R.drawable.interest1,R.drawable.new1};
		for (int i = 0; i < image.length; i++) {
			Log.i("------------",image.length+"");
			// The returned array keeps the order of image: hot, fujing, interest1, new1.
			data[i] = context.getResources().getDrawable(image[i]);
		}
		return data;
		
	}
	
	/*
	 * timepoke 用于将秒级时间戳转换为 年-月-日 格式
	 */
	public static String timePoke(String servertime){
		long time = Long.parseLong(servertime);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");  
		// Seconds are multiplied by 1000 into milliseconds and formatted in the device's default
		// time zone; for example "86400" gives 1970-01-02 where that zone is UTC.
		return dateFormat.format(new java.util.Date(time*1000));
	}
	
	public static String timePoke1(String servertime){
		long time = Long.parseLong(servertime);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");  
		return dateFormat.format(new java.util.Date(time*1000));
	}

	public static long getTime(){

		return  System.currentTimeMillis()/1000;
	}

	public static long timePoke2(String user_time){
		// Parsed in the default time zone; for example "1970-01-02 00:00" in UTC yields 86400.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date;
		String re_time = null;
		try {
			System.out.println("user_time>>>>user_time"+user_time);
			date = sdf.parse(user_time);
			long l=date.getTime();
			// Milliseconds divided by 1000 give the seconds, for any date.
			re_time=String.valueOf(l/1000);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return Long.parseLong(re_time);

	}

	/*
	 * 将秒级时间戳转换为相对时间描述，超过一天显示日期
	 */
	public static String timepoke3(String time){
		long begintime = Long.parseLong(time);
		long endtime = System.currentTimeMillis()/1000;
		String timetype;
		// Differences are in seconds; for example a 4000-second gap fails the 300 and 3600 checks
		// and lands in the 43200 branch. A begin time in the future gives a negative difference,
		// which is also below 300.
		if (endtime - begintime < 300) {
			timetype = "刚刚";
		}else if (endtime - begintime < 3600) {
			timetype = "一小时前";
		}else if (endtime - begintime < 43200) {
			timetype = "12小时前";
		}else if (endtime - begintime < 86400) {
			timetype = "一天前";
		}else {
			timetype = timePoke1(time);
		}
		return timetype;
	}
	
}
