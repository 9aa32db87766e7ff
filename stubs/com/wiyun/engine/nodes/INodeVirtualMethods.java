package com.wiyun.engine.nodes;

/** Stand-in for WiEngine's INodeVirtualMethods (the engine is not available here). */
public interface INodeVirtualMethods {
	void jOnEnter();

	void jOnExit();

	void jOnEnterTransitionDidFinish();

	void jDraw();
}
