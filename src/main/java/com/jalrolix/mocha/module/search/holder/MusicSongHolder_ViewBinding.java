/*
 * Attaches a MusicSongHolder to its row view. It stores the root and the optional cover, title and
 * description views in the holder and routes clicks on the root and on the more button to the
 * holder's two handlers. Construction fails if the root or the more button is missing, while the
 * other three views may be null. unbind may run only once: it clears the holder's view fields and
 * removes both click listeners.
 */
package com.jalrolix.mocha.module.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class MusicSongHolder_ViewBinding implements Unbinder {
    private MusicSongHolder target;
    private View rootView;
    /**
     * Kept only so unbind can clear its click listener.
     */
    private View moreView;

    @UiThread
    public MusicSongHolder_ViewBinding(final MusicSongHolder target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot' and method 'onClickItem'");
        target.viewRoot = view;
        rootView = view;
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem();
            }
        });
        target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Optional lookup: if the layout has no tv_description, the field stays null and bindData
        // skips the singer line.
        target.tvDescription = Utils.findOptionalViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClickItemMore'");
        moreView = view;
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItemMore();
            }
        });
    }

    @Override
    public void unbind() {
        MusicSongHolder target = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // cleared views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewRoot = null;
        target.ivCover = null;
        target.tvTitle = null;
        target.tvDescription = null;

        rootView.setOnClickListener(null);
        rootView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
