/*
 * Offers three face-down card buttons after a won match. drawCard picks a random reward through
 * LuckyObj, lays the face sprite over the chosen card and applies the reward, and isDrawn limits
 * each scene instance to one draw. The first back press disables the cards and shows
 * LuckyExitLayer, and only a second press pops the scene; resume enables the cards again.
 */
package com.meltalin.susucqgather.scenes;

import com.meltalin.susucqgather.entity.LuckyObj;
import com.meltalin.susucqgather.layer.LuckyExitLayer;
import com.meltalin.susucqgather.manager.ResourceManager;
import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.meltalin.susucqgather.util.Common;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

/**
 * 赢了比赛后的幸运抽奖:翻开一张牌,得到牌上的奖励,每次进入只能抽一次
 */
public class LuckyScene extends BaseScene {
	private final int CARD_COUNT = 3;
	public boolean isSecondClick;
	private Layer cardLayer;
	private LuckyObj luckyObj = new LuckyObj();
	private boolean isDrawn;

	public LuckyScene() {
		RoundInfoManager infoMgr = RoundInfoManager.getInstance();
		addBg(infoMgr.getCurRoundInfo().getRoundImage("bg_intro1.jpg", infoMgr.getCurRoundInfoIndex()));
		Label lbPrompt = Label.make("翻开一张牌吧!");
		lbPrompt.setFontSize(ResourceManager.SP(26));
		lbPrompt.setPosition(Common.SCREEN_WIDTH * .5f, Common.SCREEN_HEIGHT * .8f);
		addChild(lbPrompt);
		cardLayer = new Layer();
		for (int i = 0; i < CARD_COUNT; i++) {
			Button btnCard = ZwoptexManager.makeButton("cardback_game.png",
					new TargetSelector(this, "drawCard(int)", new Object[] { i }));
			// x = width*(2i+1)/6 puts the three cards at 1/6, 1/2 and 5/6 of the width.
			btnCard.setPosition(Common.SCREEN_WIDTH * (2 * i + 1) / (2f * CARD_COUNT), Common.SCREEN_HEIGHT * .5f);
			cardLayer.addChild(btnCard);
		}
		addChild(cardLayer);
		autoRelease(true);
	}

	public void drawCard(int cardIndex) {
		if (isDrawn) {
			return;
		}
		isDrawn = true;
		luckyObj.setLuckyType(luckyObj.getRandomAfterWin());
		Sprite spCard = ZwoptexManager.makeSprite(luckyObj.getPicName());
		// Uses the same x formula as the button, so the face covers the back of the clicked card.
		spCard.setPosition(Common.SCREEN_WIDTH * (2 * cardIndex + 1) / (2f * CARD_COUNT), Common.SCREEN_HEIGHT * .5f);
		cardLayer.addChild(spCard);
		luckyObj.makeActionAfterWin();
	}

	/**
	 * 第一次按返回键提示再按一次,第二次离开
	 */
	@Override
	protected boolean onBackButton() {
		if (isSecondClick) {
			return super.onBackButton();
		}
		isSecondClick = true;
		// The cards are disabled so that none can be drawn while the prompt is up.
		cardLayer.setEnabled(false);
		new LuckyExitLayer(this).show();
		return true;
	}

	public void resume() {
		cardLayer.setEnabled(true);
	}
}
