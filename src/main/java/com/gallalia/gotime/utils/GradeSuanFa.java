/*
 * Turns a raw grade value into a level and shows that level as a row of sun, moon and star icons.
 * grade maps the value to levels 1-10 by fixed ranges and hands anything above 120 to
 * tenLaterGrade. canvasGrade splits the resulting level into base-4 digits to decide how many of
 * each icon to add.
 */
package com.gallalia.gotime.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallalia.gotime.R;

/** 
* 类名：GradeSuanFa 
* 功能：等级算法类，返回等级对应的view
*/
public class GradeSuanFa {
	
	private Context context;
	
	public GradeSuanFa(Context context){
		this.context = context;
	}

	//根据等级，返回对应的算法等级
	public int grade(int grade){
		// Values of 0 or below match no range and stay at level 0; for example 50 falls in the
		// 35-55 range and gives 7.
		int g=0;
		if(grade>0&&grade<=1){
			g=1;
		}else if(grade>1&&grade<=3){
			g=2;
		}else if(grade>3&&grade<=7){
			g=3;
		}else if(grade>7&&grade<=11){
			g=4;
		}else if(grade>11&&grade<=20){
			g=5;
		}else if(grade>20&&grade<=35){
			g=6;
		}else if(grade>35&&grade<=55){
			g=7;
		}else if(grade>55&&grade<=75){
			g=8;
		}else if(grade>75&&grade<=95){
			g=9;
		}else if(grade>95&&grade<=120){
			g=10;
		} else if(grade>120){
			g=tenLaterGrade(grade);
		}
		return g;
	}
	
	//根据当前值，返回超过120之后的等级
	   public int tenLaterGrade(float grade){
		// Adds one level for each division by 1.3 needed to bring the value to 120 or below, then
		// adds 10. Example: 200 becomes 153.8 (+1), then 118.3 (+10), giving 12.
		int mgrade=0;
		if(grade<=120){
			mgrade+=10;
			return mgrade;
		}else{
			mgrade=mgrade+1;
			mgrade+=tenLaterGrade(grade/1.3f);
			
		}
		return mgrade;
	}
	
	//根据等级，绘制画布,返回布局
	public View canvasGrade(int gradeNum){
		int count=0;//图标总数
		int grade = grade(gradeNum);
		// Each bitmap is decoded once and shared by all ImageViews of its kind.
		Bitmap bimapsun = BitmapFactory.decodeResource(context.getResources(), R.drawable.person_sun);
		Bitmap bimapmoon = BitmapFactory.decodeResource(context.getResources(), R.drawable.person_moon);
		Bitmap bimapstar = BitmapFactory.decodeResource(context.getResources(), R.drawable.person_star);

        LinearLayout mLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setLayoutParams(params);
        // Sixteen levels make a sun, four a moon and one a star; for example level 11 gives 0
        // suns, 2 moons and 3 stars. Icons are added suns first, from left to right.
        int suncount=grade/(4*4);//太阳个数
        int mooncount=(grade%(4*4))/(4);//月亮的个数
        int starcount=grade%(4);//星星的个数
        for (int i = 0; i < suncount; i++) {
            ImageView sunImageView = new ImageView(context);
            sunImageView.setImageBitmap(bimapsun);
            mLinearLayout.addView(sunImageView);
            count++;
        }
        for (int i = 0; i < mooncount; i++) {
        	ImageView moonImageView = new ImageView(context);
        	moonImageView.setImageBitmap(bimapmoon);
        	mLinearLayout.addView(moonImageView);
        	count++;
        }
        for (int i = 0; i < starcount; i++) {
        	ImageView starImageView = new ImageView(context);
        	starImageView.setImageBitmap(bimapstar);
        	mLinearLayout.addView(starImageView);
        	count++;
        }
        
        return mLinearLayout;
	}


}
