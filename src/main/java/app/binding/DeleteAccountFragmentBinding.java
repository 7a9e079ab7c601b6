/*
 * Binds the views of the fragment_delete_account layout to typed fields. These are a toolbar held
 * as its own nested binding, five radio buttons with their RadioGroup, a feedback input and
 * several texts. Either inflate overload ends in bind, which looks up each required view by id in
 * a fixed order and throws on the first one missing. Every field is final and set once in the
 * private constructor, so a binding is either fully populated or not created at all.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class DeleteAccountFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding for the included toolbar rather than a raw view, so the toolbar's
   * children are reached through this object.
   */
  @NonNull
  public final ToolbarBackBinding appbar;

  @NonNull
  public final AppCompatTextView btnSubmit;

  @NonNull
  public final AppCompatEditText edtFeedback;

  @NonNull
  public final AppCompatRadioButton rd1;

  @NonNull
  public final AppCompatRadioButton rd2;

  @NonNull
  public final AppCompatRadioButton rd3;

  @NonNull
  public final AppCompatRadioButton rd4;

  @NonNull
  public final AppCompatRadioButton rd5;

  @NonNull
  public final RadioGroup rdGroup;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvCanShare;

  @NonNull
  public final AppCompatTextView tvDes;

  @NonNull
  public final FrameLayout viewInput;

  private DeleteAccountFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBackBinding appbar, @NonNull AppCompatTextView btnSubmit,
      @NonNull AppCompatEditText edtFeedback, @NonNull AppCompatRadioButton rd1,
      @NonNull AppCompatRadioButton rd2, @NonNull AppCompatRadioButton rd3,
      @NonNull AppCompatRadioButton rd4, @NonNull AppCompatRadioButton rd5,
      @NonNull RadioGroup rdGroup, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView tvCanShare, @NonNull AppCompatTextView tvDes,
      @NonNull FrameLayout viewInput) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnSubmit = btnSubmit;
    this.edtFeedback = edtFeedback;
    this.rd1 = rd1;
    this.rd2 = rd2;
    this.rd3 = rd3;
    this.rd4 = rd4;
    this.rd5 = rd5;
    this.rdGroup = rdGroup;
    this.title = title;
    this.tvCanShare = tvCanShare;
    this.tvDes = tvDes;
    this.viewInput = viewInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the returned root is detached and the caller has to add it to
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; a true attachToParent with a null parent makes the
    // addView call below throw.
    View root = inflater.inflate(R.layout.fragment_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before every lookup, so the value it holds on a break names the failing view.
    // For example, if rd1 through rd4 are found but rd5 is missing, the message names the rd5 id,
    // and rdGroup and the views after it are never searched.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The include's root is handed to ToolbarBackBinding.bind only after the null check, so the
      // nested bind never receives null.
      ToolbarBackBinding binding_appbar = ToolbarBackBinding.bind(appbar);

      id = R.id.btnSubmit;
      AppCompatTextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edtFeedback;
      AppCompatEditText edtFeedback = ViewBindings.findChildViewById(rootView, id);
      if (edtFeedback == null) {
        break missingId;
      }

      id = R.id.rd1;
      AppCompatRadioButton rd1 = ViewBindings.findChildViewById(rootView, id);
      if (rd1 == null) {
        break missingId;
      }

      id = R.id.rd2;
      AppCompatRadioButton rd2 = ViewBindings.findChildViewById(rootView, id);
      if (rd2 == null) {
        break missingId;
      }

      id = R.id.rd3;
      AppCompatRadioButton rd3 = ViewBindings.findChildViewById(rootView, id);
      if (rd3 == null) {
        break missingId;
      }

      id = R.id.rd4;
      AppCompatRadioButton rd4 = ViewBindings.findChildViewById(rootView, id);
      if (rd4 == null) {
        break missingId;
      }

      id = R.id.rd5;
      AppCompatRadioButton rd5 = ViewBindings.findChildViewById(rootView, id);
      if (rd5 == null) {
        break missingId;
      }

      id = R.id.rdGroup;
      RadioGroup rdGroup = ViewBindings.findChildViewById(rootView, id);
      if (rdGroup == null) {
        break missingId;
      }

      // This id comes from butterknife.R instead of the app's own R class; the layout's title view
      // must carry that same id for the lookup to succeed.
      id = butterknife.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvCanShare;
      AppCompatTextView tvCanShare = ViewBindings.findChildViewById(rootView, id);
      if (tvCanShare == null) {
        break missingId;
      }

      id = R.id.tvDes;
      AppCompatTextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.viewInput;
      FrameLayout viewInput = ViewBindings.findChildViewById(rootView, id);
      if (viewInput == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DeleteAccountFragmentBinding((LinearLayout) rootView, binding_appbar, btnSubmit,
          edtFeedback, rd1, rd2, rd3, rd4, rd5, rdGroup, title, tvCanShare, tvDes, viewInput);
    }
    // Reached only through a break; the numeric id is turned into its resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
