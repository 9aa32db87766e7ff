/*
 * Starts GameActivity under Robolectric and checks that loading ends on the menu with the first
 * girl's files in place.
 */
package com.meltalin.susucqgather;

import static com.meltalin.susucqgather.GameTestSupport.find;
import static com.meltalin.susucqgather.GameTestSupport.create;
import static com.meltalin.susucqgather.GameTestSupport.running;
import static com.meltalin.susucqgather.GameTestSupport.show;
import static com.meltalin.susucqgather.GameTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltalin.susucqgather.layer.MenuLayer;
import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.meltalin.susucqgather.manager.SoundManager;
import com.meltalin.susucqgather.util.FileUtil;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.utils.ZwoptexManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void startsThroughTheLoadingSceneToTheMenu() throws Exception {
		ActivityController<GameActivity> controller = create();
		// The label is taken from the loading scene before the activity is shown, so it can still
		// be checked after the menu has replaced that scene.
		Label lbLoading = find(running(), Label.class);
		GameActivity activity = show(controller);
		waitFor(() -> find(running(), MenuLayer.class) != null);

		assertEquals("100%", lbLoading.getText());
		List<String> files = new ArrayList<String>(RoundInfoManager.getInstance().infoList.get(0).videoNameList);
		files.addAll(Arrays.asList("bg_menu.mp3", "bt_touch.ogg", "bg_buyprops.ogg", "bg_rose.ogg", "bg_winning.ogg", "bt_buycoin.ogg"));
		// Fifteen names, six of them sounds, means the first girl lists nine videos.
		assertEquals(15, files.size());
		for (String name : files) {
			File file = new File(FileUtil.getUnzipDir() + "girl1/" + name);
			assertTrue(name, file.isFile());
			InputStream asset = activity.getAssets().open("media/" + name);
			// Each file under girl1 must match the asset of the same name under media/ byte for
			// byte.
			assertArrayEquals(name, asset.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
		for (String frame : Arrays.asList("loading.png", "bt_buy_shop.png", "bt_close.png", "cardback_game.png", "bt_again.png")) {
			// A positive width shows that the frame was found in the loaded sprite sheets.
			assertTrue(frame, ZwoptexManager.makeSprite(frame).getWidth() > 0);
		}
		// The menu background music must be playing once the menu has entered.
		assertTrue(SoundManager.isPlayBgMusic());
	}
}
