package com.wiyun.engine.actions;

/** Stand-in for WiEngine's IntervalAction (the engine is not available here): actions only exist, nothing animates. */
public class IntervalAction {
	public IntervalAction autoRelease() {
		return this;
	}

	public IntervalAction reverse() {
		return this;
	}
}
