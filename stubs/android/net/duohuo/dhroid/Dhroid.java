/* Stand-in for dhroid's Dhroid: init keeps the application context and gives Universal Image Loader its default configuration. */
package net.duohuo.dhroid;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Dhroid {
	private static Application app;

	public static void init(Application application) {
		app = application;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
	}
}
