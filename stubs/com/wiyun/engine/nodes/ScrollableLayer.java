package com.wiyun.engine.nodes;

/** Stand-in for WiEngine's ScrollableLayer (the engine is not available here); it does not scroll. */
public class ScrollableLayer extends Layer {
	public static ScrollableLayer make() {
		return new ScrollableLayer();
	}

	public void setHorizontal(boolean horizontal) {
	}

	public void setVertical(boolean vertical) {
	}

	public void addScrollableChild(Node child) {
		addChild(child);
	}

	public void setOffsetY(float offsetY) {
	}
}
