/*
 * Holds one round's settings as public fields and saves its progress through PrefUtil, keying each
 * value by a prefix or girlName plus girlIndex so rounds keep separate records. The constructor
 * fills the fixed video and reward photo name lists and keeps the RoundInfoManager, which holds
 * the shared pass count and the current round index. The bean methods read and update the beans
 * won from this girl and her own bean count; isWinGirl and getWinGirlPercent compare the beans won
 * against defeatGirlCount. The image and video methods build file paths inside the app's girlRes
 * folders, sending some first-round lookups to bundled resources instead.
 */
package com.meltalin.susucqgather.entity;

import android.os.Environment;

import com.meltalin.susucqgather.manager.ResourceManager;
import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.meltalin.susucqgather.util.Common;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 每个妹子(关卡)的信息,进度保存在Pref中
 */
public class RoundInfo {
	public final String ISSENDROSE = "isSendRose";
	public final String ISBUYCONTACT = "isBuyContact";
    public final String GIRLMESBEANCOUNT = "girlmesbeancount";
    public final String DONATETIME = "donatetime";
    public final String USER = "USER";
    public int countDownTime;
	public int limitMesBeanCount;
	public int deductMesBeanCount;
	public int needRoseCount;
	/**
	 * GameDataObj reads this as its multiple; starting at 1 keeps bean totals from being zero
	 * before addMultipleMesBean is called.
	 */
	public int multipleMesBean = 1;
	public int girlIndex;
	public int baseMesBeanCount;
	private final String HASPLAYROUND = "hasPlayRound";
	public int winMissionCount;
	public int loseMissionCount;
	public int drawMissionCount;
	/**
	 * Default 7; no method in this class reads it.
	 */
	public int totalMissionCount = 7;
	public String girlName = "小兰";
	public final String SENDROSE = "sendRose";
	public int defeatGirlCount;
	public String contact = "http://weibo.example/lanlan";
	public String girlWidget = "com.meltalin.cqssabcdefhttp://apps.example/apps/caiquan/lancaiquan_widget.apkabcdefme.s兰兰时钟";
	public String picMenuGirl;
	public String picMenuGirlInfo;
	public String picMenuGirl_select;
	public HashMap<String, VideoInfoObj> videoInfoMap;
	public ArrayList<String> photo = new ArrayList<String>();
	public String rewardVideo = "reward.mp4";
	public String picMenuWidget = "bt_widget.png";
	public RoundInfoManager infoMgr;
	public ArrayList<String> videoNameList = new ArrayList<String>();
	public ResourceManager resMgr = ResourceManager.getInstance();

    /**
     * girlIndex is not set here and stays 0 until assigned, yet every Pref key and path built
     * below depends on it.
     */
    public RoundInfo(RoundInfoManager infoMgr){
        videoNameList.add("bu.mp4");
    	videoNameList.add("jianzi.mp4");
    	videoNameList.add("lose_all.mp4");
    	videoNameList.add("lose_one.mp4");
    	videoNameList.add("ping.mp4");
    	videoNameList.add("shitou.mp4");
    	videoNameList.add("start.mp4");
    	videoNameList.add("win_all.mp4");
    	videoNameList.add("win_one.mp4");
    	photo.add("bg_reward1.jpg");
    	photo.add("bg_reward2.jpg");
    	photo.add("bg_reward3.jpg");
    	photo.add("bg_reward4.jpg");
    	
        this.infoMgr = infoMgr;
    }
    
	public void setDonateTime(long time) {
		// The key is DONATETIME followed by girlIndex, for example donatetime2 for girlIndex 2;
		// getDonateTime returns 0 when nothing was stored.
		PrefUtil.setLongPref(DONATETIME + Integer.toString(girlIndex),
				time);
	}

	public long getDonateTime() {
		return PrefUtil.getLongPref(DONATETIME
				+ Integer.toString(girlIndex), 0L);
	}

	public void setRoundPass() {
		int passCount = infoMgr.getCountPass();
		// This only raises the shared pass count and never lowers it; passing round 2 after round
		// 4 leaves the count at 4.
		if (passCount < girlIndex) {
			infoMgr.setCountPass(girlIndex);
		}
	}

	/**
	 * 当前关卡是否已通过
	 * 
	 * @return
	 */
	public boolean getCurRoundIsPass() {
		int passCount = infoMgr.getCountPass();
		// Because the pass count only rises, every round with girlIndex up to it counts as passed;
		// for example, a count of 3 makes girlIndex 1, 2 and 3 return true.
		if (passCount >= girlIndex) {
			return true;
		}
		return false;
	}

	/**
	 * 是否已经送过花
	 * 
	 * @return
	 */
	public boolean getIsSendRose() {
		boolean isSendRose = PrefUtil.getBoolPref(ISSENDROSE
				+ Integer.toString(girlIndex), false);
		return isSendRose;
	}

	public void setSendRose() {
		PrefUtil.setBoolPref(ISSENDROSE
				+ Integer.toString(girlIndex), true);
	}

	public boolean getIsBuyContact() {
		boolean isBuyContact = PrefUtil.getBoolPref(ISBUYCONTACT
				+ Integer.toString(girlIndex), false);
		return isBuyContact;
	}

	public void setBuyContact() {
		PrefUtil.setBoolPref(ISBUYCONTACT
				+ Integer.toString(girlIndex), true);
	}

	public void addMultipleMesBean(int count) {
		multipleMesBean += count;
	}

	public void addCountWinMission() {
		winMissionCount++;
	}

	public void addCountLoseMission() {
		loseMissionCount++;
	}

	public void addCountDrawMission() {
		drawMissionCount++;
	}
	
	/**
	 * 
	 * confirm a girl to be defeated.
	 * @return
	 */
	public boolean isWinGirl() {
		int currentCountMesBean = getWinGirlMesBean();
		// True once the beans won from this girl reach defeatGirlCount; for example, 300 won
		// against 300 needed is a win.
		if(currentCountMesBean >= defeatGirlCount){
			return true;
		}else{
			return false;
		}
	}
	

	/**
	 * 从这个妹子赢到的金豆数
	 * 
	 * @return
	 */
	public int getWinGirlMesBean() {
		// Keyed by girlName plus girlIndex, unlike the counters that use a fixed prefix; defaults
		// to 0 when nothing was saved.
		int count = PrefUtil.getIntPref(
				girlName + Integer.toString(girlIndex), 0);
		return count;
	}

	public void addWinGirlMesBean(int winCount) {
		int count = PrefUtil.getIntPref(
				girlName + Integer.toString(girlIndex), 0);
		PrefUtil.setIntPref(
				girlName + Integer.toString(girlIndex), count + winCount);
	}

	public void resetWinGirlMesBean() {
		PrefUtil.setIntPref(girlName
				+ Integer.toString(girlIndex), 0);
	}

	/**
	 * 赢到的金豆占defeatGirlCount的百分比,最大100
	 * 
	 * @return
	 */
	public int getWinGirlPercent() {
		int winGirlCount = getWinGirlMesBean();
		// Integer division truncates, so 149 won of 300 gives 49; values above 100 are clamped,
		// and a defeatGirlCount of 0 makes the division throw ArithmeticException.
		int percent = winGirlCount * 100 / defeatGirlCount;
		if (percent > 100) {
			percent = 100;
		}
		return percent;
	}

	/**
	 * 妹子的金豆数,没有保存过时返回-1
	 * 
	 * @return
	 */
	public int getGirlMesBean() {
		int count = PrefUtil.getIntPref(GIRLMESBEANCOUNT
				+ Integer.toString(girlIndex), -1);
		return count;
	}

	public void addGirlMesBean(int girlMesBeanCount) {
		int count = PrefUtil.getIntPref(GIRLMESBEANCOUNT
				+ Integer.toString(girlIndex), -1);
		// The -1 "never saved" default is treated as 0 before adding, so a first add of 50 stores
		// 50.
		if (count < 0)
			count = 0;
		PrefUtil
				.setIntPref(GIRLMESBEANCOUNT
						+ Integer.toString(girlIndex), count + girlMesBeanCount);
	}

	/**
	 * 减少妹子的金豆,不会小于0
	 * 
	 * @param girlMesBeancount
	 */
	public void loseGirlMesBean(int girlMesBeancount) {
		int count = PrefUtil.getIntPref(GIRLMESBEANCOUNT
				+ Integer.toString(girlIndex), -1);
		if (count < 0)
			count = 0;
		// Example: stored 100 minus 30 stores 70, and stored 20 minus 30 stores 0; an unset value
		// counts as 0, so the stored result is never negative.
		count -= girlMesBeancount;
		if (count > 0) {
			PrefUtil.setIntPref(GIRLMESBEANCOUNT
					+ Integer.toString(girlIndex), count);
		} else {
			PrefUtil.setIntPref(GIRLMESBEANCOUNT
					+ Integer.toString(girlIndex), 0);
		}
	}

	public boolean hasPlayGame() {
		// The key joins girlName, the hasPlayRound text and girlIndex, so rounds that share a
		// girlIndex but not a name keep separate flags.
		boolean rs = PrefUtil.getBoolPref(girlName
				+ HASPLAYROUND + Integer.toString(girlIndex), false);
		return rs;
	}

	public void setPlayGame() {
		PrefUtil.setBoolPref(girlName
				+ HASPLAYROUND + Integer.toString(girlIndex), true);
	}

	public Texture2D getRoundImage(String imageName){
		// The folder is chosen by the manager's current round index, not by this object's
		// girlIndex.
		return getRoundImage(imageName, infoMgr.getCurRoundInfoIndex());
	}

	/**
	 * 第一个关卡的图片从资源中读取,其他关卡从下载目录中读取
	 *
	 * @param imageName
	 * @param curRoundInfoIndex
	 * @return
	 */
	public Texture2D getRoundImage(String imageName, int curRoundInfoIndex) {
		Texture2D texture2D = null;
		// Index 0 is read through ResourceManager.getTx; other rounds load from the girl folder
		// numbered index+1, so index 2 reads .../files/.girlRes/girl3/ followed by the image name.
		if (curRoundInfoIndex == 0) {
			texture2D = resMgr.getTx(imageName);
			return texture2D;
		}
		// The SD path is used when external storage is mounted; otherwise the file comes from the
		// app's own directory under /data/data.
		boolean hasSDCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		String packageName = Director.getInstance().getContext()
				.getPackageName();
		String path;
		if (hasSDCard) {
			path = Common.SDPATH + packageName
					+ "/files/.girlRes/girl"
					+ Integer.toString(curRoundInfoIndex + 1) + "/"
					+ imageName;
		} else {
			path = "/data/data/" + packageName
					+ "/files/.girlRes/girl"
					+ Integer.toString(curRoundInfoIndex + 1) + "/"
					+ imageName;
		}
		//真实的图片在外面
		texture2D = resMgr.getTxFromExternal(path);
		return texture2D;
	}
	
	public VideoInfoObj makeRoundVideo(String videoName) {
		VideoInfoObj videoInfoObj = new VideoInfoObj();
		int index = infoMgr.getCurRoundInfoIndex();
		if(videoName != null){
			// reward.mp4 always comes from folder girl4 (index 3), whatever round is current.
			if(videoName.equals("reward.mp4"))
				index = 3;
		}
		boolean hasSDCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		String packageName = Director.getInstance().getContext().getPackageName();
		String filePath;
		if (hasSDCard) {
			filePath = Common.SDPATH + packageName
					+ "/files/.girlRes/girl" + Integer.toString(index + 1) + "/";
			// 在SD卡上
			videoInfoObj.curLocation = 1;
		} else {
			filePath = "/data/data/" + packageName
					+ "/files/.girlRes/girl" + Integer.toString(index + 1) + "/";
			// 在应用数据目录中
			videoInfoObj.curLocation = 3;
		}
		videoInfoObj.abVideoName = filePath + videoName;
		// Each listed video gets a matching .jpeg first frame in the same folder, with the three
		// punch videos sharing shitoujianzibu.jpeg; an unlisted name leaves firstFrameImage unset.
		if (videoName.equals("jianzi.mp4") || videoName.equals("shitou.mp4") || videoName.equals("bu.mp4")) {
			videoInfoObj.firstFrameImage = filePath + "shitoujianzibu.jpeg";
		} else if (videoName.equals("lose_all.mp4")) {
			videoInfoObj.firstFrameImage = filePath + "lose_all.jpeg";
		} else if (videoName.equals("lose_one.mp4")) {
			videoInfoObj.firstFrameImage = filePath + "lose_one.jpeg";
		} else if (videoName.equals("ping.mp4")) {
			videoInfoObj.firstFrameImage = filePath + "ping.jpeg";
		} else if (videoName.equals("reward.mp4")) {
			videoInfoObj.firstFrameImage = filePath + "reward.jpeg";
		} else if (videoName.equals("start.mp4")) {
			videoInfoObj.firstFrameImage = filePath + "start.jpeg";
		} else if (videoName.equals("win_all.mp4")) {
			videoInfoObj.firstFrameImage = filePath + "win_all.jpeg";
		} else if (videoName.equals("win_one.mp4")) {
			videoInfoObj.firstFrameImage = filePath + "win_one.jpeg";
		}
		// Only the three punch videos are marked for tracking.
		if (videoName.equals("jianzi.mp4") || videoName.equals("shitou.mp4") || videoName.equals("bu.mp4")) {
			videoInfoObj.isNeedToTrack = true;
		} else {
			videoInfoObj.isNeedToTrack = false;
		}
		return videoInfoObj;
	}
 
	/**
	 * 获取猜拳视频caiquan.mp4的信息
	 * 
	 * @param videoName
	 *            为"start"时设置首帧图片start.jpg
	 * @param start
	 * @param end
	 * @return
	 */
	public VideoInfoObj getVideoInfo(String videoName, float start, float end) {
		VideoInfoObj videoInfo = new VideoInfoObj();
		// girlIndex is taken as 1-based here: girlIndex 1 gives index 0 and uses the asset path
		// returned by makeVideo, while girlIndex 3 uses folder girl3.
		int index = girlIndex - 1;
		String filePath;
		if (index == 0) {
			filePath = ResourceManager.getInstance().makeVideo("").trim();
			// 在asset中
			videoInfo.curLocation = 2;
		} else {
			boolean hasSDCard = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			String packageName = Director.getInstance().getContext().getPackageName();
			if (hasSDCard) {
				filePath = Common.SDPATH + packageName
						+ "/files/.girlRes/girl" + Integer.toString(index + 1) + "/";
				videoInfo.curLocation = 1;
			} else {
				filePath = "/data/data/" + packageName
						+ "/files/.girlRes/girl" + Integer.toString(index + 1) + "/";
				videoInfo.curLocation = 3;
			}
		}
		// The video is always caiquan.mp4; videoName only decides whether start.jpg is set as the
		// first frame, and any other value leaves it unset.
		videoInfo.abVideoName = filePath + "caiquan.mp4";
		if (videoName.equals("start")) {
			videoInfo.firstFrameImage = filePath + "start.jpg";
		}
		return videoInfo;
	}
}
