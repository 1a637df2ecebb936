/*
 * Image upload response: Parent's fields plus a list of resulting image urls.
 */
package com.gallalia.gotime.model;

import java.util.List;

/**
 * 上传图片的返回
 */
public class UpLoadImages extends Parent {
	public List<Image> data;

	public class Image {
		public String imageUrl;
	}
}
