/*
 * A modal progress overlay for a parent node. show disables and pauses the parent, adds a
 * translucent black backdrop and then this layer, and starts an endless spin on the loading
 * sprite. updateProcess rewrites the percentage label while the overlay is up. dismiss stops the
 * spin, removes both nodes, and re-enables and resumes the parent, so show must come first because
 * dismiss removes the backdrop that show creates.
 */
package com.meltalin.susucqgather.layer;

import com.meltalin.susucqgather.manager.ResourceManager;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ZwoptexManager;

public class LoadingDialogLayer extends Layer{

	Label lbProcess;
	Node parentLayer;
	ColorLayer colorLayer;
	WYSize wySize;
	ResourceManager resMgr;
	Sprite spLoading;
	public LoadingDialogLayer(Node parent){
		parentLayer = parent;
		lbProcess = Label.make("0%");
		wySize = Director.getInstance().getWindowSize();
		// The percentage label and the spinner are both centred on the window, so they share one
		// point; the prompt goes lower, at 35% of the window height.
		lbProcess.setPosition(wySize.width/2, wySize.height/2);
		lbProcess.setFontSize(ResourceManager.SP(25));
		addChild(lbProcess);
		resMgr = ResourceManager.getInstance();
		spLoading = ZwoptexManager.makeSprite("loading.png");
		spLoading.setPosition(wySize.width/2, wySize.height/2);
		addChild(spLoading);
		Label lbPrompt = Label.make("正在下载美女...");
		lbPrompt.setPosition(wySize.width/2, wySize.height*0.35f);
		lbPrompt.setFontSize(ResourceManager.SP(26));
		addChild(lbPrompt);
		autoRelease(true);
	}
	
	public void updateProcess(int process){
		lbProcess.setText(process+"%");
	}
	
	public void dismiss(){
		spLoading.stopAllActions();
		parentLayer.removeChild(colorLayer,false);
		parentLayer.removeChild(this,false);
		parentLayer.setEnabled(true);
		parentLayer.resumeAllActions(true);
	}
	
	public void show(){
		parentLayer.setEnabled(false);
		parentLayer.pauseAllActions(true);
		// The backdrop (alpha 120 of 255) is made on the first show only and reused by every later
		// show.
		if(colorLayer==null){
			colorLayer =  ColorLayer.make(WYColor4B.make(0, 0, 0, 120));
		}
		parentLayer.addChild(colorLayer);
		parentLayer.addChild(this);
		
		// One full 360-degree turn per second, repeated until dismiss stops all actions on the
		// sprite.
		IntervalAction ra = (IntervalAction)RotateBy.make(1, 360).autoRelease();
		RepeatForever rf = (RepeatForever)RepeatForever.make(ra).autoRelease();
		spLoading.runAction(rf);
		
	}
	
	
}
