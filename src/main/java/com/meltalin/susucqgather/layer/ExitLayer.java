/*
 * A prompt layer that show adds to the parent given at construction and dismiss takes off it
 * again. Touch is enabled, so any touch that begins on it dismisses it.
 */
package com.meltalin.susucqgather.layer;

import android.view.MotionEvent;

import com.meltalin.susucqgather.manager.ResourceManager;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYSize;

/**
 * 提示再按一次返回键退出,点一下就关闭
 */
public class ExitLayer extends Layer {

	Node parentLayer;

	public ExitLayer(Node parent) {
		parentLayer = parent;
		WYSize wySize = Director.getInstance().getWindowSize();
		Label lbPrompt = Label.make("再按一次返回键退出");
		lbPrompt.setFontSize(ResourceManager.SP(24));
		lbPrompt.setPosition(wySize.width / 2, wySize.height / 2);
		addChild(lbPrompt);
		setTouchEnabled(true);
		autoRelease(true);
	}

	public void show() {
		parentLayer.addChild(this);
	}

	public void dismiss() {
		parentLayer.removeChild(this, false);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Returning true consumes the touch, so it does not reach the nodes below.
		dismiss();
		return true;
	}
}
