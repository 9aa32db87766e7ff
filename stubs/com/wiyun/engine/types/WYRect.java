package com.wiyun.engine.types;

/** Stand-in for WiEngine's WYRect (the engine is not available here). */
public class WYRect {
	public float x;
	public float y;
	public float width;
	public float height;

	public static WYRect make(float x, float y, float width, float height) {
		WYRect rect = new WYRect();
		rect.x = x;
		rect.y = y;
		rect.width = width;
		rect.height = height;
		return rect;
	}
}
