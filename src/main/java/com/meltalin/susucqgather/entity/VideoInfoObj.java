package com.meltalin.susucqgather.entity;

/**
 * 一段视频的位置信息
 */
public class VideoInfoObj {
	// 1 SD卡上的文件, 2 asset, 3 应用数据目录中的文件
	public int curLocation;
	public String abVideoName;
	public String firstFrameImage;
	// 出拳视频需要跟踪播放位置
	public boolean isNeedToTrack;
}
