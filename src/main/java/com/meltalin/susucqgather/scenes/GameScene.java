/*
 * Runs one match as an engine scene. On first play it shows three tutorial pages, then plays the
 * opening video. Each round then plays a video, compares user against model through GameDataObj,
 * shows a result badge and a result video, and loops until wins, model wins and draws add up to 7,
 * when it switches to ResultScene. Tutorial, pause prompt and badges are Android views in the
 * activity's absoluteLayout, so every change to them is posted with runOnUiThread, while
 * engine-side work is sent back through Director.runOnGLThread. Rounds advance only through
 * video-end callbacks and scheduleOnce delays, so gameLayer must exist before any video listener
 * fires.
 */
package com.meltalin.susucqgather.scenes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import com.meltalin.susucqgather.GameActivity;
import com.meltalin.susucqgather.R;
import com.meltalin.susucqgather.entity.GameDataObj;
import com.meltalin.susucqgather.layer.GameLayer;
import com.meltalin.susucqgather.manager.GameProcessManager;
import com.meltalin.susucqgather.manager.ResourceManager;
import com.meltalin.susucqgather.manager.SoundManager;
import com.meltalin.susucqgather.util.Common;
import com.meltalin.susucqgather.util.VideoPlayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.TargetSelector;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏场景
 * */

@SuppressWarnings("deprecation")
public class GameScene extends BaseScene implements INodeVirtualMethods{
	
	/**
	 * Set true by setUsePeepTool and cleared in restartGame at the end of every round; while true,
	 * the end of video 11 shows a result only when getCurUserPounch returns nonzero.
	 */
	private boolean isUsePeepTool;
	/**
	 * Set true by setUseSweetTool; nothing in this class clears it, so once set, every later start
	 * of video 11 calls gameLayer.disposeSweetTool.
	 */
	private boolean isUseSweetTool;
	/**
	 * True from the end of video 11 until restartGame, that is, while a round's result is being
	 * shown.
	 */
	private boolean isVideoShowResult = false;
	/**
	 * Created on the first pause and set back to null when the prompt is hidden, so each pause
	 * after a resume builds its views anew.
	 */
	PromptLayer promptLayer;
	/**
	 * Created on the first showResultAnimate call and added as a child; its badge views are then
	 * reused for the rest of the scene.
	 */
	RoundResultAnimateLayer animateLayer;
	/**
	 * Preference key; a missing value means first play, and the constructor writes false before
	 * the tutorial starts, so the tutorial appears only once even if the player quits midway.
	 */
	private final String isFirstPlayGame = "isFirstPlayGame";
	/**
	 * Preference key counting how often tutorial page 4 has been shown; playStartVideo shows it
	 * only while the value is below 1.
	 */
	private final String playGameCount = "playGameCount";
	
	GameProcessManager gpMgr;
	GameActivity gameActivity;
	/**
	 * Tutorial pages: the first three are screen-sized and chained by taps; the fourth is built
	 * with -1 sizes and is not added to the layout until the opening video ends.
	 */
	ImageView helpImageView1,helpImageView2,helpImageView3,helpImageView4;
	Button toolButton;
	GameDataObj dataObj;
	/**
	 * Null until the returning-player branch of the constructor or start creates it; every video
	 * callback below dereferences it.
	 */
	GameLayer gameLayer;
	
	public GameScene() {
		// Registers this object for the engine callbacks jOnEnter, jOnEnterTransitionDidFinish,
		// jOnExit and jDraw overridden at the end of the class.
		setJavaVirtualMethods(this);
		gpMgr = GameProcessManager.getInstance();
		VideoPlayer videoPlayer = VideoPlayer.getInstance();
		// A new scene always begins unpaused, whatever state an earlier scene left in the shared
		// player.
		videoPlayer.isVideoPause = false;
		// The cast throws ClassCastException if the Director's context is any other activity.
		this.gameActivity = (GameActivity) Director.getInstance().getContext();
		// View visibility may only change on the UI thread, so the overlay layout is shown through
		// runOnUiThread rather than directly.
		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				gameActivity.absoluteLayout
						.setVisibility(android.view.View.VISIBLE);
			}
		});
		dataObj = GameDataObj.getInstance();
		// Default true sends a device with no saved value into the tutorial branch.
		boolean rs = PrefUtil.getBoolPref(isFirstPlayGame,true);
		if(rs){
			// Written before the tutorial runs, so leaving midway does not bring pages 1 to 3
			// back.
			PrefUtil.setBoolPref(isFirstPlayGame,false);
			gameActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					gameActivity.absoluteLayout.setEnabled(true);
				}
			});
			// The tutorial path leaves gameLayer null; start creates it after page 3 is tapped.
			addTutorial();
		}else{
			gameLayer = new GameLayer(this);
			addChild(gameLayer);
			// Returning players skip pages 1 to 3 and go straight to the opening video;
			// helpImageView4 stays null here, so page 4 is not shown either.
			playStartVideo();
		}
		autoRelease(true);
	}
	/**
	 * Builds all four tutorial pages and the tool button on the UI thread but adds only page 1
	 * now. Each tap on pages 1 and 2 swaps in the next page; a tap on page 3 removes it and calls
	 * start(0) on the GL thread, which builds the game layer and plays the opening video. Page 4
	 * and the button wait in their fields until playStartVideo uses them.
	 */
	public void addTutorial(){
		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				helpImageView1 = new ImageView(gameActivity);
				helpImageView1.setLayoutParams(new AbsoluteLayout.LayoutParams(
						Common.SCREEN_WIDTH, Common.SCREEN_HEIGHT, 0, 0));
				helpImageView1.setBackgroundResource(R.drawable.bg_help1);
				
				helpImageView2 = new ImageView(gameActivity);
				helpImageView2.setLayoutParams(new AbsoluteLayout.LayoutParams(
						Common.SCREEN_WIDTH, Common.SCREEN_HEIGHT, 0, 0));
				helpImageView2.setBackgroundResource(R.drawable.bg_help2);

				helpImageView3 = new ImageView(gameActivity);
				helpImageView3.setLayoutParams(new AbsoluteLayout.LayoutParams(
						Common.SCREEN_WIDTH, Common.SCREEN_HEIGHT, 0, 0));
				helpImageView3.setBackgroundResource(R.drawable.bg_help3);

				gameActivity.absoluteLayout
						.setVisibility(android.view.View.VISIBLE);
				helpImageView4 = new ImageView(gameActivity);
				helpImageView4.setLayoutParams(new AbsoluteLayout.LayoutParams(
						-1, -1, 0, 0));
				helpImageView4.setBackgroundResource(R.drawable.bg_help4);

				toolButton = new Button(gameActivity);
				// The bitmap is decoded only to size the button: its pixel size divided by
				// Common.DefaultInDensity gives the layout size, so a 150-pixel-wide bitmap at
				// density 1.5 gives a 100-wide button.
				Bitmap btnBitmap = BitmapFactory.decodeResource(
						gameActivity.getResources(), R.drawable.iconhoney_game);
				// Worked example: on an 800 by 480 screen the button's top-left corner sits at x =
				// 600 (800 × 0.75) and y = 278 (480 × 0.58 = 278.4, truncated by the int cast).
				toolButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
						(int) (btnBitmap.getWidth() / Common.DefaultInDensity),
						(int) (btnBitmap.getHeight() / Common.DefaultInDensity),
						(int) (Common.SCREEN_WIDTH * 0.75f),
						(int) (Common.SCREEN_HEIGHT * 0.58f)));
				toolButton.setBackgroundResource(R.drawable.iconhoney_game);

				// Only page 1 is shown now; the listeners below chain the rest.
				gameActivity.absoluteLayout.addView(helpImageView1);
				
				helpImageView1.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						gameActivity.absoluteLayout.removeView(helpImageView1);
						gameActivity.absoluteLayout.addView(helpImageView2);
					}
				});
				helpImageView2.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						gameActivity.absoluteLayout.removeView(helpImageView2);
						gameActivity.absoluteLayout.addView(helpImageView3);
					}
				});
				helpImageView3.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						gameActivity.absoluteLayout.removeView(helpImageView3);
						// start creates an engine layer and plays a video, so it is sent to the GL
						// thread instead of running inside this click handler on the UI thread.
						Director.getInstance().runOnGLThread(new Runnable(){
							@Override
							public void run() {
								start(0);
							}
						});
					}
				});
			}
		});
	}
	/**
	 * The flag lasts until restartGame clears it at the end of the round.
	 */
	public void setUsePeepTool(){
		this.isUsePeepTool = true;
	}
	public boolean isUsePeepTool(){
		return this.isUsePeepTool;
	}
	public void setUseSweetTool(){
		this.isUseSweetTool = true;
	}
	public boolean isUseSweetTool(){
		return this.isUseSweetTool;
	}
	public boolean isVideoShowResult(){
		return isVideoShowResult;
	}
	/**
	 * Video 10 is the opening. Only while the saved play count is below 1 and this scene built the
	 * tutorial does its end show page 4 with the pulsing tool button; otherwise the first round
	 * starts straight away.
	 */
	public void playStartVideo(){
		gpMgr.processVideo(10, new GameProcessManager.GPVideoListener() {
			@Override
			public void videoBegin(int videoCode) {
				
			}
			@Override
			public void videoEnd(int videoCode) {
				// Default 0 makes a missing value count as page 4 not yet shown.
				int count = PrefUtil.getIntPref(playGameCount, 0);
				
				// This branch needs helpImageView4 and toolButton, which only addTutorial creates.
				// Both are nulled after one tap. A player who left during the tutorial has the
				// count still at 0 but no page 4 here, and goes on to the first round.
				if(count < 1 && helpImageView4 != null){
					// Input to the game layer is turned off while page 4 is up; the tap handler
					// below leaves it disabled as well.
					gameLayer.setEnabled(false);
					gameActivity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							gameActivity.absoluteLayout.addView(helpImageView4);
							gameActivity.absoluteLayout.addView(toolButton);

							// Scales from 100% to 110% about the button's own centre (pivot 0.5,
							// 0.5 relative to itself) every 600 ms, restarting without end until
							// the tap handler clears it.
							ScaleAnimation animation = new ScaleAnimation(1, 1.1f, 1,
									1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							animation.setDuration(600);
							animation.setRepeatCount(Animation.INFINITE);
							toolButton.startAnimation(animation);
							
							toolButton.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									toolButton.clearAnimation();
									gameActivity.absoluteLayout.removeView(helpImageView4);
									gameActivity.absoluteLayout.removeView(toolButton);
									helpImageView4 = null;
									toolButton = null;
									// startGame plays video 11 and calls gameLayer methods, so it
									// runs on the GL thread; right after it the layer is disabled
									// again and TAG_SWEET is passed to btnClick.
									Director.getInstance().runOnGLThread(new Runnable(){
										@Override
										public void run() {
											startGame();
											gameLayer.setEnabled(false);
											gameLayer.btnClick(gameLayer.TAG_SWEET);
										}
									});
								}
							});
						}
					});
					// The count is saved as soon as page 4 is queued rather than on the tap, so
					// page 4 appears at most once even if the player leaves before tapping.
					PrefUtil.setIntPref(playGameCount, ++count);
				}else{
					// Reached by a returning player, or once page 4 has been shown or its views
					// are gone; the round starts at once.
					startGame();
				}
			}
		});
	}
	/**
	 * Plays video 11 for one round. Once the sweet tool flag is set, its effect is disposed as the
	 * video starts; when the video ends the result is shown, except that with the peep tool active
	 * and a zero user punch nothing is shown from here.
	 */
	public void startGame(){
		gpMgr.processVideo(11, new GameProcessManager.GPVideoListener() {
			@Override
			public void videoBegin(int videoCode) {
				if(isUseSweetTool()){
					gameLayer.disposeSweetTool();
				}
			}

			@Override
			public void videoEnd(int videoCode) {
				// Marks that a result is on screen until restartGame clears it.
				isVideoShowResult = true;
				if(isUsePeepTool){
					if(dataObj.getCurUserPounch() != 0)
					showGameResult();
				}else{
					showGameResult();
				}
			}
		});
	}
	/**
	 * Locks the punch button and the layer buttons, computes the outcome once with
	 * userCompareToModel and after a 1-second delay hands it to playRoundResult. The engine finds
	 * that method through the signature string "playRoundResult(float,int)", so renaming it or
	 * changing its parameters breaks the call without any compile error.
	 */
	public void showGameResult(){
		gameLayer.setPounchBtnState(false);
		gameActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Button state belongs to Android views, so it changes on the UI thread.
				gameLayer.btnDisenable();
			}
		});
		int rs = dataObj.userCompareToModel();
		scheduleOnce(new TargetSelector(this, "playRoundResult(float,int)",
				new Object[]{0.0f,rs}),1.0f);
	}
	/**
	 * rs is RS_PING for a draw, RS_WIN for a user win and RS_LOSE for a user loss, the same codes
	 * the animation tags use. Any other value adds the degree but schedules nothing, so the game does not move
	 * on.
	 */
	public void playRoundResult(float time,int rs){
		gameLayer.addOneDegree(rs);
		switch(rs){
		case GameDataObj.RS_PING:
			// Each case shows the one-round badge now and plays the matching result video one
			// second later through delayPlayRsVideo, again looked up by its signature string.
			showResultAnimate(GameDataObj.RS_PING);//show drawone
			scheduleOnce(new TargetSelector(this, "delayPlayRsVideo(float,int)",
					new Object[] { 0, GameDataObj.RS_PING }), 1);
			break;
		case GameDataObj.RS_WIN:
			showResultAnimate(GameDataObj.RS_WIN);//show winone
			scheduleOnce(new TargetSelector(this, "delayPlayRsVideo(float,int)",
					new Object[]{0,GameDataObj.RS_WIN}),1);
			break;
		case GameDataObj.RS_LOSE:
			showResultAnimate(GameDataObj.RS_LOSE);//show loseone
			scheduleOnce(new TargetSelector(this, "delayPlayRsVideo(float,int)",
					new Object[]{0,GameDataObj.RS_LOSE}),1);
			break;
		}
	}
	/**
	 * Plays the result video for rs: 16 for a draw, 12 for a win and 13 for a loss. Every ending
	 * goes on to restartGame, whose resetState makes the punch, tool and pause buttons usable again.
	 */
	public void delayPlayRsVideo(float time,int rs){
		switch(rs){
		case GameDataObj.RS_PING:
			gpMgr.processVideo(16,new GameProcessManager.GPVideoListener() {
				@Override
				public void videoBegin(int videoCode) {

				}

				@Override
				public void videoEnd(int videoCode) {
					restartGame();
				}
			});
			break;
		case GameDataObj.RS_WIN:
			gpMgr.processVideo(12,new GameProcessManager.GPVideoListener() {
				@Override
				public void videoBegin(int videoCode) {

				}

				@Override
				public void videoEnd(int videoCode) {
					restartGame();
				}
			});
			break;
		case GameDataObj.RS_LOSE:
			gpMgr.processVideo(13,new GameProcessManager.GPVideoListener() {
				@Override
				public void videoBegin(int videoCode) {

				}
				@Override
				public void videoEnd(int videoCode) {
					// Only the loss branch re-enables the layer buttons here, on the UI thread,
					// before restartGame runs.
					gameActivity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							gameLayer.btnEnable();
						}
					});
					restartGame();
				}
			});
			break;
		}
	}
	/**
	 * Closes a round. At a total of 7 the user takes the match only with more wins than model wins
	 * and draws combined: 4 wins, 2 losses and 1 draw give 4 > 3, so badge and video 14; 3 wins, 2
	 * losses and 2 draws give 3 > 4, false, so badge and video 15. Below 7 the layer is reset, the
	 * data moves to the next round and startGame plays video 11 again.
	 */
	public void restartGame(){
		isVideoShowResult = false;//update the sign of video showing result in way of animation
		isUsePeepTool = false;//update the sign peep is not used
		dataObj.reduceUserSweetCount();//reduce user sweet count
		int totalThisRound = dataObj.getModelWinCount() + dataObj.getUserWinCount() + dataObj.getDrawCount();
		if(totalThisRound == 7){//if one round is finished
			if(dataObj.getUserWinCount() > dataObj.getModelWinCount() + dataObj.getDrawCount()){//user win
				// The badge and the video start together; ResultScene appears only when the video
				// ends.
				showResultAnimate(14);
				gpMgr.processVideo(14,new GameProcessManager.GPVideoListener() {
					@Override
					public void videoBegin(int videoCode) {
						
					}
					
					@Override
					public void videoEnd(int videoCode) {
						// Code 17 is sent with no listener, so nothing here waits on it before the
						// scene is replaced.
						gpMgr.processVideo(17, null);
						Director.getInstance().replaceScene(new ResultScene());
					}
				});
			}else{//user lose
				showResultAnimate(15);
				gpMgr.processVideo(15,new GameProcessManager.GPVideoListener() {
					@Override
					public void videoBegin(int videoCode) {
						
					}
					
					@Override
					public void videoEnd(int videoCode) {
						gpMgr.processVideo(17, null);
						Director.getInstance().replaceScene(new ResultScene());
					}
				});
			}
		} else if (totalThisRound < 7) {// if one round is not finished
			this.gameLayer.resetState();
			this.dataObj.movetoNextRound();
			startGame();
		}		
	}
	/**
	 * Pauses the video, marks the shared player paused, disables the overlay layout and the layer
	 * buttons on the UI thread, then shows the pause prompt. resumeGame undoes each step, clearing
	 * the flag before the video resumes, whereas pause sets it after.
	 */
	public void pauseGame(){
		pauseVideo();
		VideoPlayer.getInstance().isVideoPause = true;
		gameActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				gameActivity.absoluteLayout.setEnabled(false);
				gameLayer.btnDisenable();
			}
		});
		showPromptLayer();
	}
	public void resumeGame(){
		VideoPlayer.getInstance().isVideoPause = false;
		resumeVideo();
		gameActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				gameActivity.absoluteLayout.setEnabled(true);
				gameLayer.btnEnable();
			}
		});
		hidePromptLayer();
	}
	/**
	 * Sends code 21 to the process manager with no listener; resumeVideo sends 22 the same way.
	 */
	public void pauseVideo(){
		gpMgr.processVideo(21, null);
	}
	public void resumeVideo(){
		gpMgr.processVideo(22, null);
	}
	@Override
	protected boolean onBackButton() {
		return true;
	}
	/**
	 * The first call builds a PromptLayer, whose constructor adds and shows its views; later
	 * calls, while promptLayer still exists, only make the same views visible again.
	 */
	public void showPromptLayer(){
		if(promptLayer == null){
			promptLayer = new PromptLayer();
		}else{
			gameActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					promptLayer.imageBg.setVisibility(View.VISIBLE);
					promptLayer.imagePause.setVisibility(View.VISIBLE);
					promptLayer.buttonMenu.setVisibility(View.VISIBLE);
					promptLayer.buttonContinue.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	public void hidePromptLayer(){
		// Removes the four prompt views and drops every reference, so the next showPromptLayer
		// builds a new PromptLayer. promptLayer becomes null only when this runnable runs on the
		// UI thread, so a showPromptLayer call before then still sees the old instance.
		gameActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(promptLayer != null){
					gameActivity.absoluteLayout.removeView(promptLayer.imageBg);
					gameActivity.absoluteLayout.removeView(promptLayer.imagePause);
					gameActivity.absoluteLayout.removeView(promptLayer.buttonMenu);
					gameActivity.absoluteLayout.removeView(promptLayer.buttonContinue);
					promptLayer.imageBg = null;
					promptLayer.imagePause = null;
					promptLayer.buttonMenu = null;
					promptLayer.buttonContinue = null;
					promptLayer = null;
				}
			}
		});
	}
	/**
	 * Engine layer that holds the five badge views; the shown code draws nothing on it, and the
	 * badges live in the activity's absoluteLayout above the game view. Each show method hides the
	 * other badges, creates its own view once and reuses it, zooms it in from nothing about its
	 * centre, then after 1400 ms zooms it out and sets it GONE.
	 */
	class RoundResultAnimateLayer extends Layer{
		
		ImageView imageWinAll,imageLoseAll,imageDrawOne;
		ImageView imageWinOne,imageLoseOne;
		
		public RoundResultAnimateLayer(){
			
		}
		public void showWinOne(){
			gameActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(imageWinOne != null)
						imageWinOne.setVisibility(View.VISIBLE);
					if(imageWinAll != null)
						imageWinAll.setVisibility(View.GONE);
					if(imageLoseOne != null)
						imageLoseOne.setVisibility(View.GONE);
					if(imageLoseAll != null)
						imageLoseAll.setVisibility(View.GONE);
					if(imageDrawOne != null)
						imageDrawOne.setVisibility(View.GONE);
					// The bitmap only sizes and places the view on first creation; x centres the
					// scaled width, so an 800-wide screen and a 300-pixel bitmap at density 1.5
					// give 400 − 100 = 300.
					Bitmap bitmapWinOne = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.bg_winone);
					if(imageWinOne == null){
						imageWinOne = new ImageView(gameActivity);
						imageWinOne.setLayoutParams( new AbsoluteLayout.LayoutParams(
								(int) (bitmapWinOne.getWidth()/Common.DefaultInDensity), 
								(int) (bitmapWinOne.getHeight()/Common.DefaultInDensity), 
								(int) (Common.SCREEN_WIDTH*0.5f - bitmapWinOne.getWidth()/Common.DefaultInDensity*0.5f),
								(int) (Common.SCREEN_HEIGHT*0.5f - bitmapWinOne.getHeight()*0.5f)));
						imageWinOne.setBackgroundResource(R.drawable.bg_winone);
						gameActivity.absoluteLayout.addView(imageWinOne);
					}
					AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)imageWinOne.getLayoutParams();
					// These pivots are absolute pixels measured from the view's own top-left, so
					// the badge grows out of its centre over 100 ms.
					ScaleAnimation animation = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f,layoutParams.width*0.5f,layoutParams.height*0.5f);
					animation.setDuration(100);
					imageWinOne.startAnimation(animation);
					// java.util.Timer runs its task on a background thread, so winOneBecomeSmall
					// posts back to the UI thread; cancel inside the task ends that thread after
					// its single run.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							winOneBecomeSmall();
							timer.cancel();
						}
					}, 1400);
				}
			});
		}
		/**
		 * Shrinks the badge to nothing about its centre in 100 ms and hides it when the animation
		 * ends; the GONE is needed because a ScaleAnimation without fill-after lets the view snap
		 * back to full size.
		 */
		public void winOneBecomeSmall(){
			gameActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)imageWinOne.getLayoutParams();
					ScaleAnimation animation = new ScaleAnimation(1.0f,0.0f,1.0f,0.0f,layoutParams.width*0.5f,layoutParams.height*0.5f);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							imageWinOne.setVisibility(View.GONE);
						}
					});
					animation.setDuration(100);
					imageWinOne.startAnimation(animation);
				}
			});
		}
		/**
		 * Same steps as showWinOne with the loss badge; here the bitmap is decoded only when the
		 * view is first created.
		 */
		public void showLoseOne(){
			gameActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(imageWinOne != null)
						imageWinOne.setVisibility(View.GONE);
					if(imageWinAll != null)
						imageWinAll.setVisibility(View.GONE);
					if(imageLoseOne != null)
						imageLoseOne.setVisibility(View.VISIBLE);
					if(imageLoseAll != null)
						imageLoseAll.setVisibility(View.GONE);
					if(imageDrawOne != null)
						imageDrawOne.setVisibility(View.GONE);
					if(imageLoseOne == null){
						imageLoseOne = new ImageView(gameActivity);
						Bitmap bitmapLoseOne = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.bg_loseone);
						imageLoseOne.setLayoutParams(new AbsoluteLayout.LayoutParams(
								(int) (bitmapLoseOne.getWidth()/Common.DefaultInDensity), 
								(int) (bitmapLoseOne.getHeight()/Common.DefaultInDensity),
								(int) (Common.SCREEN_WIDTH*0.5f - bitmapLoseOne.getWidth()/Common.DefaultInDensity*0.5f),
								(int) (Common.SCREEN_HEIGHT*0.5f - bitmapLoseOne.getHeight()*0.5f)));
						imageLoseOne.setBackgroundResource(R.drawable.bg_loseone);
						gameActivity.absoluteLayout.addView(imageLoseOne);
					}
					AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) imageLoseOne.getLayoutParams();
					ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,layoutParams.width*0.5f,layoutParams.height*0.5f);
					animation.setDuration(100);
					imageLoseOne.startAnimation(animation);
					final Timer timer = new Timer();
					timer.schedule(new TimerTask(){
						@Override
						public void run() {
							loseOneBecomeSmall();
							timer.cancel();
						}
					}, 1400);
				}
			});
		}
		/**
		 * Mirrors winOneBecomeSmall for the loss badge, ending with it GONE.
		 */
		public void loseOneBecomeSmall(){
			gameActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) imageLoseOne.getLayoutParams();
					ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,layoutParams.width*0.5f,layoutParams.height*0.5f);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							imageLoseOne.setVisibility(View.GONE);
						}
					});
					animation.setDuration(100);
					imageLoseOne.startAnimation(animation);
				}
			});
		}
		/**
		 * Same steps as showWinOne with the draw badge.
		 */
		public void showDrawOne(){
			gameActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(imageWinOne != null)
						imageWinOne.setVisibility(View.GONE);
					if(imageWinAll != null)
						imageWinAll.setVisibility(View.GONE);
					if(imageLoseOne != null)
						imageLoseOne.setVisibility(View.GONE);
					if(imageLoseAll != null)
						imageLoseAll.setVisibility(View.GONE);
					if(imageDrawOne != null)
						imageDrawOne.setVisibility(View.VISIBLE);
					if(imageDrawOne == null){
						imageDrawOne = new ImageView(gameActivity);
						Bitmap bitmapDrawOne = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.bg_drawone);
						imageDrawOne.setLayoutParams(new AbsoluteLayout.LayoutParams(
								(int) (bitmapDrawOne.getWidth()/Common.DefaultInDensity), 
								(int) (bitmapDrawOne.getHeight()/Common.DefaultInDensity),
								(int) (Common.SCREEN_WIDTH*0.5f - bitmapDrawOne.getWidth()/Common.DefaultInDensity*0.5f),
								(int) (Common.SCREEN_HEIGHT*0.5f - bitmapDrawOne.getHeight()*0.5f)));
						imageDrawOne.setBackgroundResource(R.drawable.bg_drawone);
						gameActivity.absoluteLayout.addView(imageDrawOne);
					}
					AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) imageDrawOne.getLayoutParams();
					ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,layoutParams.width*0.5f,layoutParams.height*0.5f);
					animation.setDuration(100);
					imageDrawOne.startAnimation(animation);
					final Timer timer = new Timer();
					timer.schedule(new TimerTask(){
						@Override
						public void run() {
							drawOneBecomeSmall();
							timer.cancel();
						}
					}, 1400);
				}
			});
		}
		/**
		 * Mirrors winOneBecomeSmall for the draw badge.
		 */
		public void drawOneBecomeSmall(){
			gameActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) imageDrawOne.getLayoutParams();
					ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,layoutParams.width*0.5f,layoutParams.height*0.5f);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							imageDrawOne.setVisibility(View.GONE);
						}
					});
					animation.setDuration(100);
					imageDrawOne.startAnimation(animation);
				}
			});
		}
		/**
		 * Match-end win badge: the same steps as the one-round badges but with 200 ms zooms; it
		 * still starts to shrink 1400 ms after showing.
		 */
		public void showWinAll(){
			gameActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(imageWinOne != null)
						imageWinOne.setVisibility(View.GONE);
					if(imageWinAll != null)
						imageWinAll.setVisibility(View.VISIBLE);
					if(imageLoseOne != null)
						imageLoseOne.setVisibility(View.GONE);
					if(imageLoseAll != null)
						imageLoseAll.setVisibility(View.GONE);
					if(imageDrawOne != null)
						imageDrawOne.setVisibility(View.GONE);
					Bitmap bitmapWinAll = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.bg_winall);
					if(imageWinAll == null){
						imageWinAll = new ImageView(gameActivity);
						imageWinAll.setLayoutParams(new AbsoluteLayout.LayoutParams(
								(int) (bitmapWinAll.getWidth()/Common.DefaultInDensity), 
								(int) (bitmapWinAll.getHeight()/Common.DefaultInDensity), 
								(int) (Common.SCREEN_WIDTH*0.5f - bitmapWinAll.getWidth()/Common.DefaultInDensity*0.5f),
								(int) (Common.SCREEN_HEIGHT*0.5f - bitmapWinAll.getHeight()*0.5f)));
						imageWinAll.setBackgroundResource(R.drawable.bg_winall);
						gameActivity.absoluteLayout.addView(imageWinAll);
					}
					AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)imageWinAll.getLayoutParams();
					ScaleAnimation animation = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f,layoutParams.width*0.5f,layoutParams.height*0.5f);
					animation.setDuration(200);
					imageWinAll.startAnimation(animation);
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							fadeWinAll();
							timer.cancel();
						}
					}, 1400);
				}
			});
		}
		/**
		 * Shrinks the match-end win badge over 200 ms, then sets it GONE.
		 */
		public void fadeWinAll(){
			gameActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)imageWinAll.getLayoutParams();
					ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,layoutParams.width*0.5f,layoutParams.height*0.5f);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							imageWinAll.setVisibility(View.GONE);
						}
					});
					animation.setDuration(200);
					imageWinAll.startAnimation(animation);
				}
			});
		}
		/**
		 * Match-end loss badge, shown and timed like showWinAll.
		 */
		public void showLoseAll(){
			gameActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(imageWinOne != null)
						imageWinOne.setVisibility(View.GONE);
					if(imageWinAll != null)
						imageWinAll.setVisibility(View.GONE);
					if(imageLoseOne != null)
						imageLoseOne.setVisibility(View.GONE);
					if(imageLoseAll != null)
						imageLoseAll.setVisibility(View.VISIBLE);
					if(imageDrawOne != null)
						imageDrawOne.setVisibility(View.GONE);
					Bitmap bitmapLoseAll = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.bg_loseall);
					if(imageLoseAll == null){
						imageLoseAll = new ImageView(gameActivity);
						imageLoseAll.setLayoutParams(new AbsoluteLayout.LayoutParams(
								(int) (bitmapLoseAll.getWidth()/Common.DefaultInDensity), 
								(int) (bitmapLoseAll.getHeight()/Common.DefaultInDensity), 
								(int) (Common.SCREEN_WIDTH*0.5f - bitmapLoseAll.getWidth()/Common.DefaultInDensity*0.5f),
								(int) (Common.SCREEN_HEIGHT*0.5f - bitmapLoseAll.getHeight()*0.5f)));
						imageLoseAll.setBackgroundResource(R.drawable.bg_loseall);
						gameActivity.absoluteLayout.addView(imageLoseAll);
					}
					AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)imageLoseAll.getLayoutParams();
					ScaleAnimation animation = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f,layoutParams.width*0.5f,layoutParams.height*0.5f);
					animation.setDuration(200);
					imageLoseAll.startAnimation(animation);
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							fadeLoseAll();
							timer.cancel();
						}
					}, 1400);
				}
			});
		}
		/**
		 * Shrinks the match-end loss badge over 200 ms, then sets it GONE.
		 */
		public void fadeLoseAll(){
			gameActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)imageLoseAll.getLayoutParams();
					ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,layoutParams.width*0.5f,layoutParams.height*0.5f);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							imageLoseAll.setVisibility(View.GONE);
						}
					});
					animation.setDuration(200);
					imageLoseAll.startAnimation(animation);
				}
			});
		}
	}
	/**
	 * Pause prompt built from Android views rather than engine nodes: a mostly opaque black
	 * full-screen backdrop, the pause image and two buttons side by side below it. showPromptLayer
	 * and hidePromptLayer manage its lifetime.
	 */
	public class PromptLayer{
		ImageView imageBg;
		ImageView imagePause;
		Button buttonMenu,buttonContinue;
		public PromptLayer(){
			gameActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// On a new instance every field is null, so all four views are created and
					// added here.
					if(imageBg == null){
						imageBg = new ImageView(gameActivity);
						imageBg.setLayoutParams(new AbsoluteLayout.LayoutParams(
								Common.SCREEN_WIDTH, Common.SCREEN_HEIGHT, 0,
								0));
						imageBg.setBackgroundColor(Color.parseColor("#dd000000"));
						gameActivity.absoluteLayout.addView(imageBg);
					}
					if(imagePause == null){
						imagePause = new ImageView(gameActivity);
						Bitmap bitmapPause = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.bg_pause);
						imagePause.setLayoutParams(new AbsoluteLayout.LayoutParams(
								(int)(bitmapPause.getWidth()/Common.DefaultInDensity), 
								(int)(bitmapPause.getHeight()/Common.DefaultInDensity), 
								(int)((Common.SCREEN_WIDTH - bitmapPause.getWidth()/Common.DefaultInDensity)*0.5f),
								(int)(Common.SCREEN_HEIGHT*0.4f)));
						imagePause.setBackgroundResource(R.drawable.bg_pause);
						gameActivity.absoluteLayout.addView(imagePause);
					}
					if(buttonMenu == null){
						buttonMenu = new Button(gameActivity);
						Bitmap bitmapMenu = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.bt_menu);
						buttonMenu.setLayoutParams(new AbsoluteLayout.LayoutParams(
								(int)(bitmapMenu.getWidth()/Common.DefaultInDensity), 
								(int)(bitmapMenu.getHeight()/Common.DefaultInDensity), 
								(int)(Common.SCREEN_WIDTH*0.5f - bitmapMenu.getWidth()/Common.DefaultInDensity - ResourceManager.DP(3.0f)),
								(int)(Common.SCREEN_HEIGHT*0.55f)));
						buttonMenu.setBackgroundResource(R.drawable.buttonmenu);
						gameActivity.absoluteLayout.addView(buttonMenu);
						buttonMenu.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								gotoMain();
							}
						});
					}
					if(buttonContinue == null){
						buttonContinue = new Button(gameActivity);
						Bitmap bitmapContinue = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.bt_continue);
						buttonContinue.setLayoutParams(new AbsoluteLayout.LayoutParams(
								(int)(bitmapContinue.getWidth()/Common.DefaultInDensity), 
								(int)(bitmapContinue.getHeight()/Common.DefaultInDensity), 
								(int)(Common.SCREEN_WIDTH*0.5f + ResourceManager.DP(3.0f)),
								(int)(Common.SCREEN_HEIGHT*0.55f)));
						buttonContinue.setBackgroundResource(R.drawable.buttoncontinue);
						gameActivity.absoluteLayout.addView(buttonContinue);
						buttonContinue.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								goOn();
							}
						});
					}
					imageBg.setVisibility(View.VISIBLE);
					imagePause.setVisibility(View.VISIBLE);
					buttonMenu.setVisibility(View.VISIBLE);
					buttonContinue.setVisibility(View.VISIBLE);
				}
			});
		}
		/**
		 * Leaves the game: sends code 24 to the process manager, calls changeMesBeanCount on the
		 * shared data, pops this scene on the GL thread and clears every overlay view (tutorial,
		 * badges and prompt) from the layout. The click arrives on the UI thread, so
		 * removeAllViews is called there directly.
		 */
		public void gotoMain() {
			GameProcessManager.getInstance().runUIThread(24);
			// Reassigns the enclosing scene's dataObj field from the singleton before using it.
			dataObj = GameDataObj.getInstance();
			dataObj.changeMesBeanCount();
			Director.getInstance().runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Director.getInstance().popScene();
				}
			});
			gameActivity.absoluteLayout.removeAllViews();
		}
		/**
		 * resumeGame also hides this prompt and drops the scene's reference to it.
		 */
		public void goOn() {
			resumeGame();
		}

	}
	/**
	 * Creates the badge layer on first use. RS_PING, RS_WIN and RS_LOSE show the one-round badges,
	 * 14 and 15 the match-end win and loss badges, the same numbers restartGame passes as video
	 * codes; any other tag shows nothing.
	 */
	public void showResultAnimate(int tag){
		if(animateLayer == null){
			animateLayer = new RoundResultAnimateLayer();
			this.addChild(animateLayer);
		}
		switch(tag){
		case GameDataObj.RS_PING://showDrawOne
			animateLayer.showDrawOne();
			break;
		case GameDataObj.RS_WIN://showWinOne
			animateLayer.showWinOne();
			break;
		case GameDataObj.RS_LOSE://showLoseOne
			animateLayer.showLoseOne();
			break;
		case 14://showWinAll
			animateLayer.showWinAll();
			break;
		case 15://showLoseAll
			animateLayer.showLoseAll();
			break;
		}//end of switch
		
	}
	@Override
	public void jOnEnter() {
		// Background music is paused when the scene enters; nothing in this class resumes it.
		SoundManager.pauseBgMusic();
	}
	@Override
	public void jOnEnterTransitionDidFinish() {
		
	}
	@Override
	public void jOnExit() {
		// Hides the whole overlay layout when the scene leaves, after either replaceScene or
		// popScene.
		gameActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				gameActivity.absoluteLayout
						.setVisibility(android.view.View.GONE);
			}
		});

	}
	/**
	 * Runs on the GL thread after the last tutorial page is tapped: builds and adds the game
	 * layer, plays the opening video, whose end can show page 4 because addTutorial built it, then
	 * disables the layer buttons and the overlay layout on the UI thread. The float argument is
	 * not read.
	 */
	public void start(float d){
		gameLayer = new GameLayer(this);
		addChild(gameLayer);
		playStartVideo();
		gameActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				gameLayer.btnDisenable();
				gameActivity.absoluteLayout
						.setEnabled(false);
			}
		});
	}
	@Override
	public void jDraw() {
		
	}
}
