/*
 * Runs the lead-in before a round. Over the round's background it shows a chain of speech bubbles
 * from the round's girl, stepped through with a Next button. It then shows a setup panel where the
 * player picks a bet multiple and starts play. The constructor builds the persistent widgets
 * through initData, then either schedules the first bubble or jumps straight to the panel. Each
 * Next click fades out the bubble indexed by talkIndex, increments it and schedules showDialog for
 * the next index. gotoGame checks the player's bean balance, then opens either the donate scene or
 * the game scene.
 */
package com.meltalin.susucqgather.scenes;

import android.util.Log;

import com.meltalin.susucqgather.GameActivity;
import com.meltalin.susucqgather.entity.GameDataObj;
import com.meltalin.susucqgather.entity.RoundInfo;
import com.meltalin.susucqgather.manager.ResourceManager;
import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.meltalin.susucqgather.manager.ToolManager;
import com.meltalin.susucqgather.util.Common;
import com.meltalin.susucqgather.util.WiGame;
import com.tendcloud.tenddata.TalkingDataGA;
import com.wiyun.engine.actions.FadeIn;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamePromptScene extends BaseScene implements INodeVirtualMethods {
	/**
	 * Bubble sprites for talk steps 0 to 4. showDialog creates each one and hideDialog later
	 * animates the same one, so hideDialog may only run for an index that has already been shown.
	 */
	private Sprite spDialog1;
	private Sprite spDialog2;
	private Sprite spDialog3;
	private Sprite spDialog4;
	private Sprite spDialog5;
	private Sprite spDialog6;
	private List<String> talkLists;
	private Button btnNext;
	/**
	 * Step indices used as switch labels in both showDialog and hideDialog; step 5 is the setup
	 * panel rather than a bubble.
	 */
	private final int INDEX_1 = 0;
	private final int INDEX_2 = 1;
	private final int INDEX_3 = 2;
	private final int INDEX_4 = 3;
	private final int INDEX_5 = 4;
	private final int INDEX_6 = 5;
	/**
	 * Index of the bubble now on screen; it starts at 0 and only btnClick advances it. When the
	 * scene opens directly on the panel it stays 0, but that panel removes the Next button, so
	 * btnClick cannot fire.
	 */
	private int talkIndex;
	/**
	 * Length in seconds of every fade and slide. The 0.3 s delay before enableNext and the 0.4 s
	 * delay before the next bubble are timed against it.
	 */
	private final float TIME = 0.3f;
	private GameDataObj gameDataObj;
	private Label lbMultiple;
	private int multiple;
	/**
	 * Fetched once in the constructor; every dialog step, the panel and gotoGame read counts and
	 * limits from it.
	 */
	RoundInfo curRoundInfo;
	/**
	 * Top-right balance label, refreshed on scene entry and after a bean top-up.
	 */
	Label lbBean;

	/**
	 * isShowFirst true plays the whole talk sequence from step 0; false opens straight on the
	 * setup panel.
	 */
	public GamePromptScene(boolean isShowFirst) {
		setNoDraw(true);
		// Registers this object so the engine's node callbacks reach the j-prefixed methods at the
		// end of the class.
		this.setJavaVirtualMethods(this);

		// Must be set before any showDialog call, since every step reads it.
		curRoundInfo = RoundInfoManager.getInstance().getCurRoundInfo();
		addBg(curRoundInfo.getRoundImage("bg_intro1.jpg",
				RoundInfoManager.getInstance().getCurRoundInfoIndex()));

		// initData creates btnNext, so it has to run before the button is touched below.
		initData();

		// The button stays off until the first bubble has faded in and enableNext turns it back
		// on.
		btnNext.setEnabled(false);
		if (isShowFirst) {
			// The first bubble appears after a 1 s pause; the selector's argument array supplies 0
			// as time and INDEX_1 as talkIndex.
			scheduleOnce(new TargetSelector(this, "showDialog(float,int)",
					new Object[] { 0, INDEX_1 }), 1.f);
		} else {
			// Called directly with no delay. This step removes the Next button and builds the
			// setup panel.
			showDialog(0, INDEX_6);
		}

		autoRelease(true);
	}

	/**
	 * Builds the widgets that outlive the talk steps: the Next button at the bottom, the bean
	 * counter bar in the top-right corner and the shop button in the top-left corner.
	 */
	public void initData() {
		talkLists = new ArrayList<String>();
		gameDataObj = GameDataObj.getInstance();
		btnNext = ZwoptexManager.makeButton("bt_playnext_game.png",
				new TargetSelector(this, "btnClick", null));
		btnNext.setPosition(Common.SCREEN_WIDTH * .5f, Common.SCREEN_HEIGHT
				* .17f);
		btnNext.setClickScale(1.2f);
		addChild(btnNext);

		Sprite spBeanLeft = ZwoptexManager.makeSprite("bt_intimacy1.png");
		Sprite spBeanNum = ZwoptexManager.makeSprite("bt_intimacy2.png");
		Sprite spBeanRight = ZwoptexManager.makeSprite("bt_intimacy1.png");
		spBeanNum.setPosition(Common.SCREEN_WIDTH - spBeanNum.getWidth() / 2
				- ResourceManager.DP(5), Common.SCREEN_HEIGHT
				- spBeanNum.getHeight() / 2 - ResourceManager.DP(5));

		float positionx1;
		float positionx2;
		float positionx3;

		String contentStr = "蜜豆：" + ToolManager.getInstance().getMesBeanCount();

		// Width is estimated as character count times SP(18). A balance of 120 gives a 6-character
		// string, so len = 6 × SP(18). If that exceeds the middle sprite's natural width, the
		// middle grows to len plus DP(10); otherwise it is set to exactly len.
		float len = contentStr.length() * ResourceManager.SP(18);// 字符串长度
		float bgLen = spBeanNum.getWidth();
		if (len > bgLen) {
			bgLen = len;
			bgLen += ResourceManager.DP(10);// 10为左右两个文字间隔
		} else {
			bgLen = len;
		}

		// With auto-fit on, setContentSize stretches the texture. Both caps take the middle
		// piece's height so the three pieces line up.
		spBeanNum.setAutoFit(true);
		spBeanNum.setContentSize(bgLen, spBeanNum.getHeight());

		spBeanLeft.setAutoFit(true);
		spBeanLeft.setContentSize(spBeanLeft.getWidth(), spBeanNum.getHeight());

		spBeanRight.setAutoFit(true);
		spBeanRight.setContentSize(spBeanRight.getWidth(),
				spBeanNum.getHeight());

		// 左端、中间背景、右端依次排列在屏幕右上角
		positionx1 = Common.SCREEN_WIDTH
				- (spBeanLeft.getWidth() / 2 * 3 + (bgLen + ResourceManager
						.DP(5)));

		// Centre of the middle piece is the left cap's right edge (x1 plus half a cap) plus half
		// of bgLen, pulled back 0.5 to overlap the seam. With cap width 20, bgLen 100 and x1 300,
		// x2 = 300 + 10 + 50 − 0.5 = 359.5, and x3 below = 359.5 + 10 + 50 − 0.23 = 419.27.
		positionx2 = positionx1 + (spBeanLeft.getWidth() / 2) + bgLen / 2
				- .5f;
		positionx3 = positionx2 + (spBeanLeft.getWidth() / 2) + bgLen / 2
				- .23f;
		// Shared vertical centre, placed DP(8) plus half a cap height below the top edge.
		float positiony = Common.SCREEN_HEIGHT
				- (spBeanLeft.getHeight() / 2 + ResourceManager.DP(8));

		spBeanLeft.setPosition(positionx1, positiony);
		spBeanNum.setPosition(positionx2, positiony);
		spBeanRight.setPosition(positionx3, positiony);
		// The right cap reuses the left cap's texture, mirrored by a 180° turn.
		spBeanRight.setRotation(180);
		addChild(spBeanLeft);
		addChild(spBeanNum);
		addChild(spBeanRight);

		lbBean = Label.make(contentStr);
		// The label is centred on the middle piece, so it sits inside the stretched background.
		lbBean.setPosition(positionx2, positiony);
		lbBean.setFontSize(ResourceManager.SP(22));
		addChild(lbBean);

		// 商店
		Button btnShop = ZwoptexManager.makeButton("shop_game.png",
				new TargetSelector(this, "gotoShop", null));
		btnShop.setPosition(btnShop.getWidth() / 2 + ResourceManager.DP(5),
				Common.SCREEN_HEIGHT - btnShop.getHeight() / 2
						- ResourceManager.DP(5));
		addChild(btnShop);
	}

	/**
	 * Starts the fade-out of the current bubble and schedules the next one 0.4 s later, just after
	 * the 0.3 s fade ends. Disabling the button here stops a quick second click from skipping a
	 * step before enableNext runs again. A click on step 4 advances to index 5, which builds the
	 * panel.
	 */
	public void btnClick() {
		hideDialog(0, talkIndex);
		talkIndex++;

		scheduleOnce(new TargetSelector(this, "showDialog(float,int)",
				new Object[] { 0, talkIndex }), .4f);
		btnNext.setEnabled(false);
	}

	/**
	 * Builds the content for one step. Steps 0 to 4 each add a bubble with text that fades in
	 * while sliding up, then schedule enableNext after 0.3 s. Step 5 builds the setup panel.
	 * Scheduled calls pass 0 for time.
	 */
	public void showDialog(float time, int talkIndex) {
		Log.d("showDialog", "   " + talkIndex);
		switch (talkIndex) {
		case INDEX_1:
			spDialog1 = ZwoptexManager.makeSprite("dialog_3rows_game.png");
			spDialog1.setPosition(Common.SCREEN_WIDTH * .5f, Common.SCREEN_HEIGHT * .5f);
			addChild(spDialog1);
			// The bubble starts fully transparent so the FadeIn below begins from invisible.
			spDialog1.setAlpha(0);

			String content1 = null;
			String content2 = null;
			// girlIndex picks the outfit line and the closing line. Any value other than 1 to 4
			// falls back to the first girl's wording, with a leading comma.
			if (curRoundInfo.girlIndex == 1) {
				content1 = "我穿的动感装好看吗？";
				content2 = "七局四胜的哦~";
			} else if (curRoundInfo.girlIndex == 2) {
				content1 = ",今天我的女仆装好看吗？";
				content2 = "这次还能赢我吗?";
			} else if (curRoundInfo.girlIndex == 3) {
				content1 = ",我今天穿的美艳装哦~";
				content2 = "要让着我呀~";
			} else if (curRoundInfo.girlIndex == 4) {
				content1 = ",要看我的秘密装吗？";
				content2 = "要让我赢哦~";
			} else {
				content1 = ",我穿的动感装好看吗？";
				content2 = "七局四胜的哦~";
			}
			String talkContent = "hi~我是" + curRoundInfo.girlName + content1
					+ "来和我玩猜拳吧!" + content2;
			Label lbTalk = Label.make(talkContent, ResourceManager.SP(22), 0,
					null, spDialog1.getWidth()
							- ResourceManager.DP(10));
			lbTalk.setFontSize(ResourceManager.SP(22));
			// The label also starts transparent, matching its bubble.
			lbTalk.setAlpha(0);
			lbTalk.setPosition(spDialog1.getWidth() / 2 + ResourceManager.SP(14),
					spDialog1.getHeight() * .55f);
			spDialog1.addChild(lbTalk);

			FadeIn fadeIn = (FadeIn) FadeIn.make(TIME, true).autoRelease();
			spDialog1.runAction(fadeIn);
			// Slides from 40% to 50% of screen height during the fade-in. hideDialog later
			// continues from 50% to 60%, so each bubble drifts upward through the screen.
			MoveTo moveTo = (MoveTo) MoveTo.make(TIME,
					spDialog1.getPositionX(), Common.SCREEN_HEIGHT * .4f,
					spDialog1.getPositionX(), Common.SCREEN_HEIGHT * .5f)
					.autoRelease();
			spDialog1.runAction(moveTo);
			// A 0.3 s delay equals TIME, so Next returns only once the bubble has fully appeared.
			scheduleOnce(new TargetSelector(this, "enableNext(float)",
					new Object[] { 0 }), .3f);
			break;
		case INDEX_2:
			spDialog2 = ZwoptexManager.makeSprite("dialog_3rows_game.png");
			spDialog2.setAlpha(0);
			spDialog2.setPosition(Common.SCREEN_WIDTH * .5f, Common.SCREEN_HEIGHT * .5f);
			addChild(spDialog2);
			// Text quotes the girl's stake and the number of beans needed to beat her, both taken
			// from the round.
			talkContent = "咱们输赢蜜豆如何？人家只有"
					+ curRoundInfo.limitMesBeanCount + "蜜豆，你只要赢取我"
					+ curRoundInfo.defeatGirlCount + "个就算赢哦~~";
			Label lbTalk2 = Label.make(talkContent, ResourceManager.SP(22), 0,
					null, spDialog2.getWidth()
							- ResourceManager.DP(10));
			lbTalk2.setAlpha(0);
			lbTalk2.setPosition(spDialog2.getWidth() / 2
					+ ResourceManager.SP(14), spDialog2.getHeight() * .55f);
			lbTalk2.setFontSize(ResourceManager.SP(22));
			spDialog2.addChild(lbTalk2);

			FadeIn fadeIn2 = (FadeIn) FadeIn.make(TIME, true).autoRelease();
			spDialog2.runAction(fadeIn2);
			MoveTo moveTo2 = (MoveTo) MoveTo.make(TIME,
					spDialog2.getPositionX(), Common.SCREEN_HEIGHT * .4f,
					spDialog2.getPositionX(), Common.SCREEN_HEIGHT * .5f)
					.autoRelease();
			spDialog2.runAction(moveTo2);
			scheduleOnce(new TargetSelector(this, "enableNext(float)",
					new Object[] { 0 }), .3f);
			break;
		case INDEX_3:
			// This step swaps the full-screen background to the magazine image with index 0. Step
			// 3 restores the round's own intro background.
			spFull.setTexture(curRoundInfo.getRoundImage("bg_magazine1.jpg", 0));
			spDialog3 = ZwoptexManager.makeSprite("dialog_3rows_game.png");
			spDialog3.setAlpha(0);
			spDialog3.setPosition(Common.SCREEN_WIDTH * .5f, Common.SCREEN_HEIGHT * .5f);
			addChild(spDialog3);
			talkContent = "每局赢了我的话，不但可以赢走我的蜜豆，还有机会得到我在杂志上的写真图片~~";
			Label lbTalk3 = Label.make(talkContent, ResourceManager.SP(22), 0,
					null, spDialog3.getWidth()
							- ResourceManager.DP(10));
			lbTalk3.setAlpha(0);
			lbTalk3.setPosition(spDialog3.getWidth() / 2
					+ ResourceManager.SP(14), spDialog3.getHeight() * .55f);
			lbTalk3.setFontSize(ResourceManager.SP(22));
			spDialog3.addChild(lbTalk3);

			FadeIn fadeIn3 = (FadeIn) FadeIn.make(TIME, true).autoRelease();
			spDialog3.runAction(fadeIn3);
			MoveTo moveTo3 = (MoveTo) MoveTo.make(TIME,
					spDialog3.getPositionX(), Common.SCREEN_HEIGHT * .4f,
					spDialog3.getPositionX(), Common.SCREEN_HEIGHT * .5f)
					.autoRelease();
			spDialog3.runAction(moveTo3);

			scheduleOnce(new TargetSelector(this, "enableNext(float)",
					new Object[] { 0 }), .3f);
			break;

		case INDEX_4:
			spFull.setTexture(curRoundInfo.getRoundImage("bg_intro1.jpg",
					RoundInfoManager.getInstance().getCurRoundInfoIndex()));
			spDialog4 = ZwoptexManager.makeSprite("dialog_3rows_game.png");
			spDialog4.setAlpha(0);
			addChild(spDialog4);
			spDialog4.setPosition(Common.SCREEN_WIDTH * .5f, Common.SCREEN_HEIGHT * .5f);
			talkContent = "哼!如果全部战胜我，我还会给你看我的视频，最终还有我的联系方式耶!";
			Label lbTalk4 = Label.make(talkContent, ResourceManager.SP(22), 0,
					null, spDialog4.getWidth()
							- ResourceManager.DP(10));
			lbTalk4.setAlpha(0);
			lbTalk4.setPosition(spDialog4.getWidth() / 2
					+ ResourceManager.SP(14), spDialog4.getHeight() * .55f);
			lbTalk4.setFontSize(ResourceManager.SP(22));
			spDialog4.addChild(lbTalk4);

			FadeIn fadeIn4 = (FadeIn) FadeIn.make(TIME, true).autoRelease();
			spDialog4.runAction(fadeIn4);
			MoveTo moveTo4 = (MoveTo) MoveTo.make(TIME,
					spDialog4.getPositionX(), Common.SCREEN_HEIGHT * .4f,
					spDialog4.getPositionX(), Common.SCREEN_HEIGHT * .5f)
					.autoRelease();
			spDialog4.runAction(moveTo4);
			scheduleOnce(new TargetSelector(this, "enableNext(float)",
					new Object[] { 0 }), .3f);
			break;
		case INDEX_5:
			// The last line is short, so it uses the two-row bubble, and its label is shifted
			// further right by SP(35).
			spDialog5 = ZwoptexManager.makeSprite("dialog_2rows_game.png");
			spDialog5.setAlpha(0);
			addChild(spDialog5);
			spDialog5.setPosition(Common.SCREEN_WIDTH * .5f, Common.SCREEN_HEIGHT * .5f);
			talkContent = "猪头！来吧！！！";
			Label lbTalk5 = Label.make(talkContent, ResourceManager.SP(22), 0,
					null, spDialog5.getWidth()
							- ResourceManager.DP(10));
			lbTalk5.setAlpha(0);
			lbTalk5.setPosition(spDialog5.getWidth() / 2
					+ ResourceManager.SP(35), spDialog5.getHeight() * .55f);
			lbTalk5.setFontSize(ResourceManager.SP(22));
			spDialog5.addChild(lbTalk5);

			FadeIn fadeIn5 = (FadeIn) FadeIn.make(TIME, true).autoRelease();
			spDialog5.runAction(fadeIn5);
			MoveTo moveTo5 = (MoveTo) MoveTo.make(TIME,
					spDialog5.getPositionX(), Common.SCREEN_HEIGHT * .4f,
					spDialog5.getPositionX(), Common.SCREEN_HEIGHT * .5f)
					.autoRelease();
			spDialog5.runAction(moveTo5);
			scheduleOnce(new TargetSelector(this, "enableNext(float)",
					new Object[] { 0 }), .3f);
			break;
		case INDEX_6:
			// From this step on, flow continues only through the start, shop and multiple buttons.
			removeChild(btnNext, true);
			Sprite spBlackBg = ZwoptexManager.makeSprite("bgwarn_game.png");
			spBlackBg.setPosition(Common.SCREEN_WIDTH * .5f,
					Common.SCREEN_HEIGHT * .44f);
			addChild(spBlackBg);
			Label lbAlreadyWin;

			// A passed round shows the girl's remaining beans. Otherwise the panel shows how many
			// beans have been won so far and the defeatGirlCount target.
			if (curRoundInfo.getCurRoundIsPass()) {
				lbAlreadyWin = Label.make("真厉害!我们再玩一局吧!");
				lbAlreadyWin.setPosition(spBlackBg.getWidth() * .5f,
						spBlackBg.getHeight() * .85f);
				lbAlreadyWin.setFontSize(ResourceManager.SP(26));
				spBlackBg.addChild(lbAlreadyWin);

				Label lbShouldWin = Label.make("我还有"
						+ curRoundInfo.getGirlMesBean() + "蜜豆");
				lbShouldWin.setPosition(spBlackBg.getWidth() * .5f,
						spBlackBg.getHeight() * .65f);
				lbShouldWin.setFontSize(ResourceManager.SP(22));
				spBlackBg.addChild(lbShouldWin);
			} else {
				lbAlreadyWin = Label.make("你已经赢了："
						+ curRoundInfo.getWinGirlMesBean() + "个");
				lbAlreadyWin.setPosition(spBlackBg.getWidth() * .5f,
						spBlackBg.getHeight() * .85f);
				lbAlreadyWin.setFontSize(ResourceManager.SP(32));
				
				spBlackBg.addChild(lbAlreadyWin);

				Label lbShouldWin = Label.make("赢我"
						+ curRoundInfo.defeatGirlCount + "个蜜豆,就能战胜我!");
				lbShouldWin.setPosition(spBlackBg.getWidth() * .5f,
						spBlackBg.getHeight() * .65f);
				lbShouldWin.setFontSize(ResourceManager.SP(22));
				spBlackBg.addChild(lbShouldWin);
			}

			Label lbAddRate = Label.make("加倍赢我吗:");
			lbAddRate.setPosition(spBlackBg.getWidth() * .3f,
					spBlackBg.getHeight() * .4f);
			lbAddRate.setFontSize(ResourceManager.SP(22));
			spBlackBg.addChild(lbAddRate);
			
			Button btnReduce = ZwoptexManager.makeButton("warncut_game.png",
					new TargetSelector(this, "reduceRate", null));
			btnReduce.setPosition(spBlackBg.getWidth() * .55f,
					spBlackBg.getHeight() * .4f);
			spBlackBg.addChild(btnReduce);

			// Loads the round's defaults into the shared game data before the multiple is read for
			// the label.
			gameDataObj.initDataFromRoundInfo();
			
			lbMultiple = Label.make("" + gameDataObj.getMultiple());
			lbMultiple.setPosition(spBlackBg.getWidth() * .67f,
					spBlackBg.getHeight() * .4f);
			lbMultiple.setFontSize(ResourceManager.SP(22));
			spBlackBg.addChild(lbMultiple);
			Button btnAdd = ZwoptexManager.makeButton("warnadd_game.png",
					new TargetSelector(this, "addRate", null));
			btnAdd.setPosition(spBlackBg.getWidth() * .8f,
					spBlackBg.getHeight() * .4f);
			spBlackBg.addChild(btnAdd);

			Label lbBaseCount = Label.make("每把基数 x"
					+ curRoundInfo.baseMesBeanCount);
			lbBaseCount.setPosition(spBlackBg.getWidth() * .5f,
					spBlackBg.getHeight() * .2f);
			lbBaseCount.setFontSize(ResourceManager.SP(22));
			spBlackBg.addChild(lbBaseCount);
			Sprite spEgg = ZwoptexManager.makeSprite("smallbean_shop.png");
			// The bean icon sits to the right of the base-count label, at 70% of the label's width
			// from its centre.
			spEgg.setPosition(lbBaseCount.getPositionX()
					+ lbBaseCount.getWidth() * .7f, spBlackBg.getHeight() * .2f);
			spBlackBg.addChild(spEgg);

			Button btnStartGame = ZwoptexManager.makeButton(
					"bt_start_n.png", new TargetSelector(this, "gotoGame",
							null));
			btnStartGame.setPosition(Common.SCREEN_WIDTH / 2,
					Common.SCREEN_HEIGHT * .13f);
			addChild(btnStartGame);

			// The start button pulses: it scales by 1.15 over 1 s, reverses, and repeats for as
			// long as the node lives.
			IntervalAction scaleBy = (IntervalAction) ScaleBy.make(1, 1.15f)
					.autoRelease();
			IntervalAction rScaleBy = (IntervalAction) scaleBy.reverse()
					.autoRelease();
			RepeatForever repeatForever = (RepeatForever) RepeatForever.make(
					(Sequence) Sequence.make(scaleBy, rScaleBy).autoRelease())
					.autoRelease();
			btnStartGame.runAction(repeatForever);

			// 创建顶部提示条
			Sprite spPrompt = ZwoptexManager.makeSprite("bg_topprompt.png");
			// Stretched to full screen width and 6% of screen height, then anchored to the bottom
			// edge.
			spPrompt.setAutoFit(true);
			spPrompt.setContentSize(Common.SCREEN_WIDTH,
					(float) (Common.SCREEN_HEIGHT * 0.06));
			spPrompt.setPosition(Common.SCREEN_WIDTH / 2,
					spPrompt.getHeight() / 2);
			addChild(spPrompt);

			// The shown cost is the same deductMesBeanCount that gotoGame charges.
			String count = Integer.toString(curRoundInfo.deductMesBeanCount);
			Label lbDeductMesBeanCount = Label.make("每局游戏消耗" + count + "个蜜豆");
			lbDeductMesBeanCount.setPosition(spPrompt.getPositionX(),
					spPrompt.getPositionY());
			lbDeductMesBeanCount.setFontSize(ResourceManager.SP(18));
			addChild(lbDeductMesBeanCount);
			break;
		}
	}

	/**
	 * Target of the scheduled enableNext selector; n receives the 0 passed there.
	 */
	public void enableNext(float n) {
		btnNext.setEnabled(true);
	}

	/**
	 * Fades out one bubble while sliding it from 50% to 60% height. The sprite stays a child of
	 * the scene at zero alpha. Index 5 matches no case and does nothing.
	 */
	public void hideDialog(float time, int talkIndex) {
		// Each call makes a new FadeOut, used by whichever case runs.
		FadeOut fadeOut = (FadeOut) FadeOut.make(TIME, true).autoRelease();
		switch (talkIndex) {
		case INDEX_1:
			spDialog1.runAction(fadeOut);
			MoveTo moveTo = (MoveTo) MoveTo.make(TIME,
					spDialog1.getPositionX(), Common.SCREEN_HEIGHT * .5f,
					spDialog1.getPositionX(), Common.SCREEN_HEIGHT * .6f)
					.autoRelease();
			spDialog1.runAction(moveTo);
			break;
		case INDEX_2:
			spDialog2.runAction(fadeOut);
			MoveTo moveTo2 = (MoveTo) MoveTo.make(TIME,
					spDialog2.getPositionX(), Common.SCREEN_HEIGHT * .5f,
					spDialog2.getPositionX(), Common.SCREEN_HEIGHT * .6f)
					.autoRelease();
			spDialog2.runAction(moveTo2);
			break;
		case INDEX_3:
			spDialog3.runAction(fadeOut);
			MoveTo moveTo3 = (MoveTo) MoveTo.make(TIME,
					spDialog3.getPositionX(), Common.SCREEN_HEIGHT * .5f,
					spDialog3.getPositionX(), Common.SCREEN_HEIGHT * .6f)
					.autoRelease();
			spDialog3.runAction(moveTo3);
			break;
		case INDEX_4:
			spDialog4.runAction(fadeOut);
			MoveTo moveTo4 = (MoveTo) MoveTo.make(TIME,
					spDialog4.getPositionX(), Common.SCREEN_HEIGHT * .5f,
					spDialog4.getPositionX(), Common.SCREEN_HEIGHT * .6f)
					.autoRelease();
			spDialog4.runAction(moveTo4);

			break;
		case INDEX_5:
			spDialog5.runAction(fadeOut);
			MoveTo moveTo5 = (MoveTo) MoveTo.make(TIME,
					spDialog5.getPositionX(), Common.SCREEN_HEIGHT * .5f,
					spDialog5.getPositionX(), Common.SCREEN_HEIGHT * .6f)
					.autoRelease();
			spDialog5.runAction(moveTo5);
			break;
		}
	}

	public void gotoShop() {
		// pushScene keeps this scene underneath, so returning from the shop fires jOnEnter and
		// refreshes the balance.
		Director.getInstance().pushScene(new ShopScene());
	}

	public void gotoGame() {
		// Android views may only be changed on the UI thread, so clearing the activity's layout is
		// posted there.
		final GameActivity gameActivity = (GameActivity) Director.getInstance()
				.getContext();
		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameActivity.absoluteLayout.removeAllViews();
			}
		});

		// 蜜豆不足时购买蜜豆，DEBUG 模式下直接赠送
		int mesBeanCount = ToolManager.getInstance().getMesBeanCount();
		RoundInfo curRound = RoundInfoManager.getInstance().getCurRoundInfo();
		// When the balance is below the entry cost: in non-DEBUG builds it starts a purchase and
		// returns, so the player must tap start again after the credit lands. In DEBUG builds it
		// credits 1400 at once and carries on.
		if (mesBeanCount < curRound.deductMesBeanCount) {
			if (!Common.DEBUG) {
				String order30 = "30000365004703";
				WiGame.getInstance().pay(order30, new WiGame.WiGamePaymentCallback() {
					@Override
					public void onBuyProductOK(String rs) {
						// Moves the analytics event, the 1400-bean credit and the label update
						// onto the engine's GL thread, where scene nodes are changed.
						Director.getInstance().runOnGLThread(new Runnable() {
							@Override
							public void run() {
								// 统计
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("action", "Iap3");
								TalkingDataGA.onEvent("Iap3", map);

								ToolManager.getInstance().addMesBeanCount(1400);
								lbBean.setText("蜜豆："
										+ ToolManager.getInstance()
												.getMesBeanCount());
							}
						});
					}
					@Override
					public void onBuyProductFailed(final String rs) {
					}
				});
				// Returns whether or not the purchase will succeed; no game starts from this tap.
				return;
			} else {
				// 统计
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("action", "Iap3");
				TalkingDataGA.onEvent("Iap3", map);

				ToolManager.getInstance().addMesBeanCount(1400);
				lbBean.setText("蜜豆：" + ToolManager.getInstance().getMesBeanCount());
			}
		}

		// When the girl has no beans left, the donate scene opens, given the milliseconds since
		// the stored donate time.
		int girlMesBeanCount = curRoundInfo.getGirlMesBean();
		if (girlMesBeanCount == 0) {// 女仆蜜豆为0时进入赠送界面
			long currentTime = System.currentTimeMillis();
			long donateTime = curRoundInfo.getDonateTime();
			// On the first visit no time is stored yet, so donateTime takes the current time and
			// the elapsed time is 0. With a stored time 5 minutes earlier, time = 300000.
			if(donateTime == 0){
				donateTime = currentTime;
			}
			long time = currentTime - donateTime;// 求两个时间之差
			// Stores the current time only when none was stored, so later visits keep measuring
			// from the first one.
			if (curRoundInfo.getDonateTime() == 0) {
				curRoundInfo.setDonateTime(System.currentTimeMillis());
			} else
				curRoundInfo.setDonateTime(curRoundInfo.getDonateTime());
			Director.getInstance().pushScene(new DonateScene(time));
		}

		else {
			// 扣除局蜜豆
			ToolManager.getInstance().reducMesBeanCount(
					curRound.deductMesBeanCount);

			// The entry cost has just been taken from the player's balance; this call then records
			// that a game was played.
			curRoundInfo.setPlayGame();// 记录已经玩一局

			// replaceScene drops this scene rather than stacking the game on it.
			Director.getInstance().replaceScene(new GameScene());
		}

	}

	/**
	 * Lowers the bet multiple by one and shows the new value.
	 */
	public void reduceRate() {
		gameDataObj.setMultiple(gameDataObj.getMultiple() - 1);
		lbMultiple.setText("" + gameDataObj.getMultiple());
	}

	public void addRate() {
		// The multiple is capped at 5; the label is refreshed even when the cap blocks the change.
		if (gameDataObj.getMultiple() < 5) {
			gameDataObj.setMultiple(gameDataObj.getMultiple() + 1);
		}
		lbMultiple.setText("" + gameDataObj.getMultiple());
	}

	@Override
	public void jOnEnter() {
		// Runs on every entry, including returns from the pushed shop and donate scenes, so the
		// balance shown stays current.
		lbBean.setText("蜜豆：" + ToolManager.getInstance().getMesBeanCount());
	}

	@Override
	public void jOnExit() {

	}

	@Override
	public void jOnEnterTransitionDidFinish() {

	}

	@Override
	public void jDraw() {
	}
}
