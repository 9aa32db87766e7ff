package com.meltalin.susucqgather.entity;

import com.meltalin.susucqgather.manager.RoundInfoManager;
import com.meltalin.susucqgather.manager.ToolManager;
import com.wiyun.engine.utils.Utilities;

/**
 * 幸运抽奖用的
 *
 */
public class LuckyObj
{
	/**
	 * These values must stay in step with the case numbers in setLuckyType and makeActionAfterWin.
	 */
	public static final int TYPE_BEAN20 = 0;
	public static final int TYPE_PEEP = 1;
	public static final int TYPE_SWEET = 2;
	public static final int TYPE_SUREWIN = 3;
	public static final int TYPE_ROSE = 4;
	public static final int TYPE_BEAN100 = 5;
	public static final int TYPE_NOTHING = 6;
	public static final int TYPE_BEAN50 = 7;
	public static final int TYPE_PIC = 8;
	public int luckyType;

	// 玩了以后,0金豆20,1窥探,2糖果,3一定赢,4鲜花,5金豆100,6谢谢惠顾,7金豆50,8图片
	public LuckyObj()
	{
	}

	String picName;

	public String getPicName()
	{
		return picName;
	}

	public void setLuckyType(int luckyType)
	{
		this.luckyType = luckyType;
		// A type outside 0..8 leaves picName unchanged.
		switch (luckyType)
		{
			case 0:
				picName = "card20bean_game.png";
				break;
			case 1:
				picName = "cardpeep_game.png";
				break;
			case 2:
				picName = "cardhoney_game.png";
				break;
			case 3:
				picName = "cardwin_game.png";
				break;
			case 4:
				picName = "cardrose_game.png";
				break;
			case 5:
				picName = "card100bean_game.png";
				break;
			case 6:
				picName = "cardno_game.png";
				break;
			case 7:
				picName = "card50bean_game.png";
				break;
			case 8:
				picName = "cardpic_game.png";
				break;
		}
	}

	public int getRandom()
	{
		// Only luckyType changes here; picName stays stale until setLuckyType is called.
		// getRandomAfterWin passes 9 where this passes 8.
		luckyType = Utilities.rand(8);
		return luckyType;
	}

	public void setTypeTo100()
	{
		luckyType = TYPE_BEAN100;
		picName = "card100bean_game.png";
	}

	public int getRandomAfterWin()
	{
		luckyType = Utilities.rand(9);
		return luckyType;
	}

	@Override
	public String toString()
	{
		return "type = " + luckyType + " picName = " + picName;
	}

	public void makeActionAfterWin()
	{
		// Type 6 gives nothing. Type 8 adds 2 to the reward picture count, capped at the photo
		// count.
		switch (luckyType)
		{
			case 0:
				ToolManager.getInstance().addMesBeanCount(20);
				break;
			case 1:
				ToolManager.getInstance().addPeepCount(1);
				break;
			case 2:
				ToolManager.getInstance().addSweetCount(1);
				break;
			case 3:
				ToolManager.getInstance().addSureWinCount(1);
				break;
			case 4:
				ToolManager.getInstance().addRoseCount(1);
				break;
			case 5:
				ToolManager.getInstance().addMesBeanCount(100);
				break;
			case 7:
				ToolManager.getInstance().addMesBeanCount(50);
				break;
			case 8:
				RoundInfoManager.getInstance().setRewardPicCount(2);
				break;
			default:
				break;
		}
	}

}
