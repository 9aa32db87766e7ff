package com.wiyun.engine.actions;

/** Stand-in for WiEngine's MoveTo (the engine is not available here). */
public class MoveTo extends IntervalAction {
	public static MoveTo make(float duration, float startX, float startY, float endX, float endY) {
		return new MoveTo();
	}
}
