/*
 * Binds the device upload fragment's views by id from an inflated layout into its fields, and
 * routes debounced clicks on the upload button, the video path button and the term text to its
 * onViewClicked method. The constructor does every lookup at once. unbind later reverses it,
 * clearing the fragment's fields and the three click listeners, and it may run only once per
 * binding.
 */
package com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.device;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class UploadVideoDeviceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private UploadVideoDeviceFragment target;

  /**
   * This and the two views below are kept only so unbind can detach the click listeners registered
   * on them.
   */
  private View uploadButtonView;

  private View pathVideoButtonView;

  private View termView;

  /**
   * Each required lookup throws an exception naming the field when the id is missing from the
   * layout or the view has another type, so a layout mismatch shows up as soon as the fragment
   * binds.
   */
  @UiThread
  public UploadVideoDeviceFragment_ViewBinding(final UploadVideoDeviceFragment target,
      View source) {
    this.target = target;

    target.tvPathVideo = Utils.findRequiredViewAsType(source, R.id.tvPathVideo, "field 'tvPathVideo'", TextView.class);
    target.rePathVideo = Utils.findRequiredViewAsType(source, R.id.rePathVideo, "field 'rePathVideo'", LinearLayout.class);
    target.tvLimitTitleVideo = Utils.findRequiredViewAsType(source, R.id.tvLimitTitleVideo, "field 'tvLimitTitleVideo'", TextView.class);
    target.edTitleVideo = Utils.findRequiredViewAsType(source, R.id.edTitleVideo, "field 'edTitleVideo'", EditText.class);
    target.tvLimitDescriptionVideo = Utils.findRequiredViewAsType(source, R.id.tvLimitDescriptionVideo, "field 'tvLimitDescriptionVideo'", TextView.class);
    target.edDescriptionVideo = Utils.findRequiredViewAsType(source, R.id.edDescriptionVideo, "field 'edDescriptionVideo'", EditText.class);
    target.spCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'spCategory'", Spinner.class);
    target.tvNotifyCategoryEmpty = Utils.findRequiredViewAsType(source, R.id.tvNotifyCategoryEmpty, "field 'tvNotifyCategoryEmpty'", TextView.class);
    View view;
    // The upload button is found as a plain View first so one reference can be cast into the
    // field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.btnUpload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btnUpload, "field 'btnUpload'", Button.class);
    uploadButtonView = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been handled,
    // then passes the tapped view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPathVideo, "field 'ivPathVideo' and method 'onViewClicked'");
    // The path view is bound as a Button, so the layout element with this id must be one or
    // binding fails.
    target.ivPathVideo = Utils.castView(view, R.id.ivPathVideo, "field 'ivPathVideo'", Button.class);
    pathVideoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.checkboxUploadOnmedia = Utils.findRequiredViewAsType(source, R.id.checkbox_upload_onmedia, "field 'checkboxUploadOnmedia'", CheckBox.class);
    target.tvTitleVideo = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitleVideo'", TextView.class);
    target.tvDescVideo = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDescVideo'", TextView.class);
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
    UploadVideoDeviceFragment target = this.target;
    // A second call throws instead of doing nothing, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPathVideo = null;
    target.rePathVideo = null;
    target.tvLimitTitleVideo = null;
    target.edTitleVideo = null;
    target.tvLimitDescriptionVideo = null;
    target.edDescriptionVideo = null;
    target.spCategory = null;
    target.tvNotifyCategoryEmpty = null;
    target.btnUpload = null;
    target.ivPathVideo = null;
    target.checkboxUploadOnmedia = null;
    target.tvTitleVideo = null;
    target.tvDescVideo = null;
    target.tvTerm = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so these views no
    // longer keep it reachable.
    uploadButtonView.setOnClickListener(null);
    uploadButtonView = null;
    pathVideoButtonView.setOnClickListener(null);
    pathVideoButtonView = null;
    termView.setOnClickListener(null);
    termView = null;
  }
}
