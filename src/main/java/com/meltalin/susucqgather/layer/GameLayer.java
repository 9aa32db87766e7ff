/*
 * Builds and drives the Android view overlay for a three-hand game whose buttons use rock,
 * scissors and paper images, played over video. It adds a pause button, seven round markers, three
 * tool buttons with count labels and three hand buttons, each placed by absolute coordinates on
 * the activity's AbsoluteLayout. Every view change goes through runOnUiThread, so the engine
 * thread can call the public methods. A hand tap records the user's choice in GameDataObj and
 * locks the other controls until resetState reopens them. A tool tap spends one tool from
 * ToolManager, or starts a payment when none are left, then shows a card over a dimmed screen;
 * when the card's spinning light finishes, handleUseTool applies the tool.
 */
package com.meltalin.susucqgather.layer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalin.susucqgather.GameActivity;
import com.meltalin.susucqgather.R;
import com.meltalin.susucqgather.entity.GameDataObj;
import com.meltalin.susucqgather.manager.GameProcessManager;
import com.meltalin.susucqgather.manager.ResourceManager;
import com.meltalin.susucqgather.manager.ToolManager;
import com.meltalin.susucqgather.scenes.GameScene;
import com.meltalin.susucqgather.scenes.ResultScene;
import com.meltalin.susucqgather.util.Common;
import com.meltalin.susucqgather.util.VideoPlayer;
import com.meltalin.susucqgather.util.WiGame;
import com.tendcloud.tenddata.TalkingDataGA;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameLayer extends Layer {

	ImageView bottomImageView;

	/**
	 * Click tags run from 10 to 15, one per button: SUREWIN 10, PEEP 11, SWEET 12, JIANDAO 13,
	 * SHITOU 14, BU 15. btnClick, addCard and handleUseTool all switch on these same values, so
	 * any new tag must be handled in each of those switches.
	 */
	final int TAG_SUREWIN = 10;
	final int TAG_PEEP = TAG_SUREWIN + 1;
	public final int TAG_SWEET = TAG_PEEP + 1;
	final int TAG_JIANDAO = TAG_SWEET + 1;
	final int TAG_SHITOU = TAG_JIANDAO + 1;
	final int TAG_BU = TAG_SHITOU + 1;

	Button buttonBu;
	Button buttonjiandao;
	Button buttonShitou;

	Button buttonSureWin;
	Button buttonPeep;
	Button buttonSweet;

	ImageView toolImageView;
	ImageView topImageView;
	ImageView lightImageView;

	TextView textViewSureWin;
	TextView textViewPeep;
	TextView textViewSweet;

	ImageView imageHoney1;
	ImageView imageHoney2;
	ImageView imageHoney3;

	Button btnPause;

	/**
	 * Holds the round markers in left-to-right order. addOneDegree walks this list using
	 * degreeIndex.
	 */
	List<ImageView> handList;
	
	/**
	 * The add* methods only post work to the UI thread, so the view fields stay null until those
	 * runnables have run. gameActivity must be set first because every add* method uses it both to
	 * post and to build views.
	 */
	public GameLayer(GameScene gameScene) {
		gameActivity = (GameActivity) Director.getInstance().getContext();
		this.gameScene = gameScene;

		dataObj = GameDataObj.getInstance();
		gpMgr = GameProcessManager.getInstance();

		isSelectPounch = false;

		addAllDegree();
		addToolBtns();
		addPounchBtns();

		autoRelease(true);
	}

	private void addAllDegree() {
		if (handList == null) {
			handList = new ArrayList<ImageView>();
		}

		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				btnPause = new Button(gameActivity);
				Bitmap btnBitmap = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.bt_pause);
				// Sizes a view by dividing the bitmap's pixel size by Common.DefaultInDensity; the
				// same rule is used for every image in this layer. For example, a 120-pixel-wide
				// bitmap with a divisor of 2 gets a width of 60. The pause button sits at DP(4),
				// DP(10) from the top-left corner.
				AbsoluteLayout.LayoutParams pauseParams = new AbsoluteLayout.LayoutParams((int) (btnBitmap.getWidth() / Common.DefaultInDensity), (int) (btnBitmap.getHeight() / Common.DefaultInDensity), (int) ResourceManager.DP(4), (int) ResourceManager.DP(10));
				btnPause.setLayoutParams(pauseParams);
				btnPause.setBackgroundResource(R.drawable.bt_pause);
				gameActivity.absoluteLayout.addView(btnPause);
				btnPause.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						gameScene.pauseGame();
					}
				});

				// one hand marker per round, lined up beside the pause button
				pauseParams = (AbsoluteLayout.LayoutParams) btnPause.getLayoutParams();
				for (int i = 0; i < 7; i++) {
					ImageView imageView = new ImageView(gameActivity);
					Bitmap bitmapHand = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.corenormal_game);
					// The x position steps across the screen starting at 16% of its width, one
					// marker width plus DP(0.08) per step. The y position centres the marker on
					// the pause button. For example, pause y 20, pause height 60 and marker height
					// 40 give y = 20 + (60 - 40) * 0.5 = 30.
					AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((int) (bitmapHand.getWidth() / Common.DefaultInDensity), (int) (bitmapHand.getHeight() / Common.DefaultInDensity), (int) (Common.SCREEN_WIDTH * 0.16f + i  * (bitmapHand.getWidth() / Common.DefaultInDensity + ResourceManager.DP(0.08f)) ), (int) (pauseParams.y + (pauseParams.height - bitmapHand.getHeight()/Common.DefaultInDensity)*0.5f));
					imageView.setLayoutParams(layoutParams);
					imageView.setBackgroundResource(R.drawable.corenormal_game);
					gameActivity.absoluteLayout.addView(imageView);
					handList.add(imageView);
				}
			}

		});
	}

	/**
	 * pauseGame and resumeGame wrap the payment flow. The pause flag is set after the process call
	 * on pause and cleared before it on resume. Whatever the payment's answer, resumeGame makes the
	 * layer's buttons usable again, also after the tutorial's start() had disabled them.
	 */
	public void pauseGame() {
		// Process codes 21 and 22 are passed to GameProcessManager as they stand; their meaning
		// lives in that manager.
		gpMgr.processVideo(21, null);
		VideoPlayer.getInstance().isVideoPause = true;
	}

	public void resumeGame() {
		VideoPlayer.getInstance().isVideoPause = false;
		gpMgr.processVideo(22, null);
		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				btnEnable();
			}
		});
	}

	/**
	 * Points at the next marker to cover. It stops at the last index, handList.size() - 1, which
	 * is 6 for seven markers.
	 */
	private int degreeIndex = 0;
	/**
	 * Hides the current round marker. For tags RS_PING, RS_WIN and RS_LOSE it lays the coredraw_game, corelost_game
	 * or corewin_game image at the marker's position; any other tag only hides the marker, and the
	 * index still advances.
	 */
	public void addOneDegree(final int tag) {
		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageView handImageView = handList.get(degreeIndex);
				handImageView.setVisibility(View.GONE);
				AbsoluteLayout.LayoutParams handParams = (AbsoluteLayout.LayoutParams) handImageView.getLayoutParams();

				switch (tag) {
				case GameDataObj.RS_PING: {
					ImageView imageView = new ImageView(gameActivity);
					Bitmap bitmap = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.coredraw_game);
					AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((int) (bitmap.getWidth() / Common.DefaultInDensity), (int) (bitmap.getHeight() / Common.DefaultInDensity), handParams.x, handParams.y);
					imageView.setLayoutParams(layoutParams);
					imageView.setBackgroundResource(R.drawable.coredraw_game);
					gameActivity.absoluteLayout.addView(imageView);
					break;
				}
				case GameDataObj.RS_WIN: {
					ImageView imageView = new ImageView(gameActivity);
					Bitmap bitmap = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.corelost_game);
					AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((int) (bitmap.getWidth() / Common.DefaultInDensity), (int) (bitmap.getHeight() / Common.DefaultInDensity), handParams.x, handParams.y);
					imageView.setLayoutParams(layoutParams);
					imageView.setBackgroundResource(R.drawable.corelost_game);
					gameActivity.absoluteLayout.addView(imageView);
					break;
				}
				case GameDataObj.RS_LOSE: {
					ImageView imageView = new ImageView(gameActivity);
					Bitmap bitmap = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.corewin_game);
					AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((int) (bitmap.getWidth() / Common.DefaultInDensity), (int) (bitmap.getHeight() / Common.DefaultInDensity), handParams.x, handParams.y);
					imageView.setLayoutParams(layoutParams);
					imageView.setBackgroundResource(R.drawable.corewin_game);
					gameActivity.absoluteLayout.addView(imageView);
					break;
				}

				}

				// The cap stops handList.get from going out of range. After the seventh call, any
				// further call hides the last marker again and stacks another result image on the
				// same spot.
				if (degreeIndex < handList.size() - 1) {
					degreeIndex++;
				}
			}
		});
	}

	/**
	 * The three tool buttons share the x position 0.7 * SCREEN_WIDTH plus half the icon width.
	 * They sit at 30%, 45% and 60% of the screen height. Each count label sits one point of height
	 * lower than its button and starts DP(2) right of the icon's right edge.
	 */
	private void addToolBtns() {

		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				buttonSureWin = new Button(gameActivity);
				Bitmap bitmapSureWin = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.iconwin_game);
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((int) (bitmapSureWin.getWidth() / Common.DefaultInDensity), (int) (bitmapSureWin.getHeight() / Common.DefaultInDensity),
						(int) (Common.SCREEN_WIDTH * 0.7 + (bitmapSureWin.getWidth() / Common.DefaultInDensity) * 0.5f), (int) (Common.SCREEN_HEIGHT * 0.3f));

				buttonSureWin.setLayoutParams(layoutParams);
				buttonSureWin.setBackgroundResource(R.drawable.iconwin_game);
				gameActivity.absoluteLayout.addView(buttonSureWin);
				buttonSureWin.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						btnClick(TAG_SUREWIN);
					}
				});
				textViewSureWin = new TextView(gameActivity);
				textViewSureWin.setTextSize(28);
				textViewSureWin.setTextColor(Color.WHITE);
				// The label shows the ToolManager count at build time. For example, a count of 3
				// shows "x3". btnClick rewrites the label after every spend or purchase.
				String winCount = Integer.toString(ToolManager.getInstance().getSurWinCount());
				textViewSureWin.setText("x" + winCount);
				// A size of -2 is the platform's WRAP_CONTENT, so the label sizes itself to its
				// text.
				AbsoluteLayout.LayoutParams winTextParams = new AbsoluteLayout.LayoutParams(-2, -2, (int) (Common.SCREEN_WIDTH * 0.7 + (bitmapSureWin.getWidth() / Common.DefaultInDensity) + ResourceManager.DP(2)),
						(int) (Common.SCREEN_HEIGHT * 0.31f));
				textViewSureWin.setLayoutParams(winTextParams);
				gameActivity.absoluteLayout.addView(textViewSureWin);

				buttonPeep = new Button(gameActivity);
				Bitmap bitmapPeep = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.iconpeep_game);
				layoutParams = new AbsoluteLayout.LayoutParams((int) (bitmapPeep.getWidth() / Common.DefaultInDensity), (int) (bitmapPeep.getHeight() / Common.DefaultInDensity),
						(int) (Common.SCREEN_WIDTH * 0.7 + (bitmapPeep.getWidth() / Common.DefaultInDensity) * 0.5f), (int) (Common.SCREEN_HEIGHT * 0.45f));
				buttonPeep.setLayoutParams(layoutParams);
				buttonPeep.setBackgroundResource(R.drawable.iconpeep_game);
				gameActivity.absoluteLayout.addView(buttonPeep);
				buttonPeep.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						btnClick(TAG_PEEP);
					}
				});

				textViewPeep = new TextView(gameActivity);
				textViewPeep.setTextSize(28);
				textViewPeep.setTextColor(Color.WHITE);
				String peepCount = Integer.toString(ToolManager.getInstance().getPeepCount());
				textViewPeep.setText("x" + peepCount);
				AbsoluteLayout.LayoutParams peepTextParams = new AbsoluteLayout.LayoutParams(-2, -2, (int) (Common.SCREEN_WIDTH * 0.7 + (bitmapPeep.getWidth() / Common.DefaultInDensity) + ResourceManager.DP(2)),
						(int) (Common.SCREEN_HEIGHT * 0.46f));
				textViewPeep.setLayoutParams(peepTextParams);
				gameActivity.absoluteLayout.addView(textViewPeep);

				buttonSweet = new Button(gameActivity);
				Bitmap bitmapSweet = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.iconhoney_game);
				layoutParams = new AbsoluteLayout.LayoutParams((int) (bitmapSweet.getWidth() / Common.DefaultInDensity), (int) (bitmapSweet.getHeight() / Common.DefaultInDensity),
						(int) (Common.SCREEN_WIDTH * 0.7 + (bitmapSweet.getWidth() / Common.DefaultInDensity) * 0.5f), (int) (Common.SCREEN_HEIGHT * 0.6f));
				buttonSweet.setLayoutParams(layoutParams);
				buttonSweet.setBackgroundResource(R.drawable.iconhoney_game);
				gameActivity.absoluteLayout.addView(buttonSweet);
				buttonSweet.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						btnClick(TAG_SWEET);
					}
				});
				textViewSweet = new TextView(gameActivity);
				textViewSweet.setTextSize(28);
				textViewSweet.setTextColor(Color.WHITE);
				String sweetCount = Integer.toString(ToolManager.getInstance().getSweetCount());
				textViewSweet.setText("x" + sweetCount);
				AbsoluteLayout.LayoutParams sweetTextParams = new AbsoluteLayout.LayoutParams(-2, -2, (int) (Common.SCREEN_WIDTH * 0.7 + (bitmapSweet.getWidth() / Common.DefaultInDensity) + ResourceManager.DP(2)),
						(int) (Common.SCREEN_HEIGHT * 0.61f));
				textViewSweet.setLayoutParams(sweetTextParams);
				gameActivity.absoluteLayout.addView(textViewSweet);

			}
		});

	}

	/**
	 * The hand buttons are centred at 25% (scissors), 50% (rock) and 75% (paper) of the screen
	 * width, each shifted left by half the bitmap height. Their y is ceil(SCREEN_HEIGHT - height),
	 * so each sits on the bottom edge. For example, a 720-high screen and a 100-high button give y
	 * = 620.
	 */
	private void addPounchBtns() {

		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				buttonShitou = new Button(gameActivity);
				Bitmap bitmapShitou = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.rpsuser_rockyes);
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((int) (bitmapShitou.getWidth() / Common.DefaultInDensity), (int) (bitmapShitou.getHeight() / Common.DefaultInDensity),
						(int) (Common.SCREEN_WIDTH * 0.5f - (bitmapShitou.getHeight() / Common.DefaultInDensity) * 0.5f), (int) Math.ceil(Common.SCREEN_HEIGHT - (bitmapShitou.getHeight() / Common.DefaultInDensity)));

				buttonShitou.setLayoutParams(layoutParams);
				// The button's size comes from one drawable while its background uses another; the
				// same holds for the other two hand buttons.
				buttonShitou.setBackgroundResource(R.drawable.shitou);
				gameActivity.absoluteLayout.addView(buttonShitou);
				buttonShitou.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						btnClick(TAG_SHITOU);
					}
				});

				buttonjiandao = new Button(gameActivity);
				Bitmap bitmapJiandao = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.rpsuser_scissorsyes);
				layoutParams = new AbsoluteLayout.LayoutParams((int) (bitmapJiandao.getWidth() / Common.DefaultInDensity), (int) (bitmapJiandao.getHeight() / Common.DefaultInDensity),
						(int) (Common.SCREEN_WIDTH * 0.25f - (bitmapJiandao.getHeight() / Common.DefaultInDensity) * 0.5f), (int) Math.ceil(Common.SCREEN_HEIGHT - ((bitmapJiandao.getHeight() / Common.DefaultInDensity)))

				);

				buttonjiandao.setLayoutParams(layoutParams);
				buttonjiandao.setBackgroundResource(R.drawable.jiandao);
				gameActivity.absoluteLayout.addView(buttonjiandao);
				buttonjiandao.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						btnClick(TAG_JIANDAO);
					}
				});

				buttonBu = new Button(gameActivity);
				Bitmap bitmapBu = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.rpsuser_paperyes);
				layoutParams = new AbsoluteLayout.LayoutParams((int) (bitmapBu.getWidth() / Common.DefaultInDensity), (int) (bitmapBu.getHeight() / Common.DefaultInDensity), (int) (Common.SCREEN_WIDTH * 0.75f
						- (bitmapBu.getHeight() / Common.DefaultInDensity) * 0.5f), (int) Math.ceil(Common.SCREEN_HEIGHT - (bitmapBu.getHeight() / Common.DefaultInDensity)

				));

				buttonBu.setLayoutParams(layoutParams);
				buttonBu.setBackgroundResource(R.drawable.bu);
				gameActivity.absoluteLayout.addView(buttonBu);
				buttonBu.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						btnClick(TAG_BU);
					}
				});

			}
		});

	}

	/**
	 * Does nothing once a hand has been picked, because isSelectPounch is then true. Enabling
	 * turns on all seven buttons, but disabling turns off only the three hand buttons and leaves
	 * the tools and pause as they are. In both cases the selected look is cleared from every hand
	 * button.
	 */
	public void setPounchBtnState(final boolean isEnable) {
		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!isSelectPounch) {
					if (isEnable) {
						buttonjiandao.setEnabled(true);
						buttonShitou.setEnabled(true);
						buttonBu.setEnabled(true);
						buttonSureWin.setEnabled(true);
						buttonPeep.setEnabled(true);
						buttonSweet.setEnabled(true);
						btnPause.setEnabled(true);
					} else {
						buttonjiandao.setEnabled(false);
						buttonShitou.setEnabled(false);
						buttonBu.setEnabled(false);
					}

					buttonjiandao.setSelected(false);
					buttonShitou.setSelected(false);
					buttonBu.setSelected(false);

				}
			}
		});

	}

	GameDataObj dataObj;
	/**
	 * Set by any hand tap and cleared only by resetState and the constructor. While it is true,
	 * setPounchBtnState leaves every button untouched.
	 */
	boolean isSelectPounch;
	GameActivity gameActivity;
	GameScene gameScene;
	GameProcessManager gpMgr;

	/**
	 * The switch runs on the UI thread because it changes views directly. The three tool cases
	 * share one pattern: spend one tool if any are left, otherwise grant or buy more. The three
	 * hand cases share another: record the choice and lock the other controls.
	 */
	public void btnClick(final int tag) {
		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				switch (tag) {
				case TAG_SUREWIN: {
					int winCount = ToolManager.getInstance().getSurWinCount();
					if (winCount > 0) {
						// The label is refreshed and the card shown only when ToolManager reports
						// that the spend succeeded. A failed spend leaves the screen as it was.
						boolean isSuccess = ToolManager.getInstance().reducSureWinCount(1);
						if (isSuccess) {
							textViewSureWin.setText("x" + Integer.toString(ToolManager.getInstance().getSurWinCount()));
							showToolAnimation(tag);
						}
					} else {
						// With Common.DEBUG set, five tools are added and the analytics event is
						// logged at once, with no payment call.
						if(Common.DEBUG){
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("action", "Iap5");
							TalkingDataGA.onEvent("Iap5", map);
							ToolManager.getInstance().addSureWinCount(5);
							textViewSureWin.setText("x" + Integer.toString(ToolManager.getInstance().getSurWinCount()));
						}else{
						// Pausing before pay() stops the video while the payment UI is up. Both
						// callbacks call resumeGame, so the game and its buttons come back whether
						// the purchase succeeds or fails.
						pauseGame();
						WiGame.getInstance().pay("YOUR_PAY_CODE_SURE_WIN", new WiGame.WiGamePaymentCallback() {

							@Override
							public void onBuyProductOK(String orderid) {
								resumeGame();
								// The count update and label change are posted to the UI thread,
								// because the payment callback's thread is not shown to be the UI
								// thread.
								Activity mContext = (Activity) Director.getInstance().getContext();
								mContext.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("action", "Iap5");
										TalkingDataGA.onEvent("Iap5", map);
										ToolManager.getInstance().addSureWinCount(5);
										textViewSureWin.setText("x" + Integer.toString(ToolManager.getInstance().getSurWinCount()));
									}
								});

							}

							@Override
							public void onBuyProductFailed(String orderid) {
								resumeGame();
							}
						});
						}
					}
					break;
				}
				case TAG_PEEP: {
					int peepCount = ToolManager.getInstance().getPeepCount();
					if (peepCount > 0) {							
						boolean isSuccess = ToolManager.getInstance().reducPeepCount(1);
						if (isSuccess) {
							textViewPeep.setText("x" + Integer.toString(ToolManager.getInstance().getPeepCount()));
							showToolAnimation(tag);
						}
					} else {
						if(Common.DEBUG){
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("action", "Iap4");
							TalkingDataGA.onEvent("Iap4", map);
							ToolManager.getInstance().addPeepCount(5);
							textViewPeep.setText("x" + Integer.toString(ToolManager.getInstance().getPeepCount()));
						}else{

						pauseGame();							
						WiGame.getInstance().pay("YOUR_PAY_CODE_PEEP", new WiGame.WiGamePaymentCallback() {

							@Override
							public void onBuyProductOK(String orderid) {
								resumeGame();
								Activity mContext = (Activity) Director.getInstance().getContext();
								mContext.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("action", "Iap4");
										TalkingDataGA.onEvent("Iap4", map);
										ToolManager.getInstance().addPeepCount(5);
										textViewPeep.setText("x" + Integer.toString(ToolManager.getInstance().getPeepCount()));
									}
								});

							}

							@Override
							public void onBuyProductFailed(String orderid) {
								resumeGame();
							}
						});
						}
					}
					break;
				}
				case TAG_SWEET: {
					int sweetCount = ToolManager.getInstance().getSweetCount();

					if (sweetCount > 0) {
						boolean isSuccess = ToolManager.getInstance().reducSweetCount(1);
						if (isSuccess) {
							textViewSweet.setText("x" + Integer.toString(ToolManager.getInstance().getSweetCount()));
							showToolAnimation(tag);
						}
					} else {
						if(Common.DEBUG){
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("action", "Iap6");
							TalkingDataGA.onEvent("Iap6", map);
							// Sweet purchases and debug grants add 3 tools, where the other two
							// tools add 5.
							ToolManager.getInstance().addSweetCount(3);
							textViewSweet.setText("x" + Integer.toString(ToolManager.getInstance().getSweetCount()));

						}else{


						pauseGame();
						
						WiGame.getInstance().pay("YOUR_PAY_CODE_SWEET", new WiGame.WiGamePaymentCallback() {

							@Override
							public void onBuyProductOK(String orderid) {
								resumeGame();
								Activity mContext = (Activity) Director.getInstance().getContext();
								mContext.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("action", "Iap6");
										TalkingDataGA.onEvent("Iap6", map);
										ToolManager.getInstance().addSweetCount(3);
										textViewSweet.setText("x" + Integer.toString(ToolManager.getInstance().getSweetCount()));
									}
								});

							}

							@Override
							public void onBuyProductFailed(String orderid) {
								resumeGame();
							}
						});
						}
					}
					break;
				}
				case TAG_JIANDAO: {
					// The chosen button is marked selected but stays enabled, while the other two
					// hand buttons and all three tools are disabled. The pause button is left on.
					dataObj.setCurUserPounch(GameDataObj.POUNCH_JIANDAO);
					buttonjiandao.setSelected(true);

					buttonShitou.setEnabled(false);
					buttonBu.setEnabled(false);

					isSelectPounch = true;

					buttonSureWin.setEnabled(false);
					buttonPeep.setEnabled(false);
					buttonSweet.setEnabled(false);
					
					// When the scene's video is already showing its result and the peep tool was
					// used this round, the result is shown as soon as the hand is picked.
					if(gameScene.isVideoShowResult()&&gameScene.isUsePeepTool()){
						gameScene.showGameResult();
					}
					
					
					break;
				}
				case TAG_SHITOU: {
					dataObj.setCurUserPounch(GameDataObj.POUNCH_SHITOU);

					buttonjiandao.setEnabled(false);
					buttonShitou.setSelected(true);
					buttonBu.setEnabled(false);

					isSelectPounch = true;

					buttonSureWin.setEnabled(false);
					buttonPeep.setEnabled(false);
					buttonSweet.setEnabled(false);
					
					if(gameScene.isVideoShowResult()&&gameScene.isUsePeepTool()){
						gameScene.showGameResult();
					}
					
					break;
				}
				case TAG_BU: {
					dataObj.setCurUserPounch(GameDataObj.POUNCH_BU);

					buttonjiandao.setEnabled(false);
					buttonShitou.setEnabled(false);
					buttonBu.setSelected(true);

					isSelectPounch = true;

					buttonSureWin.setEnabled(false);
					buttonPeep.setEnabled(false);
					buttonSweet.setEnabled(false);
					
					if(gameScene.isVideoShowResult()&&gameScene.isUsePeepTool()){
						gameScene.showGameResult();
					}
					
					break;
				}
				}
			}
		});
	}

	/**
	 * Stops the scene's video and sets the pause flag before the overlay goes up. handleUseTool or
	 * hideToolAnimation later clears that flag again.
	 */
	private void showToolAnimation(final int tag) {
		gameScene.pauseVideo();
		VideoPlayer.getInstance().isVideoPause = true;
		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The layout and all seven buttons are disabled while the card shows. This happens
				// even when an overlay already exists.
				gameActivity.absoluteLayout.setEnabled(false);
				btnDisenable();
				// The overlay is built only when none is showing, which stops a second card from
				// stacking on the first. topImageView is set back to null only in
				// hideToolAnimation.
				if (topImageView == null) {
					topImageView = new ImageView(gameActivity);
					// Fills the whole screen with a mostly opaque black layer, alpha cc out of ff,
					// behind the card.
					topImageView.setBackgroundColor(Color.parseColor("#cc000000"));
					topImageView.setLayoutParams(new AbsoluteLayout.LayoutParams(Common.SCREEN_WIDTH, Common.SCREEN_HEIGHT, 0, 0));
					gameActivity.absoluteLayout.addView(topImageView);
					addCard(0f, tag);
				}

			}
		});

	}

	/**
	 * The time argument is not read. Each card is centred on the screen, with x = (SCREEN_WIDTH -
	 * cardWidth) * 0.5. For example, a 720-wide screen and a 300-wide card give x = 210.
	 */
	public void addCard(final float time, final int tag) {
		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				toolImageView = new ImageView(gameActivity);
				switch (tag) {

				case TAG_SUREWIN: {
					Bitmap toolBitmap = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.cardwin_game);
					toolImageView.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (toolBitmap.getWidth() / Common.DefaultInDensity), (int) (toolBitmap.getHeight() / Common.DefaultInDensity),
							(int) ((Common.SCREEN_WIDTH - (toolBitmap.getWidth() / Common.DefaultInDensity)) * 0.5f), (int) ((Common.SCREEN_HEIGHT - (toolBitmap.getHeight() / Common.DefaultInDensity)) * 0.5f)));
					toolImageView.setBackgroundResource(R.drawable.cardwin_game);
					break;
				}
				case TAG_PEEP: {
					Bitmap toolBitmap = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.cardpeep_game);
					toolImageView.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (toolBitmap.getWidth() / Common.DefaultInDensity), (int) (toolBitmap.getHeight() / Common.DefaultInDensity),
							(int) ((Common.SCREEN_WIDTH - (toolBitmap.getWidth() / Common.DefaultInDensity)) * 0.5f), (int) ((Common.SCREEN_HEIGHT - (toolBitmap.getHeight() / Common.DefaultInDensity)) * 0.5f)));
					toolImageView.setBackgroundResource(R.drawable.cardpeep_game);
					break;

				}
				case TAG_SWEET: {
					Bitmap toolBitmap = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.cardhoney_game);
					toolImageView.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (toolBitmap.getWidth() / Common.DefaultInDensity), (int) (toolBitmap.getHeight() / Common.DefaultInDensity),
							(int) ((Common.SCREEN_WIDTH - (toolBitmap.getWidth() / Common.DefaultInDensity)) * 0.5f), (int) ((Common.SCREEN_HEIGHT - (toolBitmap.getHeight() / Common.DefaultInDensity)) * 0.5f)));
					toolImageView.setBackgroundResource(R.drawable.cardhoney_game);

					break;
				}

				}
				lightImageView = new ImageView(gameActivity);
				Bitmap lightBitmap = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.bg_light);
				// The light is drawn at 1.5 times its scaled size and centred the same way as the
				// card.
				lightImageView.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (lightBitmap.getWidth() / Common.DefaultInDensity * 1.5f), (int) (lightBitmap.getHeight() / Common.DefaultInDensity * 1.5f),
						(int) ((Common.SCREEN_WIDTH - (lightBitmap.getWidth() / Common.DefaultInDensity * 1.5f)) * 0.5f), (int) ((Common.SCREEN_HEIGHT - (lightBitmap.getHeight() / Common.DefaultInDensity * 1.5f)) * 0.5f)));
				lightImageView.setBackgroundResource(R.drawable.bg_light);
				gameActivity.absoluteLayout.addView(lightImageView);
				// spin the light behind the card; the tool takes effect when the spin ends
				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) lightImageView.getLayoutParams();
				// The pivot is given in the view's own pixels, half its width and height, so the
				// light spins about its centre. 7000 degrees in 1500 ms is about 19.4 turns.
				RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 7000.0f, params.width * 0.5f, params.height * 0.5f);
				rotateAnimation.setDuration(1500);
				lightImageView.startAnimation(rotateAnimation);

				rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						handleUseTool(0, tag);
					}
				});

				// The card is added after the light, so it draws on top of the spinning light.
				gameActivity.absoluteLayout.addView(toolImageView);
				AlphaAnimation animation = new AlphaAnimation(0, 1);
				animation.setDuration(500);
			}
		});
	}

	/**
	 * Runs when the light's spin ends. The time argument is not read. For SUREWIN, the overlay is
	 * removed without re-enabling the buttons, because the round ends and ResultScene replaces
	 * this scene once the video for process 14 ends.
	 */
	public void handleUseTool(final float time, final int tag) {
		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				switch (tag) {
				case TAG_SUREWIN: {
					VideoPlayer.getInstance().isVideoPause = false;
					hideToolAnimation(false);
					dataObj.winAll();
					gameScene.showResultAnimate(14);
					gpMgr.processVideo(14, new GameProcessManager.GPVideoListener() {

						@Override
						public void videoEnd(int nextProcess) {
							gpMgr.processVideo(17, null);
							Director.getInstance().replaceScene(new ResultScene());
						}

						@Override
						public void videoBegin(int nextProcess) {

						}
					});
					break;
				}
				case TAG_PEEP: {

					// The scene is marked before hideToolAnimation(true) re-enables the buttons
					// and resumes the video. The hand-tap check in btnClick can therefore see the
					// peep tool as used.
					gameScene.setUsePeepTool();
					hideToolAnimation(true);

					break;
				}
				case TAG_SWEET: {
					// Only the first sweet tool used in a scene builds and shows the hint icons. A
					// later use still spent its count in btnClick, but here it only removes the
					// overlay.
					if (!gameScene.isUseSweetTool()) {
						// This method runs on the UI thread, so the runOnUiThread calls inside
						// addSweetTool and disposeSweetTool run inline and in order. The
						// imageHoney fields are therefore set before disposeSweetTool reads them.
						addSweetTool();
						gameScene.setUseSweetTool();
						disposeSweetTool();
					}

					 hideToolAnimation(true);
					break;
				}
				}
			}
		});
	}

	/**
	 * Builds three hint icons centred over the 25%, 50% and 75% hand-button columns, each placed
	 * one icon height above the rock button's y. The icons start hidden. Calling this again
	 * replaces the fields with new views and leaves the old ones in the layout.
	 */
	public void addSweetTool() {
		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmapHoney = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.iconhoney_use);
				AbsoluteLayout.LayoutParams shiTouParams = (AbsoluteLayout.LayoutParams) buttonShitou.getLayoutParams();
				imageHoney1 = new ImageView(gameActivity);
				AbsoluteLayout.LayoutParams honeyParams = new AbsoluteLayout.LayoutParams((int) (bitmapHoney.getWidth() / Common.DefaultInDensity), (int) (bitmapHoney.getHeight() / Common.DefaultInDensity), (int) (Common.SCREEN_WIDTH * 0.25f -(bitmapHoney.getWidth() / Common.DefaultInDensity) *0.5) , (int) (shiTouParams.y - bitmapHoney.getHeight() / Common.DefaultInDensity));
				imageHoney1.setLayoutParams(honeyParams);
				imageHoney1.setBackgroundResource(R.drawable.iconhoney_use);
				gameActivity.absoluteLayout.addView(imageHoney1);

				imageHoney2 = new ImageView(gameActivity);
				honeyParams = new AbsoluteLayout.LayoutParams((int) (bitmapHoney.getWidth() / Common.DefaultInDensity), (int) (bitmapHoney.getHeight() / Common.DefaultInDensity), (int) (Common.SCREEN_WIDTH * 0.5f -(bitmapHoney.getWidth() / Common.DefaultInDensity) *0.5) , (int) (shiTouParams.y - bitmapHoney.getHeight() / Common.DefaultInDensity));
				imageHoney2.setLayoutParams(honeyParams);
				imageHoney2.setBackgroundResource(R.drawable.iconhoney_use);
				// Only the middle icon is inserted at child index 1, so it draws below most views
				// added later.
				gameActivity.absoluteLayout.addView(imageHoney2, 1);
				

				imageHoney3 = new ImageView(gameActivity);
				honeyParams = new AbsoluteLayout.LayoutParams((int) (bitmapHoney.getWidth() / Common.DefaultInDensity), (int) (bitmapHoney.getHeight() / Common.DefaultInDensity), (int) (Common.SCREEN_WIDTH * 0.75f -(bitmapHoney.getWidth() / Common.DefaultInDensity) *0.5) , (int) (shiTouParams.y - bitmapHoney.getHeight() / Common.DefaultInDensity));
				imageHoney3.setLayoutParams(honeyParams);
				imageHoney3.setBackgroundResource(R.drawable.iconhoney_use);
				gameActivity.absoluteLayout.addView(imageHoney3);
				
				imageHoney1.setVisibility(View.GONE);
				imageHoney2.setVisibility(View.GONE);
				imageHoney3.setVisibility(View.GONE);
			}
		});

	}
	
	/**
	 * Needs addSweetTool to have run first, because it dereferences all three icon fields.
	 */
	public void setSweetInvisible(){
		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				imageHoney1.setVisibility(View.GONE);
				imageHoney2.setVisibility(View.GONE);
				imageHoney3.setVisibility(View.GONE);
			}
		});
	}

	public void disposeSweetTool() {
		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// mark the pounch button that beats the model's pounch
				int curModelPounch = dataObj.getCurModelPounch();
				// The shown icon follows the model's hand: scissors shows the middle icon over
				// rock, rock shows the right icon over paper, and paper shows the left icon over
				// scissors. Any other value leaves all three icons as they were.
				switch (curModelPounch) {
				case GameDataObj.POUNCH_JIANDAO: {
					imageHoney1.setVisibility(View.GONE);
					imageHoney2.setVisibility(View.VISIBLE);
					imageHoney3.setVisibility(View.GONE);
					break;
				}
				case GameDataObj.POUNCH_SHITOU: {
					imageHoney1.setVisibility(View.GONE);
					imageHoney2.setVisibility(View.GONE);
					imageHoney3.setVisibility(View.VISIBLE);
					break;
				}
				case GameDataObj.POUNCH_BU: {
					imageHoney1.setVisibility(View.VISIBLE);
					imageHoney2.setVisibility(View.GONE);
					imageHoney3.setVisibility(View.GONE);
					break;
				}
				}

			}
		});
	}

	/**
	 * Changes views directly, so it must be called on the UI thread. resumeGame and
	 * hideToolAnimation do this. Unlike setPounchBtnState, it ignores isSelectPounch.
	 */
	public void btnEnable() {
		buttonSureWin.setEnabled(true);
		buttonPeep.setEnabled(true);
		buttonSweet.setEnabled(true);
		buttonShitou.setEnabled(true);
		buttonjiandao.setEnabled(true);
		buttonBu.setEnabled(true);

		btnPause.setEnabled(true);
	}

	/**
	 * Must also be called on the UI thread. showToolAnimation calls it inside its UI runnable.
	 */
	public void btnDisenable() {
		buttonSureWin.setEnabled(false);
		buttonPeep.setEnabled(false);
		buttonSweet.setEnabled(false);
		buttonShitou.setEnabled(false);
		buttonjiandao.setEnabled(false);
		buttonBu.setEnabled(false);

		btnPause.setEnabled(false);
	}

	public void hideToolAnimation(final boolean isBtnEnable) {
		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The Handler is built on the UI thread, so it posts to the main looper. View
				// removal therefore runs in a later pass, after the current callback, such as the
				// spin's onAnimationEnd, has returned.
				Handler handler = new Handler();
				handler.post(new Runnable() {

					@Override
					public void run() {
						// The null checks, and setting each field back to null, make repeat calls
						// do nothing. They also let showToolAnimation build a new overlay next
						// time.
						if (toolImageView != null) {
							toolImageView.clearAnimation();
							gameActivity.absoluteLayout.removeView(toolImageView);
							toolImageView = null;
						}

						if (lightImageView != null) {
							lightImageView.clearAnimation();
							gameActivity.absoluteLayout.removeView(lightImageView);
							lightImageView = null;
						}

						if (topImageView != null) {
							gameActivity.absoluteLayout.removeView(topImageView);
							topImageView = null;
						}
						gameActivity.absoluteLayout.setEnabled(true);
						if (isBtnEnable) {
							btnEnable();
						}

					}
				});

				// The video resumes right away, before the posted removal runs. With false, as in
				// the SUREWIN case, the video and buttons are left as they are.
				if (isBtnEnable) {
					VideoPlayer.getInstance().isVideoPause = false;
					gameScene.resumeVideo();
				}
			}
		});
	}

	/**
	 * The flag must be cleared first, or setPounchBtnState would skip its work and the buttons
	 * would stay locked.
	 */
	public void resetState() {
		isSelectPounch = false;
		setPounchBtnState(true);
	}
}
