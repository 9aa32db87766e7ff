/*
 * Holds the state of one rock-paper-scissors session as a single shared object: the stake and
 * multiplier copied from the current RoundInfo, both players' punches for the throw in play, the
 * running win, loss and draw counts, and the user's sweet items. A caller loads the stake with
 * initDataFromRoundInfo, sets both punches, scores the throw with userCompareToModel, then clears
 * the punches with movetoNextRound before the next throw. At the end, getTotalBean reports the net
 * result. changeMesBeanCount applies it to the bean balance through ToolManager and to the current
 * RoundInfo's stored counts.
 */
package com.meltalin.susucqgather.entity;

import android.util.Log;

import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.meltalin.susucqgather.manager.ToolManager;

/**
 * 玩游戏时用的数据类
 *
 */
public class GameDataObj
{
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the same counters.
	 */
	private static GameDataObj ourInstance = new GameDataObj();

	public static GameDataObj getInstance()
	{
		return ourInstance;
	}

	private GameDataObj()
	{
	}

	// 基本筹码
	private int baseBean;

	// 倍数
	private int multiple;

	// model赢了多少局
	private int modelWinCount;

	// user赢了多少局
	private int userWinCount;

	// 平局个数
	private int drawCount;

	// 当前猜拳,model出了什么
	private int curModelPounch;

	// 当前猜拳,user出了什么
	private int curUserPounch;

	// user有多少个糖果,有糖果时出拳必赢
	private int userSweetCount;

	// pounch = 1 剪刀
	public static final int POUNCH_JIANDAO = 1;
	// pounch = 2 石头
	public static final int POUNCH_SHITOU = 2;
	// pounch = 3 布
	public static final int POUNCH_BU = 3;

	/**
	 * 初始化时用,userWinCount,modelWinCount,drawCount每轮初始化
	 */
	public void initDataFromRoundInfo()
	{
		// =====获得基本筹码,倍数
		RoundInfo curRound = RoundInfoManager.getInstance().getCurRoundInfo();
		// Read from whichever RoundInfo the manager reports as current at call time, so the stake
		// follows the round selected before this call.
		baseBean = curRound.baseMesBeanCount;
		multiple = curRound.multipleMesBean;
		// =====初始化两个out
		curModelPounch = 0;
		curUserPounch = 0;
		// The win, loss and draw counters return to zero only here; reset and movetoNextRound
		// leave them alone.
		userWinCount = 0;
		modelWinCount = 0;
		drawCount = 0;
	}

	/**
	 * 每次猜拳以后,清空双方的出拳
	 */
	public void movetoNextRound()
	{
		// 0 matches none of the POUNCH constants, so a throw scored before new punches are set
		// falls to the RS_LOSE default.
		curModelPounch = 0;
		curUserPounch = 0;
	}

	/**
	 * 当GamePlay完成以后调用,可以用来重新玩游戏GamePlay
	 */
	public void reset()
	{
		// =====获得基本筹码,倍数
		RoundInfo curRound = RoundInfoManager.getInstance().getCurRoundInfo();
		// Unlike initDataFromRoundInfo, this keeps the counts and the current punches and only
		// picks up stake or multiplier changes.
		baseBean = curRound.baseMesBeanCount;
		multiple = curRound.multipleMesBean;
	}

	public int getBaseBean()
	{
		return baseBean;
	}

	public void setBaseBean(int baseBean)
	{
		// Zero or negative values are ignored and the previous stake is kept.
		if (baseBean > 0)
			this.baseBean = baseBean;
	}

	public int getMultiple()
	{
		return multiple;
	}

	public void setMultiple(int multiple)
	{
		if (multiple > 0)
			this.multiple = multiple;
	}

	public int getModelWinCount()
	{
		return modelWinCount;
	}

	public void setModelWinCount(int modelWinCount)
	{
		this.modelWinCount = modelWinCount;
	}

	public int getUserWinCount()
	{
		return userWinCount;
	}

	public void setUserWinCount(int userWinCount)
	{
		this.userWinCount = userWinCount;
	}

	public int getDrawCount()
	{
		return drawCount;
	}

	public int getCurUserPounch()
	{
		return curUserPounch;
	}

	public void setCurUserPounch(int curUserPounch)
	{
		this.curUserPounch = curUserPounch;
	}

	public int getCurModelPounch()
	{
		return curModelPounch;
	}

	public void setCurModelPounch(int curModelPounch)
	{
		this.curModelPounch = curModelPounch;
	}

	public int getUserSweetCount()
	{
		return userSweetCount;
	}

	public void setUserSweetCount(int userSweetCount)
	{
		// Negative values are ignored, so this setter never makes the count negative.
		if (userSweetCount >= 0)
			this.userSweetCount = userSweetCount;
	}

	public void reduceUserSweetCount()
	{
		int s = getUserSweetCount();
		// At zero nothing changes, so calling it with no sweets left has no effect.
		if (s > 0)
		{
			s --;
			setUserSweetCount(s);
		}
	}

	/**
	 * The result codes 4 to 6 do not overlap the POUNCH values 1 to 3.
	 */
	public static final int RS_PING = 4;
	public static final int RS_WIN = 5;
	public static final int RS_LOSE = 6;

	/**
	 * 比较user和model猜拳,如果平局返回RS_PING 如果user赢了返回RS_WIN 如果model赢了返回RS_LOSE 并且将modelWinCount,userWinCount,drawCount,更新
	 */
	public int userCompareToModel()
	{
		// RS_LOSE is the fallback: if either punch is 0 or outside 1 to 3, no case matches and the
		// throw counts for the model, unless the sweet rule below applies.
		int rs = RS_LOSE;
		// Paper beats rock, scissors beat paper and rock beats scissors; for example, user
		// POUNCH_BU (3) against model POUNCH_SHITOU (2) gives RS_WIN.
		switch (curUserPounch)
		{
			case GameDataObj.POUNCH_BU:
				switch (curModelPounch)
				{
					case GameDataObj.POUNCH_BU:
						Log.d("Common-game", "user->bu  model->bu");
						rs = RS_PING;
						break;
					case GameDataObj.POUNCH_JIANDAO:
						Log.d("Common-game", "user->bu  model->jianzi");
						rs = RS_LOSE;
						break;
					case GameDataObj.POUNCH_SHITOU:
						Log.d("Common-game", "user->bu  model->shitou");
						rs = RS_WIN;
						break;
				}
				break;

			case GameDataObj.POUNCH_JIANDAO:
				switch (curModelPounch)
				{
					case GameDataObj.POUNCH_BU:
						Log.d("Common-game", "user->jianzi  model->bu");
						rs = RS_WIN;
						break;
					case GameDataObj.POUNCH_JIANDAO:
						Log.d("Common-game", "user->jianzi  model->jianzi");
						rs = RS_PING;
						break;
					case GameDataObj.POUNCH_SHITOU:
						Log.d("Common-game", "user->jianzi  model->shitou");
						rs = RS_LOSE;
						break;
				}
				break;

			case GameDataObj.POUNCH_SHITOU:
				switch (curModelPounch)
				{
					case GameDataObj.POUNCH_BU:
						Log.d("Common-game", "user->shitou  model->bu");
						rs = RS_LOSE;
						break;
					case GameDataObj.POUNCH_JIANDAO:
						Log.d("Common-game", "user->shitou  model->jianzi");
						rs = RS_WIN;
						break;
					case GameDataObj.POUNCH_SHITOU:
						Log.d("Common-game", "user->shitou  model->shitou");
						rs = RS_PING;
						break;
				}
				break;
		}
		// 道具
		// While any sweets remain, every non-zero user punch is turned into a win. This method
		// does not use up a sweet; reduceUserSweetCount does that.
		if (userSweetCount > 0)
		{
			if (curUserPounch != 0)
			{
				rs = RS_WIN;
			}
		}

		// Exactly one counter moves per call, so without setter or winAll changes the three
		// counters add up to the throws scored since initDataFromRoundInfo.
		if (rs == RS_WIN)
		{
			userWinCount ++;
		}
		else if (rs == RS_LOSE)
		{
			modelWinCount ++;
		}
		else if (rs == RS_PING)
		{
			drawCount ++;
		}
		return rs;
	}

	/**
	 * user比model多赢的局数×基本筹码×倍数
	 * 
	 * @return
	 */
	public int getTotalBean()
	{
		// Example: 4 user wins, 2 model wins, baseBean 10 and multiple 2 give (4-2)*10*2 = 40;
		// more model wins than user wins give a negative total.
		int count = (userWinCount - modelWinCount) * baseBean * multiple;
		return count;
	}

	/**
	 * 设置全部赢
	 */
	public void winAll()
	{
		// Overwrites the counts regardless of play so far and leaves drawCount as it is;
		// getTotalBean then returns 7*baseBean*multiple.
		userWinCount = 7;
		modelWinCount = 0;
	}

	/**
	 * 改变金豆以及WinGirl等
	 */
	public void changeMesBeanCount()
	{
		RoundInfo curRound = RoundInfoManager.getInstance().getCurRoundInfo();
		ToolManager tm = ToolManager.getInstance();
		// The balance change is the same net figure as getTotalBean, but both RoundInfo updates
		// use userWinCount alone; for example, 3 wins, 1 loss, baseBean 10 and multiple 1 add 20
		// to the balance, add 30 to the beans won from this girl, and take 30 from her stored
		// beans, floored at 0.
		tm.addMesBeanCount((userWinCount - modelWinCount) * baseBean * multiple);
		curRound.addWinGirlMesBean(userWinCount * baseBean * multiple);
		curRound.loseGirlMesBean(userWinCount * baseBean * multiple);
	}
}
