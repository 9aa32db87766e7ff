package com.wiyun.engine.actions;

/** Stand-in for WiEngine's FadeIn (the engine is not available here). */
public class FadeIn extends IntervalAction {
	public static FadeIn make(float duration, boolean includeChildren) {
		return new FadeIn();
	}
}
