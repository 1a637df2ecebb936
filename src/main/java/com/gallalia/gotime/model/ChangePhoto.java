package com.gallalia.gotime.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * Holds one Drawable; null is stored as given in both constructor and setter. A Drawable cannot
 * be serialized, so the image is left out when the object is.
 */
public class ChangePhoto implements Serializable {

	private transient Drawable myPhoto;

	public Drawable getMyPhoto() {
		return myPhoto;
	}

	public void setMyPhoto(Drawable myPhoto) {
		this.myPhoto = myPhoto;
	}

    public ChangePhoto(Drawable myPhoto) {
        this.myPhoto = myPhoto;
    }

}
