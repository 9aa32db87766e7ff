package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor4B;

/** Stand-in for WiEngine's ColorLayer (the engine is not available here): a layer filled with one colour. */
public class ColorLayer extends Layer {
	public static ColorLayer make(WYColor4B color) {
		return new ColorLayer();
	}
}
