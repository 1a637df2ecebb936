/*
 * Writes a bitmap as a JPEG file and returns its absolute path.
 */
package com.gallalia.gotime.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件保存
 */
public class FileUtil {

	/**
	 * 把图片以JPEG保存到图片目录（不可用时存到缓存目录）
	 * 
	 * @return 文件的绝对路径
	 */
	public static String saveFile(Context context, String fileName, Bitmap bitmap) {
		File dir = new File(Constants.IMAGE_FILE_PATH);
		// Falls back to the cache directory when the folder is neither present nor creatable; an
		// ordinary file at that path also triggers the fallback.
		if (!dir.isDirectory() && !dir.mkdirs())
			dir = context.getCacheDir();
		File file = new File(dir, fileName);
		// On a write error the stack trace is printed and the path is still returned.
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}
}
