package com.wiyun.engine.actions;

/** Stand-in for WiEngine's RepeatForever (the engine is not available here). */
public class RepeatForever extends IntervalAction {
	public static RepeatForever make(IntervalAction action) {
		return new RepeatForever();
	}
}
