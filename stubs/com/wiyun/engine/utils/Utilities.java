package com.wiyun.engine.utils;

import java.util.Random;

/** Stand-in for WiEngine's Utilities (the engine is not available here). */
public class Utilities {
	private static final Random random = new Random();

	/** A random number from 0 to n - 1. */
	public static int rand(int n) {
		return random.nextInt(n);
	}

	/** The stand-in's resource password: its resources are plain, so it is empty. */
	public static String getPwd() {
		return "";
	}
}
