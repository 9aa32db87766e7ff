/*
 * Shows a countdown for the girl whose beans ran out. When it ends, it gives her limitMesBeanCount
 * beans, clears the donate time and pops the scene. The caller passes how much time has already
 * passed, so reopening the scene continues the same countdown.
 */
package com.meltalin.susucqgather.scenes;

import com.meltalin.susucqgather.entity.RoundInfo;
import com.meltalin.susucqgather.manager.ResourceManager;
import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.meltalin.susucqgather.util.AdvancedCountdownTimer;
import com.meltalin.susucqgather.util.Common;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;

/**
 * 妹子的蜜豆输光了:倒计时countDownTime秒后妹子重新得到limitMesBeanCount蜜豆
 */
public class DonateScene extends BaseScene {
	private AdvancedCountdownTimer timer;

	/**
	 * @param time 从RoundInfo.getDonateTime起已经过去的毫秒数
	 */
	public DonateScene(long time) {
		RoundInfoManager infoMgr = RoundInfoManager.getInstance();
		final RoundInfo curRoundInfo = infoMgr.getCurRoundInfo();
		addBg(curRoundInfo.getRoundImage("bg_intro1.jpg", infoMgr.getCurRoundInfoIndex()));
		Label lbPrompt = Label.make(curRoundInfo.girlName + "的蜜豆输光了,等她回来吧~");
		lbPrompt.setFontSize(ResourceManager.SP(22));
		lbPrompt.setPosition(Common.SCREEN_WIDTH * .5f, Common.SCREEN_HEIGHT * .6f);
		addChild(lbPrompt);
		final Label lbTime = Label.make("");
		lbTime.setFontSize(ResourceManager.SP(32));
		lbTime.setPosition(Common.SCREEN_WIDTH * .5f, Common.SCREEN_HEIGHT * .5f);
		addChild(lbTime);

		// Remaining ms = countDownTime*1000 - time. Example: a countDownTime of 600 s with time
		// 90000 gives 510000 ms, first shown as 08:30. If time already exceeds the countdown, the
		// first message finishes at once.
		timer = new AdvancedCountdownTimer(curRoundInfo.countDownTime * 1000L - time, 1000) {
			@Override
			public void onTick(long millisUntilFinished, int percent) {
				long second = millisUntilFinished / 1000;
				lbTime.setText(String.format("%02d:%02d", second / 60, second % 60));
			}

			@Override
			public void onFinish() {
				curRoundInfo.addGirlMesBean(curRoundInfo.limitMesBeanCount);
				curRoundInfo.setDonateTime(0);
				Director.getInstance().popScene();
			}
		};
		timer.start();
		autoRelease(true);
	}

	@Override
	protected boolean onBackButton() {
		// Cancelling keeps onFinish from running after the scene is gone.
		timer.cancel();
		return super.onBackButton();
	}
}
