/*
 * Drives the shop through the game's screens: how it is reached from the prompt scene and from the
 * send-rose layer, what it shows, and how purchases change the ToolManager counts only when
 * billing answers paid. Purchase.answerPaidForTests sets that answer, and it is set back to unpaid
 * after every test. Buttons are found by name through GameTestSupport and clicked. counts()
 * snapshots the five item counts so each purchase can be checked against the state before it. The
 * first test also checks, through its pay log lines, that billing initialises while the loading
 * dialog shows.
 */
package com.meltalin.susucqgather;

import static com.meltalin.susucqgather.GameTestSupport.button;
import static com.meltalin.susucqgather.GameTestSupport.find;
import static com.meltalin.susucqgather.GameTestSupport.play;
import static com.meltalin.susucqgather.GameTestSupport.running;
import static com.meltalin.susucqgather.GameTestSupport.startToMenu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.KeyEvent;

import com.meltalin.susucqgather.layer.MenuLayer;
import com.meltalin.susucqgather.layer.SendRoseLayer;
import com.meltalin.susucqgather.layer.ShopResultLayer;
import com.meltalin.susucqgather.manager.ToolManager;
import com.meltalin.susucqgather.scenes.GamePromptScene;
import com.meltalin.susucqgather.scenes.ShopScene;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.ZwoptexManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * The shared ToolManager; counts read from it carry over between clicks within a test.
	 */
	private final ToolManager tools = ToolManager.getInstance();

	@After
	public void answerUnpaid() {
		// Resets the billing answer to unpaid so a paid answer set by one test does not leak into
		// the next.
		Purchase.answerPaidForTests(false);
	}

	@Test
	public void startInitialisesBillingWhileTheProgressDialogShows() {
		ActivityController<GameActivity> controller = GameTestSupport.create();
		// Creating the activity is expected to show a progress dialog, and showing the activity is
		// expected to dismiss it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		GameTestSupport.show(controller);
		assertFalse(dialog.isShowing());
		// Only pay log lines ending in " init" are kept, and they must be exactly begin then
		// complete, in that order.
		List<String> pay = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pay")) {
			if (item.msg.endsWith(" init")) {
				pay.add(item.msg);
			}
		}
		assertEquals(Arrays.asList("begin init", "complete init"), pay);
		// The loading thread ends in this test, not by replacing the next test's scene.
		GameTestSupport.waitFor(() -> find(running(), MenuLayer.class) != null);
	}

	@Test
	public void shopOpensFromThePromptAndFromSendRoseWhenRosesAreShort() {
		GameActivity activity = startToMenu();
		// btnClick[10] on the menu opens the prompt scene, whose gotoShop button opens the shop.
		button(running(), "btnClick[10]").click();
		assertTrue(running() instanceof GamePromptScene);
		button(running(), "gotoShop").click();
		assertShop();

		// Two back presses are expected to return to the menu scene.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Node menu = running();
		// With girl 1 selected, btnClick[10] opens the send-rose layer; its btnClick[1] is
		// expected to close that layer, keep the menu layer and open the shop.
		button(menu, "selectGirl[1]").click();
		button(menu, "btnClick[10]").click();
		button(find(menu, SendRoseLayer.class), "btnClick[1]").click();
		assertNull(find(menu, SendRoseLayer.class));
		assertNotNull(find(menu, MenuLayer.class));
		assertShop();
	}

	@Test
	public void buyingAddsTheItemOnlyWhenTheOrderIsPaid() {
		startToMenu();
		button(running(), "btnClick[10]").click();
		button(running(), "gotoShop").click();
		ShopScene shop = (ShopScene) running();
		int[] before = counts();
		// Each of the eight item buttons is clicked with the default unpaid answer, and play(0)
		// follows every click without advancing time.
		for (int i = 1; i <= 8; i++) {
			button(shop, "btnClick[" + i + "]").click();
			play(0);
		}
		// Unpaid orders must change no count, show no result layer and log no billing service once
		// per click, eight times in all.
		assertArrayEquals(before, counts());
		assertEquals("你已拥有：" + before[0] + "个", find(shop, Label.class).getText());
		assertNull(find(shop, ShopResultLayer.class));
		assertEquals(8, ShadowLog.getLogsForTag("pay").stream().filter(l -> l.msg.endsWith("no billing service")).count());

		// From here orders are paid: item 1 adds 400 beans and item 4 adds 5 sure wins, while the
		// rose count stays as it was.
		Purchase.answerPaidForTests(true);
		buyPaid(shop, 1, "蜜豆", before[0], 400);
		assertEquals("你已拥有：" + (before[0] + 400) + "个", find(shop, Label.class).getText());
		buyPaid(shop, 4, "一定赢", before[1], 5);
		assertEquals(before[0] + 400, tools.getMesBeanCount());
		assertEquals(before[1] + 5, tools.getSurWinCount());
		assertEquals(before[4], tools.getRoseCount());
	}

	/**
	 * Clicks the item, then expects a result layer whose labels, in child order, are exactly the
	 * success line with the item name and the change from before to before + amount, e.g. 10 → 410
	 * for 400 beans when 10 were held; dismiss must remove the layer.
	 */
	private void buyPaid(ShopScene shop, int type, String name, int before, int amount) {
		button(shop, "btnClick[" + type + "]").click();
		play(0);
		ShopResultLayer result = find(shop, ShopResultLayer.class);
		List<String> texts = new ArrayList<String>();
		for (Node child : result.getChildren()) {
			if (child instanceof Label) {
				texts.add(((Label) child).getText());
			}
		}
		assertEquals(Arrays.asList("购买成功：" + name, before + " → " + (before + amount)), texts);
		button(result, "dismiss").click();
		assertNull(find(shop, ShopResultLayer.class));
	}

	/**
	 * Item counts in a fixed order of beans, sure wins, peeps, sweets and roses; callers index it
	 * as 0 for beans, 1 for sure wins and 4 for roses.
	 */
	private int[] counts() {
		return new int[] { tools.getMesBeanCount(), tools.getSurWinCount(), tools.getPeepCount(),
				tools.getSweetCount(), tools.getRoseCount() };
	}

	/**
	 * Checks the shop's fixed layout: the second child is a sprite the size of bg_shop.png, the
	 * first label shows the bean count, the scrollable list holds 16 children, and btnClick[1] to
	 * btnClick[8] exist.
	 */
	private void assertShop() {
		ShopScene shop = (ShopScene) running();
		Sprite title = ZwoptexManager.makeSprite("bg_shop.png");
		Node top = shop.getChildren().get(1);
		assertTrue(top instanceof Sprite && top.getWidth() == title.getWidth() && top.getHeight() == title.getHeight());
		assertEquals("你已拥有：" + tools.getMesBeanCount() + "个", find(shop, Label.class).getText());
		assertEquals(16, find(shop, ScrollableLayer.class).getChildren().size());
		for (int i = 1; i <= 8; i++) {
			assertNotNull(button(shop, "btnClick[" + i + "]"));
		}
	}
}
