package com.wiyun.engine.nodes;

/** Stand-in for WiEngine's Scene (the engine is not available here): the root of what the screen shows. */
public class Scene extends Node {
	public static Scene make() {
		return new Scene();
	}

	/** The back key reaches the running scene here; false leaves it to the activity. */
	protected boolean onBackButton() {
		return false;
	}
}
