/*
 * Builds a purchase-result box for ShopScene. The item name and the current count from ToolManager
 * are fixed at construction and shown as "before → now" together with the caller's beforeCount.
 * show adds a translucent black ColorLayer and then this layer to the ShopScene, so the shade sits
 * under the box and covers the shop. dismiss, wired to the close button, removes both.
 */
package com.meltalin.susucqgather.layer;

import com.meltalin.susucqgather.manager.ResourceManager;
import com.meltalin.susucqgather.manager.ToolManager;
import com.meltalin.susucqgather.scenes.ShopScene;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

/**
 * 购买成功的提示:买了什么,买之前和现在的数量
 */
public class ShopResultLayer extends Layer {

	private ShopScene parentLayer;
	private ColorLayer colorLayer;

	/**
	 * @param type ShopScene的按钮:1~3 蜜豆, 4 一定赢, 5 窥探, 6 糖果, 7~8 玫瑰
	 */
	public ShopResultLayer(ShopScene parent, int type, int beforeCount) {
		parentLayer = parent;
		WYSize wySize = Director.getInstance().getWindowSize();
		ToolManager toolManager = ToolManager.getInstance();
		String name;
		int count;
		// Types 1 to 3, and any unknown type, fall to the default and are reported as 蜜豆.
		switch (type) {
		case 4:
			name = "一定赢";
			count = toolManager.getSurWinCount();
			break;
		case 5:
			name = "窥探";
			count = toolManager.getPeepCount();
			break;
		case 6:
			name = "糖果";
			count = toolManager.getSweetCount();
			break;
		case 7:
		case 8:
			name = "玫瑰";
			count = toolManager.getRoseCount();
			break;
		default:
			name = "蜜豆";
			count = toolManager.getMesBeanCount();
			break;
		}
		// An alpha of 180 out of 255 dims the shop without hiding it.
		colorLayer = ColorLayer.make(WYColor4B.make(0, 0, 0, 180));
		Sprite spBg = ZwoptexManager.makeSprite("bgwarn_game.png");
		spBg.setPosition(wySize.width / 2, wySize.height / 2);
		addChild(spBg);
		Label lbName = Label.make("购买成功：" + name);
		lbName.setFontSize(ResourceManager.SP(24));
		lbName.setPosition(wySize.width / 2, wySize.height * 0.55f);
		addChild(lbName);
		Label lbCount = Label.make(beforeCount + " → " + count);
		lbCount.setFontSize(ResourceManager.SP(22));
		lbCount.setPosition(wySize.width / 2, wySize.height * 0.47f);
		addChild(lbCount);
		Button btnClose = Button.make(ZwoptexManager.makeSprite("bt_close.png"), ZwoptexManager.makeSprite("bt_close_c.png"),
				null, null, new TargetSelector(this, "dismiss", null));
		// Adding half the background's width and height to its position puts the close button on
		// the background's top-right corner.
		btnClose.setPosition(spBg.getPositionX() + spBg.getWidth() / 2, spBg.getPositionY() + spBg.getHeight() / 2);
		addChild(btnClose);
		autoRelease(true);
	}

	public void show() {
		parentLayer.addChild(colorLayer);
		parentLayer.addChild(this);
	}

	public void dismiss() {
		// colorLayer is not a child of this layer, so it has to be removed on its own.
		parentLayer.removeChild(colorLayer, true);
		parentLayer.removeChild(this, true);
	}
}
