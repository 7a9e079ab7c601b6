package app.player.render;

import android.content.Context;

import render.RenderView;
import render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

public class FixedScaleRenderViewFactory extends RenderViewFactory {

    public static FixedScaleRenderViewFactory create() {
        return new FixedScaleRenderViewFactory();
    }

    @Override
    public RenderView createRenderView(Context context) {
        // Each call wraps a new TextureRenderView. The wrapper's constructor is package-private.
        return new FixedScaleRenderView(new TextureRenderView(context));
    }
}
