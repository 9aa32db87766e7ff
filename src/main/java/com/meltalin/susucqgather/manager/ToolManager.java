/*
 * Singleton that keeps five item balances in engine preferences, each under its own constant key
 * and read as 0 when never stored. Every add method reads the current value, adds count and writes
 * the sum back. The reduce methods for sure-win, peep, sweet and rose check the balance first and
 * return false, leaving it unchanged, when it is smaller than count. reducMesBeanCount subtracts
 * without any check and returns true.
 */
package com.meltalin.susucqgather.manager;

import com.wiyun.engine.utils.PrefUtil;

public class ToolManager {

    private static ToolManager ourInstance = new ToolManager();

    public static ToolManager getInstance() {
        return ourInstance;
    }

    private ToolManager() {
    }
    
    /**
     * These strings are the stored keys, so renaming one makes earlier saved balances read as 0.
     */
    public static final String MESBEANOCOUNT = "MesBeanCount";
    public static final String SUREWINCOUNT = "SureWinCount";
    public static final String PEEPCOUNT = "PeepCount";
    public static final String SWEETCOUNT = "SweetCount";
    public static final String ROSECOUNT = "RoseCount";

    public int getMesBeanCount() {
    	int i = PrefUtil.getIntPref(MESBEANOCOUNT, 0);
        return i;
    }

    public void addMesBeanCount(int count) {
    	PrefUtil.setIntPref(MESBEANOCOUNT, getMesBeanCount() + count);
    }

    /**
     * No balance check: with 10 held and count 15, -5 is stored and true is returned.
     */
    public boolean reducMesBeanCount(int count) {
    	PrefUtil.setIntPref(MESBEANOCOUNT, getMesBeanCount() - count);
        return true;
    }

    public int getSurWinCount() {
        return PrefUtil.getIntPref(SUREWINCOUNT, 0);
    }

    public void addSureWinCount(int count) {
    	PrefUtil.setIntPref(SUREWINCOUNT, getSurWinCount() + count);
    }

    public boolean reducSureWinCount(int count) {
        int oldcount = getSurWinCount();
        // With 3 held, a request for 3 stores 0 and returns true, while a request for 4 returns
        // false and leaves 3.
        if(oldcount >= count) {
        	PrefUtil.setIntPref(SUREWINCOUNT,oldcount- count);
            return true;
        }
        return false;
    }

    public int getPeepCount() {
        return PrefUtil.getIntPref(PEEPCOUNT, 0);
    }

    public void addPeepCount(int count) {
    	PrefUtil.setIntPref(PEEPCOUNT, getPeepCount() + count);
    }

    public boolean reducPeepCount(int count) {
        int oldcount = getPeepCount();
        if(oldcount >= count) {
        	PrefUtil.setIntPref(PEEPCOUNT,oldcount- count);
            return true;
        }
        return false;
    }

    public int getSweetCount() {
        return PrefUtil.getIntPref(SWEETCOUNT, 0);
    }

    public void addSweetCount(int count) {
    	PrefUtil.setIntPref(SWEETCOUNT, getSweetCount() + count);
    }

    public boolean reducSweetCount(int count) {
        int oldcount = getSweetCount();
        if(oldcount >= count) {
        	PrefUtil.setIntPref(SWEETCOUNT,oldcount- count);
            return true;
        }
        return false;
    }

    public int getRoseCount() {
        return PrefUtil.getIntPref(ROSECOUNT, 0);
    }

    public void addRoseCount(int count) {
    	PrefUtil.setIntPref(ROSECOUNT, getRoseCount() + count);
    }

    public boolean reducRoseCount(int count) {
        int oldcount = getRoseCount();
        if(oldcount >= count) {
        	PrefUtil.setIntPref(ROSECOUNT,oldcount- count);
            return true;
        }
        return false;
    }
}
