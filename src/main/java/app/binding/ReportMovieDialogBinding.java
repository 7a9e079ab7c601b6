/*
 * Gives typed access to the views of the dialog_report_movie layout, each found once by id.
 * inflate builds the tree and hands its root to bind. bind looks up eleven required children in
 * order and passes them to the private constructor. The first missing id stops bind with a
 * NullPointerException naming that resource, so a returned binding always has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class ReportMovieDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatTextView btnSubmit;

  @NonNull
  public final AppCompatEditText edtEmail;

  @NonNull
  public final AppCompatEditText edtOther;

  @NonNull
  public final AppCompatTextView labelEmail;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Space spaceEmail;

  @NonNull
  public final AppCompatTextView tvLimit;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final FrameLayout viewOther;

  /**
   * Private so that only bind creates instances. The call in bind must list the views in this
   * parameter order, because several parameters share a type and a swap would still compile.
   */
  private ReportMovieDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull AppCompatTextView btnSubmit,
      @NonNull AppCompatEditText edtEmail, @NonNull AppCompatEditText edtOther,
      @NonNull AppCompatTextView labelEmail, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull Space spaceEmail,
      @NonNull AppCompatTextView tvLimit, @NonNull AppCompatTextView tvTitle,
      @NonNull FrameLayout viewOther) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.edtEmail = edtEmail;
    this.edtOther = edtOther;
    this.labelEmail = labelEmail;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.spaceEmail = spaceEmail;
    this.tvLimit = tvLimit;
    this.tvTitle = tvTitle;
    this.viewOther = viewOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportMovieDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportMovieDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the dialog's own root for bind to search and
    // cast. Attaching, when requested, is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_report_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the dialog layout's top ConstraintLayout, because it is cast before being
   * stored. Each id is looked up below it in the order written.
   */
  @NonNull
  public static ReportMovieDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // A break from any step skips the return and leaves id set to the view that was not found.
    missingId:
    {
      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      AppCompatTextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edt_email;
      AppCompatEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_other;
      AppCompatEditText edtOther = ViewBindings.findChildViewById(rootView, id);
      if (edtOther == null) {
        break missingId;
      }

      id = R.id.label_email;
      AppCompatTextView labelEmail = ViewBindings.findChildViewById(rootView, id);
      if (labelEmail == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Unlike the other ids, this one is read from another package's R class, and it is bound
      // here as a NestedScrollView. The view with this id must be of that class, or the assignment
      // fails with a ClassCastException.
      id = com.appsflyer.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.space_email;
      Space spaceEmail = ViewBindings.findChildViewById(rootView, id);
      if (spaceEmail == null) {
        break missingId;
      }

      id = R.id.tv_limit;
      AppCompatTextView tvLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvLimit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_other;
      FrameLayout viewOther = ViewBindings.findChildViewById(rootView, id);
      if (viewOther == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views. The cast of rootView happens here,
      // after the children were found.
      return new ReportMovieDialogBinding((ConstraintLayout) rootView, btnClose, btnSubmit,
          edtEmail, edtOther, labelEmail, recyclerView, scrollView, spaceEmail, tvLimit, tvTitle,
          viewOther);
    }
    // Converts the failing id to a name such as package:id/tv_limit, so the exception names the
    // view rather than only a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
