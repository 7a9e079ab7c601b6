/*
 * Binds the disabled-comment fragment's root view and content container to its fields by resource
 * id, and clears both in unbind. No click handlers are attached.
 */
package com.jalrolix.mocha.module.livestream.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class DisableCommentLiveStreamFragment_ViewBinding implements Unbinder {
  private DisableCommentLiveStreamFragment target;

  @UiThread
  public DisableCommentLiveStreamFragment_ViewBinding(DisableCommentLiveStreamFragment target,
      View source) {
    this.target = target;

    // findRequiredView throws when either id is absent from source, so binding never leaves these
    // fields null.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.viewContent = Utils.findRequiredView(source, R.id.layout_content, "field 'viewContent'");
  }

  @Override
  public void unbind() {
    DisableCommentLiveStreamFragment target = this.target;
    // Setting target to null before clearing the fields makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.viewContent = null;
  }
}
