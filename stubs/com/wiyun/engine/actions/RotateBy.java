package com.wiyun.engine.actions;

/** Stand-in for WiEngine's RotateBy (the engine is not available here). */
public class RotateBy extends IntervalAction {
	public static RotateBy make(float duration, float delta) {
		return new RotateBy();
	}
}
