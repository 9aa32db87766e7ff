/*
 * Describes one lucky-draw card: luckyType holds a TYPE_ code and picName holds the card image
 * matched to it. getRandom and getRandomAfterWin draw a new type through Utilities.rand but leave
 * picName as it was, so a caller passes the result to setLuckyType to refresh the image.
 * setTypeTo100 forces the 100-bean card instead. makeActionAfterWin then grants the reward for the
 * current type through ToolManager or RoundInfoManager.
 */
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
	public static final int TYPE_BEAN20 = 0;
	public static final int TYPE_PEEP = 1;
	public static final int TYPE_SWEET = 2;
	public static final int TYPE_SUREWIN = 3;
	public static final int TYPE_ROSE = 4;
	public static final int TYPE_BEAN100 = 5;
	public static final int TYPE_NOTHING = 6;
	public static final int TYPE_BEAN50 = 7;
	public static final int TYPE_PIC = 8;
	/**
	 * Public and written directly by the draw methods, so it can disagree with picName until
	 * setLuckyType runs.
	 */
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
		// A type outside 0 to 8 matches no case and leaves picName at its earlier value, which is
		// null on a fresh object.
		switch (luckyType)
		{
			case TYPE_BEAN20:
				picName = "card20bean_game.png";
				break;
			case TYPE_PEEP:
				picName = "cardpeep_game.png";
				break;
			case TYPE_SWEET:
				picName = "cardhoney_game.png";
				break;
			case TYPE_SUREWIN:
				picName = "cardwin_game.png";
				break;
			case TYPE_ROSE:
				picName = "cardrose_game.png";
				break;
			case TYPE_BEAN100:
				picName = "card100bean_game.png";
				break;
			case TYPE_NOTHING:
				picName = "cardno_game.png";
				break;
			case TYPE_BEAN50:
				picName = "card50bean_game.png";
				break;
			case TYPE_PIC:
				picName = "cardpic_game.png";
				break;
		}
	}

	public int getRandom()
	{
		luckyType = Utilities.rand(8);
		return luckyType;
	}

	public void setTypeTo100()
	{
		luckyType = TYPE_BEAN100;
		// Sets both fields together, the same result setLuckyType(TYPE_BEAN100) would give.
		picName = "card100bean_game.png";
	}

	public int getRandomAfterWin()
	{
		// Same as getRandom except that the bound passed to Utilities.rand is 9 instead of 8.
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
		// TYPE_NOTHING gives nothing. TYPE_PIC adds 2 to the reward picture count, capped at
		// the photo count.
		switch (luckyType)
		{
			case TYPE_BEAN20:
				ToolManager.getInstance().addMesBeanCount(20);
				break;
			case TYPE_PEEP:
				ToolManager.getInstance().addPeepCount(1);
				break;
			case TYPE_SWEET:
				ToolManager.getInstance().addSweetCount(1);
				break;
			case TYPE_SUREWIN:
				ToolManager.getInstance().addSureWinCount(1);
				break;
			case TYPE_ROSE:
				ToolManager.getInstance().addRoseCount(1);
				break;
			case TYPE_BEAN100:
				ToolManager.getInstance().addMesBeanCount(100);
				break;
			case TYPE_BEAN50:
				ToolManager.getInstance().addMesBeanCount(50);
				break;
			case TYPE_PIC:
				RoundInfoManager.getInstance().setRewardPicCount(2);
				break;
			default:
				break;
		}
	}

}
