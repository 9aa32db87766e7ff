/*
 * Base class for full-screen scenes. addBg fits a texture, or a named image from ResourceManager,
 * to the screen as spFull, and the back button pops the scene.
 */
package com.meltalin.susucqgather.scenes;

import com.meltalin.susucqgather.manager.ResourceManager;
import com.meltalin.susucqgather.util.Common;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * 场景基类:全屏背景,返回键退出当前场景
 */
public class BaseScene extends Scene {
	protected Sprite spFull;

	public void addBg(Texture2D texture) {
		spFull = Sprite.make(texture);
		spFull.setAutoFit(true);
		spFull.setContentSize(Common.SCREEN_WIDTH, Common.SCREEN_HEIGHT);
		spFull.setPosition(Common.SCREEN_WIDTH / 2f, Common.SCREEN_HEIGHT / 2f);
		addChild(spFull);
	}

	public void addBg(String imageName) {
		addBg(ResourceManager.getInstance().getTx(imageName));
	}

	@Override
	protected boolean onBackButton() {
		Director.getInstance().popScene();
		// Returning true tells the engine that the back key was handled.
		return true;
	}
}
