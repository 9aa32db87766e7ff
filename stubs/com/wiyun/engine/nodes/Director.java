package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResourceDecoder;

import java.util.ArrayList;

/**
 * Stand-in for WiEngine's Director (the engine is not available here). It keeps the scene stack and
 * calls each scene's enter and exit. There is no GL thread: GL work is posted to the main looper,
 * and held back while the engine is paused.
 */
public class Director {
	private static final Director instance = new Director();
	private static ResourceDecoder resourceDecoder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<Scene> scenes = new ArrayList<Scene>();
	private final ArrayList<Runnable> pausedWork = new ArrayList<Runnable>();
	private Context context;
	private boolean paused;

	public static Director getInstance() {
		return instance;
	}

	public static void setResourceDecoder(ResourceDecoder decoder) {
		resourceDecoder = decoder;
	}

	public static ResourceDecoder getResourceDecoder() {
		return resourceDecoder;
	}

	public void attachInView(WYGLSurfaceView view) {
		context = view.getContext();
	}

	public Context getContext() {
		return context;
	}

	public WYSize getWindowSize() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return WYSize.make(dm.widthPixels, dm.heightPixels);
	}

	public void runOnGLThread(Runnable runnable) {
		runOnGLThread(runnable, 0);
	}

	void runOnGLThread(final Runnable runnable, long delayMillis) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (paused) {
					pausedWork.add(runnable);
				} else {
					runnable.run();
				}
			}
		}, delayMillis);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		while (!pausedWork.isEmpty()) {
			pausedWork.remove(0).run();
		}
	}

	public Scene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	public void runWithScene(Scene scene) {
		end();
		scenes.add(scene);
		scene.onEnter();
	}

	public void pushScene(Scene scene) {
		getRunningScene().onExit();
		scenes.add(scene);
		scene.onEnter();
	}

	public void replaceScene(Scene scene) {
		scenes.remove(scenes.size() - 1).onExit();
		scenes.add(scene);
		scene.onEnter();
	}

	public void popScene() {
		scenes.remove(scenes.size() - 1).onExit();
		if (!scenes.isEmpty()) {
			getRunningScene().onEnter();
		}
	}

	public void end() {
		while (!scenes.isEmpty()) {
			scenes.remove(scenes.size() - 1).onExit();
		}
	}

	/** The back key, handed on by the activity; false when the running scene leaves it alone. */
	public boolean onBackKey() {
		Scene scene = getRunningScene();
		return scene != null && scene.onBackButton();
	}

	public boolean dispatchTouch(MotionEvent event) {
		Scene scene = getRunningScene();
		return event.getAction() == MotionEvent.ACTION_DOWN && scene != null && scene.touchBegan(event);
	}
}
