/*
 * Pauses the background music and plays the current girl's reward video. When the video completes,
 * or on back, it stops the player and pops the scene.
 */
package com.meltalin.susucqgather.scenes;

import com.meltalin.susucqgather.entity.RoundInfo;
import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.meltalin.susucqgather.manager.SoundManager;
import com.meltalin.susucqgather.util.VideoPlayer;
import com.wiyun.engine.nodes.Director;

/**
 * 播放妹子的奖励视频,播完或按返回键时回到菜单
 */
public class VideoScene extends BaseScene {

	public VideoScene() {
		RoundInfo curRoundInfo = RoundInfoManager.getInstance().getCurRoundInfo();
		SoundManager.pauseBgMusic();
		VideoPlayer videoPlayer = VideoPlayer.getInstance();
		// 暂停后回到菜单的比赛留下了暂停标志,不清掉视频准备好了也不会开始
		videoPlayer.isVideoPause = false;
		videoPlayer.setOnComplete(new VideoPlayer.PlayerCompleteListener() {
			@Override
			public void onComplete() {
				// Completion is moved to the GL thread before the scene is popped.
				Director.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onBackButton();
					}
				});
			}
		});
		videoPlayer.playVideo(curRoundInfo.makeRoundVideo(curRoundInfo.rewardVideo));
		autoRelease(true);
	}

	@Override
	protected boolean onBackButton() {
		// Stopping first keeps playback from going on under the scene below.
		VideoPlayer.getInstance().stop();
		return super.onBackButton();
	}
}
