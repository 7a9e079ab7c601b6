/*
 * Assigns the dialog's two bound views by id and clears them again on unbind.
 * findRequiredViewAsType fails at bind time if a view is missing or has the wrong type. A second
 * unbind throws IllegalStateException because target has already been set to null.
 */
package com.jalrolix.mocha.fragment.setting.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ChangeLanguageDialog_ViewBinding implements Unbinder {
  private ChangeLanguageDialog target;

  @UiThread
  public ChangeLanguageDialog_ViewBinding(ChangeLanguageDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.listGroup = Utils.findRequiredViewAsType(source, R.id.list_group, "field 'listGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChangeLanguageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.listGroup = null;
  }
}
