package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

/**
 * Stand-in for WiEngine's Button (the engine is not available here). It keeps its selector; click()
 * is what a touch on it does, and is ignored while the button or any node above it is disabled.
 */
public class Button extends Node {
	private TargetSelector selector;

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		Button button = new Button();
		button.selector = selector;
		button.setContentSize(normal.getWidth(), normal.getHeight());
		return button;
	}

	public void setClickScale(float scale) {
	}

	public void click() {
		for (Node node = this; node != null; node = node.getParent()) {
			if (!node.isEnabled()) {
				return;
			}
		}
		selector.invoke();
	}

	@Override
	public String toString() {
		return "Button " + selector;
	}
}
