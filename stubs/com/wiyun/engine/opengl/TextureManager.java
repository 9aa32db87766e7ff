package com.wiyun.engine.opengl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for WiEngine's TextureManager (the engine is not available here): the loaded textures by name. */
public class TextureManager {
	private static final TextureManager instance = new TextureManager();
	private final Map<String, Texture2D> textures = new ConcurrentHashMap<String, Texture2D>();

	public static TextureManager getInstance() {
		return instance;
	}

	void addTexture(String name, Texture2D texture) {
		textures.put(name, texture);
	}

	public void removeTexture(String name) {
		textures.remove(name);
	}
}
