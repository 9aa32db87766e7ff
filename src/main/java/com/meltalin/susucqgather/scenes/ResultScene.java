/*
 * Settles the match when it is constructed. Bean counts are updated once, the round is marked
 * passed when RoundInfo.isWinGirl says so, and the win or loss is shown with the bean total and
 * the win percentage. The buttons replay through GamePromptScene, pop back, or, only after a win,
 * push LuckyScene.
 */
package com.meltalin.susucqgather.scenes;

import com.meltalin.susucqgather.entity.GameDataObj;
import com.meltalin.susucqgather.entity.RoundInfo;
import com.meltalin.susucqgather.manager.ResourceManager;
import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.meltalin.susucqgather.util.Common;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

/**
 * 一场比赛的结果:结算蜜豆,战胜妹子时过关;可以再玩、回菜单,赢了还可以抽奖
 */
public class ResultScene extends BaseScene {
	private final int BTN_AGAIN = 1;
	private final int BTN_MENU = 2;
	private final int BTN_LUCKY = 3;
	private Button btnLucky;

	public ResultScene() {
		RoundInfoManager infoMgr = RoundInfoManager.getInstance();
		RoundInfo curRoundInfo = infoMgr.getCurRoundInfo();
		GameDataObj dataObj = GameDataObj.getInstance();
		addBg(curRoundInfo.getRoundImage("bg_intro1.jpg", infoMgr.getCurRoundInfoIndex()));

		dataObj.changeMesBeanCount();
		if (curRoundInfo.isWinGirl()) {
			curRoundInfo.setRoundPass();
		}
		// 平局算妹子赢,同GameScene.restartGame
		boolean isWin = dataObj.getUserWinCount() > dataObj.getModelWinCount() + dataObj.getDrawCount();

		addLabel(isWin ? "你赢了!" : "你输了!", 36, .75f);
		addLabel("蜜豆：" + dataObj.getTotalBean(), 24, .65f);
		addLabel(curRoundInfo.girlName + "：" + curRoundInfo.getWinGirlPercent() + "%", 24, .58f);

		addButton("bt_again.png", BTN_AGAIN, .4f);
		addButton("bt_menu_game.png", BTN_MENU, .28f);
		if (isWin) {
			btnLucky = addButton("bt_lucky.png", BTN_LUCKY, .16f);
		}
		autoRelease(true);
	}

	private void addLabel(String text, float size, float y) {
		Label label = Label.make(text);
		label.setFontSize(ResourceManager.SP(size));
		label.setPosition(Common.SCREEN_WIDTH * .5f, Common.SCREEN_HEIGHT * y);
		addChild(label);
	}

	private Button addButton(String frameName, int type, float y) {
		Button button = ZwoptexManager.makeButton(frameName, new TargetSelector(this, "btnClick(int)", new Object[] { type }));
		button.setPosition(Common.SCREEN_WIDTH * .5f, Common.SCREEN_HEIGHT * y);
		addChild(button);
		return button;
	}

	public void btnClick(int type) {
		switch (type) {
		case BTN_AGAIN:
			// Replacing keeps the stack depth the same, so the next result's menu button still
			// pops to the same scene. false marks this as not the first play.
			Director.getInstance().replaceScene(new GamePromptScene(false));
			break;
		case BTN_MENU:
			Director.getInstance().popScene();
			break;
		case BTN_LUCKY:
			// 每场比赛只能抽一次
			btnLucky.setEnabled(false);
			Director.getInstance().pushScene(new LuckyScene());
			break;
		}
	}
}
