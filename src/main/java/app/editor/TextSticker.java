/*
 * A text box that fits its text to its width and height. resizeText searches for the largest text
 * size whose wrapped layout stays under the box height, and when even the smallest size overflows
 * it cuts the text with an ellipsis; it then stores the resulting StaticLayout. draw applies the
 * item's matrix and centres that layout vertically in textBounds. Style setters rebuild the
 * paint's typeface through FontManager from fontName, bold and italic. Call setText, then
 * resizeText or resizeTextToBounds before draw, since layout stays null until then.
 */
package app.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import app.picker.FontManager;

public class TextSticker extends StickerItem {
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingAdd = 0.0f;
	private int width;
	private int height;
	
	private String fontName = "Roboto";
	private int textColor = Color.BLACK;
	private int bold = 0;
	private int italic = 0;
	private int textDecoration = 0;
	private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
	private float maxTextSize;
	private float minTextSize;
	private Rect textBounds;
	private Rect bounds;
	private TextPaint paint;
	
	private StaticLayout layout;
	private String text;
	
	public TextSticker(Context context) {
		this(context, context.getResources().getDimensionPixelSize(com.halotel.superapp.R.dimen.text_box_width), context.getResources().getDimensionPixelSize(com.halotel.superapp.R.dimen.text_box_height));
	}
	public TextSticker(Context context, int width, int height) {
		super(context);		
		this.width = width;
		this.height = height;		
		visible = true;
		minTextSize = 1;
		// 240 sp in pixels; at a scaledDensity of 2.0 this is 480, both the starting paint size
		// and the upper limit for resizeText.
		maxTextSize = spToPx(240);
		matrix = new Matrix();
		paint = new TextPaint();
		// Decoration 1 means underlined text
		paint.setFlags(textDecoration == 1 ? Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG : Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(maxTextSize);
		paint.setTypeface(FontManager.getInstance(context).createStyledTypeface(fontName, bold, italic));
		bounds = new Rect(0, 0, getWidth(), getHeight());
		textBounds = new Rect(0, 0, getWidth(), getHeight());
	}
	private float spToPx(float sp) {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		return sp * metrics.scaledDensity;
	}
	/**
	 * Sets the size on the sticker's own paint, not a copy, so each measurement leaves its size on
	 * paint until resizeText sets the final one.
	 */
	private int measureTextHeight(CharSequence text, int width, float textSize) {
		
		TextPaint paintCopy = this.paint;
		paintCopy.setTextSize(textSize);
		StaticLayout staticLayout;
        staticLayout = new StaticLayout(text, paintCopy, width, alignment, lineSpacingMultiplier, lineSpacingAdd, true);
        return staticLayout.getHeight();
    }
	
	@Override
	public int getHeight() {
		return height;
	}
	
	@Override
	public void setHeight(int height) {
		this.height = height;
	}
	
	@Override
	public void setWidth(int width) {
		this.width = width;
	}
	
	@Override
	public int getWidth() {
		return width;
	}
	
	public String getText() {
		return text;
	}
	public int getBold() {
		return bold;
	}
	
	public int getTextColor() {
		return textColor;
	}
	
	public String getFontName() {
		return fontName;
	}
	
	public int getItalic() {
		return italic;
	}
	
	public int getTextDecoration() {
		return textDecoration;
	}

	public void resizeTextToBounds() {
		int textViewHeight = textBounds.height();
		int textViewWidth = textBounds.width();
		resizeText(textViewWidth, textViewHeight);
	}

	/**
	 * Leaves paint at the chosen size and layout rebuilt at sourceWidth, and may shorten the
	 * stored text.
	 */
	public void resizeText(int sourceWidth, int sourceHeight) {
		long time = System.currentTimeMillis();
		new StringBuilder().append("resizeText - width/height: ").append(sourceWidth).append(" - ").append(sourceHeight);
		CharSequence text = getText();
		
		float targetTextSize = minTextSize;
		// Null or empty text or a non-positive box skips the search and falls back to maxTextSize.
		if (text != null && text.length() > 0 && sourceHeight > 0 && sourceWidth > 0 && maxTextSize > 0) {
			// Grow the text size until it no longer fits the height
			int textHeight = measureTextHeight(text, sourceWidth, targetTextSize);

			while (textHeight < sourceHeight && targetTextSize < maxTextSize) {
				targetTextSize = Math.min(targetTextSize + 1, maxTextSize);
				textHeight = measureTextHeight(text, sourceWidth, targetTextSize);
				
				if (textHeight >= sourceHeight) {
					break;
				}
			}
			// Steps back from the first size that reached the height: if 20 measures under
			// sourceHeight and 21 reaches it, the result is 20; text that still fits at
			// maxTextSize ends one below it.
			targetTextSize = Math.max(targetTextSize - 1, minTextSize);
			// Even the smallest size overflows: cut the last visible line and append an ellipsis
			if (targetTextSize == minTextSize && textHeight > sourceHeight) {
				// A real copy, so typeface and flags carry over while the size change stays off
				// the sticker's paint; padding is left out here, unlike in measureTextHeight.
				TextPaint paintCopy = new TextPaint(this.paint);
				paintCopy.setTextSize(targetTextSize);
				StaticLayout staticLayout = new StaticLayout(text, paintCopy, sourceWidth, alignment, lineSpacingMultiplier, lineSpacingAdd, false);
				
				// getLineForVertical(sourceHeight) is the line under the box's bottom edge, so
				// minus 1 takes the one above: with 10 px lines and a 25 px box it returns 2 and
				// lastLine is 1.
				int lastLine = staticLayout.getLineCount() > 0 ? staticLayout.getLineForVertical(sourceHeight) - 1 : -1;
				if (lastLine >= 0) {
					int start = staticLayout.getLineStart(lastLine);
					int end = staticLayout.getLineEnd(lastLine);
					float lineWidth = staticLayout.getLineWidth(lastLine);
					float ellipseWidth = paintCopy.measureText("\u2026");
					// Moves end back one character per pass and re-measures from start until the
					// line plus the ellipsis fits sourceWidth.
					while (sourceWidth < lineWidth + ellipseWidth) {
						lineWidth = paintCopy.measureText(text.subSequence(start, --end + 1).toString());
					}
					// Replaces the stored text, so everything after the cut is dropped and getText
					// returns the shortened string.
					setText(text.subSequence(0, end) + "\u2026");
				}
			}
		}
		else {
			targetTextSize = maxTextSize;
		}
		paint.setTextSize(targetTextSize);
		
		new StringBuilder().append("resizeText take: ").append(System.currentTimeMillis() - time);
		
		// Built from this.text, which the truncation above may have shortened, with padding
		// included as in the measurements.
		layout = new StaticLayout(this.text, paint, sourceWidth, alignment, lineSpacingMultiplier, lineSpacingAdd, true);
	}

	/**
	 * Only stores the text; nothing is laid out again until resizeText runs.
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	public void setBold(int bold) {
		this.bold = bold;
		paint.setTypeface(FontManager.getInstance(getContext()).createStyledTypeface(fontName, bold, italic));
	}
	
	public void setTextColor(int color) {
		textColor = color;
		paint.setColor(textColor);
	}
	
	public void setFontName(String fontName) {
		this.fontName = fontName;
		paint.setTypeface(FontManager.getInstance(getContext()).createStyledTypeface(fontName, bold, italic));
	}
	
	public void setItalic(int italic) {
		this.italic = italic;
		paint.setTypeface(FontManager.getInstance(getContext()).createStyledTypeface(fontName, bold, italic));
	}
	
	public void setStyle(String fontName, int textColor, int bold, int italic, int textDecoration) {
		this.fontName = fontName;
		this.textColor = textColor;
		this.bold = bold;
		this.italic = italic;
		this.textDecoration = textDecoration;
		paint.setTypeface(FontManager.getInstance(getContext()).createStyledTypeface(fontName, bold, italic));
		paint.setFlags(textDecoration == 1 ? Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG : Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
	}
	
	public void setTextDecoration(int textDecoration) {
		this.textDecoration = textDecoration;
		paint.setFlags(textDecoration == 1 ? Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG : Paint.ANTI_ALIAS_FLAG);
	}
	
	@Override
	public void updateBounds() {
		// Call after setWidth or setHeight, because resizeTextToBounds and draw use textBounds,
		// which otherwise keeps the old size.
		bounds.set(0, 0, getWidth(), getHeight());
		textBounds.set(0, 0, getWidth(), getHeight());
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.concat(matrix);
		canvas.restore();
		
		canvas.save();
		canvas.concat(matrix);
		
	    // Centres vertically with integer halves: a 200 px box and a 120 px layout shift the text
	    // down by 40.
	    canvas.translate(textBounds.left, textBounds.top + (textBounds.height() / 2 - layout.getHeight() / 2));
	    layout.draw(canvas);
	    canvas.restore();
	}
	
	/**
	 * Only the matrix goes back to identity; text, style and size stay as they were.
	 */
	@Override
	public void reset() {
		super.reset();
	}
}
