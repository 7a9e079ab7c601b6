/*
 * Binds the about screen layout. inflate builds the view tree from fragment_about and hands its
 * root to bind. bind looks up each required child by id and packs them, along with a nested
 * toolbar binding, into one holder with final fields. bind alone also serves a root that was
 * inflated by other means. Every field is non-null once construction succeeds, because bind throws
 * before reaching the constructor if any child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;

public final class AboutFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView appName;

  /**
   * appBar is a nested binding for the included toolbar layout, not a view, and that layout's
   * children are already resolved inside it.
   */
  @NonNull
  public final ToolbarBackBinding appBar;

  @NonNull
  public final RoundLinearLayout groupView;

  @NonNull
  public final AppCompatImageView icLogo;

  @NonNull
  public final AppCompatTextView privacy;

  @NonNull
  public final AppCompatTextView termService;

  @NonNull
  public final AppCompatTextView tvVersion;

  @NonNull
  public final LinearLayout version;

  private AboutFragmentBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView appName,
      @NonNull ToolbarBackBinding appBar, @NonNull RoundLinearLayout groupView,
      @NonNull AppCompatImageView icLogo, @NonNull AppCompatTextView privacy,
      @NonNull AppCompatTextView termService, @NonNull AppCompatTextView tvVersion,
      @NonNull LinearLayout version) {
    this.rootView = rootView;
    this.appName = appName;
    this.appBar = appBar;
    this.groupView = groupView;
    this.icLogo = icLogo;
    this.privacy = privacy;
    this.termService = termService;
    this.tvVersion = tvVersion;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to that parent while
    // leaving the attach to the next step. attachToParent true therefore needs a non-null parent,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the first missing id in
    // the order appName, appbar, groupView, icLogo, privacy, termService, tvVersion, version.
    missingId: {
      id = R.id.appName;
      AppCompatTextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The toolbar include is bound through its own binding class, which can itself throw if one
      // of its children is missing.
      ToolbarBackBinding appBar = ToolbarBackBinding.bind(appbar);

      id = R.id.groupView;
      RoundLinearLayout groupView = ViewBindings.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      id = R.id.icLogo;
      AppCompatImageView icLogo = ViewBindings.findChildViewById(rootView, id);
      if (icLogo == null) {
        break missingId;
      }

      id = R.id.privacy;
      AppCompatTextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.termService;
      AppCompatTextView termService = ViewBindings.findChildViewById(rootView, id);
      if (termService == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      AppCompatTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.version;
      LinearLayout version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new AboutFragmentBinding((LinearLayout) rootView, appName, appBar, groupView, icLogo,
          privacy, termService, tvVersion, version);
    }
    // getResourceName turns the int id into its full package:type/name form. A missing privacy
    // view, for example, gives a message ending in the full name of R.id.privacy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
