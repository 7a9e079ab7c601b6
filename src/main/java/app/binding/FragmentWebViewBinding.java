/*
 * Binds the web view fragment layout: a toolbar included under the id appbar and a web view, under
 * a ConstraintLayout root. bind wraps the included toolbar in its own ToolbarBackBinding, so
 * callers reach the toolbar views through appBar rather than directly. inflate creates the tree
 * and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

/**
 * Layout đường dẫn: res/layout/fragment_web_view.xml
 */
public final class FragmentWebViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A nested binding built from the appbar view, not the raw view itself.
   */
  public final ToolbarBackBinding appBar;

  public final WebView webView;

  private FragmentWebViewBinding(ConstraintLayout rootView,
                                 ToolbarBackBinding appBar, WebView webView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.webView = webView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentWebViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentWebViewBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWebViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The appbar view is wrapped here, after it is found and before web_view is searched.
      ToolbarBackBinding binding_appBar = ToolbarBackBinding.bind(appbar);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentWebViewBinding((ConstraintLayout) rootView, binding_appBar, webView);
    }
    // getResourceName gives the full name, of the form package:type/entry, of the id that failed;
    // for example, the appbar id when the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
