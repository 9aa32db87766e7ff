/*
 * Robolectric tests that walk girl 1 from the menu to the prompt scene and its bet panel, then
 * into the game scene's rounds, and on to the result, lucky-draw and donate scenes. Each test
 * begins at startToMenu, which gives a fresh activity and round table. Engine buttons are found by
 * their selector text in the running scene's node tree. Android views are found in the activity's
 * overlay layout by the drawable they were made from. Game time only moves when play or until
 * idles the main looper, so each wait is sized against VIDEO_MS and the game's own timers.
 */
package com.meltalin.susucqgather;

import static com.meltalin.susucqgather.GameTestSupport.VIDEO_MS;
import static com.meltalin.susucqgather.GameTestSupport.button;
import static com.meltalin.susucqgather.GameTestSupport.find;
import static com.meltalin.susucqgather.GameTestSupport.isLastVideo;
import static com.meltalin.susucqgather.GameTestSupport.play;
import static com.meltalin.susucqgather.GameTestSupport.running;
import static com.meltalin.susucqgather.GameTestSupport.startToMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.view.ViewGroup;

import com.meltalin.susucqgather.entity.GameDataObj;
import com.meltalin.susucqgather.entity.RoundInfo;
import com.meltalin.susucqgather.layer.LuckyExitLayer;
import com.meltalin.susucqgather.layer.MenuLayer;
import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.meltalin.susucqgather.manager.SoundManager;
import com.meltalin.susucqgather.manager.ToolManager;
import com.meltalin.susucqgather.scenes.DonateScene;
import com.meltalin.susucqgather.scenes.GamePromptScene;
import com.meltalin.susucqgather.scenes.GameScene;
import com.meltalin.susucqgather.scenes.LuckyScene;
import com.meltalin.susucqgather.scenes.ResultScene;
import com.meltalin.susucqgather.util.Common;
import com.meltalin.susucqgather.util.VideoPlayer;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.utils.PrefUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {
	/**
	 * Set by openPrompt, and back() and overlay() read it, so every test must reach openPrompt,
	 * directly or through winByTool, before using them.
	 */
	private GameActivity activity;

	/** The menu's start for girl 1, with beans enough for a match. */
	private GamePromptScene openPrompt(boolean isFirstGame) {
		activity = startToMenu();
		// A fresh table gives 100 beans in total, which the bean arithmetic below relies on: 100 -
		// 90 = 10 is short of the match cost, and 100 - 20 = 80 is left after paying it.
		ToolManager.getInstance().addMesBeanCount(100);
		// Without setPlayGame the prompt runs the five intro dialogs before the bet panel, as
		// introShowsFiveDialogsThenTheBetPanel expects; with it the panel and its gotoGame button
		// come at once.
		if (!isFirstGame) {
			RoundInfoManager.getInstance().getCurRoundInfo().setPlayGame();
		}
		// The cast on the next line holds only if pressing start pushed the prompt scene; a
		// ClassCastException here means the menu went elsewhere.
		button(running(), "btnClick[10]").click();
		return (GamePromptScene) running();
	}

	/**
	 * The prompt's bet panel taken on to a match, past the opening video, for a player who left
	 * during the tutorial: its flag is cleared, the play count still 0.
	 */
	private GameScene startMatch(GamePromptScene prompt) {
		// If the flag is left set, the three help pages come before the opening video, as
		// firstGameShowsTheTutorialThenTheOpeningVideoAndTheToolButton shows, and the cast below
		// would fail.
		PrefUtil.setBoolPref("isFirstPlayGame", false);
		button(prompt, "gotoGame").click();
		// Every video reports a length of VIDEO_MS, so this lets the opening video end, with 100
		// ms to spare, before the game scene is expected.
		play(VIDEO_MS + 100);
		return (GameScene) running();
	}

	/** Lets the game run until the condition holds. */
	private static void until(BooleanSupplier condition) {
		// At most 400 steps of 50 ms, so 20 s of game time; the assertion then fails instead of
		// returning with the condition still false.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			play(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** A match won with the sure-win tool, at the given multiple, ends in ResultScene. */
	private ResultScene winByTool(int multiple) {
		GamePromptScene prompt = openPrompt(false);
		// The multiple starts at 1, so multiple - 1 presses are needed; winByTool(2) presses
		// addRate once.
		for (int i = 1; i < multiple; i++) {
			button(prompt, "addRate").click();
		}
		// The sure-win icon needs one tool in stock; without it, tapping it would go to billing
		// instead of winning.
		ToolManager.getInstance().addSureWinCount(1);
		startMatch(prompt);
		tap(overlay(R.drawable.iconwin_game).get(0));
		until(() -> running() instanceof ResultScene);
		return (ResultScene) running();
	}

	private static boolean isBillingRefused() {
		// Only the newest "pay" entry is checked, so an earlier refusal does not count; an empty
		// log throws instead of answering false.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("pay");
		return logs.get(logs.size() - 1).msg.endsWith("no billing service");
	}

	private void back() {
		// Calls the activity's handler directly, not through dispatchKeyEvent, so views in the
		// window never see the key.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void tap(View view) {
		// View.performClick fires the listener even on a disabled view, so the enabled check is
		// what makes a tap on a disabled control fail the test.
		assertTrue(view.isEnabled());
		view.performClick();
	}

	/**
	 * Labels are collected depth-first, parent before children.
	 */
	private static List<String> texts(Node root) {
		List<String> texts = new ArrayList<String>();
		if (root instanceof Label) {
			texts.add(((Label) root).getText());
		}
		for (Node child : root.getChildren()) {
			texts.addAll(texts(child));
		}
		return texts;
	}

	/** The overlay's views made from that drawable, in the order they were added. */
	private List<View> overlay(int drawableId) {
		List<View> views = new ArrayList<View>();
		ViewGroup overlay = activity.absoluteLayout;
		for (int i = 0; i < overlay.getChildCount(); i++) {
			View view = overlay.getChildAt(i);
			// Views without a background are skipped. Matching uses the resource id that
			// Robolectric records when a drawable is made, so two views from the same drawable
			// both match.
			if (view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() == drawableId) {
				views.add(view);
			}
		}
		return views;
	}

	@Test
	public void introShowsFiveDialogsThenTheBetPanel() {
		GamePromptScene prompt = openPrompt(true);
		for (int i = 1; i <= 5; i++) {
			play(1500);
			// Besides the dialog lines the prompt holds one other label, so after the i-th dialog
			// the tree has i + 1 labels.
			assertEquals(i, texts(prompt).size() - 1);
			button(prompt, "btnClick").click();
		}
		play(1000);
		List<String> texts = texts(prompt);
		assertNull(button(prompt, "btnClick"));
		assertTrue(texts.contains("蜜豆：100"));
		assertTrue(texts.contains("赢我50个蜜豆,就能战胜我!"));
		assertTrue(texts.contains("每把基数 x5"));
		assertTrue(texts.contains("每局游戏消耗20个蜜豆"));
		// Six presses from a multiple of 1 would reach 7 without a limit; the label reads 5, so
		// the multiple stops there, and six reductions stop at 1.
		for (int i = 0; i < 6; i++) {
			button(prompt, "addRate").click();
		}
		assertTrue(texts(prompt).contains("5"));
		for (int i = 0; i < 6; i++) {
			button(prompt, "reduceRate").click();
		}
		assertTrue(texts(prompt).contains("1"));
	}

	@Test
	public void gotoGameDeductsBeansOrAsksBillingOrPushesDonate() {
		GamePromptScene prompt = openPrompt(false);
		RoundInfo roundInfo = RoundInfoManager.getInstance().getCurRoundInfo();
		ToolManager toolManager = ToolManager.getInstance();
		// This leaves 10 beans, below the 20-bean cost, so gotoGame asks for billing. The test
		// environment refuses it, and the scene and the count stay as they were.
		toolManager.reducMesBeanCount(90);
		button(prompt, "gotoGame").click();
		assertTrue(isBillingRefused());
		assertSame(prompt, running());
		assertEquals(10, toolManager.getMesBeanCount());

		toolManager.addMesBeanCount(90);
		// Taking the girl's whole limit empties her beans; a match then opens DonateScene instead
		// of starting.
		roundInfo.loseGirlMesBean(roundInfo.limitMesBeanCount);
		button(prompt, "gotoGame").click();
		assertTrue(running() instanceof DonateScene);
		back();
		assertSame(prompt, running());

		roundInfo.addGirlMesBean(roundInfo.limitMesBeanCount);
		button(prompt, "gotoGame").click();
		assertTrue(running() instanceof GameScene);
		// The 20-bean cost is taken only once the match starts: 100 - 20 = 80.
		assertEquals(80, toolManager.getMesBeanCount());
		assertFalse(SoundManager.isPlayBgMusic());
	}

	@Test
	public void firstGameShowsTheTutorialThenTheOpeningVideoAndTheToolButton() {
		// The play-game pref is not cleared here, so the three help pages come first, each closed
		// by clicking its own overlay view.
		button(openPrompt(false), "gotoGame").click();
		for (int page : new int[] { R.drawable.bg_help1, R.drawable.bg_help2, R.drawable.bg_help3 }) {
			play(100);
			overlay(page).get(0).performClick();
		}
		play(100);
		assertTrue(isLastVideo("start.mp4"));
		// The fourth help page waits until the opening video has run for VIDEO_MS.
		assertTrue(overlay(R.drawable.bg_help4).isEmpty());
		play(VIDEO_MS);
		assertEquals(1, overlay(R.drawable.bg_help4).size());
		// Index 1 is the honey view the test treats as the tool button; it must be animating, and
		// clicking it must close page four and start a round's punch video.
		View toolButton = overlay(R.drawable.iconhoney_game).get(1);
		assertNotNull(toolButton.getAnimation());
		toolButton.performClick();
		play(100);
		assertTrue(overlay(R.drawable.bg_help4).isEmpty());
		assertTrue(isLastVideo("jianzi.mp4") || isLastVideo("shitou.mp4") || isLastVideo("bu.mp4"));
		// A new player has no sweet: the refill is answered unpaid, and round one is still played.
		assertTrue(isBillingRefused());
		assertTrue(overlay(R.drawable.bt_pause).get(0).isEnabled());
		tap(overlay(R.drawable.shitou).get(0));
		assertEquals(GameDataObj.POUNCH_SHITOU, GameDataObj.getInstance().getCurUserPounch());
		// The game is closed while the punch video's position is still being tracked.
		activity.onDestroy();
		play(100);
	}

	@Test
	public void aMatchIsSevenRoundsEachWithTheGirlsPunchAndAResultVideo() {
		GameScene game = startMatch(openPrompt(false));
		GameDataObj dataObj = GameDataObj.getInstance();
		// Slot 0 is unused because the girl's punch values 1 to 3 index the names directly.
		String[] punchVideos = { null, "jianzi.mp4", "shitou.mp4", "bu.mp4" };
		for (int round = 0; round < 7; round++) {
			int model = dataObj.getCurModelPounch();
			assertTrue(isLastVideo(punchVideos[model]));
			assertTrue(overlay(R.drawable.bt_pause).get(0).isEnabled());
			tap(overlay(R.drawable.shitou).get(0));
			// The player always throws shitou, so the girl's jiandao gives RS_WIN, her shitou
			// RS_PING, and anything else RS_LOSE.
			int rs = model == GameDataObj.POUNCH_JIANDAO ? GameDataObj.RS_WIN
					: model == GameDataObj.POUNCH_SHITOU ? GameDataObj.RS_PING : GameDataObj.RS_LOSE;
			// These arrays are indexed by rs - 4, so the three result codes must be 4, 5 and 6;
			// any other value throws.
			int marker = new int[] { R.drawable.coredraw_game, R.drawable.corelost_game, R.drawable.corewin_game }[rs - 4];
			// Markers stay on the overlay from earlier rounds, so the wait is for one more than
			// the count before the tap.
			int markers = overlay(marker).size();
			until(() -> overlay(marker).size() == markers + 1);
			int banner = new int[] { R.drawable.bg_drawone, R.drawable.bg_winone, R.drawable.bg_loseone }[rs - 4];
			assertEquals(View.VISIBLE, overlay(banner).get(0).getVisibility());
			until(() -> isLastVideo(new String[] { "ping.mp4", "win_one.mp4", "lose_one.mp4" }[rs - 4]));
			// The next video handed to the player is either the next round's punch or, after round
			// seven, the final video checked below.
			int videoCount = GameTestSupport.videos.size();
			until(() -> GameTestSupport.videos.size() > videoCount);
		}
		assertEquals(7, dataObj.getUserWinCount() + dataObj.getModelWinCount() + dataObj.getDrawCount());
		// A win needs more wins than losses and draws together: 4-2-1 gives 4 > 3, a win, and
		// 3-3-1 gives 3 > 4, false, a loss.
		boolean isWin = dataObj.getUserWinCount() > dataObj.getModelWinCount() + dataObj.getDrawCount();
		assertTrue(isLastVideo(isWin ? "win_all.mp4" : "lose_all.mp4"));
		until(() -> running() instanceof ResultScene);
	}

	/** One visible honey marker, above the button that beats the girl's punch (jiandao, shitou, bu at 1/4, 1/2, 3/4). */
	private void assertSweetMarker() {
		// The array is indexed by the girl's punch and slot 0 is unused; for example shitou (2)
		// gives 0.75 of the screen width, where the bu button sits.
		float winningX = Common.SCREEN_WIDTH * new float[] { 0, .5f, .75f, .25f }[GameDataObj.getInstance().getCurModelPounch()];
		List<View> shown = new ArrayList<View>();
		for (View honey : overlay(R.drawable.iconhoney_use)) {
			if (honey.getVisibility() == View.VISIBLE) {
				shown.add(honey);
			}
		}
		assertEquals(1, shown.size());
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) shown.get(0).getLayoutParams();
		// The marker's horizontal centre, x plus half its width, must be within 1 pixel of the
		// winning button's position.
		assertEquals(winningX, params.x + params.width / 2f, 1);
	}

	@Test
	public void toolsSpendOneEachAndRefillOnlyWhenPaid() {
		ToolManager tools = ToolManager.getInstance();
		GamePromptScene prompt = openPrompt(false);
		tools.addPeepCount(1);
		tools.addSweetCount(1);
		tools.addSureWinCount(1);
		startMatch(prompt);
		tap(overlay(R.drawable.iconpeep_game).get(0));
		play(1600);
		assertEquals(0, tools.getPeepCount());
		// 2500 ms later still no result marker, so the round waits for the player's punch.
		play(2500);
		assertTrue(overlay(R.drawable.corewin_game).isEmpty() && overlay(R.drawable.corelost_game).isEmpty()
				&& overlay(R.drawable.coredraw_game).isEmpty());
		tap(overlay(R.drawable.bu).get(0));
		until(() -> overlay(R.drawable.corewin_game).size() + overlay(R.drawable.corelost_game).size()
				+ overlay(R.drawable.coredraw_game).size() == 1);
		int videoCount = GameTestSupport.videos.size();
		// The two videos expected are this round's result video and the next round's punch video.
		until(() -> GameTestSupport.videos.size() == videoCount + 2);

		// With the peep count at 0, the icon asks for billing. Once that is refused, nothing is
		// spent and the video is not left paused.
		tap(overlay(R.drawable.iconpeep_game).get(0));
		assertTrue(isBillingRefused());
		assertEquals(0, tools.getPeepCount());
		assertFalse(VideoPlayer.getInstance().isVideoPause);
		tap(overlay(R.drawable.iconhoney_game).get(0));
		play(1600);
		assertEquals(0, tools.getSweetCount());
		assertSweetMarker();
		tap(overlay(R.drawable.jiandao).get(0));
		int nextRound = GameTestSupport.videos.size() + 2;
		until(() -> GameTestSupport.videos.size() == nextRound);
		// The sweet marker is checked again in the next round, so it stays shown and moves to the
		// button that beats the new punch.
		play(100);
		assertSweetMarker();

		tap(overlay(R.drawable.iconwin_game).get(0));
		play(1600);
		assertEquals(0, tools.getSurWinCount());
		assertTrue(isLastVideo("win_all.mp4"));
		until(() -> running() instanceof ResultScene);
		// The sure win finishes the match, so all seven rounds count as the player's wins,
		// including those already played.
		assertEquals(7, GameDataObj.getInstance().getUserWinCount());
	}

	@Test
	public void pauseThenContinueOrLeaveForTheMenu() {
		startMatch(openPrompt(false));
		tap(overlay(R.drawable.bt_pause).get(0));
		assertTrue(VideoPlayer.getInstance().isVideoPause);
		assertEquals(View.VISIBLE, overlay(R.drawable.bg_pause).get(0).getVisibility());
		tap(overlay(R.drawable.buttoncontinue).get(0));
		assertFalse(VideoPlayer.getInstance().isVideoPause);
		assertTrue(overlay(R.drawable.bg_pause).isEmpty());

		tap(overlay(R.drawable.bt_pause).get(0));
		// Leaving for the menu pays 5 beans per win at the multiple of 1, so 2 wins give 2 * 5
		// more.
		GameDataObj.getInstance().setUserWinCount(2);
		int beans = ToolManager.getInstance().getMesBeanCount();
		tap(overlay(R.drawable.buttonmenu).get(0));
		play(100);
		assertEquals(beans + 2 * 5, ToolManager.getInstance().getMesBeanCount());
		assertEquals(0, activity.absoluteLayout.getChildCount());
		assertEquals(View.GONE, activity.absoluteLayout.getVisibility());
		assertNotNull(find(running(), MenuLayer.class));
		assertTrue(SoundManager.isPlayBgMusic());

		// Girl 1 is marked passed with her roses sent and chosen again, so the menu's btnClick[4]
		// plays her reward video and then returns to the menu.
		RoundInfoManager.getInstance().setCountPass(1);
		RoundInfoManager.getInstance().getCurRoundInfo().setSendRose();
		button(running(), "selectGirl[0]").click();
		button(running(), "btnClick[4]").click();
		play(100);
		assertTrue(isLastVideo("reward.mp4"));
		play(VIDEO_MS + 200);
		assertNotNull(find(running(), MenuLayer.class));
	}

	@Test
	public void resultSettlesOnceAndOffersTheLuckyDrawAfterAWin() {
		ResultScene result = winByTool(2);
		RoundInfo roundInfo = RoundInfoManager.getInstance().getCurRoundInfo();
		// 100 beans, minus the 20-bean cost, plus 7 wins * 5 base * multiple 2: 100 - 20 + 70 =
		// 150.
		assertEquals(100 - 20 + 7 * 5 * 2, ToolManager.getInstance().getMesBeanCount());
		assertTrue(roundInfo.getCurRoundIsPass());
		assertTrue(texts(result).containsAll(Arrays.asList("你赢了!", "蜜豆：70", "小兰：100%")));
		button(result, "btnClick[3]").click();
		assertTrue(running() instanceof LuckyScene);
		// Two backs are needed to return to the result scene. Pressing btnClick[3] again then
		// leaves the result scene running, so the draw is offered once per result.
		back();
		back();
		assertSame(result, running());
		button(result, "btnClick[3]").click();
		assertSame(result, running());
		button(result, "btnClick[1]").click();
		assertNotNull(button(running(), "gotoGame"));

		GameScene game = startMatch((GamePromptScene) running());
		// Seven girl wins, set before restartGame, make the match end as a loss.
		GameDataObj.getInstance().setModelWinCount(7);
		int beans = ToolManager.getInstance().getMesBeanCount();
		game.restartGame();
		until(() -> running() instanceof ResultScene);
		assertTrue(isLastVideo("lose_all.mp4"));
		// The count is read after the 20-bean cost was paid, so only the 7 * 5 loss at multiple 1
		// is measured.
		assertEquals(beans - 7 * 5, ToolManager.getInstance().getMesBeanCount());
		assertTrue(texts(running()).contains("你输了!"));
		assertNull(button(running(), "btnClick[3]"));
		button(running(), "btnClick[2]").click();
		assertNotNull(find(running(), MenuLayer.class));
	}

	@Test
	public void luckyDrawGrantsOneCardAndAsksBeforeLeaving() {
		button(winByTool(1), "btnClick[3]").click();
		LuckyScene lucky = (LuckyScene) running();
		ToolManager tools = ToolManager.getInstance();
		RoundInfo roundInfo = RoundInfoManager.getInstance().getCurRoundInfo();
		// Six counters, snapshotted so each card's gain can be read as differences.
		IntSupplier[] counts = { tools::getMesBeanCount, tools::getPeepCount, tools::getSweetCount, tools::getSurWinCount,
				tools::getRoseCount, () -> RoundInfoManager.getInstance().getRewardPicCount(roundInfo.girlName + roundInfo.girlIndex) };
		int[] before = new int[counts.length];
		for (int i = 0; i < counts.length; i++) {
			before[i] = counts[i].getAsInt();
		}
		int sprites = sprites(lucky);
		button(lucky, "drawCard[1]").click();
		// Two cards are pressed but only one sprite is added, so the second press is ignored once
		// a card is drawn.
		button(lucky, "drawCard[0]").click();
		assertEquals(sprites + 1, sprites(lucky));
		String gained = "";
		for (int i = 0; i < counts.length; i++) {
			// Each difference is followed by a space; one peep, for example, gives "0 1 0 0 0 0 ".
			// The all-zero entry allows a card that grants nothing.
			gained += counts[i].getAsInt() - before[i] + " ";
		}
		assertTrue(gained, Arrays.asList("20 0 0 0 0 0 ", "0 1 0 0 0 0 ", "0 0 1 0 0 0 ", "0 0 0 1 0 0 ", "0 0 0 0 1 0 ",
				"100 0 0 0 0 0 ", "0 0 0 0 0 0 ", "50 0 0 0 0 0 ", "0 0 0 0 0 2 ").contains(gained));

		back();
		assertNotNull(find(lucky, LuckyExitLayer.class));
		// A touch anywhere on the GL surface dismisses the exit layer without leaving. Of the two
		// backs after that, the first keeps LuckyScene running and the second returns to
		// ResultScene.
		GameTestSupport.findView(activity.getWindow().getDecorView(), WYGLSurfaceView.class)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertNull(find(lucky, LuckyExitLayer.class));
		back();
		assertSame(lucky, running());
		back();
		assertTrue(running() instanceof ResultScene);
	}

	private static int sprites(Node root) {
		int count = root instanceof Sprite ? 1 : 0;
		for (Node child : root.getChildren()) {
			count += sprites(child);
		}
		return count;
	}

	@Test
	public void donateCountsDownTheRestThenRefillsTheGirl() {
		GamePromptScene prompt = openPrompt(false);
		RoundInfo roundInfo = RoundInfoManager.getInstance().getCurRoundInfo();
		roundInfo.loseGirlMesBean(roundInfo.limitMesBeanCount);
		// The donate time is set so that 10.5 s remain. With a countDownTime of 600, for example,
		// it is 589.5 s ago, and the clock shows 00:10.
		roundInfo.setDonateTime(System.currentTimeMillis() - (roundInfo.countDownTime - 10) * 1000L + 500);
		button(prompt, "gotoGame").click();
		DonateScene donate = (DonateScene) running();
		// Idling for zero time runs pending tasks, so the countdown label is drawn before it is
		// read.
		play(0);
		assertTrue(texts(donate).toString(), texts(donate).contains("00:10"));
		play(5000);
		assertSame(donate, running());
		// After 11 s in total, past the 10.5 s that remained, the girl's beans are refilled to her
		// limit, her donate time is cleared to 0, and the prompt comes back.
		play(6000);
		assertSame(prompt, running());
		assertEquals(roundInfo.limitMesBeanCount, roundInfo.getGirlMesBean());
		assertEquals(0, roundInfo.getDonateTime());
	}
}
