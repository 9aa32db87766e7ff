package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

/**
 * Stand-in for WiEngine's GL view (the engine is not available here): it draws nothing and hands
 * its touches to the Director.
 */
public class WYGLSurfaceView extends View {
	public WYGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return Director.getInstance().dispatchTouch(event);
	}
}
