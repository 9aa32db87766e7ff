package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/** Stand-in for WiEngine's Sprite (the engine is not available here): a texture, or a frame of one. */
public class Sprite extends Node {
	private Texture2D texture;
	private boolean autoFit;

	public static Sprite make(Texture2D texture) {
		Sprite sprite = new Sprite();
		sprite.setTexture(texture);
		return sprite;
	}

	public static Sprite make(Texture2D texture, WYRect rect) {
		Sprite sprite = new Sprite();
		sprite.texture = texture;
		sprite.setContentSize(rect.width, rect.height);
		return sprite;
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
		if (!autoFit) {
			setContentSize(texture.getWidth(), texture.getHeight());
		}
	}

	public Texture2D getTexture() {
		return texture;
	}

	/** An auto-fit sprite keeps the size it is given whatever its texture. */
	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}
}
