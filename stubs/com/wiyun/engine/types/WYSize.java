package com.wiyun.engine.types;

/** Stand-in for WiEngine's WYSize (the engine is not available here). */
public class WYSize {
	public float width;
	public float height;

	public static WYSize make(float width, float height) {
		WYSize size = new WYSize();
		size.width = width;
		size.height = height;
		return size;
	}
}
