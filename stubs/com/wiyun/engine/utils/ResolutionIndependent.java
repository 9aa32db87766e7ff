package com.wiyun.engine.utils;

import android.util.DisplayMetrics;

import com.wiyun.engine.nodes.Director;

/** Stand-in for WiEngine's ResolutionIndependent (the engine is not available here): dp and sp by the display's density. */
public class ResolutionIndependent {
	public static float resolveDp(float dp) {
		return dp * metrics().density;
	}

	public static float resolveSp(float sp) {
		return sp * metrics().scaledDensity;
	}

	private static DisplayMetrics metrics() {
		return Director.getInstance().getContext().getResources().getDisplayMetrics();
	}
}
