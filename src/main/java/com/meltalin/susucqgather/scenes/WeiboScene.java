/*
 * Scene that, on construction, passes the given address to GameProcessManager.runUIThread with
 * code 4 and marks itself for auto-release; back presses use default Scene handling.
 */
package com.meltalin.susucqgather.scenes;

import com.meltalin.susucqgather.manager.GameProcessManager;
import com.wiyun.engine.nodes.Scene;

public class WeiboScene extends Scene {
	String addr;
	GameProcessManager gpMgr;

	public WeiboScene(String addr) {
		this.addr = addr;
		gpMgr = GameProcessManager.getInstance();
		gpMgr.runUIThread(4, "", "", addr);
		autoRelease(true);
	}
	@Override
	protected boolean onBackButton() {
		return super.onBackButton();
	}
}
