package com.wiyun.engine.actions;

/** Stand-in for WiEngine's Sequence (the engine is not available here). */
public class Sequence extends IntervalAction {
	public static Sequence make(IntervalAction... actions) {
		return new Sequence();
	}
}
