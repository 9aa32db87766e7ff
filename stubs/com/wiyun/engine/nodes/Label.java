package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;

/**
 * Stand-in for WiEngine's Label (the engine is not available here): it keeps its text and takes
 * each character as one font size wide.
 */
public class Label extends Node {
	private volatile String text;
	private float fontSize = 20;

	public static Label make(String text) {
		Label label = new Label();
		label.setText(text);
		return label;
	}

	public static Label make(String text, float fontSize, int style, String fontPath, float lineWidth) {
		Label label = new Label();
		label.fontSize = fontSize;
		label.setText(text);
		return label;
	}

	public void setText(String text) {
		this.text = text;
		setContentSize(text.length() * fontSize, fontSize);
	}

	public String getText() {
		return text;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
		setText(text);
	}

	public void setColor(WYColor3B color) {
	}
}
