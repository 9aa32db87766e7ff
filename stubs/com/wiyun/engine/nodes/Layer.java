package com.wiyun.engine.nodes;

import android.view.MotionEvent;

/** Stand-in for WiEngine's Layer (the engine is not available here): a node that can take touches. */
public class Layer extends Node {
	private boolean touchEnabled;

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	@Override
	boolean takeTouch(MotionEvent event) {
		return touchEnabled && wyTouchesBegan(event);
	}
}
