/*
 * Abstract holder base that bundles the click, seek bar, texture surface and media player callback
 * interfaces for video rows, leaving every callback to subclasses.
 */
package onmedia.holder;

import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;

import holder.RecyclerHolder;

public abstract class VideoPlayerBase extends RecyclerHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        TextureView.SurfaceTextureListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {
    protected VideoPlayerBase() {
        super(null);
    }
}
