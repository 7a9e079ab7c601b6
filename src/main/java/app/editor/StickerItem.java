/*
 * Base class for a transformable item drawn on a canvas: subclasses supply size, drawing and
 * bounds refresh, and this class derives geometry from the shared matrix. Rotation is read back
 * from the matrix's scale and skew entries, and corners are mapped through it. containsPoint
 * counter-rotates both the mapped corners and the touch point so the hit test becomes an
 * axis-aligned box check. Subclasses must assign matrix before any geometry call.
 */
package app.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import app.editor2.StickerUtils;

public abstract class StickerItem {
	private int zOrder;
	private float[] matrixValues = new float[9];
	private int pivotX;
	private int pivotY;
	private int borderWidth;
	protected Matrix matrix;	
	protected boolean visible = false;
	private float alpha = 0.0f;
	protected Context context;
	
	/**
	 * Degrees from atan2(MSKEW_X, MSCALE_X), negated: after setRotate(30) those entries are -sin
	 * 30° and cos 30°, so atan2 yields -30 and the result is 30; a uniform scale cancels out.
	 */
	private float rotationOf(Matrix m) {
		return (float) -(Math.atan2(matrixValue(m, Matrix.MSKEW_X), matrixValue(m, Matrix.MSCALE_X)) * (180.0f / Math.PI));
	}
	
	public abstract void updateBounds();
	
	public abstract void draw(Canvas canvas);

	public abstract int getWidth();
	
	public abstract int getHeight();

	/** The height the editor records in its undo snapshots; the same as getHeight. */
	public int getHeight2() {
		return getHeight();
	}

	public void setZOrder(int zOrder) {
		this.zOrder = zOrder;
	}
	public abstract void setWidth(int width);

	public abstract void setHeight(int height);
	private float matrixValue(Matrix m, int valueIndex) {
		m.getValues(matrixValues);
		return matrixValues[valueIndex];
	}
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}
	public void setPivot(int x, int y) {
		pivotX = x;
		pivotY = y;
	}
	
	/**
	 * Rotating the corners and the point by the same matrix keeps their relative layout, so
	 * turning about the origin rather than the centre does not change the answer.
	 */
	public boolean containsPoint(float X, float Y) {
		// Undo the rotation so the hit test runs against an axis-aligned shape
		Matrix noRotationMatrix = new Matrix();
		noRotationMatrix.setRotate(-getRotation());
		
		float[] noRotationPoints = new float[8];
		float[] localCoords = new float[2];
		
		noRotationMatrix.mapPoints(noRotationPoints, getTransformedCorners());
		noRotationMatrix.mapPoints(localCoords, new float[]{X, Y});
		return StickerUtils.boundsOf(noRotationPoints).contains(localCoords[0], localCoords[1]);
	}
	
	/**
	 * Slots are top-left, top-right, bottom-left, bottom-right; a flip swaps which local corner
	 * fills each, e.g. 100 by 50 flipped horizontally gives {100,0, 0,0, 100,50, 0,50}.
	 */
	public float[] getCornerPoints() {
		if (!flipHorizontal && !flipVertical) {
			return new float[]{0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
		}
		else if (!flipHorizontal && flipVertical) {
			return new float[]{0, getHeight(), getWidth(), getHeight(), 0, 0, getWidth(), 0};
		}
		else if (flipHorizontal && !flipVertical) {
			return new float[]{getWidth(), 0, 0, 0, getWidth(), getHeight(), 0, getHeight()};
		}
		return new float[]{getWidth(), getHeight(), 0, getHeight(), getWidth(), 0, 0, 0};
	}
	
	protected boolean flipHorizontal, flipVertical;
	/**
	 * Integer division: a width of 101 gives x = 50.
	 */
	public PointF getCenter() {
		return new PointF(getWidth() / 2, getHeight() / 2);
	}
	
	public Context getContext() {
		return context;
	}
	
	public float getRotation() {
		return rotationOf(matrix);
	}
		
	/**
	 * Reads the same entries as getRotation, indices 1 and 0 being MSKEW_X and MSCALE_X, but in
	 * radians: a 30° rotation gives about 0.524.
	 */
	public double getRotationRadians() {
		return -Math.atan2(matrixValue(matrix, 1), matrixValue(matrix, 0));
	}
	public float[] getTransformedCorners() {
		float[] corners = new float[8];
		matrix.mapPoints(corners, getCornerPoints());
		return corners;
	}
	
	public PointF getTransformedCenter() {
		PointF center = getCenter();
		
		float[] dstPoint = mapPoints(new float[]{center.x, center.y});
		return new PointF(dstPoint[0], dstPoint[1]);
	}
	public float[] mapPoints(float[] points) {
		float[] dstArray = new float[points.length];
		matrix.mapPoints(dstArray, points);
		
		return dstArray;
	}
	
	public StickerItem(Context context) {
		this.context = context;
	}
	
	public Matrix getMatrix() {
		return matrix;
	}
	public float getAlpha() {
		return alpha;
	}
	public int getPivotX() {
		return pivotX;
	}
	public int getPivotY() {
		return pivotY;
	}
	public boolean isVisible() {
		return visible;
	}
	public void reset() {
		matrix.reset();
	}
}
