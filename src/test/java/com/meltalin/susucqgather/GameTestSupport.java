package com.meltalin.susucqgather;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.meltalin.susucqgather.layer.MenuLayer;
import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** Plays the device's part for the tests and finds what the screen holds. */
public final class GameTestSupport {
	/** Every video lasts this long; the punch videos end at 1800 ms through VideoPlayer's timer. */
	public static final int VIDEO_MS = 2000;
	/** What the media player was given to play, in turn. */
	public static final List<DataSource> videos = new ArrayList<DataSource>();

	private GameTestSupport() {
	}

	/** Creates GameActivity with storage mounted and media known to the player. */
	public static ActivityController<GameActivity> create() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		videos.clear();
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
			videos.add(dataSource);
			return new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0);
		});
		return Robolectric.buildActivity(GameActivity.class).create();
	}

	/** Takes the created activity on to the screen, and creates the video surface. */
	public static GameActivity show(ActivityController<GameActivity> controller) {
		GameActivity activity = controller.start().postCreate(null).resume().visible().get();
		SurfaceView surfaceView = findView(activity.getWindow().getDecorView(), SurfaceView.class);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return activity;
	}

	public static GameActivity launch() {
		return show(create());
	}

	/** launch(), then waits for the menu; the round table is made afresh, as in a new process. */
	public static GameActivity startToMenu() {
		GameActivity activity = launch();
		waitFor(() -> find(running(), MenuLayer.class) != null);
		RoundInfoManager infoMgr = RoundInfoManager.getInstance();
		infoMgr.initRoundInfoManager();
		infoMgr.setCurRoundInfo(infoMgr.infoList.get(0));
		infoMgr.setCurRoundInfoIndex(0);
		return activity;
	}

	/** Whether the last video given to the player is the current girl's video of that name. */
	public static boolean isLastVideo(String name) {
		String path = RoundInfoManager.getInstance().getCurRoundInfo().makeRoundVideo(name).abVideoName;
		return videos.get(videos.size() - 1).equals(DataSource.toDataSource(path));
	}

	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 3000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** Lets the game run for the given time on the main looper. */
	public static void play(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static Scene running() {
		return Director.getInstance().getRunningScene();
	}

	public static <T> T find(Node root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (Node child : root.getChildren()) {
			T found = find(child, type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The button under root whose selector reads so, e.g. "btnClick[10]". */
	public static Button button(Node root, String selector) {
		if (root instanceof Button && root.toString().equals("Button " + selector)) {
			return (Button) root;
		}
		for (Node child : root.getChildren()) {
			Button found = button(child, selector);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static <T> T findView(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = findView(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
