/*
 * A placeholder panel with four states: loading, no data, retry and hidden. Each state sets the
 * container's own visibility and shows or hides the spinner, texts, retry button and type image.
 * Every constructor inflates include_loading_view_v5 into the panel through initViews, except in
 * the layout editor, where the child fields stay null; that is why the state methods null-check
 * them. showNoData ends with showCategoryEmpty, which puts in film-specific texts and an icon when
 * setCategoryId gave a handled id.
 */
package com.jalrolix.mocha.v5.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.NetworkHelper;

public class LoadingViewV5 extends LinearLayout {

  TextView titleText;
  TextView descText;
  TextView retryText1;
  TextView retryText2;
  ProgressBar progressBar;
  AppCompatImageView retryButton;
  AppCompatImageView typeImage;
  /**
   * The empty string matches no case in showCategoryEmpty, so the generic no-data text stays.
   */
  private String categoryId = "";

  private void showCategoryEmpty() {
    if (getContext() == null) {
      return;
    }
    // categoryId must not be null, because a switch on a null String throws NullPointerException.
    // Ids with no case leave the panel as showNoData set it.
    switch (categoryId) {
      case "-4": {
        if (titleText != null) {
          titleText.setText(
              Html.fromHtml(getContext().getString(R.string.no_watching_film)));
        }
        if (descText != null) {
          descText.setVisibility(VISIBLE);
          descText.setText(Html.fromHtml(getContext().getString(R.string.no_watching_film_desc)));
        }
        // setEmptyIcon uses typeImage without a null check, so these branches need the inflated
        // layout.
        setEmptyIcon(R.drawable.ic_empty_film);
        break;
      }
      // "-5", "-7" and "-8" all share the liked-film empty state.
      case "-5":
      case "-7":
      case "-8": {
        if (titleText != null) {
          titleText.setText(
              Html.fromHtml(getContext().getString(R.string.no_liked_film)));
        }
        if (descText != null) {
          descText.setVisibility(VISIBLE);
          descText.setText(Html.fromHtml(getContext().getString(R.string.no_liked_film_desc)));
        }
        setEmptyIcon(R.drawable.ic_empty_film_fav);
        break;
      }
      case "-6": {
        if (titleText != null) {
          titleText.setText(
              Html.fromHtml(getContext().getString(R.string.no_saved_film)));
        }
        if (descText != null) {
          descText.setVisibility(VISIBLE);
          descText.setText(Html.fromHtml(getContext().getString(R.string.no_saved_film_desc)));
        }
        setEmptyIcon(R.drawable.ic_empty_film_later);
        break;
      }
    }
  }

  public void initViews(Context context) {
    if (!isInEditMode()) {
      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      inflater.inflate(R.layout.include_loading_view_v5, this, true);
      // getRootView() returns the topmost ancestor; during construction the panel is not yet
      // attached, so the lookup starts at the panel itself.
      progressBar = getRootView().findViewById(R.id.empty_progress);
      titleText = getRootView().findViewById(R.id.tvEmptyTitle);
      descText = getRootView().findViewById(R.id.tvEmptyDesc);
      retryText1 = getRootView().findViewById(R.id.empty_retry_text1);
      retryText2 = getRootView().findViewById(R.id.empty_retry_text2);
      retryButton = getRootView().findViewById(R.id.empty_retry_button);
      typeImage = getRootView().findViewById(R.id.imgType);
    }
  }

  /**
   * typeImage is not touched here, so it becomes visible only when a handled category sets an
   * icon; otherwise it keeps whatever visibility the previous state left.
   */
  public void showNoData() {
    setVisibility(View.VISIBLE);

    if (titleText != null) {
      titleText.setVisibility(VISIBLE);
      titleText.setText(R.string.no_data);
    }
    if (descText != null) {
      descText.setVisibility(GONE);
    }
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
    if (retryText1 != null) {
      retryText1.setVisibility(View.GONE);
    }
    if (retryText2 != null) {
      retryText2.setVisibility(View.GONE);
    }
    if (retryButton != null) {
      retryButton.setVisibility(View.GONE);
    }
    showCategoryEmpty();
  }

  /**
   * Only one of the two retry texts is shown: retryText1 when connected or when there is no
   * context, and retryText2 when the device is offline.
   */
  public void showRetry() {
    setVisibility(View.VISIBLE);

    if (retryButton != null) {
      retryButton.setVisibility(View.VISIBLE);
    }
    if (typeImage != null) {
      typeImage.setVisibility(View.GONE);
    }
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
    if (titleText != null) {
      titleText.setVisibility(GONE);
    }
    if (descText != null) {
      descText.setVisibility(GONE);
    }

    if (getContext() != null) {
      boolean isConnected = NetworkHelper.isConnected(getContext());
      if (isConnected) {
        if (retryText1 != null) {
          retryText1.setVisibility(View.VISIBLE);
        }
        if (retryText2 != null) {
          retryText2.setVisibility(View.GONE);
        }
      } else {
        if (retryText1 != null) {
          retryText1.setVisibility(View.GONE);
        }
        if (retryText2 != null) {
          retryText2.setVisibility(View.VISIBLE);
        }
      }
    } else {
      if (retryText1 != null) {
        retryText1.setVisibility(View.VISIBLE);
      }
      if (retryText2 != null) {
        retryText2.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Hides the container and every child, so a later show method starts from a known all-gone
   * state.
   */
  public void hideAll() {
    setVisibility(GONE);
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
    if (titleText != null) {
      titleText.setVisibility(GONE);
    }
    if (descText != null) {
      descText.setVisibility(GONE);
    }
    if (retryText1 != null) {
      retryText1.setVisibility(View.GONE);
    }
    if (retryText2 != null) {
      retryText2.setVisibility(View.GONE);
    }
    if (retryButton != null) {
      retryButton.setVisibility(View.GONE);
    }
    if (typeImage != null) {
      typeImage.setVisibility(View.GONE);
    }
  }

  /**
   * Only the spinner stays visible; the texts, retry button and icon are all hidden.
   */
  public void showLoading() {
    setVisibility(View.VISIBLE);
    if (progressBar != null) {
      progressBar.setVisibility(View.VISIBLE);
    }
    if (titleText != null) {
      titleText.setVisibility(GONE);
    }
    if (descText != null) {
      descText.setVisibility(GONE);
    }
    if (retryText1 != null) {
      retryText1.setVisibility(View.GONE);
    }
    if (retryText2 != null) {
      retryText2.setVisibility(View.GONE);
    }
    if (retryButton != null) {
      retryButton.setVisibility(View.GONE);
    }
    if (typeImage != null) {
      typeImage.setVisibility(View.GONE);
    }
  }

  public void setEmptyIcon(int iconRes) {
    typeImage.setVisibility(VISIBLE);
    typeImage.setImageResource(iconRes);
  }

  /**
   * Takes effect on the next showNoData call; the text already shown is not changed.
   */
  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public LoadingViewV5(Context context) {
    super(context);
    initViews(context);
  }

  public LoadingViewV5(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public LoadingViewV5(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  /**
   * The listener goes to the retry button only, which exists from construction, so it can be set
   * before any state is shown; in edit mode the call does nothing.
   */
  public void setOnClickRetryListener(OnClickListener onClickListener) {
    if (retryButton != null) {
      retryButton.setOnClickListener(onClickListener);
    }
  }
}
