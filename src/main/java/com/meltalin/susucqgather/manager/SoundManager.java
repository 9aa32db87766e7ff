/*
 * Static wrappers around the engine's AudioManager for the menu music and the game's sound
 * effects. Almost every sound is a file under FileUtil.getUnzipDir() in the girl1 folder, and each
 * play method for an effect has a stop method built from the same path. preLoadSound preloads five
 * effects and the menu music from those paths. The photo sound is the exception: its path comes
 * from ResourceManager.makeAudio and it is not preloaded here.
 */
package com.meltalin.susucqgather.manager;

import com.meltalin.susucqgather.util.FileUtil;
import com.wiyun.engine.sound.AudioManager;

public class SoundManager {
    private static int takePicId;

    public static void preLoadSound() {
        // Each path here must match the string its play and stop methods build, since the path is
        // what names the sound to AudioManager.
        AudioManager.preloadEffect(FileUtil.getUnzipDir().concat("girl1/bt_touch.ogg"), true);
        AudioManager.preloadBackgroundMusic(FileUtil.getUnzipDir().concat("girl1/bg_menu.mp3"), true);
        AudioManager.preloadEffect(FileUtil.getUnzipDir().concat("girl1/bg_buyprops.ogg"), true);
        AudioManager.preloadEffect(FileUtil.getUnzipDir().concat("girl1/bg_rose.ogg"), true);
        AudioManager.preloadEffect(FileUtil.getUnzipDir().concat("girl1/bg_winning.ogg"), true);
        AudioManager.preloadEffect(FileUtil.getUnzipDir().concat("girl1/bt_buycoin.ogg"), true);
    }

    public static void playPhotoEffect(){
    	// Resolved through ResourceManager rather than the unzip directory, so preLoadSound does
    	// not cover it.
    	AudioManager.playEffect(ResourceManager.getInstance().makeAudio("bt_photo.mp3"), true);
    }
    
    public static void playMenuBg() {
        // Same file that preLoadSound loads as background music.
        AudioManager.playBackgroundMusic(FileUtil.getUnzipDir().concat("girl1/bg_menu.mp3"), true, -1);
    }

    public static boolean isPauseBgMusic() {
        return AudioManager.isBackgroundMusicPaused();
    }

    public static boolean isPlayBgMusic() {
        return AudioManager.isBackgroundPlaying();
    }

    public static void pauseBgMusic() {
        AudioManager.pauseBackgroundMusic();
    }

    public static void resumeBgMusic() {
        AudioManager.resumeBackgroundMusic();
    }

    public static void stopBgMusic() {
        AudioManager.stopBackgroundMusic();
    }

    public static void playLip() {
        // playLip and stopLip build the same path, so changing one means changing both.
        AudioManager.playEffect(FileUtil.getUnzipDir().concat("girl1/bt_touch.ogg"), true);
    }

    public static void stopLip() {
        AudioManager.stopEffect(FileUtil.getUnzipDir().concat("girl1/bt_touch.ogg"), true);
    }

    public static void playTools() {
        AudioManager.playEffect(FileUtil.getUnzipDir().concat("girl1/bg_buyprops.ogg"), true);
    }

    public static void stopTools() {
        AudioManager.stopEffect(FileUtil.getUnzipDir().concat("girl1/bg_buyprops.ogg"), true);
    }

    public static void playSendRose() {
        AudioManager.playEffect(FileUtil.getUnzipDir().concat("girl1/bg_rose.ogg"), true);
    }

    public static void stopSendRose() {
        AudioManager.stopEffect(FileUtil.getUnzipDir().concat("girl1/bg_rose.ogg"), true);
    }

    public static void playWinGold() {
        AudioManager.playEffect(FileUtil.getUnzipDir().concat("girl1/bg_winning.ogg"), true);
    }

    public static void stopWinGold() {
        AudioManager.stopEffect(FileUtil.getUnzipDir().concat("girl1/bg_winning.ogg"), true);
    }

    public static void playBuyGold() {
        AudioManager.playEffect(FileUtil.getUnzipDir().concat("girl1/bt_buycoin.ogg"), true);
    }

    public static void stopBuyGold() {
        AudioManager.stopEffect(FileUtil.getUnzipDir().concat("girl1/bt_buycoin.ogg"), true);
    }

}
