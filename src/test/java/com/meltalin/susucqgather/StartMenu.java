/*
 * Starts the game activity with the girl-resource server serving girls 2, 3 and 4, and waits on
 * the main looper until the menu layer appears. It then prints the loading progress, whether menu
 * music plays and the scene tree. A watcher thread polls the loading label and prints each new
 * text, ending only once the label reads 100%.
 */
package com.meltalin.susucqgather;

import static com.meltalin.susucqgather.GameTestSupport.create;
import static com.meltalin.susucqgather.GameTestSupport.find;
import static com.meltalin.susucqgather.GameTestSupport.running;
import static com.meltalin.susucqgather.GameTestSupport.show;

import android.os.Looper;

import com.meltalin.girlres.GirlResServer;
import com.meltalin.susucqgather.layer.MenuLayer;
import com.meltalin.susucqgather.manager.SoundManager;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, not a test: GameActivity under Robolectric (Android's host here) with the
 * girl-resource stand-in server, taken through the loading scene to the menu, printing what the
 * screen then holds. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMenu {

	@Test
	public void start() throws Exception {
		ActivityController<GameActivity> controller = create();
		GirlResServer server = GirlResServer.start(controller.get().getString(R.string.girl_res_url), 2, 3, 4);
		Label lbLoading = find(running(), Label.class);
		// Polls the label in a busy loop from another thread, printing only when the text changes
		// so no percent is repeated.
		Thread watcher = new Thread(() -> {
			String shown = "";
			while (!shown.equals("100%")) {
				if (!lbLoading.getText().equals(shown)) {
					shown = lbLoading.getText();
					System.out.println("loading " + shown);
				}
			}
		});
		watcher.start();
		show(controller);
		// The main looper is idled every 10 ms so that queued work keeps running until the menu
		// layer shows.
		while (find(running(), MenuLayer.class) == null) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Waits for the watcher, which ends only after it has seen 100%.
		watcher.join();
		System.out.println("menu music playing: " + SoundManager.isPlayBgMusic());
		print(running(), "");
		server.stop();
	}

	/**
	 * Prints the node tree depth-first, indented two spaces more per level: a label adds its
	 * quoted text, a sprite adds its texture, and a button is printed by its own toString, with
	 * (disabled) when it is not enabled.
	 */
	private static void print(Node node, String indent) {
		String text = node.getClass().getSimpleName();
		if (node instanceof Label) {
			text += " \"" + ((Label) node).getText() + "\"";
		} else if (node instanceof Sprite) {
			text += " " + ((Sprite) node).getTexture();
		} else if (node instanceof Button) {
			text = node + (node.isEnabled() ? "" : " (disabled)");
		}
		System.out.println(indent + text);
		for (Node child : node.getChildren()) {
			print(child, indent + "  ");
		}
	}
}
