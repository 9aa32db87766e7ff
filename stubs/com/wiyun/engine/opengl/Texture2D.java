package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.utils.ResourceDecoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Stand-in for WiEngine's Texture2D (the engine is not available here). It reads an asset or a file
 * through the engine's resource decoder and knows the image's size; nothing is uploaded anywhere.
 */
public class Texture2D {
	private final String path;
	private final int width;
	private final int height;

	private Texture2D(String path, boolean isFile) {
		this.path = path;
		byte[] data = readResource(path, isFile);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		width = options.outWidth;
		height = options.outHeight;
	}

	/** An asset, or with isFile a file, as the engine's resource decoder gives it back. */
	public static byte[] readResource(String path, boolean isFile) {
		try {
			byte[] data;
			if (isFile) {
				data = Files.readAllBytes(new File(path).toPath());
			} else {
				InputStream in = Director.getInstance().getContext().getAssets().open(path);
				data = in.readAllBytes();
				in.close();
			}
			ResourceDecoder decoder = Director.getResourceDecoder();
			return decoder == null ? data : decoder.decode(data);
		} catch (IOException e) {
			throw new IllegalArgumentException("can't read " + path, e);
		}
	}

	public static Texture2D make(String assetPath) {
		return new Texture2D(assetPath, false);
	}

	public static Texture2D makeFile(String filePath) {
		return new Texture2D(filePath, true);
	}

	public Texture2D autoRelease() {
		return this;
	}

	public void loadTexture() {
		TextureManager.getInstance().addTexture(path, this);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return path;
	}
}
