/*
 * Wraps the fragment_setting layout's settings rows, labels and sign-out control in one immutable
 * holder, with the top bar exposed as its own ToolbarBackBinding. inflate creates the view tree
 * and passes it to bind, and bind may also be given an existing view. bind checks each required id
 * in a fixed order, starting with the app bar. It throws a NullPointerException naming the first
 * absent id, so every caller fails at bind time if the layout loses one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built by ToolbarBackBinding.bind on the appbar sub-view, so the toolbar's own ids are looked
   * up only inside that subtree.
   */
  @NonNull
  public final ToolbarBackBinding appBar;

  @NonNull
  public final AppCompatTextView btnSignOut;

  @NonNull
  public final LinearLayout clearCache;

  @NonNull
  public final AppCompatTextView deactiveAccount;

  @NonNull
  public final RoundLinearLayout groupView;

  @NonNull
  public final LinearLayout language;

  @NonNull
  public final AppCompatTextView layoutPrivacyPolicy;

  @NonNull
  public final AppCompatTextView layoutTermOfService;

  @NonNull
  public final AppCompatTextView tvLanguage;

  @NonNull
  public final AppCompatTextView tvSize;

  @NonNull
  public final RoundLinearLayout viewNotify;

  private FragmentSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ToolbarBackBinding appBar,
      @NonNull AppCompatTextView btnSignOut, @NonNull LinearLayout clearCache,
      @NonNull AppCompatTextView deactiveAccount, @NonNull RoundLinearLayout groupView,
      @NonNull LinearLayout language, @NonNull AppCompatTextView layoutPrivacyPolicy,
      @NonNull AppCompatTextView layoutTermOfService, @NonNull AppCompatTextView tvLanguage,
      @NonNull AppCompatTextView tvSize, @NonNull RoundLinearLayout viewNotify) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnSignOut = btnSignOut;
    this.clearCache = clearCache;
    this.deactiveAccount = deactiveAccount;
    this.groupView = groupView;
    this.language = language;
    this.layoutPrivacyPolicy = layoutPrivacyPolicy;
    this.layoutTermOfService = layoutTermOfService;
    this.tvLanguage = tvLanguage;
    this.tvSize = tvSize;
    this.viewNotify = viewNotify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout params. When attachToParent is
    // true, the root is then added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it on the missing view's id. If groupView is
    // absent, id ends as R.id.groupView, and language and the later views are not searched.
    missingId: {
      // The field is appBar but the layout id is appbar; the lookup uses the id exactly as it
      // appears in R.
      id = R.id.appbar;
      // Found as a plain View, because only its nested binding is kept.
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The nested bind applies its own required-id checks and can throw for a view inside the
      // toolbar before any later id here is tried.
      ToolbarBackBinding binding_appBar = ToolbarBackBinding.bind(appbar);

      id = R.id.btnSignOut;
      AppCompatTextView btnSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSignOut == null) {
        break missingId;
      }

      id = R.id.clearCache;
      LinearLayout clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.deactiveAccount;
      AppCompatTextView deactiveAccount = ViewBindings.findChildViewById(rootView, id);
      if (deactiveAccount == null) {
        break missingId;
      }

      id = R.id.groupView;
      RoundLinearLayout groupView = ViewBindings.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      id = R.id.language;
      LinearLayout language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.layout_privacy_policy;
      AppCompatTextView layoutPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.layout_term_of_service;
      AppCompatTextView layoutTermOfService = ViewBindings.findChildViewById(rootView, id);
      if (layoutTermOfService == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      AppCompatTextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tvSize;
      AppCompatTextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.viewNotify;
      RoundLinearLayout viewNotify = ViewBindings.findChildViewById(rootView, id);
      if (viewNotify == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentSettingBinding((ConstraintLayout) rootView, binding_appBar, btnSignOut,
          clearCache, deactiveAccount, groupView, language, layoutPrivacyPolicy,
          layoutTermOfService, tvLanguage, tvSize, viewNotify);
    }
    // Reports the id as package:id/entry text, such as one ending in id/groupView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
