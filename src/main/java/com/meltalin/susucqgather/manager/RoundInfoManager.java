/*
 * Keeps a fixed table of four rounds, which round is current, and progress values that outlive the
 * app in engine preferences. The constructor calls initRoundInfoManager, which builds each
 * RoundInfo and seeds its bean balance with limitMesBeanCount whenever getGirlMesBean reports -1.
 * getCountPass reads the stored pass count, and setRewardPicCount uses it as an index into
 * infoList to raise that round's picture count without going past its photo list. Girl images and
 * sprites come from bundled resources when the index is below 10, and from a file under the app
 * path otherwise.
 */
package com.meltalin.susucqgather.manager;

import com.meltalin.susucqgather.entity.RoundInfo;
import com.meltalin.susucqgather.util.FileUtil;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.ZwoptexManager;

import java.util.ArrayList;

public class RoundInfoManager {

    /**
     * Created eagerly, so infoList is already filled by the time getInstance first returns.
     */
    private static RoundInfoManager ourInstance = new RoundInfoManager();
    /**
     * Rounds sit in order of girlIndex 1 to 4; list position is what getCurRoundInfo and
     * setRewardPicCount index by.
     */
    public ArrayList<RoundInfo> infoList = new ArrayList<RoundInfo>();
    public ResourceManager resMgr = ResourceManager.getInstance();
    public DownloadFileManager dfMgr = DownloadFileManager.getInstance();
    private RoundInfo curRoundInfo;
    /**
     * Stored apart from curRoundInfo; neither setter updates the other.
     */
    public int curSelectRoundIndex;

    private final String PASSCOUNT = "passCount";
    public final String ISFIRSTMENU = "isFirstMenu";
    public final String REWARDPIC = "rewardPic";

    private RoundInfoManager() {
        initRoundInfoManager();
    }

    public static RoundInfoManager getInstance() {
        return ourInstance;
    }

    public void initRoundInfoManager() {
        // Clearing first keeps a repeat call from adding a second set of four rounds.
        infoList.clear();

        RoundInfo info1 = new RoundInfo(this);
        info1.baseMesBeanCount=5;
        info1.limitMesBeanCount=100;
        info1.deductMesBeanCount=20;
        info1.defeatGirlCount=50;
        info1.needRoseCount=1;
        info1.picMenuGirlInfo = "bg_top1.jpg";
        info1.picMenuGirl = "bt_girl1.jpg";
        info1.picMenuGirl_select = "bt_girl1p.jpg";
        info1.girlIndex = 1;
        // Gives 300 for round 1, rising by 300 per round to 1200 for round 4.
        info1.countDownTime = 5*60;
        int i = info1.getGirlMesBean();
        // -1 is taken to mean no balance yet, so round 1 starts at its limit of 100; a round that
        // already has a value keeps it.
        if(i == -1){
            info1.addGirlMesBean(info1.limitMesBeanCount);
        }
        infoList.add(info1);

        RoundInfo info2 = new RoundInfo(this);
        info2.baseMesBeanCount=5;
        info2.limitMesBeanCount=380;
        info2.deductMesBeanCount=40;
        info2.defeatGirlCount=200;
        info2.needRoseCount=2;
        info2.picMenuGirlInfo = "bg_top2.jpg";
        info2.picMenuGirl = "bt_girl2.jpg";
        info2.picMenuGirl_select = "bt_girl2p.jpg";
        info2.girlIndex = 2;
        info2.countDownTime = 10*60;
        i = info2.getGirlMesBean();
        if(i == -1){
            info2.addGirlMesBean(info2.limitMesBeanCount);
        }
        infoList.add(info2);

        RoundInfo info3 = new RoundInfo(this);
        info3.baseMesBeanCount=10;
        info3.limitMesBeanCount=720;
        info3.deductMesBeanCount=60;
        info3.defeatGirlCount=400;
        info3.needRoseCount=4;
        info3.picMenuGirlInfo = "bg_top3.jpg";
        info3.picMenuGirl = "bt_girl3.jpg";
        info3.picMenuGirl_select = "bt_girl3p.jpg";
        info3.girlIndex = 3;
        info3.countDownTime = 15*60;
        i = info3.getGirlMesBean();
        if(i == -1){
            info3.addGirlMesBean(info3.limitMesBeanCount);
        }
        infoList.add(info3);

        RoundInfo info4 = new RoundInfo(this);
        info4.baseMesBeanCount=15;
        info4.limitMesBeanCount=1000;
        info4.deductMesBeanCount=80;
        info4.defeatGirlCount=600;
        info4.needRoseCount=4;
        info4.picMenuGirlInfo = "bg_top4.jpg";
        info4.picMenuGirl = "bt_girl4.jpg";
        info4.picMenuGirl_select = "bt_girl4p.jpg";
        info4.girlIndex = 4;
        info4.countDownTime = 20*60;
        i = info4.getGirlMesBean();
        if(i == -1){
            info4.addGirlMesBean(info4.limitMesBeanCount);
        }
        infoList.add(info4);

    }

    /**
     * Stays 0 until something is stored; setRewardPicCount also uses it as the infoList index of
     * the round being rewarded.
     */
    public int getCountPass() {
        return PrefUtil.getIntPref(PASSCOUNT,0);
    }

    public void setCountPass(int i) {
        PrefUtil.setIntPref(PASSCOUNT, i);
    }

    public RoundInfo getCurRoundInfo() {
        // When no round has been set, the first round is returned but not stored as current.
        if(curRoundInfo == null) {
            return infoList.get(0);
        }
        return curRoundInfo;
    }

    public void setCurRoundInfo(RoundInfo roundInfo) {
        curRoundInfo = roundInfo;
    }

    public int getCurRoundInfoIndex() {
        return curSelectRoundIndex;
    }

    public void setCurRoundInfoIndex(int curSelectRoundIndex) {
        this.curSelectRoundIndex = curSelectRoundIndex;
    }

    /**
     * Reads true until setFirstMenu writes false; nothing here sets it back.
     */
    public boolean IsfirstMenu() {
        return PrefUtil.getBoolPref(ISFIRSTMENU, true);
    }

    public void setFirstMenu() {
        PrefUtil.setBoolPref(ISFIRSTMENU, false);
    }

    public Texture2D getGirlImage(String name, int index){
        Texture2D texture2D;
        // Below 10 the texture comes through resMgr by name; at 10 or above the name is appended
        // directly to the app path and loaded from that file.
        if(index < 10) {
            texture2D = resMgr.getTx(name);
        } else {
            String s = FileUtil.getPath(Director.getInstance().getContext());
            s = s.concat(name);
            texture2D = resMgr.getTxFromExternal(s);
        }
        return texture2D;
    }

    public Sprite getGirlSprite(String name, int index){
        Sprite sprite;
        // Uses the same threshold as getGirlImage: low indexes take a named atlas frame, others
        // wrap the external texture.
        if(index < 10) {
            sprite = ZwoptexManager.makeSprite(name);
        } else {
            sprite = Sprite.make(getGirlImage(name, index));
        }
        return sprite;
    }

    /**
     * The key is "rewardPic" followed by s, and 0 is returned when nothing is stored.
     */
    public int getRewardPicCount(String s) {
        return PrefUtil.getIntPref(REWARDPIC.concat(s), 0);
    }

    /**
     * Does nothing once the pass count reaches infoList.size(), so after all four rounds no reward
     * is added.
     */
    public void  setRewardPicCount(int count) {
        int i = getCountPass();
        if(i < infoList.size()) {
            RoundInfo roundInfo = infoList.get(i);
            int size = roundInfo.photo.size();
            int oldCount = getRewardPicCount(roundInfo.girlName + Integer.toString(roundInfo.girlIndex));
            int finCount = 0;
            // Clamps the grant to the photos still unclaimed: with 6 photos, 4 already counted and
            // count 5, finCount is 2 and 6 is stored.
            if((size - oldCount) >= count) {
                finCount = count;
            } else {
                finCount = size - oldCount;
            }
            // Same girlName plus girlIndex tag used to read oldCount, so the write lands on the
            // key just read.
            String tag = roundInfo.girlName + Integer.toString(roundInfo.girlIndex);
            PrefUtil.setIntPref(REWARDPIC.concat(tag), oldCount + finCount);
        }
    }


}
