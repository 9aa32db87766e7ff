/*
 * A modal dialog that asks the player to spend the current round's required roses to unlock
 * something for one girl. The constructor lays out a send button, the required count, a rose icon
 * with a red multiplier and a close button, and both buttons call btnClick with their id. show
 * pauses the parent's actions, disables every node in the shared list and adds a dark backdrop and
 * then itself; dismiss undoes each of those steps. A successful send marks the girl's round as
 * sent and opens whatever menuType names, while too few roses leads to the shop instead.
 */
package com.meltalin.susucqgather.layer;

import android.app.Activity;
import android.content.Intent;

import com.meltalin.susucqgather.WeiboActivity;
import com.meltalin.susucqgather.entity.RoundInfo;
import com.meltalin.susucqgather.manager.GameProcessManager;
import com.meltalin.susucqgather.manager.ResourceManager;
import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.meltalin.susucqgather.manager.SoundManager;
import com.meltalin.susucqgather.manager.ToolManager;
import com.meltalin.susucqgather.scenes.ShopScene;
import com.meltalin.susucqgather.scenes.VideoScene;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

import java.util.ArrayList;

public class SendRoseLayer extends Layer{
	private final int BTN_SENDROSE = 1;
	private final int BTN_CLOSE = 2;
	/**
	 * The values 4, 5, 6 and 10 are matched against menuType (the constructor's intentType), while
	 * 1 and 2 are the button ids passed to btnClick.
	 */
	private final int VIDEO = 4;
	private final int CONTACT = 5;
	private final int WIDGET = 6;
	private final int BTN_BEGINGAME = 10;
	private Node parentLayer;
	ArrayList<Node> layers;
	private ColorLayer colorLayer;
	private ResourceManager resMgr;
	private ToolManager toolManager;
	private RoundInfoManager infoMgr;
	private GameProcessManager gpMgr;
	private WYSize wyWindowSize;
	private int index;  //当前女孩的索引
	private int menuType;
	MenuLayer menuLayer;
	
	public SendRoseLayer(Node parent, ArrayList<Node> allLayers, int intentType, int girlindex, MenuLayer menuLayer) {
		this.parentLayer = parent;
		this.layers = allLayers;
		index = girlindex;
		menuType = intentType;
		this.menuLayer = menuLayer;
		this.resMgr = ResourceManager.getInstance();
		this.toolManager = ToolManager.getInstance();
		this.infoMgr = RoundInfoManager.getInstance();
		this.gpMgr = GameProcessManager.getInstance();
		this.wyWindowSize = Director.getInstance().getWindowSize();
		// The count is read once here, so both labels keep the value that was current at
		// construction, whereas btnClick rereads needRoseCount on every press.
		String sendRoseCount = Integer.toString(infoMgr.getCurRoundInfo().needRoseCount);
		Sprite spSend = ZwoptexManager.makeSprite("bt_give_game.png");
		Sprite spSend_click = ZwoptexManager.makeSprite("bt_give_game_c.png");
		
		Button btnSend = Button.make(spSend, spSend_click, null, null, new TargetSelector(this, "btnClick(int)", new Object[]{BTN_SENDROSE}));
		btnSend.setPosition(wyWindowSize.width/2, (float)(wyWindowSize.height*0.4));
		addChild(btnSend);
		Label label = Label.make("需要" + sendRoseCount + "朵玫瑰");
		label.setFontSize(ResourceManager.SP(38));
		label.setPosition(wyWindowSize.width/2, (float)(wyWindowSize.height*0.53));
		addChild(label);
		Sprite spRose = ZwoptexManager.makeSprite("bg_rose_game.png");
		spRose.setPosition((float)(wyWindowSize.width*0.45), (float)(wyWindowSize.height*0.65));
		addChild(spRose);
		Label multipleLabel = Label.make("x"+sendRoseCount);
		multipleLabel.setFontSize(ResourceManager.SP(33));
		multipleLabel.setColor(WYColor3B.make(255, 0, 0));
		// With centred anchors, the multiplier's left side sits 3 dp right of the icon's right
		// side: with the icon at x=360, an icon width of 60 and a label width of 40, x = 360 + 30
		// + 20 + DP(3).
		multipleLabel.setPosition(spRose.getPositionX()+spRose.getWidth()/2+multipleLabel.getWidth()/2+ResourceManager.DP(3), (float)(wyWindowSize.height*0.65));
		addChild(multipleLabel);
		
		Sprite spClose = ZwoptexManager.makeSprite("bt_close.png");
		Sprite spClose_click = ZwoptexManager.makeSprite("bt_close_c.png");
		Button btnClose = Button.make(spClose, spClose_click, null, null, new TargetSelector(this, "btnClick(int)", new Object[]{BTN_CLOSE}));
		btnClose.setPosition((float)(wyWindowSize.width*0.8), (float)(wyWindowSize.height*0.75));
		addChild(btnClose);
		
		autoRelease(true);
	}
	
	public void show(){
		parentLayer.pauseAllActions(true);
		int count = layers.size();
		for(int i = 0 ; i< count; i++){
			Node node = layers.get(i);
			node.setEnabled(false);
		}
		// The backdrop uses alpha 210 of 255, darker than the loading overlay's 120; it is created
		// once and reused.
		if (colorLayer ==null) {
			colorLayer = ColorLayer.make(WYColor4B.make(0, 0, 0, 210));
		}
		parentLayer.addChild(colorLayer);
		parentLayer.addChild(this);
	}
	
	public void dismiss(){
		parentLayer.removeChild(colorLayer, false);
		parentLayer.removeChild(this, false);
		int count = layers.size();
		for(int i = 0 ; i< count; i++){
			Node node = layers.get(i);
			node.setEnabled(true);
		}
		parentLayer.resumeAllActions(true);
	}
	
	public void btnClick(int type){
		switch(type){
		case BTN_SENDROSE:
			int rosecount = toolManager.getRoseCount();
			// The cost is checked against the current round, but the round that gets marked as
			// sent is the one at index.
			if(rosecount>=infoMgr.getCurRoundInfo().needRoseCount){
				boolean isSucceedSendRose = toolManager.reducRoseCount(infoMgr.getCurRoundInfo().needRoseCount);
				// If the deduction reports failure, nothing else happens and the dialog stays
				// open.
				if(isSucceedSendRose){
					final RoundInfo roundInfo = infoMgr.infoList.get(index);
					roundInfo.setSendRose(); //改变送玫瑰状态
					switch(menuType){
					case VIDEO:
						Director.getInstance().pushScene(new VideoScene());
						dismiss();
						break;
					case WIDGET:
						gpMgr.runUIThread(2, "", roundInfo.girlWidget);
						dismiss();
						break;
					case CONTACT:
						// The engine's context is cast to an Activity so it can launch
						// WeiboActivity, passing the round's contact under the extra key contact.
						Activity activity = (Activity) Director.getInstance().getContext();
						Intent intent = new Intent(activity, WeiboActivity.class);
						intent.putExtra("contact", roundInfo.contact);
						activity.startActivity(intent);
						dismiss();
						break;
					case BTN_BEGINGAME:
						menuLayer.disposeStartGame(index);
						dismiss();
						break;
					}
				}
			}else{
				// Not enough roses: the dialog is removed and the layers are re-enabled before the
				// shop scene is pushed.
				dismiss();
				Director.getInstance().pushScene(new ShopScene());
			}
			break;
			
		case BTN_CLOSE:
			// Closing plays the menu background music and spends no roses.
			SoundManager.playMenuBg();
			dismiss();
			break;
			
		}
	}
}
