/*
 * Binds ContactWithActionFragment's annotated view fields to views in the inflated layout and
 * clears them again. The constructor runs on the UI thread through ButterKnife.bind and looks up
 * each id, failing if a required view is missing or of the wrong type. unbind nulls the same
 * fields and drops the target.
 */
package com.jalrolix.mocha.fragment.contact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReengSearchView;
import com.jalrolix.mocha.ui.recyclerview.indexable.IndexableRecyclerView;

public class ContactWithActionFragment_ViewBinding implements Unbinder {
    private ContactWithActionFragment target;

    @UiThread
    public ContactWithActionFragment_ViewBinding(ContactWithActionFragment target, View source) {
        this.target = target;

        target.tvSmsOutTo = Utils.findRequiredViewAsType(source, R.id.tv_sms_out_to, "field 'tvSmsOutTo'", EllipsisTextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", ReengSearchView.class);
        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_choose_number_listview, "field 'mRecyclerView'", IndexableRecyclerView.class);
        target.fragmentChooseNumberLoadingProgressbar = Utils.findRequiredViewAsType(source, R.id.fragment_choose_number_loading_progressbar, "field 'fragmentChooseNumberLoadingProgressbar'", ProgressLoading.class);
        target.createChatHeaderChatMoreNumber = Utils.findRequiredViewAsType(source, R.id.create_chat_header_chat_more_number, "field 'createChatHeaderChatMoreNumber'", TextView.class);
        // Bound as a plain View, so no type cast is needed.
        target.ivSearch = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch'");
        target.tvSearchTo = Utils.findRequiredViewAsType(source, R.id.tvSearchTo, "field 'tvSearchTo'", TextView.class);
    }

    @Override
    public void unbind() {
        ContactWithActionFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes the binding usable exactly once.
        this.target = null;

        target.tvSmsOutTo = null;
        target.etSearch = null;
        target.btnSearch = null;
        target.mRecyclerView = null;
        target.fragmentChooseNumberLoadingProgressbar = null;
        target.createChatHeaderChatMoreNumber = null;
        target.ivSearch = null;
        target.tvSearchTo = null;
    }
}
