/*
 * Compound view that inflates my_images into itself and wires up an image plus a label image. A
 * long press on the image reveals the label when isShowLable is true. A tap on the image first
 * hides a visible label; otherwise the tap goes to the onLayoutClick listener, as label taps
 * always do. The listener must be set with setOnLayoutClickLinstener before any click that gets
 * forwarded.
 */
package com.gallalia.gotime.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallalia.gotime.R;

public class MyImageView extends RelativeLayout implements View.OnClickListener ,View.OnLongClickListener{
    private ImageView imageView;
    private ImageView imageLable;
    private onLayoutClick layoutClick;
    /**
     * Checked only on long press; changing it does not hide a label already shown.
     */
    private boolean isShowLable = true;
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.my_images, this);
        imageView = (ImageView)findViewById(R.id.image);
        imageLable = (ImageView) findViewById(R.id.image_lable);
        imageView.setOnClickListener(this);
        imageLable.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
    }

    /**
     * Inflates the same layout as the XML constructor, for views made in code.
     */
    public MyImageView(Context context) {
        this(context, null);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageViewResources(int resId) {
        this.imageView.setImageResource(resId);
    }

    public ImageView getImageLable() {
        return imageLable;
    }

    public void setImageLableResources(int resId) {
        this.imageLable.setImageResource(resId);
    }
    
    public void setImageLableVisibility(int vis){
    	if(imageLable!=null){
    		imageLable.setVisibility(vis);
    	}
    }
    
	public boolean isShowLable() {
		return isShowLable;
	}

	public void setShowLable(boolean isShowLable) {
		this.isShowLable = isShowLable;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image) {
			if (imageLable != null) {
				// A tap while the label is showing only dismisses the label and is not forwarded
				// to the listener.
				if (imageLable.getVisibility() == View.VISIBLE) {
					imageLable.setVisibility(View.GONE);
				} else {
					layoutClick.onImageClick(v);
				}
			}
		} else if (v.getId() == R.id.image_lable) {
			layoutClick.onImageLableClick(v);
		}
	}

    @Override
    public boolean onLongClick(View v) {
		if (v.getId() == R.id.image) {
			if (imageLable != null && isShowLable) {
				imageLable.setVisibility(View.VISIBLE);
			}
		}
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
    }
    
    public void setOnLayoutClickLinstener(onLayoutClick clickListener){
    	layoutClick = clickListener;
    }
    
    public interface onLayoutClick{
    	void onImageClick(View v);
    	void onImageLableClick(View v);
    }
}
