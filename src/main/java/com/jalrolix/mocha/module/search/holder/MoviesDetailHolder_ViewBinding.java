/*
 * Connects a MoviesDetailHolder to its inflated row. It finds each view by id, stores it in the
 * holder's fields, and attaches click listeners to the root and the more button that call the
 * holder's handlers. The root and the more button are required, so a layout missing either one
 * fails here. The other views are optional and may stay null. unbind reverses all of this once and
 * detaches the listeners.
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

public class MoviesDetailHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. unbind sets it to null, which is how a second call is detected.
     */
    private MoviesDetailHolder target;
    /**
     * Kept, together with moreView, so unbind can remove the click listeners attached here.
     */
    private View rootView;
    private View moreView;

    @UiThread
    public MoviesDetailHolder_ViewBinding(final MoviesDetailHolder target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot' and method 'onClickItem'");
        target.viewRoot = view;
        rootView = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
        // fast double tap reaches onClickItem only once.
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem();
            }
        });
        target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCurrentEpisode = Utils.findOptionalViewAsType(
                source, R.id.tv_current_episode, "field 'tvCurrentEpisode'", TextView.class);
        target.tvTotalEpisode = Utils.findOptionalViewAsType(
                source, R.id.tv_total_episode, "field 'tvTotalEpisode'", TextView.class);
        target.tvSubtitle = Utils.findOptionalViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
        target.tvNarrative = Utils.findOptionalViewAsType(source, R.id.tv_narrative, "field 'tvNarrative'", TextView.class);
        target.tvView = Utils.findOptionalViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
        target.tvDuration = Utils.findOptionalViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        // Looked up only to attach its click listener; the holder has no field for the more
        // button.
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
        // Copied to a local so the field can be cleared before the holder's views are. Calling
        // unbind a second time throws.
        MoviesDetailHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewRoot = null;
        target.ivCover = null;
        target.tvTitle = null;
        target.tvCurrentEpisode = null;
        target.tvTotalEpisode = null;
        target.tvSubtitle = null;
        target.tvNarrative = null;
        target.tvView = null;
        target.tvDuration = null;

        // Removing the listeners drops the references the anonymous listener classes hold to the
        // holder.
        rootView.setOnClickListener(null);
        rootView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
