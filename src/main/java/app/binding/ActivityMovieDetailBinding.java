/*
 * Holds typed references to the movie detail screen's views: a back image, a progress bar, a top
 * space and a web view under a ConstraintLayout root. Both inflate overloads end in bind, which
 * can also wrap an already inflated root. bind either returns a complete binding or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

/**
 * Layout đường dẫn: res/layout/activity_movie_detail.xml
 */
public final class ActivityMovieDetailBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView ivBack;

  public final ProgressBar progressBar;

  public final Space spaceTop;

  public final WebView webView;

  private ActivityMovieDetailBinding(ConstraintLayout rootView,
      AppCompatImageView ivBack, ProgressBar progressBar,
      Space spaceTop, WebView webView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.progressBar = progressBar;
    this.spaceTop = spaceTop;
    this.webView = webView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityMovieDetailBinding inflate(LayoutInflater inflater) {
    // With no parent, the layout gets no container to build layout params from and is never
    // attached.
    return inflate(inflater, null, false);
  }

  public static ActivityMovieDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off and adding root afterwards means bind always receives the layout's
    // own root, never parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_movie_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMovieDetailBinding bind(View rootView) {
    int id;
    // id always holds the last id looked up, so a failed lookup exits naming that view; with both
    // ivBack and webView absent, only ivBack is reported.
    missingId: {
      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spaceTop;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityMovieDetailBinding((ConstraintLayout) rootView, ivBack, progressBar,
          spaceTop, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
