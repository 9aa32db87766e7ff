package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WiEngine's Node (the engine is not available here): the scene graph the game uses,
 * with no rendering. Positions and sizes are kept, enter and exit reach the Java virtual methods,
 * and a scheduled selector runs once on the GL thread. Actions are accepted and do nothing.
 */
public class Node {
	private final List<Node> children = new ArrayList<Node>();
	private Node parent;
	private float positionX;
	private float positionY;
	private float width;
	private float height;
	private boolean enabled = true;
	private boolean running;
	private INodeVirtualMethods virtualMethods;

	public void addChild(Node child) {
		children.add(child);
		child.parent = this;
		if (running) {
			child.onEnter();
		}
	}

	public void removeChild(Node child, boolean cleanup) {
		if (children.remove(child)) {
			child.parent = null;
			if (running) {
				child.onExit();
			}
		}
	}

	public List<Node> getChildren() {
		return children;
	}

	public Node getParent() {
		return parent;
	}

	public void setPosition(float x, float y) {
		positionX = x;
		positionY = y;
	}

	public float getPositionX() {
		return positionX;
	}

	public float getPositionY() {
		return positionY;
	}

	public void setContentSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setRotation(float rotation) {
	}

	public void setAlpha(int alpha) {
	}

	public void runAction(IntervalAction action) {
	}

	public void stopAllActions() {
	}

	public void pauseAllActions(boolean includeChildren) {
	}

	public void resumeAllActions(boolean includeChildren) {
	}

	public void autoRelease(boolean autoRelease) {
	}

	public void setNoDraw(boolean noDraw) {
	}

	public void setJavaVirtualMethods(INodeVirtualMethods methods) {
		virtualMethods = methods;
	}

	public void scheduleOnce(final TargetSelector selector, float delay) {
		Director.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				selector.invoke();
			}
		}, (long) (delay * 1000));
	}

	void onEnter() {
		if (virtualMethods != null) {
			virtualMethods.jOnEnter();
		}
		running = true;
		for (Node child : new ArrayList<Node>(children)) {
			child.onEnter();
		}
		if (virtualMethods != null) {
			virtualMethods.jOnEnterTransitionDidFinish();
		}
	}

	void onExit() {
		running = false;
		for (Node child : new ArrayList<Node>(children)) {
			child.onExit();
		}
		if (virtualMethods != null) {
			virtualMethods.jOnExit();
		}
	}

	/** A touch goes to the topmost node that takes it; a disabled node keeps it from its children. */
	boolean touchBegan(MotionEvent event) {
		if (!enabled) {
			return false;
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			if (children.get(i).touchBegan(event)) {
				return true;
			}
		}
		return takeTouch(event);
	}

	boolean takeTouch(MotionEvent event) {
		return false;
	}
}
