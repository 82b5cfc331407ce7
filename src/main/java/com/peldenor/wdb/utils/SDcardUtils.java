/*
 * Makes sure an "eagecon" directory exists and returns its path. The directory goes on external
 * storage when that is mounted, and otherwise under the app's cache directory.
 */
package com.peldenor.wdb.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDcardUtils {
	
	/**
	 * @Title: 判断是否有存储卡
	 * @return
	 */
	private static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as having no card.
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * @Title: 创建文件夹
	 * @param context
	 * @return path
	 */
	public static String createFileDir(Context context ) {
		String path = null;
		String fileDirName="eagecon";
		if (hasSdcard()) {
			path = Environment.getExternalStorageDirectory() + File.separator
					+ fileDirName;

		} else {
			path = context.getCacheDir().getPath() + File.separator+fileDirName;
		}
		File destDir = new File(path);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}

		return path;
	}

}
