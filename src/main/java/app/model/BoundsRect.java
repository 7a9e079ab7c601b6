/*
 * Serializable holder of a label and a float width and height. The copy constructor copies all
 * three fields from another instance, and a null source leaves the defaults of null and zero.
 */
package app.model;

import java.io.Serializable;

public class BoundsRect implements Serializable {

	private String label;

	private float width;

	private float height;

	public void setHeight(float height) {
		this.height = height;
	}

	public float getHeight() {
		return height;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getWidth() {
		return width;
	}

	public BoundsRect() {
	}

	public BoundsRect(BoundsRect bounds) {
		if (bounds != null) {
			this.label = bounds.getLabel();
			this.width = bounds.getWidth();
			this.height = bounds.getHeight();
		}
	}
}
