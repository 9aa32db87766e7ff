/*
 * Shows an in-game shop: a title, a count of owned beans, and a vertical scrolling column of eight
 * item tiles, each with a buy button. The constructor only prepares the background and the scroll
 * layer. jOnEnter, which the engine calls through setJavaVirtualMethods, builds every sprite and
 * button and keeps the count label and bean icon in fields. Each button calls btnClick with its
 * item code. btnClick grants the goods at once in debug builds, or after a successful WiGame
 * payment otherwise. It then logs a TalkingData event and opens a ShopResultLayer with the count
 * from before the grant.
 */
package com.meltalin.susucqgather.scenes;

import com.meltalin.susucqgather.layer.ShopResultLayer;
import com.meltalin.susucqgather.manager.ResourceManager;
import com.meltalin.susucqgather.manager.ToolManager;
import com.meltalin.susucqgather.util.Common;
import com.meltalin.susucqgather.util.WiGame;
import com.tendcloud.tenddata.TalkingDataGA;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

import java.util.HashMap;
import java.util.Map;

public class ShopScene extends BaseScene implements INodeVirtualMethods {

	/**
	 * Vertical gap, scaled through ResourceManager.DP, between stacked item tiles and below the
	 * lowest one.
	 */
	private final float toolDistance = 5;
	/**
	 * Inset, scaled through ResourceManager.DP, that keeps each buy button inside its tile's right
	 * side.
	 */
	private final float btnDistance = 2;

	/**
	 * Item codes that each button's TargetSelector passes to btnClick and on to ShopResultLayer;
	 * the number in a name does not set the amount granted, which btnClick fixes per case.
	 */
	private final int BTN_MESBEAN600 = 1;
	private final int BTN_MESBEAN1200 = 2;
	private final int BTN_MESBEAN1800 = 3;
	private final int BTN_WIN = 4;
	private final int BTN_PEEP = 5;
	private final int BTN_HONEY = 6;
	private final int BTN_ROSE3 = 7;
	private final int BTN_ROSE6 = 8;

	private WYSize wyWindowSize;
	private ScrollableLayer scrollableLayer;
	private ToolManager toolManager;
	/**
	 * Set only in jOnEnter; the bean cases of btnClick rewrite this text and move the icon beside
	 * it.
	 */
	Label label;
	Sprite spMesBean;

	/**
	 * Reads the window size and the ToolManager singleton used throughout, and makes a scroll
	 * layer locked to vertical movement; no children are added to it until jOnEnter.
	 */
	public ShopScene() {
		wyWindowSize = Director.getInstance().getWindowSize();
		toolManager = ToolManager.getInstance();
		addBg("bg_shop.jpg");
		scrollableLayer = ScrollableLayer.make();
		scrollableLayer.setHorizontal(false);
		scrollableLayer.setVertical(true);

		setNoDraw(true);
		// Routes the engine's node callbacks to the j* methods below, which is how jOnEnter gets
		// called to build the screen.
		setJavaVirtualMethods(this);
	}

	/**
	 * Nothing extra is drawn here; the child nodes do all the drawing.
	 */
	@Override
	public void jDraw() {

	}

	/**
	 * Builds the header, then stacks tiles upward from the bottom of the scroll layer. Each tile's
	 * center is the previous center plus its own height plus DP(toolDistance), so gaps stay even
	 * only when tiles share a height. With 100-pixel tiles and DP(5) equal to 5, centers fall at
	 * 55, 160, 265 and so on, so the last tile added, bg600bean, ends up on top.
	 */
	@Override
	public void jOnEnter() {
		Sprite spTitle = ZwoptexManager.makeSprite("bg_shop.png");
		// Pins the title so its top edge meets the window top.
		spTitle.setPosition(wyWindowSize.width / 2, wyWindowSize.height - spTitle.getHeight() / 2);
		addChild(spTitle);

		int count = toolManager.getMesBeanCount();
		// The label text is a fixed prefix plus the current bean count; btnClick rebuilds it the
		// same way.
		label = Label.make("你已拥有：" + Integer.toString(count) + "个");
		label.setFontSize(ResourceManager.SP(20));
		// Centers the label DP(5) below the title's bottom edge.
		label.setPosition(wyWindowSize.width / 2, wyWindowSize.height - spTitle.getHeight() - label.getHeight() / 2 - ResourceManager.DP(5));
		addChild(label);

		spMesBean = ZwoptexManager.makeSprite("smallbean_shop.png");
		// Puts the bean icon right after the label text: window center plus half the label width
		// plus half the icon width. For a 480-wide window, a 200-wide label and a 20-wide icon
		// that is 240 + 100 + 10 = 350.
		spMesBean.setPosition(wyWindowSize.width / 2 + label.getWidth() / 2 + spMesBean.getWidth() / 2,
				wyWindowSize.height - spTitle.getHeight() - label.getHeight() / 2 - ResourceManager.DP(5));
		addChild(spMesBean);

		// 道具 1
		Sprite spTool0 = ZwoptexManager.makeSprite("bgrose6_shop.png");
		// Centers the layer horizontally using the first tile's width; the content width below
		// also comes from that tile alone.
		scrollableLayer.setPosition((wyWindowSize.width - spTool0.getWidth()) / 2, 0);
		// The visible height is what remains of the window below the title and the bean icon row.
		scrollableLayer.setContentSize(spTool0.getWidth(), wyWindowSize.height - spTitle.getHeight() - spMesBean.getHeight());
		addChild(scrollableLayer);

		// The first tile sits at x 0 inside the layer, its center half its height plus the gap
		// above the layer's origin.
		spTool0.setPosition(0, spTool0.getHeight() / 2 + ResourceManager.DP(toolDistance));
		scrollableLayer.addScrollableChild(spTool0);

		// button 1
		Sprite spBuy0 = ZwoptexManager.makeSprite("bt_buy_shop.png");
		Sprite spBuy0_click = ZwoptexManager.makeSprite("bt_buyclick_shop.png");
		// TargetSelector delivers the item constant to btnClick(int) as its single argument. This
		// pairing of tile and constant is what decides what each tile sells.
		Button btn_buy0 = Button.make(spBuy0, spBuy0_click, null, null, new TargetSelector(this, "btnClick(int)",
				new Object[] { BTN_ROSE6 }));
		// The button shares the tile's center height. It is pushed right by half the tile width,
		// less half its own width and DP(btnDistance).
		btn_buy0.setPosition(spTool0.getWidth() / 2 - btn_buy0.getWidth() / 2 - ResourceManager.DP(btnDistance), spTool0.getPositionY());
		scrollableLayer.addScrollableChild(btn_buy0);

		// 道具 2
		Sprite spTool1 = ZwoptexManager.makeSprite("bgrose_shop.png");
		// Center of the next tile: the previous center plus this tile's height plus the gap.
		spTool1.setPosition(0, spTool0.getPositionY() + spTool1.getHeight() + ResourceManager.DP(toolDistance));
		scrollableLayer.addScrollableChild(spTool1);

		// button 2
		Sprite spBuy1 = ZwoptexManager.makeSprite("bt_buy_shop.png");
		Sprite spBuy1_click = ZwoptexManager.makeSprite("bt_buyclick_shop.png");
		Button btn_buy1 = Button.make(spBuy1, spBuy1_click, null, null, new TargetSelector(this, "btnClick(int)",
				new Object[] { BTN_ROSE3 }));
		btn_buy1.setPosition(spTool1.getWidth() / 2 - btn_buy1.getWidth() / 2 - ResourceManager.DP(btnDistance), spTool1.getPositionY());
		scrollableLayer.addScrollableChild(btn_buy1);

		// 道具3
		Sprite spTool2 = ZwoptexManager.makeSprite("bghone_shop.png");
		spTool2.setPosition(0, spTool1.getPositionY() + spTool2.getHeight() + ResourceManager.DP(toolDistance));
		scrollableLayer.addScrollableChild(spTool2);

		// button 3
		Sprite spBuy2 = ZwoptexManager.makeSprite("bt_buy_shop.png");
		Sprite spBuy2_click = ZwoptexManager.makeSprite("bt_buyclick_shop.png");
		Button btn_buy2 = Button.make(spBuy2, spBuy2_click, null, null, new TargetSelector(this, "btnClick(int)",
				new Object[] { BTN_HONEY }));
		btn_buy2.setPosition(spTool2.getWidth() / 2 - btn_buy2.getWidth() / 2 - ResourceManager.DP(btnDistance), spTool2.getPositionY());
		scrollableLayer.addScrollableChild(btn_buy2);

		// 道具 4
		Sprite spTool3 = ZwoptexManager.makeSprite("bgpeep_shop.png");
		spTool3.setPosition(0, spTool2.getPositionY() + spTool3.getHeight() + ResourceManager.DP(toolDistance));
		scrollableLayer.addScrollableChild(spTool3);

		// button 4
		Sprite spBuy3 = ZwoptexManager.makeSprite("bt_buy_shop.png");
		Sprite spBuy3_click = ZwoptexManager.makeSprite("bt_buyclick_shop.png");
		Button btn_buy3 = Button.make(spBuy3, spBuy3_click, null, null, new TargetSelector(this, "btnClick(int)",
				new Object[] { BTN_PEEP }));
		btn_buy3.setPosition(spTool3.getWidth() / 2 - btn_buy3.getWidth() / 2 - ResourceManager.DP(btnDistance), spTool3.getPositionY());
		scrollableLayer.addScrollableChild(btn_buy3);

		// 道具 5
		Sprite spTool4 = ZwoptexManager.makeSprite("bgwin_shop.png");
		spTool4.setPosition(0, spTool3.getPositionY() + spTool4.getHeight() + ResourceManager.DP(toolDistance));
		scrollableLayer.addScrollableChild(spTool4);

		// button 5
		Sprite spBuy4 = ZwoptexManager.makeSprite("bt_buy_shop.png");
		Sprite spBuy4_click = ZwoptexManager.makeSprite("bt_buyclick_shop.png");
		Button btn_buy4 = Button.make(spBuy4, spBuy4_click, null, null, new TargetSelector(this, "btnClick(int)",
				new Object[] { BTN_WIN }));
		btn_buy4.setPosition(spTool4.getWidth() / 2 - btn_buy4.getWidth() / 2 - ResourceManager.DP(btnDistance), spTool4.getPositionY());
		scrollableLayer.addScrollableChild(btn_buy4);

		// 道具 6
		Sprite spTool5 = ZwoptexManager.makeSprite("bg1800bean_shop.png");
		spTool5.setPosition(0, spTool4.getPositionY() + spTool5.getHeight() + ResourceManager.DP(toolDistance));
		scrollableLayer.addScrollableChild(spTool5);

		// button 6
		Sprite spBuy5 = ZwoptexManager.makeSprite("bt_buy_shop.png");
		Sprite spBuy5_click = ZwoptexManager.makeSprite("bt_buyclick_shop.png");
		Button btn_buy5 = Button.make(spBuy5, spBuy5_click, null, null, new TargetSelector(this, "btnClick(int)",
				new Object[] { BTN_MESBEAN1800 }));
		btn_buy5.setPosition(spTool5.getWidth() / 2 - btn_buy5.getWidth() / 2 - ResourceManager.DP(btnDistance), spTool5.getPositionY());
		scrollableLayer.addScrollableChild(btn_buy5);

		// 道具 7
		Sprite spTool6 = ZwoptexManager.makeSprite("bg1200bean_shop.png");
		spTool6.setPosition(0, spTool5.getPositionY() + spTool6.getHeight() + ResourceManager.DP(toolDistance));
		scrollableLayer.addScrollableChild(spTool6);

		// button 7
		Sprite spBuy6 = ZwoptexManager.makeSprite("bt_buy_shop.png");
		Sprite spBuy6_click = ZwoptexManager.makeSprite("bt_buyclick_shop.png");
		Button btn_buy6 = Button.make(spBuy6, spBuy6_click, null, null, new TargetSelector(this, "btnClick(int)",
				new Object[] { BTN_MESBEAN1200 }));
		btn_buy6.setPosition(spTool6.getWidth() / 2 - btn_buy6.getWidth() / 2 - ResourceManager.DP(btnDistance), spTool6.getPositionY());
		scrollableLayer.addScrollableChild(btn_buy6);

		// 道具 8
		Sprite spTool7 = ZwoptexManager.makeSprite("bg600bean_shop.png");
		spTool7.setPosition(0, spTool6.getPositionY() + spTool7.getHeight() + ResourceManager.DP(toolDistance));
		scrollableLayer.addScrollableChild(spTool7);

		// button 8
		Sprite spBuy7 = ZwoptexManager.makeSprite("bt_buy_shop.png");
		Sprite spBuy7_click = ZwoptexManager.makeSprite("bt_buyclick_shop.png");
		Button btn_buy7 = Button.make(spBuy7, spBuy7_click, null, null, new TargetSelector(this, "btnClick(int)",
				new Object[] { BTN_MESBEAN600 }));
		btn_buy7.setPosition(spTool7.getWidth() / 2 - btn_buy7.getWidth() / 2 - ResourceManager.DP(btnDistance), spTool7.getPositionY());
		scrollableLayer.addScrollableChild(btn_buy7);

		// Sets the scroll offset to 0 once all children are added.
		scrollableLayer.setOffsetY(0);
	}

	/**
	 * Dispatches on the item code from a buy button. Each case reads the current count first so
	 * ShopResultLayer can show the value from before the purchase, then adds a fixed amount
	 * through ToolManager. Bean cases also refresh the label. Common.DEBUG skips payment and
	 * grants at once; otherwise the grant runs only in onBuyProductOK, and a failed payment
	 * changes nothing. Codes with no case fall to default and do nothing.
	 */
	public void btnClick(int type) {
		switch (type) {
		case BTN_MESBEAN600: {
			if (Common.DEBUG) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("action", "Iap1");
				TalkingDataGA.onEvent("Iap1", map);

				int beforeCount = toolManager.getMesBeanCount();
				// This case adds 400 beans; the 1200 and 1800 cases add 900 and 1400.
				toolManager.addMesBeanCount(400);
				int count = toolManager.getMesBeanCount();
				label.setText("你已拥有：" + Integer.toString(count) + "个");
				// The label width changes with the number of digits, so the icon's x is recomputed
				// while its y stays.
				spMesBean.setPosition(wyWindowSize.width / 2 + label.getWidth() / 2 + spMesBean.getWidth() / 2,
						spMesBean.getPositionY());
				ShopResultLayer shopResultLayer = new ShopResultLayer(this, BTN_MESBEAN600, beforeCount);
				shopResultLayer.show();
			} else {
				// The grant code is repeated inside this callback, so a change to amounts or
				// events must be made in both branches of every case.
				WiGame.getInstance().pay("30000365004701", new WiGame.WiGamePaymentCallback() {

					@Override
					public void onBuyProductOK(String info) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("action", "Iap1");
						TalkingDataGA.onEvent("Iap1", map);

						int beforeCount = toolManager.getMesBeanCount();
						toolManager.addMesBeanCount(400);
						int count = toolManager.getMesBeanCount();
						label.setText("你已拥有：" + Integer.toString(count) + "个");
						spMesBean.setPosition(wyWindowSize.width / 2 + label.getWidth() / 2 + spMesBean.getWidth() / 2,
								spMesBean.getPositionY());
						// Inside the anonymous callback, ShopScene.this is needed to pass the
						// scene as the result layer's parent.
						ShopResultLayer shopResultLayer = new ShopResultLayer(ShopScene.this, BTN_MESBEAN600, beforeCount);
						shopResultLayer.show();
					}

					@Override
					public void onBuyProductFailed(String info) {
					}
				});
			}
			break;
		}
		case BTN_MESBEAN1200: {
			if (Common.DEBUG) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("action", "Iap2");
				TalkingDataGA.onEvent("Iap2", map);

				int beforeCount = toolManager.getMesBeanCount();
				toolManager.addMesBeanCount(900);
				int count = toolManager.getMesBeanCount();
				label.setText("你已拥有：" + Integer.toString(count) + "个");
				spMesBean.setPosition(wyWindowSize.width / 2 + label.getWidth() / 2 + spMesBean.getWidth() / 2,
						spMesBean.getPositionY());
				ShopResultLayer shopResultLayer = new ShopResultLayer(this, BTN_MESBEAN1200, beforeCount);
				shopResultLayer.show();
			} else {
				WiGame.getInstance().pay("30000365004702", new WiGame.WiGamePaymentCallback() {

					@Override
					public void onBuyProductOK(String info) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("action", "Iap2");
						TalkingDataGA.onEvent("Iap2", map);

						int beforeCount = toolManager.getMesBeanCount();
						toolManager.addMesBeanCount(900);
						int count = toolManager.getMesBeanCount();
						label.setText("你已拥有：" + Integer.toString(count) + "个");
						spMesBean.setPosition(wyWindowSize.width / 2 + label.getWidth() / 2 + spMesBean.getWidth() / 2,
								spMesBean.getPositionY());
						ShopResultLayer shopResultLayer = new ShopResultLayer(ShopScene.this, BTN_MESBEAN1200, beforeCount);
						shopResultLayer.show();
					}

					@Override
					public void onBuyProductFailed(String info) {
					}
				});
			}
			break;
		}
		case BTN_MESBEAN1800: {
			if (Common.DEBUG) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("action", "Iap3");
				TalkingDataGA.onEvent("Iap3", map);

				int beforeCount = toolManager.getMesBeanCount();
				toolManager.addMesBeanCount(1400);
				int count = toolManager.getMesBeanCount();
				label.setText("你已拥有：" + Integer.toString(count) + "个");
				spMesBean.setPosition(wyWindowSize.width / 2 + label.getWidth() / 2 + spMesBean.getWidth() / 2,
						spMesBean.getPositionY());
				ShopResultLayer shopResultLayer = new ShopResultLayer(this, BTN_MESBEAN1800, beforeCount);
				shopResultLayer.show();
			} else {
				WiGame.getInstance().pay("30000365004703", new WiGame.WiGamePaymentCallback() {

					@Override
					public void onBuyProductOK(String info) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("action", "Iap3");
						TalkingDataGA.onEvent("Iap3", map);

						int beforeCount = toolManager.getMesBeanCount();
						toolManager.addMesBeanCount(1400);
						int count = toolManager.getMesBeanCount();
						label.setText("你已拥有：" + Integer.toString(count) + "个");
						spMesBean.setPosition(wyWindowSize.width / 2 + label.getWidth() / 2 + spMesBean.getWidth() / 2,
								spMesBean.getPositionY());
						ShopResultLayer shopResultLayer = new ShopResultLayer(ShopScene.this, BTN_MESBEAN1800, beforeCount);
						shopResultLayer.show();
					}

					@Override
					public void onBuyProductFailed(String info) {
					}
				});
			}
			break;
		}
		// Event names do not follow the code values here: BTN_WIN logs Iap5 while BTN_PEEP logs
		// Iap4.
		case BTN_WIN: {
			if (Common.DEBUG) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("action", "Iap5");
				TalkingDataGA.onEvent("Iap5", map);

				// Tool purchases leave the header alone, since it shows only beans.
				int beforeCount = toolManager.getSurWinCount();
				toolManager.addSureWinCount(5);
				ShopResultLayer shopResultLayer = new ShopResultLayer(this, BTN_WIN, beforeCount);
				shopResultLayer.show();
			} else {
				WiGame.getInstance().pay("30000365004705", new WiGame.WiGamePaymentCallback() {

					@Override
					public void onBuyProductOK(String info) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("action", "Iap5");
						TalkingDataGA.onEvent("Iap5", map);

						int beforeCount = toolManager.getSurWinCount();
						toolManager.addSureWinCount(5);
						ShopResultLayer shopResultLayer = new ShopResultLayer(ShopScene.this, BTN_WIN, beforeCount);
						shopResultLayer.show();
					}

					@Override
					public void onBuyProductFailed(String info) {
					}
				});
			}
			break;
		}
		case BTN_PEEP: {
			if (Common.DEBUG) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("action", "Iap4");
				TalkingDataGA.onEvent("Iap4", map);

				int beforeCount = toolManager.getPeepCount();
				toolManager.addPeepCount(5);
				ShopResultLayer shopResultLayer = new ShopResultLayer(this, BTN_PEEP, beforeCount);
				shopResultLayer.show();
			} else {
				WiGame.getInstance().pay("30000365004704", new WiGame.WiGamePaymentCallback() {

					@Override
					public void onBuyProductOK(String info) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("action", "Iap4");
						TalkingDataGA.onEvent("Iap4", map);

						int beforeCount = toolManager.getPeepCount();
						toolManager.addPeepCount(5);
						ShopResultLayer shopResultLayer = new ShopResultLayer(ShopScene.this, BTN_PEEP, beforeCount);
						shopResultLayer.show();
					}

					@Override
					public void onBuyProductFailed(String info) {
					}
				});
			}
			break;
		}
		case BTN_HONEY: {
			if (Common.DEBUG) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("action", "Iap6");
				TalkingDataGA.onEvent("Iap6", map);

				int beforeCount = toolManager.getSweetCount();
				// Honey purchases raise the sweet count by 3.
				toolManager.addSweetCount(3);
				ShopResultLayer shopResultLayer = new ShopResultLayer(this, BTN_HONEY, beforeCount);
				shopResultLayer.show();
			} else {
				WiGame.getInstance().pay("30000365004706", new WiGame.WiGamePaymentCallback() {

					@Override
					public void onBuyProductOK(String info) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("action", "Iap6");
						TalkingDataGA.onEvent("Iap6", map);

						int beforeCount = toolManager.getSweetCount();
						toolManager.addSweetCount(3);
						ShopResultLayer shopResultLayer = new ShopResultLayer(ShopScene.this, BTN_HONEY, beforeCount);
						shopResultLayer.show();
					}

					@Override
					public void onBuyProductFailed(String info) {
					}
				});
			}
			break;
		}
		case BTN_ROSE3: {
			if (Common.DEBUG) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("action", "Iap7");
				TalkingDataGA.onEvent("Iap7", map);

				// BTN_ROSE3 and BTN_ROSE6 both raise the rose count, by 2 and by 4.
				int beforeCount = toolManager.getRoseCount();
				toolManager.addRoseCount(2);
				ShopResultLayer shopResultLayer = new ShopResultLayer(this, BTN_ROSE3, beforeCount);
				shopResultLayer.show();
			} else {
				WiGame.getInstance().pay("30000365004707", new WiGame.WiGamePaymentCallback() {

					@Override
					public void onBuyProductOK(String info) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("action", "Iap7");
						TalkingDataGA.onEvent("Iap7", map);

						int beforeCount = toolManager.getRoseCount();
						toolManager.addRoseCount(2);
						ShopResultLayer shopResultLayer = new ShopResultLayer(ShopScene.this, BTN_ROSE3, beforeCount);
						shopResultLayer.show();
					}

					@Override
					public void onBuyProductFailed(String info) {
					}
				});
			}
			break;
		}
		case BTN_ROSE6: {
			if (Common.DEBUG) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("action", "Iap8");
				TalkingDataGA.onEvent("Iap8", map);

				int beforeCount = toolManager.getRoseCount();
				toolManager.addRoseCount(4);
				ShopResultLayer shopResultLayer = new ShopResultLayer(this, BTN_ROSE6, beforeCount);
				shopResultLayer.show();
			} else {
				WiGame.getInstance().pay("30000365004708", new WiGame.WiGamePaymentCallback() {

					@Override
					public void onBuyProductOK(String info) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("action", "Iap8");
						TalkingDataGA.onEvent("Iap8", map);

						int beforeCount = toolManager.getRoseCount();
						toolManager.addRoseCount(4);
						ShopResultLayer shopResultLayer = new ShopResultLayer(ShopScene.this, BTN_ROSE6, beforeCount);
						shopResultLayer.show();
					}

					@Override
					public void onBuyProductFailed(String info) {
					}
				});
			}
			break;
		}
		// An unknown code falls through silently.
		default:
			break;
		}
	}

	@Override
	public void jOnEnterTransitionDidFinish() {

	}

	@Override
	public void jOnExit() {
		// Marks the scene for auto-release when the engine leaves it.
		autoRelease(true);
	}

}
