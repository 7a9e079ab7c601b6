/*
 * Binds a photo holder to its layout by looking up the required upload_layout view as an
 * UploadLayout; the lookup throws when that view is missing or has another type.
 */
package com.jalrolix.mocha.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.hoanganhtuan95ptit.upload.UploadLayout;

public class FeedbackActivity$PhotoAdapter$PhotoHolder_ViewBinding implements Unbinder {
    @UiThread
    public FeedbackActivity$PhotoAdapter$PhotoHolder_ViewBinding(FeedbackActivity$PhotoAdapter$PhotoHolder photoHolder, View view) {
        UploadLayout layout = Utils.findRequiredViewAsType(view, R.id.upload_layout, "field 'uploadLayout'", UploadLayout.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
