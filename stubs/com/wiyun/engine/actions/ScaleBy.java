package com.wiyun.engine.actions;

/** Stand-in for WiEngine's ScaleBy (the engine is not available here). */
public class ScaleBy extends IntervalAction {
	public static ScaleBy make(float duration, float scale) {
		return new ScaleBy();
	}
}
