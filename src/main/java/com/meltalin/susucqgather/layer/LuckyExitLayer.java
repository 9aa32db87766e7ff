/*
 * Exit dialog for a LuckyScene parent (the cast fails otherwise): any touch clears the scene's
 * second-click flag, resumes the scene and dismisses the dialog.
 */
package com.meltalin.susucqgather.layer;

import android.view.MotionEvent;

import com.meltalin.susucqgather.scenes.LuckyScene;
import com.wiyun.engine.nodes.Node;

public class LuckyExitLayer extends ExitLayer{

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		LuckyScene  ls=(LuckyScene) parentLayer;
		ls.isSecondClick=false;
		ls.resume();
		dismiss();
		return true;
	}
	
	public LuckyExitLayer(Node parent) {
		super(parent);
	}

}
