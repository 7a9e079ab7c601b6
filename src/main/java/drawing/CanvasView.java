/*
 * Wires a drawing component around one shared DrawState: CanvasRenderer and AttributeReader both
 * get the same model in the constructor, so attributes read in init are what draw, touch handling
 * and measure later see. CanvasView is not itself an Android view; a host forwards its draw,
 * measure, touch and setup calls here, and each method passes them to the helper that does the
 * work.
 */
package drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

import drawconfig.ConfigData;
import render.AttributeReader;
import render.CanvasRenderer;
import render.SizeCalculator;
import drawmodel.DrawState;

public class CanvasView {
    private DrawState model;
    private CanvasRenderer drawer;
    private SizeCalculator calculator;
    private AttributeReader initializer;

    public CanvasView() {
        this.model = new DrawState();
        this.drawer = new CanvasRenderer(this.model);
        this.calculator = new SizeCalculator();
        this.initializer = new AttributeReader(this.model);
    }

    public void draw(Canvas canvas) {
        this.drawer.draw(canvas);
    }

    public DrawState getModel() {
        if (this.model == null) {
            this.model = new DrawState();
        }

        return this.model;
    }

    public void init(Context context, AttributeSet attrs) {
        this.initializer.read(context, attrs);
    }

    /**
     * SizeCalculator gets the current model on each call rather than holding its own reference, so
     * measuring always uses the latest state.
     */
    public Pair measure(int widthSpec, int heightSpec) {
        return this.calculator.calculate(this.model, widthSpec, heightSpec);
    }

    /**
     * Listener and config go to the renderer, which is the only helper that draws and handles
     * touches.
     */
    public void setListener(CanvasRenderer.Listener2 listener) {
        this.drawer.setListener(listener);
    }

    public void handleTouch(MotionEvent motionEvent) {
        this.drawer.handleTouch(motionEvent);
    }

    public void setConfig(ConfigData config) {
        this.drawer.setConfig(config);
    }
}
