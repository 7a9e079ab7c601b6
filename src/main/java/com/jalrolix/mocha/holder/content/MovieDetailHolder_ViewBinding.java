/*
 * Attaches a MovieDetailHolder to views found under a given root view and later detaches them. The
 * constructor writes each looked-up view straight into the holder's fields. unbind nulls those
 * same fields, so the holder stops referencing the view tree, and it can succeed only once per
 * binding.
 */
package com.jalrolix.mocha.holder.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.androidtagview.TagContainerLayout;

public class MovieDetailHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. The first unbind sets it to null, which is how a second call is
     * detected.
     */
    private MovieDetailHolder target;

    @UiThread
    public MovieDetailHolder_ViewBinding(MovieDetailHolder target, View source) {
        this.target = target;

        // Only the root is required, and findRequiredView throws if layout_root is absent. The
        // optional typed lookups return null for a missing id and throw only when the view has a
        // different class.
        target.viewRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot'");
        target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findOptionalViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvTotalView = Utils.findOptionalViewAsType(source, R.id.tv_total_view, "field 'tvTotalView'", TextView.class);
        target.tvDuration = Utils.findOptionalViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        // Plain findViewById typed as View, with no class check; it returns null when the id is
        // absent.
        target.btnOption = source.findViewById(R.id.button_option);
        target.tagContainerLayout = Utils.findOptionalViewAsType(source, R.id.tag_view, "field 'tagContainerLayout'", TagContainerLayout.class);
        target.ivLike = source.findViewById(R.id.iv_like);
        // This id comes from the Facebook share library's R class, not the app's own R.
        target.progressBar = Utils.findOptionalViewAsType(source, com.facebook.share.R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        MovieDetailHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewRoot = null;
        target.ivCover = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.tvTotalView = null;
        target.tvDuration = null;
        target.btnOption = null;
        target.tagContainerLayout = null;
        target.ivLike = null;
        target.progressBar = null;
    }
}
