/*
 * Gives the player a FixedScaleRenderView around a new TextureRenderView on each createRenderView
 * call, so every view it makes has its scale set by setVideoSize.
 */
package app.player.render;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

public class FixedScaleRenderViewFactory extends RenderViewFactory {

    public static FixedScaleRenderViewFactory create() {
        return new FixedScaleRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new FixedScaleRenderView(new TextureRenderView(context));
    }
}
