/*
 * Binds the YouTube upload fragment's link field, category spinner, upload button, warning text,
 * checkbox and term text by id, and routes debounced clicks on the upload button and term text to
 * onViewClicked. unbind clears those fields and both click listeners and may run only once.
 */
package com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.youtubes;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class UploadVideoYoutubeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks bindings that were already released.
   */
  private UploadVideoYoutubeFragment target;

  /**
   * Held only so unbind can remove the listener from this view and the one below.
   */
  private View uploadButtonView;

  private View termView;

  @UiThread
  public UploadVideoYoutubeFragment_ViewBinding(final UploadVideoYoutubeFragment target,
      View source) {
    this.target = target;

    // Required lookups throw an exception naming the field when the id is absent or the type
    // differs, so this fragment's layout must contain every id bound here.
    target.edLinkYouTube = Utils.findRequiredViewAsType(source, R.id.edLinkYouTube, "field 'edLinkYouTube'", EditText.class);
    target.spCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'spCategory'", Spinner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnUpload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btnUpload, "field 'btnUpload'", Button.class);
    uploadButtonView = view;
    // Taps go to onViewClicked, which switches on the view id to upload or to open the terms link.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNotifyCategoryEmpty = Utils.findRequiredViewAsType(source, R.id.tvNotifyCategoryEmpty, "field 'tvNotifyCategoryEmpty'", TextView.class);
    target.checkboxUploadOnmedia = Utils.findRequiredViewAsType(source, R.id.checkbox_upload_onmedia, "field 'checkboxUploadOnmedia'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvTerm, "field 'tvTerm' and method 'onViewClicked'");
    target.tvTerm = Utils.castView(view, R.id.tvTerm, "field 'tvTerm'", TextView.class);
    termView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UploadVideoYoutubeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edLinkYouTube = null;
    target.spCategory = null;
    target.btnUpload = null;
    target.tvNotifyCategoryEmpty = null;
    target.checkboxUploadOnmedia = null;
    target.tvTerm = null;

    // Listeners are removed because they hold the fragment; a second unbind never gets here, since
    // the check above throws first.
    uploadButtonView.setOnClickListener(null);
    uploadButtonView = null;
    termView.setOnClickListener(null);
    termView = null;
  }
}
