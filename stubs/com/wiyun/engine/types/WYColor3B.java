package com.wiyun.engine.types;

/** Stand-in for WiEngine's WYColor3B (the engine is not available here). */
public class WYColor3B {
	public int r;
	public int g;
	public int b;

	public static WYColor3B make(int r, int g, int b) {
		WYColor3B color = new WYColor3B();
		color.r = r;
		color.g = g;
		color.b = b;
		return color;
	}
}
