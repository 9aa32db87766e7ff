/*
 * Shared entry point for the game flow. runSubThread starts a new thread for a work item, and
 * runUIThread posts coded actions to the activity's UI thread. processVideo maps a code either to
 * a clip of the current girl or to a control call on VideoPlayer. For a clip, it sets
 * VideoPlayer's prepared and complete listeners before playing, and reports begin and end to the
 * caller's GPVideoListener with the same code.
 */
package com.meltalin.susucqgather.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meltalin.susucqgather.WeiboActivity;
import com.meltalin.susucqgather.entity.GameDataObj;
import com.meltalin.susucqgather.util.VideoPlayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.utils.Utilities;

/**
 * 游戏流程:子线程工作、UI线程上的跳转和各段视频的播放
 */
public class GameProcessManager {

	private static GameProcessManager instance = new GameProcessManager();

	public interface IThreadWork {
		void dowork();
	}

	public interface GPVideoListener {
		void videoBegin(int videoCode);

		void videoEnd(int videoCode);
	}

	private GameProcessManager() {
	}

	public static GameProcessManager getInstance() {
		return instance;
	}

	/**
	 * Each call starts its own new thread; the work runs there and is not joined.
	 */
	public void runSubThread(int code, final IThreadWork work) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				work.dowork();
			}
		}).start();
	}

	/**
	 * 2 打开妹子的挂件应用(args[1]为RoundInfo.girlWidget), 4 打开微博页args[2], 24 离开比赛回到菜单
	 */
	public void runUIThread(final int code, final String... args) {
		// Arguments are read by position: code 2 reads args[1] and code 4 reads args[2], which
		// matches MenuLayer's calls that pad with empty strings.
		final Activity activity = (Activity) Director.getInstance().getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (code) {
				case 2: {
					// 包名abcdef下载地址abcdef名称
					String[] widget = args[1].split("abcdef");
					Intent intent = activity.getPackageManager().getLaunchIntentForPackage(widget[0]);
					// When no app with that package is installed, the download address is opened
					// instead.
					if (intent == null) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(widget[1]));
					}
					activity.startActivity(intent);
					break;
				}
				case 4: {
					Intent intent = new Intent(activity, WeiboActivity.class);
					intent.putExtra("contact", args[2]);
					activity.startActivity(intent);
					break;
				}
				case 24:
					VideoPlayer.getInstance().stop();
					break;
				}
			}
		});
	}

	/**
	 * 10 开场, 11 妹子出拳, 12 赢一局, 13 输一局, 14 全赢, 15 全输, 16 平局;
	 * 17 比赛结束停止视频, 21 暂停视频, 22 继续视频
	 */
	public void processVideo(final int code, final GPVideoListener listener) {
		VideoPlayer videoPlayer = VideoPlayer.getInstance();
		String videoName;
		switch (code) {
		case 10:
			videoName = "start.mp4";
			break;
		case 11:
			// 妹子随机出拳
			int pounch = Utilities.rand(3) + 1;
			GameDataObj.getInstance().setCurModelPounch(pounch);
			if (pounch == GameDataObj.POUNCH_JIANDAO) {
				videoName = "jianzi.mp4";
			} else if (pounch == GameDataObj.POUNCH_SHITOU) {
				videoName = "shitou.mp4";
			} else {
				videoName = "bu.mp4";
			}
			break;
		case 12:
			videoName = "win_one.mp4";
			break;
		case 13:
			videoName = "lose_one.mp4";
			break;
		case 14:
			videoName = "win_all.mp4";
			break;
		case 15:
			videoName = "lose_all.mp4";
			break;
		case 16:
			videoName = "ping.mp4";
			break;
		// Control codes return before the listeners are replaced, so a pause, resume or stop keeps
		// the current clip's listeners.
		case 17:
			videoPlayer.stop();
			return;
		case 21:
			videoPlayer.simplePuase();
			return;
		case 22:
			videoPlayer.simpleResume();
			return;
		default:
			return;
		}
		videoPlayer.setOnPreparedListen(new VideoPlayer.PlayerPreparedListener() {
			@Override
			public void onPrepared() {
				if (listener != null) {
					listener.videoBegin(code);
				}
			}
		});
		videoPlayer.setOnComplete(new VideoPlayer.PlayerCompleteListener() {
			@Override
			public void onComplete() {
				// The end callback is moved to the GL thread so that the listener can change
				// scenes. The begin callback runs on whatever thread VideoPlayer calls it from.
				Director.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.videoEnd(code);
						}
					}
				});
			}
		});
		videoPlayer.playVideo(RoundInfoManager.getInstance().getCurRoundInfo()
				.makeRoundVideo(videoName));
	}
}
