/*
 * ButterKnife binding for the empty-state holder: the constructor looks up four views under the
 * given root and stores them on the holder's fields, and unbind clears those fields again.
 * ButterKnife.bind in EmptyHolder finds this class by the holder's class name.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SubscribeChannelAdapter$EmptyHolder_ViewBinding implements Unbinder {
  private SubscribeChannelAdapter.EmptyHolder target;

  @UiThread
  public SubscribeChannelAdapter$EmptyHolder_ViewBinding(SubscribeChannelAdapter.EmptyHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so a mismatched
    // layout fails at bind time.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'llRoot'", LinearLayout.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", TextView.class);
    target.tvEmptyDes = Utils.findRequiredViewAsType(source, R.id.tvEmptyDesc, "field 'tvEmptyDes'", TextView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.imgType, "field 'imgType'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    SubscribeChannelAdapter.EmptyHolder target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDes = null;
    target.imgType = null;
  }
}
