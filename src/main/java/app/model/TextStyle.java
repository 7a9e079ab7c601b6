/*
 * Serializable set of text-drawing properties: content, letter and line spacing, stroke width, top
 * and bottom margins, shadow and text colours, a line limit, start and end indices, a content type
 * and a font name, read and written through plain accessors. Fields default to zero or null,
 * except contentType and fontName, which start with fixed names. getShadowColor replaces a null
 * shadow colour with an empty string and stores it. After that read the field stays non-null until
 * setShadowColor is given null.
 */
package app.model;

import java.io.Serializable;

public class TextStyle implements Serializable {

	private int alignment;

	private String content;

	private float letterSpacing;

	private float strokeWidth;

	private float lineSpacing;

	private float marginTop;

	private float marginBottom;

	private String shadowColor;

	private String colorHex;

	private int maxLines;

	private int startIndex;

	private int endIndex;

	/**
	 * Default content type for a new or deserialized-without-value instance is "text".
	 */
	private String contentType = "text";

	/**
	 * Default font name used until setFontName replaces it.
	 */
	private String fontName = "Roboto-Regular";

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public float getMarginTop() {
		return marginTop;
	}

	public String getContent() {
		return content;
	}

	public float getMarginBottom() {
		return marginBottom;
	}

	public String getShadowColor() {
		// Stores the empty string as well as returning it, so this getter can change the field.
		if (shadowColor == null) shadowColor = "";
		return shadowColor;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public String getColorHex() {
		return colorHex;
	}

	public String getFontName() {
		return fontName;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public int getMaxLines() {
		return maxLines;
	}

	public String getContentType() {
		return contentType;
	}

	public float getLineSpacing() {
		return lineSpacing;
	}

	public float getLetterSpacing() {
		return letterSpacing;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setLetterSpacing(float letterSpacing) {
		this.letterSpacing = letterSpacing;
	}

	public void setMarginTop(float marginTop) {
		this.marginTop = marginTop;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMarginBottom(float marginBottom) {
		this.marginBottom = marginBottom;
	}

	public void setShadowColor(String shadowColor) {
		this.shadowColor = shadowColor;
	}

	public void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setColorHex(String colorHex) {
		this.colorHex = colorHex;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
