/*
 * Robolectric tests of the menu layer: choosing a girl, starting her match, and downloading her
 * missing resources from a local GirlResServer. They also cover sending roses, playing her reward
 * video, and opening her contact page or her widget app. Each test reaches the menu through
 * startToMenu and presses engine buttons by selector. Activities the menu starts are read from the
 * shadow activity, whose getNextStartedActivity removes one intent per call, so consecutive reads
 * check consecutive launches.
 */
package com.meltalin.susucqgather;

import static com.meltalin.susucqgather.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.meltalin.girlres.GirlResServer;
import com.meltalin.susucqgather.entity.RoundInfo;
import com.meltalin.susucqgather.layer.LoadingDialogLayer;
import com.meltalin.susucqgather.layer.MenuLayer;
import com.meltalin.susucqgather.layer.SendRoseLayer;
import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.meltalin.susucqgather.manager.SoundManager;
import com.meltalin.susucqgather.manager.ToolManager;
import com.meltalin.susucqgather.scenes.GamePromptScene;
import com.meltalin.susucqgather.scenes.ShopScene;
import com.meltalin.susucqgather.scenes.VideoScene;
import com.meltalin.susucqgather.scenes.WeiboScene;
import com.meltalin.susucqgather.util.FileUtil;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private RoundInfoManager infoMgr;
	private GameActivity activity;
	private MenuLayer menu;
	private GirlResServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private void toMenu() {
		activity = startToMenu();
		infoMgr = RoundInfoManager.getInstance();
		menu = find(running(), MenuLayer.class);
	}

	private void click(String selector) {
		button(running(), selector).click();
	}

	private void back() {
		// Unlike MatchTest's back(), the key goes through the window's normal dispatch path.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Girl 1 passed, her roses sent, and chosen again so the menu shows it. */
	private RoundInfo passedGirl1() {
		// A pass count of 1 unlocks girl 1's acts. Selecting her again makes the menu redraw for
		// the new state.
		infoMgr.setCountPass(1);
		infoMgr.infoList.get(0).setSendRose();
		click("selectGirl[0]");
		return infoMgr.infoList.get(0);
	}

	@Test
	public void choosingAGirlShowsHerAndLocksHerUntilThePreviousIsPassed() {
		toMenu();
		infoMgr.infoList.get(2).addWinGirlMesBean(100);
		click("selectGirl[2]");
		assertSame(infoMgr.infoList.get(2), infoMgr.getCurRoundInfo());
		assertEquals(2, infoMgr.getCurRoundInfoIndex());
		// Index 2 is the third girl, so her top image is bg_top3.
		assertTrue(find(menu, Sprite.class).getTexture().toString().endsWith("bg_top3.jpg"));
		assertTrue(find(menu, Label.class).getText().endsWith("25%"));

		// Her predecessor is not passed, so start opens the rose layer over the same menu instead
		// of a prompt scene.
		click("btnClick[10]");
		assertNotNull(find(running(), SendRoseLayer.class));
		assertSame(menu, find(running(), MenuLayer.class));
	}

	@Test
	public void startShowsTheDialogsOnlyBeforeHerFirstGame() {
		toMenu();
		click("btnClick[10]");
		Scene prompt = running();
		assertTrue(prompt instanceof GamePromptScene);
		// Her first game is not yet played, so after 2000 ms the dialog button is shown and the
		// bet panel is not.
		play(2000);
		assertNotNull(button(prompt, "btnClick"));
		assertNull(button(prompt, "gotoGame"));

		back();
		assertSame(menu, find(running(), MenuLayer.class));
		infoMgr.infoList.get(0).setPlayGame();
		click("btnClick[10]");
		assertTrue(running() instanceof GamePromptScene);
		assertNotNull(button(running(), "gotoGame"));
	}

	@Test
	public void startDownloadsAMissingGirlFirst() throws Exception {
		toMenu();
		String url = activity.getString(R.string.girl_res_url);
		File dir = new File(FileUtil.getUnzipDir() + "girl2/");
		infoMgr.setCountPass(1);
		click("selectGirl[1]");
		// Girl 2 is unlocked, but her folder is absent, so start must download her first.
		assertFalse(dir.exists());

		server = GirlResServer.start(url);
		click("btnClick[10]");
		Scene scene = running();
		assertNotNull(find(scene, LoadingDialogLayer.class));
		// With this server, the download ends without creating her folder or leaving a .tmp file,
		// and the scene and menu are enabled again.
		waitFor(() -> find(scene, LoadingDialogLayer.class) == null);
		assertFalse(dir.exists());
		assertFalse(new File(FileUtil.getUnzipDir() + "girl2.tmp").exists());
		assertSame(menu, find(running(), MenuLayer.class));
		assertTrue(scene.isEnabled() && menu.isEnabled());
		server.stop();

		// Locked again, so she is begun by sending roses; the menu takes no press under the dialog.
		server = GirlResServer.start(url, 2, 3, 4);
		infoMgr.setCountPass(0);
		ToolManager.getInstance().addRoseCount(infoMgr.getCurRoundInfo().needRoseCount);
		click("btnClick[10]");
		click("btnClick[1]");
		LoadingDialogLayer dialog = find(scene, LoadingDialogLayer.class);
		click("btnClick[10]");
		// Pressing start again while the dialog is up does not add a second dialog.
		assertEquals(1, scene.getChildren().stream().filter(node -> node instanceof LoadingDialogLayer).count());
		Label percent = find(dialog, Label.class);
		// The percent label is the dialog's first label; it goes from 0% to 100% before the prompt
		// scene opens.
		assertEquals("0%", percent.getText());
		waitFor(() -> running() instanceof GamePromptScene);
		assertEquals("100%", percent.getText());
		assertNull(find(scene, LoadingDialogLayer.class));
		// The finished download is unpacked into girl2/, including both videos and an intro image.
		for (String name : new String[] { "start.mp4", "reward.mp4", "bg_intro1.jpg" }) {
			assertTrue(name, new File(dir, name).isFile());
		}
	}

	@Test
	public void rosesAreSentBeforeTheActsOfALockedGirl() {
		toMenu();
		RoundInfo girl1 = infoMgr.infoList.get(0);
		// While girl 1 is not passed, btnClick[5] is disabled, and clicking it opens no rose
		// layer.
		assertFalse(button(menu, "btnClick[5]").isEnabled());
		button(menu, "btnClick[5]").click();
		assertNull(find(running(), SendRoseLayer.class));
		infoMgr.setCountPass(1);
		click("selectGirl[0]");
		assertTrue(button(menu, "btnClick[5]").isEnabled());

		ToolManager.getInstance().addRoseCount(3);
		click("btnClick[5]");
		assertNotNull(find(running(), SendRoseLayer.class));
		click("btnClick[1]");
		// Sending costs one of the 3 roses added.
		assertEquals(2, ToolManager.getInstance().getRoseCount());
		assertTrue(girl1.getIsSendRose());
		assertNull(find(running(), SendRoseLayer.class));
		// Once the roses are sent, the layer closes and her contact page opens.
		assertEquals(WeiboActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click("btnClick[6]");
		assertNull(find(running(), SendRoseLayer.class));
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

		click("selectGirl[2]");
		click("btnClick[10]");
		click("btnClick[1]");
		// Girl 3 needs more roses than the 2 left, so nothing is spent and the shop opens instead.
		assertEquals(2, ToolManager.getInstance().getRoseCount());
		assertFalse(infoMgr.infoList.get(2).getIsSendRose());
		assertTrue(running() instanceof ShopScene);
		assertNull(find(menu.getParent(), SendRoseLayer.class));

		back();
		click("btnClick[10]");
		SoundManager.pauseBgMusic(); // music off, as after a pause of the app
		click("btnClick[2]");
		// btnClick[2] closes the layer, restarts background music that was paused, and re-enables
		// the menu.
		assertTrue(SoundManager.isPlayBgMusic());
		assertNull(find(running(), SendRoseLayer.class));
		assertTrue(menu.isEnabled());
	}

	@Test
	public void videoPlaysHerRewardAndReturnsToTheMenu() {
		toMenu();
		passedGirl1();
		click("btnClick[4]");
		assertTrue(running() instanceof VideoScene);
		play(100);
		assertTrue(isLastVideo("reward.mp4"));
		// Background music is off while the reward video plays and back on once the menu returns.
		assertFalse(SoundManager.isPlayBgMusic());
		play(VIDEO_MS + 200);
		assertSame(menu, find(running(), MenuLayer.class));
		assertTrue(SoundManager.isPlayBgMusic());
	}

	@Test
	public void contactOpensHerPageInWeiboActivity() {
		toMenu();
		String contact = passedGirl1().contact;
		click("btnClick[5]");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeiboActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(contact, intent.getStringExtra("contact"));
		WeiboActivity weibo = Robolectric.buildActivity(WeiboActivity.class, intent).setup().get();
		WebView webView = findView(weibo.getWindow().getDecorView(), WebView.class);
		assertEquals(contact, shadowOf(webView).getLastLoadedUrl());

		// Constructing a WeiboScene is enough to start WeiboActivity with the given address as its
		// "contact" extra.
		new WeiboScene("http://weibo.example/other");
		assertEquals("http://weibo.example/other", shadowOf(activity).getNextStartedActivity().getStringExtra("contact"));
	}

	@Test
	public void widgetLaunchesHerAppOrOpensItsApk() {
		toMenu();
		// The widget string holds a package name and a URI joined by the literal "abcdef".
		String[] widget = passedGirl1().girlWidget.split("abcdef");
		// Her app is not installed, so the button opens the URI with ACTION_VIEW.
		click("btnClick[6]");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(widget[1]), intent.getData());

		// Once a package with a launcher activity is installed under that name, the same button
		// starts its main component instead.
		PackageInfo info = new PackageInfo();
		info.packageName = widget[0];
		ComponentName main = new ComponentName(widget[0], widget[0] + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).installPackage(info);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
		click("btnClick[6]");
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
	}
}
