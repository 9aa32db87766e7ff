package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for WiEngine's ZwoptexManager (the engine is not available here). It reads the frames of
 * a Zwoptex .plist ({{x,y},{w,h}} each) and makes sprites of them; an unknown frame is refused.
 */
public class ZwoptexManager {
	private static final Pattern FRAME = Pattern.compile(
			"<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*<string>\\{\\{(\\d+),(\\d+)\\},\\{(\\d+),(\\d+)\\}\\}</string>");
	private static final Map<String, WYRect> rects = new ConcurrentHashMap<String, WYRect>();
	private static final Map<String, Texture2D> textures = new ConcurrentHashMap<String, Texture2D>();

	public static void addZwoptex(String name, String plistPath, boolean isFile, Texture2D texture) {
		Matcher m = FRAME.matcher(new String(Texture2D.readResource(plistPath, isFile)));
		while (m.find()) {
			rects.put(m.group(1), WYRect.make(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
					Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5))));
			textures.put(m.group(1), texture);
		}
	}

	public static Sprite makeSprite(String frameName) {
		WYRect rect = rects.get(frameName);
		if (rect == null) {
			throw new IllegalArgumentException("no frame " + frameName);
		}
		return Sprite.make(textures.get(frameName), rect);
	}

	public static Button makeButton(String frameName, TargetSelector selector) {
		return Button.make(makeSprite(frameName), null, null, null, selector);
	}

	public static void removeAllZwoptex() {
		rects.clear();
		textures.clear();
	}
}
