package com.wiyun.engine.actions;

/** Stand-in for WiEngine's FadeOut (the engine is not available here). */
public class FadeOut extends IntervalAction {
	public static FadeOut make(float duration, boolean includeChildren) {
		return new FadeOut();
	}
}
