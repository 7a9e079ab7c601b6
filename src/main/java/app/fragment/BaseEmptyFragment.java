/*
 * Base fragment that places a full-size placeholder panel over a list and switches it among
 * loading, error-message and retry states. initEmptyView inflates the panel, adds it to the
 * RecyclerView's parent and starts in the loading state; every show and hide method afterwards
 * assumes it has run. A retry tap switches back to loading before calling the listener, and
 * showDefaultEmpty reads its text through the context saved in onAttach.
 */
package app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;

public class BaseEmptyFragment extends Fragment {

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Kept for showDefaultEmpty, so that call only works once the fragment is attached.
    this.context = context;
  }

  private Context context;

  protected ProgressLoading emptyProgress;

  private View emptyView;

  private TextView emptyText;

  private TextView retryTextFirst;

  private TextView retryTextSecond;

  private ImageView retryButton;

  public interface RetryListener {
    void onRetryClick();
  }

  private RetryListener listener;

  protected void initEmptyView(LayoutInflater inflater, RecyclerView recyclerView,
      RetryListener listener) {
    this.listener = listener;
    emptyView = inflater.inflate(R.layout.view_empty, null);
    emptyProgress = emptyView.findViewById(R.id.empty_progress);
    emptyText = emptyView.findViewById(R.id.empty_text);
    retryButton = emptyView.findViewById(R.id.empty_retry_button);
    retryTextFirst = emptyView.findViewById(R.id.empty_retry_text1);
    retryTextSecond = emptyView.findViewById(R.id.empty_retry_text2);

    // The panel is added as a sibling after the RecyclerView, so the list must already sit in a
    // ViewGroup; added last, it is drawn above the list in parents such as a FrameLayout.
    ViewGroup parent = (ViewGroup) recyclerView.getParent();
    ViewGroup.LayoutParams params =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    parent.addView(emptyView, params);
    retryButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A null listener makes the tap do nothing, so the panel stays in the retry state.
        if (BaseEmptyFragment.this.listener != null) {
          showLoading();
          BaseEmptyFragment.this.listener.onRetryClick();
        }
      }
    });
    showLoading();
  }

  protected void hideEmptyView() {
    emptyView.setVisibility(View.GONE);
  }

  protected void showError(String error) {
    emptyView.setVisibility(View.VISIBLE);
    emptyProgress.setVisibility(View.GONE);
    emptyText.setVisibility(View.VISIBLE);
    retryButton.setVisibility(View.GONE);
    retryTextFirst.setVisibility(View.GONE);
    retryTextSecond.setVisibility(View.GONE);
    emptyText.setText(error);
  }

  protected void showLoading() {
    emptyView.setVisibility(View.VISIBLE);
    emptyProgress.setVisibility(View.VISIBLE);
    emptyText.setVisibility(View.GONE);
    retryButton.setVisibility(View.GONE);
    retryTextFirst.setVisibility(View.GONE);
    retryTextSecond.setVisibility(View.GONE);
  }

  protected void showRetry() {
    emptyView.setVisibility(View.VISIBLE);
    emptyProgress.setVisibility(View.GONE);
    emptyText.setVisibility(View.GONE);
    retryButton.setVisibility(View.VISIBLE);
    retryTextFirst.setVisibility(View.VISIBLE);
    retryTextSecond.setVisibility(View.VISIBLE);
  }

  protected boolean isEmptyShown() {
    // Returns false before initEmptyView has run; afterwards it is true only while the loading
    // state is showing, since error and retry both hide the progress.
    if (emptyView == null || emptyProgress == null) {
      return false;
    }
    return emptyView.getVisibility() == View.VISIBLE
        && emptyProgress.getVisibility() == View.VISIBLE;
  }

  protected void showDefaultEmpty() {
    showError(context.getResources().getString(R.string.list_empty));
  }
}
