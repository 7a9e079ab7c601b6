/*
 * Builds the privacy policy screen in code: a full-screen RelativeLayout holding a back icon at
 * the top start edge and, below it, a WebView that shows an HTML file bundled in the app's assets.
 * Tapping the icon passes back handling to the host activity; newInstance only attaches an empty
 * arguments bundle.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.ActivityUtils2;

public class PrivacyPolicyFragment extends Fragment {

  private void goBack(View v) {
    // Routes through the activity's back handling, so the same behaviour as the system back key
    // applies.
    getActivity().onBackPressed();
  }

  public static PrivacyPolicyFragment newInstance() {
    Bundle args = new Bundle();
    PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    RelativeLayout relativeLayout = new RelativeLayout(getContext());
    FrameLayout.LayoutParams relativeLayoutParam = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    relativeLayout.setLayoutParams(relativeLayoutParam);

    AppCompatImageView iconBack = new AppCompatImageView(getContext());
    iconBack.setId(ViewCompat.generateViewId());
    // Example: a 47dp square with 16dp padding on each side leaves 15dp for the drawable itself.
    int width = ActivityUtils2.dpToPx(47f);
    RelativeLayout.LayoutParams iconBackParam = new RelativeLayout.LayoutParams(width, width);
    iconBackParam.addRule(RelativeLayout.ALIGN_PARENT_START);
    int padding = ActivityUtils2.dpToPx(16f);
    iconBack.setPadding(padding, padding, padding, padding);
    iconBack.setImageResource(R.drawable.ic_v5_back);
    iconBack.setLayoutParams(iconBackParam);
    relativeLayout.addView(iconBack);

    WebView webView = new WebView(getContext());
    RelativeLayout.LayoutParams webViewParam = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    webView.setLayoutParams(webViewParam);
    // BELOW needs the icon's generated id from earlier; with it, the WebView starts under the 47dp
    // icon rather than at the top.
    webViewParam.addRule(RelativeLayout.BELOW, iconBack.getId());
    webView.setLayoutParams(webViewParam);
    webView.loadUrl("file:///android_asset/privacy.html");
    relativeLayout.addView(webView);
    iconBack.setOnClickListener(this::goBack);
    return relativeLayout;
  }
}
