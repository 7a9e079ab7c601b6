/*
 * Binds the search fragment's layout: a search row with back and clear icons and an edit text, a
 * status view, a result list, and an included load-more section wrapped in its own binding.
 * inflate creates the view from fragment_search and passes it to bind. bind resolves the children
 * one at a time and either returns a complete binding or throws, naming the first missing id. The
 * nested LoadMoreBinding lets callers reach the included section's views through layoutLoadMore.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.MultipleStatusView;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatEditText edtSearch;

  @NonNull
  public final AppCompatImageView icBack;

  @NonNull
  public final AppCompatImageView icClear;

  /**
   * A nested binding rather than a view. The included section's own children are reached through
   * it, and its root is the view found under layout_load_more.
   */
  @NonNull
  public final LoadMoreBinding layoutLoadMore;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final MultipleStatusView multiStatusView;

  @NonNull
  public final RecyclerView rvContent;

  private FragmentSearchBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatEditText edtSearch, @NonNull AppCompatImageView icBack,
      @NonNull AppCompatImageView icClear, @NonNull LoadMoreBinding layoutLoadMore,
      @NonNull LinearLayout layoutSearch, @NonNull MultipleStatusView multiStatusView,
      @NonNull RecyclerView rvContent) {
    this.root = root;
    this.edtSearch = edtSearch;
    this.icBack = icBack;
    this.icClear = icClear;
    this.layoutLoadMore = layoutLoadMore;
    this.layoutSearch = layoutSearch;
    this.multiStatusView = multiStatusView;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create fitting layout params. Attachment is done by the explicit
    // addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.edtSearch;
      AppCompatEditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.icBack;
      AppCompatImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.icClear;
      AppCompatImageView icClear = ViewBindings.findChildViewById(rootView, id);
      if (icClear == null) {
        break missingId;
      }

      id = R.id.layout_load_more;
      // Fetched as a plain View because it is the root of an included layout. Its typed children
      // come from LoadMoreBinding.bind on the next step.
      View layoutLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadMore == null) {
        break missingId;
      }
      // The nested binding is built as soon as the include is found and before the remaining
      // lookups run, so it is created only when layout_load_more resolved.
      LoadMoreBinding binding_layoutLoadMore = LoadMoreBinding.bind(layoutLoadMore);

      id = R.id.layoutSearch;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.multi_status_view;
      MultipleStatusView multiStatusView = ViewBindings.findChildViewById(rootView, id);
      if (multiStatusView == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      return new FragmentSearchBinding((ConstraintLayout) rootView, edtSearch, icBack, icClear,
          binding_layoutLoadMore, layoutSearch, multiStatusView, rvContent);
    }
    // id names the lookup that failed. A missing rvContent, for example, gives a message ending in
    // the resource name of rvContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
