package com.wiyun.engine.sound;

/**
 * Stand-in for WiEngine's AudioManager (the engine is not available here). No sound is played; it
 * remembers whether background music is playing or paused.
 */
public class AudioManager {
	private static boolean backgroundPlaying;
	private static boolean backgroundPaused;

	public static void preloadEffect(String path, boolean isFile) {
	}

	public static void preloadBackgroundMusic(String path, boolean isFile) {
	}

	public static void playEffect(String path, boolean isFile) {
	}

	public static void stopEffect(String path, boolean isFile) {
	}

	public static void playBackgroundMusic(String path, boolean isFile, int loops) {
		backgroundPlaying = true;
		backgroundPaused = false;
	}

	public static boolean isBackgroundMusicPaused() {
		return backgroundPaused;
	}

	public static boolean isBackgroundPlaying() {
		return backgroundPlaying && !backgroundPaused;
	}

	public static void pauseBackgroundMusic() {
		backgroundPaused = backgroundPlaying;
	}

	public static void resumeBackgroundMusic() {
		backgroundPaused = false;
	}

	public static void stopBackgroundMusic() {
		backgroundPlaying = false;
		backgroundPaused = false;
	}
}
