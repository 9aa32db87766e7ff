/*
 * Builds storage paths. getUnzipDir uses the girl resource folder on external storage when it is
 * mounted, and otherwise one under the app's internal data path; SDPATH and the Director's context
 * must be set first.
 */
package com.meltalin.susucqgather.util;

import android.content.Context;
import android.os.Environment;

import com.wiyun.engine.nodes.Director;

public class FileUtil {

	/**
	 * 妹子资源的解压目录,以"/"结尾,与RoundInfo.makeRoundVideo读取的目录相同
	 */
	public static String getUnzipDir() {
		boolean hasSDCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		String packageName = Director.getInstance().getContext().getPackageName();
		if (hasSDCard) {
			return Common.SDPATH + packageName + "/files/.girlRes/";
		}
		return "/data/data/" + packageName + "/files/.girlRes/";
	}

	/**
	 * 应用的files目录,以"/"结尾
	 */
	public static String getPath(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/";
	}
}
