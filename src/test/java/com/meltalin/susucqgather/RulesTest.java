/*
 * Checks the game rules directly against the singletons the game builds on its way to the menu.
 * GameDataObj covers punch comparison, win tallies and bean settlement, and RoundInfoManager with
 * RoundInfo covers passing girls, bean percentages and resource paths. ToolManager and LuckyObj
 * cover item counts, and AdvancedCountdownTimer covers pausing. Each test first calls startToMenu
 * so the managers hold a loaded game, then drives their methods and checks the numbers that come
 * back. The singletons keep their state for the length of a test, so later assertions depend on
 * the calls made above them.
 */
package com.meltalin.susucqgather;

import static com.meltalin.susucqgather.GameTestSupport.play;
import static com.meltalin.susucqgather.GameTestSupport.startToMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.meltalin.susucqgather.entity.GameDataObj;
import com.meltalin.susucqgather.entity.LuckyObj;
import com.meltalin.susucqgather.entity.RoundInfo;
import com.meltalin.susucqgather.entity.VideoInfoObj;
import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.meltalin.susucqgather.manager.ToolManager;
import com.meltalin.susucqgather.util.AdvancedCountdownTimer;
import com.meltalin.susucqgather.util.Common;
import com.wiyun.engine.utils.ZwoptexManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The rules the match jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void gameDataComparesEachPunchPairAndSettlesBeans() {
		startToMenu();
		GameDataObj dataObj = GameDataObj.getInstance();
		dataObj.initDataFromRoundInfo();
		// rows: user jiandao, shitou, bu; columns: model jiandao, shitou, bu
		int[][] expected = { { GameDataObj.RS_PING, GameDataObj.RS_LOSE, GameDataObj.RS_WIN },
				{ GameDataObj.RS_WIN, GameDataObj.RS_PING, GameDataObj.RS_LOSE },
				{ GameDataObj.RS_LOSE, GameDataObj.RS_WIN, GameDataObj.RS_PING } };
		// All nine user/model punch pairs are compared, and a failure message names the pair as
		// user-model, e.g. 1-2 for the first user punch against the second model punch.
		for (int user = 1; user <= 3; user++) {
			for (int model = 1; model <= 3; model++) {
				dataObj.setCurUserPounch(user);
				dataObj.setCurModelPounch(model);
				assertEquals(user + "-" + model, expected[user - 1][model - 1], dataObj.userCompareToModel());
			}
		}
		// Each comparison is tallied: the nine pairs give three wins, three losses and three
		// draws, and the comparison after movetoNextRound is expected to be a loss, making the
		// counts 3, 4 and 3.
		dataObj.movetoNextRound();
		assertEquals(GameDataObj.RS_LOSE, dataObj.userCompareToModel());
		assertEquals(3, dataObj.getUserWinCount());
		assertEquals(4, dataObj.getModelWinCount());
		assertEquals(3, dataObj.getDrawCount());

		// The bean total is expected to be (wins - losses) * 5 * multiple, here (3 - 4) * 5 * 2 =
		// -10.
		dataObj.setMultiple(2);
		assertEquals((3 - 4) * 5 * 2, dataObj.getTotalBean());
		RoundInfo roundInfo = RoundInfoManager.getInstance().getCurRoundInfo();
		// With 100 beans added, settling applies that -10 and leaves 90, while the girl's won
		// beans get the wins' share, 3 * 5 * 2 = 30, which is taken off her own count to give 70.
		ToolManager.getInstance().addMesBeanCount(100);
		dataObj.changeMesBeanCount();
		assertEquals(100 - 10, ToolManager.getInstance().getMesBeanCount());
		assertEquals(3 * 5 * 2, roundInfo.getWinGirlMesBean());
		assertEquals(100 - 30, roundInfo.getGirlMesBean());
	}

	@Test
	public void roundInfoPassPercentBeansAndPaths() throws Exception {
		GameActivity activity = startToMenu();
		RoundInfoManager infoMgr = RoundInfoManager.getInstance();
		RoundInfo girl1 = infoMgr.infoList.get(0);
		RoundInfo girl3 = infoMgr.infoList.get(2);
		// Girls 3 and 1 are passed out of order, and the test expects getCountPass to report 3
		// while girl 4 stays unpassed.
		girl3.setRoundPass();
		girl1.setRoundPass();
		assertEquals(3, infoMgr.getCountPass());
		assertTrue(girl1.getCurRoundIsPass());
		assertFalse(infoMgr.infoList.get(3).getCurRoundIsPass());

		// 25 won beans read as 50 percent; adding 100 more is expected to cap the percent at 100,
		// and that is when isWinGirl turns true.
		girl1.addWinGirlMesBean(25);
		assertEquals(50, girl1.getWinGirlPercent());
		assertFalse(girl1.isWinGirl());
		girl1.addWinGirlMesBean(100);
		assertEquals(100, girl1.getWinGirlPercent());
		assertTrue(girl1.isWinGirl());
		// Losing 130 beans is expected to stop the girl's count at zero rather than going below
		// it.
		girl1.loseGirlMesBean(130);
		assertEquals(0, girl1.getGirlMesBean());

		// Resources are expected under SDPATH plus the package name plus /files/.girlRes/, with
		// one folder per girl named girl plus her number.
		String girlRes = Common.SDPATH + activity.getPackageName() + "/files/.girlRes/";
		VideoInfoObj video = girl1.makeRoundVideo("jianzi.mp4");
		assertEquals(girlRes + "girl1/jianzi.mp4", video.abVideoName);
		assertEquals(girlRes + "girl1/shitoujianzibu.jpeg", video.firstFrameImage);
		// On external storage the video reports location 1 and is flagged for tracking.
		assertEquals(1, video.curLocation);
		assertTrue(video.isNeedToTrack);
		// With the current round set to index 2, girl 3's start video is expected to be untracked,
		// and reward.mp4 resolves into the next girl's folder, girl4.
		infoMgr.setCurRoundInfoIndex(2);
		assertEquals(girlRes + "girl3/start.mp4", girl3.makeRoundVideo("start.mp4").abVideoName);
		assertFalse(girl3.makeRoundVideo("start.mp4").isNeedToTrack);
		assertEquals(girlRes + "girl4/reward.mp4", girl3.makeRoundVideo("reward.mp4").abVideoName);
		// getRoundImage is checked against a one-byte file that the test writes in girl 3's
		// folder.
		File photo = new File(girlRes + "girl3/photo1.jpg");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[1]);
		assertEquals(photo.getPath(), girl3.getRoundImage("photo1.jpg").toString());
		// With external storage reported removed, the same video is expected under the app's
		// /data/data files folder, with location 3.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		video = girl3.makeRoundVideo("start.mp4");
		assertEquals("/data/data/" + activity.getPackageName() + "/files/.girlRes/girl3/start.mp4", video.abVideoName);
		assertEquals(3, video.curLocation);
	}

	@Test
	public void rewardPicturesToolsAndLuckyCards() {
		startToMenu();
		RoundInfoManager infoMgr = RoundInfoManager.getInstance();
		RoundInfo girl1 = infoMgr.infoList.get(0);
		String tag = girl1.girlName + girl1.girlIndex;
		// Reward picture counts accumulate for the first girl's tag: 1, then 1 + 2 = 3, and a
		// further 2 is expected to be capped at the size of her photo list.
		infoMgr.setRewardPicCount(1);
		assertEquals(1, infoMgr.getRewardPicCount(tag));
		infoMgr.setRewardPicCount(2);
		assertEquals(3, infoMgr.getRewardPicCount(tag));
		infoMgr.setRewardPicCount(2);
		assertEquals(girl1.photo.size(), infoMgr.getRewardPicCount(tag));

		ToolManager tools = ToolManager.getInstance();
		// Two sure-win items cannot cover a request for three, so that call fails and both stay;
		// taking two then succeeds and empties the count.
		tools.addSureWinCount(2);
		assertFalse(tools.reducSureWinCount(3));
		assertTrue(tools.reducSureWinCount(2));
		assertEquals(0, tools.getSurWinCount());
		// Taking 5 beans from a count of zero is expected to succeed and leave -5.
		assertTrue(tools.reducMesBeanCount(5));
		assertEquals(-5, tools.getMesBeanCount());

		LuckyObj luckyObj = new LuckyObj();
		// Every lucky type from TYPE_BEAN20 to TYPE_PIC is applied once, and each one's picture
		// name must load as a sprite before its prize is granted.
		for (int type = LuckyObj.TYPE_BEAN20; type <= LuckyObj.TYPE_PIC; type++) {
			luckyObj.setLuckyType(type);
			ZwoptexManager.makeSprite(luckyObj.getPicName());
			luckyObj.makeActionAfterWin();
		}
		// The bean prizes add 20, 100 and 50 to the -5 left above, 165 in all.
		assertEquals(-5 + 20 + 100 + 50, tools.getMesBeanCount());
		// A product of 1 expects the peep, sweet, sure-win and rose counts each to be one after
		// the lucky cards, the sure-win count having been emptied above.
		assertEquals(1, tools.getPeepCount() * tools.getSweetCount() * tools.getSurWinCount() * tools.getRoseCount());
	}

	@Test
	public void countdownTimerPausesAndResumes() {
		startToMenu();
		final List<Integer> percents = new ArrayList<Integer>();
		final boolean[] finished = new boolean[1];
		// A one-second countdown with 100 ms ticks records each tick's percent and whether it
		// finished; the one-element array lets the anonymous class set the flag.
		AdvancedCountdownTimer timer = new AdvancedCountdownTimer(1000, 100) {
			@Override
			public void onTick(long millisUntilFinished, int percent) {
				percents.add(percent);
			}

			@Override
			public void onFinish() {
				finished[0] = true;
			}
		};
		timer.start();
		play(450);
		timer.pause();
		// The ticks seen up to the pause are copied so that any later tick would show up as a
		// difference.
		List<Integer> atPause = new ArrayList<Integer>(percents);
		// Two seconds while paused, twice the whole countdown, must add no ticks and must not
		// finish.
		play(2000);
		assertEquals(atPause, percents);
		assertFalse(finished[0]);
		// After resume the countdown completes, and ten ticks in total are expected, the last
		// reporting 90 percent.
		timer.resume();
		play(2000);
		assertTrue(finished[0]);
		assertEquals(10, percents.size());
		assertEquals(90, (int) percents.get(9));
	}
}
