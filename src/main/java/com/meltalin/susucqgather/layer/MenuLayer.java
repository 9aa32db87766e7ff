/*
 * Builds the girl-selection menu from RoundInfoManager's list. Each girl button calls selectGirl
 * with its index, and the video, contact, widget and start buttons call btnClick with a type code.
 * selectGirl stores the choice in RoundInfoManager and refreshes the info sprite, the win
 * percentage and which buttons are enabled. jOnEnter calls it with the stored index, so the menu
 * shows the current girl whenever the layer enters. btnClick either opens SendRoseLayer or runs
 * the action, and starting a girl whose files are missing first downloads them behind
 * LoadingDialogLayer.
 */
package com.meltalin.susucqgather.layer;

import com.meltalin.susucqgather.entity.RoundInfo;
import com.meltalin.susucqgather.manager.DownloadFileManager;
import com.meltalin.susucqgather.manager.GameProcessManager;
import com.meltalin.susucqgather.manager.ResourceManager;
import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.meltalin.susucqgather.manager.SoundManager;
import com.meltalin.susucqgather.scenes.GamePromptScene;
import com.meltalin.susucqgather.scenes.VideoScene;
import com.meltalin.susucqgather.util.FileUtil;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 选妹子的菜单:四个妹子按钮、当前妹子的介绍图和战胜百分比,开始游戏、视频、联系方式和挂件按钮
 */
public class MenuLayer extends Layer implements INodeVirtualMethods {
	/**
	 * The same intent values as SendRoseLayer's.
	 */
	private final int VIDEO = 4;
	private final int CONTACT = 5;
	private final int WIDGET = 6;
	private final int BTN_BEGINGAME = 10;
	private RoundInfoManager infoMgr;
	private ResourceManager resMgr;
	private GameProcessManager gpMgr;
	private WYSize wyWindowSize;
	private Sprite spGirlInfo;
	private Label lbPercent;
	private Button btnVideo;
	private Button btnContact;
	private Button btnWidget;
	/**
	 * Holds only this layer; it is passed on to SendRoseLayer.
	 */
	private ArrayList<Node> layers = new ArrayList<Node>();

	public MenuLayer() {
		infoMgr = RoundInfoManager.getInstance();
		resMgr = ResourceManager.getInstance();
		gpMgr = GameProcessManager.getInstance();
		wyWindowSize = Director.getInstance().getWindowSize();
		layers.add(this);

		spGirlInfo = Sprite.make(resMgr.getTx(infoMgr.getCurRoundInfo().picMenuGirlInfo));
		spGirlInfo.setPosition(wyWindowSize.width / 2, wyWindowSize.height * 0.75f);
		addChild(spGirlInfo);
		lbPercent = Label.make("");
		lbPercent.setFontSize(ResourceManager.SP(20));
		lbPercent.setPosition(wyWindowSize.width / 2, wyWindowSize.height * 0.53f);
		addChild(lbPercent);

		// 四个妹子排成一行
		for (int i = 0; i < infoMgr.infoList.size(); i++) {
			RoundInfo roundInfo = infoMgr.infoList.get(i);
			Button btnGirl = Button.make(Sprite.make(resMgr.getTx(roundInfo.picMenuGirl)),
					Sprite.make(resMgr.getTx(roundInfo.picMenuGirl_select)), null, null,
					new TargetSelector(this, "selectGirl(int)", new Object[] { i }));
			// x = width*(2i+1)/8 centres four buttons in equal quarters: i = 0 gives 1/8 of the
			// width, and i = 3 gives 7/8.
			btnGirl.setPosition(wyWindowSize.width * (2 * i + 1) / 8, wyWindowSize.height * 0.4f);
			addChild(btnGirl);
		}
		btnVideo = addButton("bt_video.png", VIDEO, wyWindowSize.width / 6);
		btnContact = addButton("bt_contact.png", CONTACT, wyWindowSize.width / 2);
		btnWidget = addButton(infoMgr.getCurRoundInfo().picMenuWidget, WIDGET, wyWindowSize.width * 5 / 6);
		// addButton puts every button at 25% height, so the start button is moved down to 10% to
		// keep it off the contact button, which has the same x.
		Button btnStart = addButton("bt_start_n.png", BTN_BEGINGAME, wyWindowSize.width / 2);
		btnStart.setPosition(wyWindowSize.width / 2, wyWindowSize.height * 0.1f);

		setJavaVirtualMethods(this);
		autoRelease(true);
	}

	private Button addButton(String frameName, int type, float x) {
		Button button = ZwoptexManager.makeButton(frameName, new TargetSelector(this, "btnClick(int)", new Object[] { type }));
		button.setPosition(x, wyWindowSize.height * 0.25f);
		addChild(button);
		return button;
	}

	public void selectGirl(int index) {
		RoundInfo roundInfo = infoMgr.infoList.get(index);
		infoMgr.setCurRoundInfo(roundInfo);
		infoMgr.setCurRoundInfoIndex(index);
		spGirlInfo.setTexture(resMgr.getTx(roundInfo.picMenuGirlInfo));
		lbPercent.setText(roundInfo.girlName + "：" + roundInfo.getWinGirlPercent() + "%");
		// 战胜了的妹子才能看视频、联系方式和挂件
		boolean isPass = roundInfo.getCurRoundIsPass();
		btnVideo.setEnabled(isPass);
		btnContact.setEnabled(isPass);
		btnWidget.setEnabled(isPass);
	}

	/**
	 * 第一个妹子、前一个妹子已战胜或已送过玫瑰时直接执行,否则先送玫瑰
	 */
	public void btnClick(int type) {
		// index and roundInfo come from the last selectGirl call.
		int index = infoMgr.getCurRoundInfoIndex();
		RoundInfo roundInfo = infoMgr.getCurRoundInfo();
		// For VIDEO, CONTACT and WIDGET, isOpen is always false, so those actions run only once a
		// rose has been sent to this girl. Example: pressing start on index 2 while girl 1 is not
		// passed and no rose was sent opens SendRoseLayer instead.
		boolean isOpen = type == BTN_BEGINGAME
				&& (index == 0 || infoMgr.infoList.get(index - 1).getCurRoundIsPass());
		if (!isOpen && !roundInfo.getIsSendRose()) {
			new SendRoseLayer(getParent(), layers, type, index, this).show();
			return;
		}
		switch (type) {
		case VIDEO:
			Director.getInstance().pushScene(new VideoScene());
			break;
		case CONTACT:
			gpMgr.runUIThread(4, "", "", roundInfo.contact);
			break;
		case WIDGET:
			gpMgr.runUIThread(2, "", roundInfo.girlWidget);
			break;
		case BTN_BEGINGAME:
			disposeStartGame(index);
			break;
		}
	}

	/**
	 * 第一个妹子的资源在asset中,其他妹子的资源没有时先下载
	 */
	public void disposeStartGame(final int index) {
		RoundInfo roundInfo = infoMgr.infoList.get(index);
		// The existence of the girlN directory is the test for downloaded files;
		// DownloadFileManager renames it into place only after a full unzip.
		if (index > 0 && !new File(FileUtil.getUnzipDir() + "girl" + roundInfo.girlIndex).exists()) {
			// 对话框挂在菜单场景上,SendRoseLayer关闭时重新启用菜单层也不能越过它
			final LoadingDialogLayer loadingDialog = new LoadingDialogLayer(getParent());
			loadingDialog.show();
			infoMgr.dfMgr.downloadGirl(roundInfo.girlIndex, loadingDialog, new DownloadFileManager.DownloadListener() {
				@Override
				public void onDownloadEnd(boolean isSucceed) {
					loadingDialog.dismiss();
					if (isSucceed) {
						// Calling itself again rechecks the directory and now pushes
						// GamePromptScene; on failure the menu just stays as it is.
						disposeStartGame(index);
					}
				}
			});
			return;
		}
		// The argument is true only when this girl has not been played yet.
		Director.getInstance().pushScene(new GamePromptScene(!roundInfo.hasPlayGame()));
	}

	@Override
	public void jOnEnter() {
		selectGirl(infoMgr.getCurRoundInfoIndex());
		SoundManager.playMenuBg();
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
