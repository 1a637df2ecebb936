/* Stand-in for the Baidu map BitmapDescriptorFactory: decodes a drawable through the context given to SDKInitializer;
 * null when it is not a decodable bitmap, as the SDK answers. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resId);
		return bitmap == null ? null : new BitmapDescriptor(bitmap);
	}
}
