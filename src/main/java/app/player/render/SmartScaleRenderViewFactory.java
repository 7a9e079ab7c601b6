/*
 * Gives the player a SmartScaleRenderView around a new TextureRenderView on each createRenderView
 * call, so each view picks its scale from the video's shape.
 */
package app.player.render;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

public class SmartScaleRenderViewFactory extends RenderViewFactory {

    public static SmartScaleRenderViewFactory create() {
        return new SmartScaleRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new SmartScaleRenderView(new TextureRenderView(context));
    }
}
