/*
 * Abstract base fragment that combines placeholder panel states with a login prompt for users
 * whose account still needs login. The panel is wired either from an existing view via
 * initEmptyView or by inflating one beside a RecyclerView via initRecyclerEmptyView; the show and
 * hide methods check each view for null, so a panel lacking some children still works. setupLogin
 * decides whether the prompt shows, registers the fragment with the event dispatcher and sets
 * loginVisible, which gates impression tracking in setUserVisibleHint. onLoginHidden and
 * onLoginAnonymous hide the prompt, and onDestroyView unregisters.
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
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.fragment.home.WapHomeFragment;
import com.jalrolix.mocha.fragment.musickeeng.StrangerMusicFragment;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.module.melrotor.fragment.MelroTorFragment;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ControllerUtil;

import app.chat.thread.ThreadListFragment;
import app.discovery.OnMediaHotFragment;
import app.callback2.LoginHideListener;
import call.history.CallHistoryFragment;
import app.choosenumber.ContactsFragment;
import app.choosenumber.GroupsFragment;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseEmptyLoginFragment extends Fragment
    implements LoginHideListener {

  private Context context;

  /**
   * Set in onAttach; setupLogin, the thumbnail load and tracking all read it, so they need the
   * fragment attached first.
   */
  private ApplicationController app;

  protected ProgressLoading emptyProgress;

  private View emptyView;

  private TextView emptyText;

  private TextView retryTextFirst;

  private TextView retryTextSecond;

  private ImageView retryButton;

  //////////layout login////////
  private View loginLayout;
  private RoundTextView loginButton;
  private ImageView loginThumb;
  private TextView loginContent;

  /**
   * Subclasses name the login source; it is passed to the login screen and sent as
   * login_impression_category.
   */
  protected abstract String getLoginCategory();

  /**
   * hideLogin is set by setLoginHidden and only read in setupLogin; loginVisible records whether
   * the prompt is currently up.
   */
  private boolean hideLogin;
  private boolean loginVisible;

  /**
   * Chooses the message by the concrete subclass: the first matching instanceof wins, and a
   * subclass matching none keeps the text from its layout. The thumbnail is loaded for every
   * subclass.
   */
  private void updateLoginContent() {
    if (this instanceof ThreadListFragment) {
      loginContent.setText(context.getString(R.string.login_inbox));
    } else if (this instanceof CallHistoryFragment) {
      loginContent.setText(context.getString(R.string.login_call));
    } else if (this instanceof ContactsFragment) {
      loginContent.setText(context.getString(R.string.login_contact));
    } else if (this instanceof GroupsFragment) {
      loginContent.setText(context.getString(R.string.login_group));
    } else if (this instanceof StrangerMusicFragment) {
      loginContent.setText(context.getString(R.string.login_stranger));
    } else if (this instanceof OnMediaHotFragment) {
      loginContent.setText(context.getString(R.string.login_onmedia));
    } else if (this instanceof MelroTorFragment) {
      loginContent.setText(context.getString(R.string.login_my_viettel));
    } else if (this instanceof WapHomeFragment) {
      loginContent.setText(context.getString(R.string.login_tab_wap));
    }
    // load thumb
    com.bumptech.glide.Glide.with(app).load(R.drawable.thumb_login_v2).into(loginThumb);
  }

  public interface RetryListener {
    void onRetryClick();
  }

  private RetryListener listener;

  /**
   * Unlike initRecyclerEmptyView, this neither inflates nor adds anything; viewEmpty must already
   * be in the hierarchy, and any child it lacks is skipped by the show methods.
   */
  protected void initEmptyView(View viewEmpty, RetryListener listener) {
    this.emptyView = viewEmpty;
    this.listener = listener;
    emptyProgress = viewEmpty.findViewById(R.id.empty_progress);
    emptyText = viewEmpty.findViewById(R.id.empty_text);
    retryButton = viewEmpty.findViewById(R.id.empty_retry_button);
    retryTextFirst = viewEmpty.findViewById(R.id.empty_retry_text1);
    retryTextSecond = viewEmpty.findViewById(R.id.empty_retry_text2);
    if (retryButton != null) {
      retryButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (BaseEmptyLoginFragment.this.listener != null) {
            showLoading();
            BaseEmptyLoginFragment.this.listener.onRetryClick();
          }
        }
      });
    }
    showLoading();
  }

  protected void setupLogin(LayoutInflater inflater, ViewGroup container, View rootView) {
    // Both conditions must hold: the account needs login and setLoginHidden(true) was not called
    // beforehand. Otherwise the prompt views are never looked up, so hideLoginView finds
    // loginLayout null and leaves the layout alone.
    if (app.getAccountBusiness().needsLogin() && !hideLogin) {
      loginLayout = rootView.findViewById(R.id.llViewLogin);
      loginThumb = rootView.findViewById(R.id.ivThumbLogin);
      loginContent = rootView.findViewById(R.id.tvContentLogin);

      // The button is looked up inside loginLayout, whereas the thumb and text come from rootView.
      loginButton = loginLayout.findViewById(R.id.btnLogin);
      loginButton.setOnClickListener(v -> {
        // The cast assumes the host is a BaseSlidingFragmentActivity; a null activity, as after
        // detaching, makes the tap a no-op.
        BaseSlidingFragmentActivity act = (BaseSlidingFragmentActivity) getActivity();
        if (act != null) {
          act.openLogin(getLoginCategory());
        }
      });

      // An empty listener still marks the layout clickable, so taps on the prompt are consumed
      // instead of reaching views beneath it.
      loginLayout.setOnClickListener(v -> {

      });

      // Registered only when the prompt is shown; onDestroyView removes it, and until then the
      // dispatcher can call onLoginAnonymous to hide the prompt.
      AppEventDispatcher.getInstance().addLoginAnonymousListener(this);

      loginLayout.setVisibility(View.VISIBLE);
      loginButton.setText(context.getString(R.string.login));
      updateLoginContent();
      // From here, each time the fragment becomes visible to the user, setUserVisibleHint logs an
      // impression.
      loginVisible = true;
    } else {
      loginVisible = false;
    }
  }

  /**
   * Only affects later setupLogin calls; a prompt already showing stays until hideLoginView.
   */
  public void setLoginHidden(boolean hidden) {
    hideLogin = hidden;
  }

  protected void showError(String error) {
    if (emptyView != null) {
      emptyView.setVisibility(View.VISIBLE);
    }
    if (emptyProgress != null) {
      emptyProgress.setVisibility(View.GONE);
    }
    if (emptyText != null) {
      emptyText.setVisibility(View.VISIBLE);
      emptyText.setText(error);
    }
    if (retryButton != null) {
      retryButton.setVisibility(View.GONE);
    }
    if (retryTextFirst != null) {
      retryTextFirst.setVisibility(View.GONE);
    }
    if (retryTextSecond != null) {
      retryTextSecond.setVisibility(View.GONE);
    }
  }

  protected void showLoading() {
    if (emptyView != null) {
      emptyView.setVisibility(View.VISIBLE);
    }
    if (emptyProgress != null) {
      emptyProgress.setVisibility(View.VISIBLE);
    }
    if (emptyText != null) {
      emptyText.setVisibility(View.GONE);
    }
    if (retryButton != null) {
      retryButton.setVisibility(View.GONE);
    }
    if (retryTextFirst != null) {
      retryTextFirst.setVisibility(View.GONE);
    }
    if (retryTextSecond != null) {
      retryTextSecond.setVisibility(View.GONE);
    }
  }

  protected void showRetry() {
    if (emptyView != null) {
      emptyView.setVisibility(View.VISIBLE);
    }
    if (emptyProgress != null) {
      emptyProgress.setVisibility(View.GONE);
    }
    if (emptyText != null) {
      emptyText.setVisibility(View.GONE);
    }
    if (retryButton != null) {
      retryButton.setVisibility(View.VISIBLE);
    }
    if (retryTextFirst != null) {
      retryTextFirst.setVisibility(View.VISIBLE);
    }
    if (retryTextSecond != null) {
      retryTextSecond.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void hideLoginView() {
    if (loginLayout != null) {
      loginLayout.setVisibility(View.GONE);
    }
    // Cleared even when the layout was never found, which stops further impression events.
    loginVisible = false;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    app = ApplicationController.getInstance();
    this.context = context;
  }

  @Override
  public void onDestroyView() {
    AppEventDispatcher.getInstance().removeLoginAnonymousListener(this);
    super.onDestroyView();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Example: a tab shown twice while the prompt is up sends two login_impression events, each
    // with the subclass's category; once hidden, none are sent.
    if (isVisibleToUser && loginVisible) {
      Map<String, Object> params = new HashMap<>();
      params.put("login_impression_category", getLoginCategory());
      ControllerUtil.trackScreen(app, "login_impression", params);
    }
  }

  protected void initRecyclerEmptyView(LayoutInflater inflater, RecyclerView recyclerView,
      RetryListener listener) {
    this.listener = listener;
    emptyView = inflater.inflate(R.layout.view_empty, null);
    emptyProgress = emptyView.findViewById(R.id.empty_progress);
    emptyText = emptyView.findViewById(R.id.empty_text);
    retryButton = emptyView.findViewById(R.id.empty_retry_button);
    retryTextFirst = emptyView.findViewById(R.id.empty_retry_text1);
    retryTextSecond = emptyView.findViewById(R.id.empty_retry_text2);

    // The panel is inserted at full size into the RecyclerView's parent rather than into the list
    // itself, so the list must already have a ViewGroup parent.
    ViewGroup parent = (ViewGroup) recyclerView.getParent();
    ViewGroup.LayoutParams params =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    parent.addView(emptyView, params);
    if (retryButton != null) {
      retryButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A null listener leaves the tap without effect, keeping the retry state.
          if (BaseEmptyLoginFragment.this.listener != null) {
            showLoading();
            BaseEmptyLoginFragment.this.listener.onRetryClick();
          }
        }
      });
    }

    showLoading();
  }

  protected void hideEmptyView() {
    if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
    }
  }

  /** The login prompt is no longer needed: hide it. */
  @Override
  public void onLoginHidden() {
    hideLoginView();
  }

  /** Sent when the guest session changes; the prompt goes away. */
  @Override
  public void onLoginAnonymous() {
    onLoginHidden();
  }
}
