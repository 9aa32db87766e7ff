/*
 * Sets the global screen data, then stacks a video SurfaceView, a black ImageView, the engine's GL
 * view and a hidden AbsoluteLayout in one FrameLayout, and hands these views to VideoPlayer and
 * the Director. A loading scene with a "0%" label runs first. ResourceManager.prepareGame gets
 * that label, and its callback replaces the loading scene with a scene holding MenuLayer. The
 * lifecycle methods pause and resume the Director and the background music together, and onDestroy
 * releases the video player before ending the Director.
 */
package com.meltalin.susucqgather;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltalin.susucqgather.layer.MenuLayer;
import com.meltalin.susucqgather.manager.ResourceManager;
import com.meltalin.susucqgather.manager.SoundManager;
import com.meltalin.susucqgather.util.Common;
import com.meltalin.susucqgather.util.VideoPlayer;
import com.meltalin.susucqgather.util.WiGame;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;

/**
 * 启动界面:视频在最下层,引擎的画面在中间,游戏中的Android控件(absoluteLayout)在最上层
 */
@SuppressWarnings("deprecation")
public class GameActivity extends Activity {

	/**
	 * Public and GONE at start, so other game code can show Android widgets above the GL view.
	 */
	public AbsoluteLayout absoluteLayout;
	/**
	 * Records whether background music was playing at the last onPause; onResume restarts music
	 * only when it was, so music that was off stays off.
	 */
	private boolean isPlayBgMusic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Common.SCREEN_WIDTH = dm.widthPixels;
		Common.SCREEN_HEIGHT = dm.heightPixels;
		// 图片按hdpi制作
		Common.DefaultInDensity = 1.5f;
		Common.SDPATH = Environment.getExternalStorageDirectory() + "/Android/data/";

		// A FrameLayout draws its children in the order they are added, so the video is at the
		// bottom and absoluteLayout is on top.
		FrameLayout frameLayout = new FrameLayout(this);
		SurfaceView surfaceView = new SurfaceView(this);
		frameLayout.addView(surfaceView);
		ImageView imgBlack = new ImageView(this);
		imgBlack.setBackgroundColor(Color.BLACK);
		frameLayout.addView(imgBlack);
		WYGLSurfaceView glView = new WYGLSurfaceView(this);
		frameLayout.addView(glView);
		absoluteLayout = new AbsoluteLayout(this);
		absoluteLayout.setVisibility(View.GONE);
		frameLayout.addView(absoluteLayout);
		setContentView(frameLayout);

		VideoPlayer.getInstance().setInfo(surfaceView, this, imgBlack);
		// The Director gets its view before any scene is run on it.
		Director.getInstance().attachInView(glView);
		WiGame.getInstance().init(this);

		Scene loadingScene = Scene.make();
		Label lbLoading = Label.make("0%");
		lbLoading.setPosition(Common.SCREEN_WIDTH / 2f, Common.SCREEN_HEIGHT / 2f);
		loadingScene.addChild(lbLoading);
		Director.getInstance().runWithScene(loadingScene);
		ResourceManager.getInstance().prepareGame(new ResourceManager.PreparEnd() {
			@Override
			public void onpreparend() {
				Scene menuScene = Scene.make();
				menuScene.addChild(new MenuLayer());
				Director.getInstance().replaceScene(menuScene);
			}
		}, lbLoading);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && Director.getInstance().onBackKey()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Director.getInstance().pause();
		isPlayBgMusic = SoundManager.isPlayBgMusic();
		SoundManager.pauseBgMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Director.getInstance().resume();
		if (isPlayBgMusic) {
			SoundManager.resumeBgMusic();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VideoPlayer.getInstance().release();
		Director.getInstance().end();
	}
}
