/*
 * Binds a report option row: a selection image and a rounded text view under a ConstraintLayout
 * root. inflate creates the row, optionally for a parent, and passes the root to bind. bind fails
 * with a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundview.RoundTextView;

/**
 * Layout đường dẫn: res/layout/item_report_movie.xml
 */
public final class ItemReportMovieBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView ivSelected;

  /**
   * bind assigns this without a type check, so any other view type under tv_report throws
   * ClassCastException there.
   */
  public final RoundTextView tvReport;

  private ItemReportMovieBinding(ConstraintLayout rootView,
                                 AppCompatImageView ivSelected, RoundTextView tvReport) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.tvReport = tvReport;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemReportMovieBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemReportMovieBinding bind(View rootView) {
    int id;
    missingId: {
      // iv_selected is searched first, so it is the id reported when both views are missing.
      id = R.id.iv_selected;
      AppCompatImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tv_report;
      RoundTextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row root is not a ConstraintLayout.
      return new ItemReportMovieBinding((ConstraintLayout) rootView, ivSelected, tvReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
