/*
 * Abstract data-binding base that holds ten views of a home section layout as public fields. A
 * subclass passes the views in already found, so this class does no lookups itself.
 * ViewDataBinding receives the binding component, the root view and the count of local observable
 * fields, and the field assignments run only after that super call returns.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.jalrolix.mocha.ui.imageview.SelectableRoundedImageView;

public abstract class HomeSectionBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final SelectableRoundedImageView logo;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView action;

  @NonNull
  public final LinearLayoutCompat leftGroup;

  @NonNull
  public final LinearLayoutCompat rightGroup;

  /**
   * Views arrive in the same order the fields are assigned. Swapping two arguments of the same
   * type, such as title, subtitle and action or leftGroup and rightGroup, would still compile but
   * would bind the wrong views.
   */
  protected HomeSectionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, AppCompatImageView image, SelectableRoundedImageView logo,
      LinearLayout footer, CircularProgressIndicator progress, AppCompatTextView title,
      AppCompatTextView subtitle, AppCompatTextView action, LinearLayoutCompat leftGroup,
      LinearLayoutCompat rightGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.image = image;
    this.logo = logo;
    this.footer = footer;
    this.progress = progress;
    this.title = title;
    this.subtitle = subtitle;
    this.action = action;
    this.leftGroup = leftGroup;
    this.rightGroup = rightGroup;
  }
}
