/*
 * Holds process-wide values that GameActivity.onCreate fills in; until then the screen sizes are 0
 * and SDPATH is null.
 */
package com.meltalin.susucqgather.util;

/**
 * 全局常量,屏幕数据由GameActivity启动时填写
 */
public class Common {
	// 屏幕宽高(像素)
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	// R.drawable图片按hdpi制作,解码后的尺寸除以它得到屏幕上的尺寸
	public static float DefaultInDensity;
	// true时购买不付费直接赠送,发布版必须为false
	public static final boolean DEBUG = false;
	// SD卡上各应用目录的父目录,以"/"结尾
	public static String SDPATH;
}
