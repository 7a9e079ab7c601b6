/*
 * Wraps the fragment_ranking_user layout under a ConstraintLayout root: three numbered groups of
 * background, avatar, name and score views, plus two guidelines, a RecyclerView and an empty-state
 * group. Either inflate overload creates the tree and passes it to bind, which looks up the
 * seventeen children one by one in declared order. The first lookup that finds nothing stops the
 * walk and turns its id into the error message. Otherwise the private constructor stores every
 * view, so an instance never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public final class RankingUserBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bgRanking1;

  @NonNull
  public final AppCompatImageView bgRanking2;

  @NonNull
  public final AppCompatImageView bgRanking3;

  /**
   * Guideline is a View subclass, so it is found by id like the other children even though it
   * draws nothing.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final AppCompatImageView ivAvatar1;

  @NonNull
  public final AppCompatImageView ivAvatar2;

  @NonNull
  public final AppCompatImageView ivAvatar3;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvName1;

  @NonNull
  public final AppCompatTextView tvName2;

  @NonNull
  public final AppCompatTextView tvName3;

  @NonNull
  public final RoundTextView tvScore1;

  @NonNull
  public final RoundTextView tvScore2;

  @NonNull
  public final RoundTextView tvScore3;

  /**
   * A ConstraintLayout child, distinct from rootView; ivEmpty is looked up separately among all
   * descendants and is not required to sit inside it.
   */
  @NonNull
  public final ConstraintLayout viewEmpty;

  /**
   * Private: only bind calls it, after all seventeen lookups have returned non-null views.
   */
  private RankingUserBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bgRanking1, @NonNull AppCompatImageView bgRanking2,
      @NonNull AppCompatImageView bgRanking3, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull AppCompatImageView ivAvatar1,
      @NonNull AppCompatImageView ivAvatar2, @NonNull AppCompatImageView ivAvatar3,
      @NonNull AppCompatImageView ivEmpty, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView tvName1, @NonNull AppCompatTextView tvName2,
      @NonNull AppCompatTextView tvName3, @NonNull RoundTextView tvScore1,
      @NonNull RoundTextView tvScore2, @NonNull RoundTextView tvScore3,
      @NonNull ConstraintLayout viewEmpty) {
    this.rootView = rootView;
    this.bgRanking1 = bgRanking1;
    this.bgRanking2 = bgRanking2;
    this.bgRanking3 = bgRanking3;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.ivAvatar1 = ivAvatar1;
    this.ivAvatar2 = ivAvatar2;
    this.ivAvatar3 = ivAvatar3;
    this.ivEmpty = ivEmpty;
    this.recyclerView = recyclerView;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvName3 = tvName3;
    this.tvScore1 = tvScore1;
    this.tvScore2 = tvScore2;
    this.tvScore3 = tvScore3;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankingUserBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to generate layout params from, so the root's
    // layout attributes are dropped until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankingUserBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below by hand rather than passed to the inflater, so parent must
    // be non-null whenever it is true.
    View root = inflater.inflate(R.layout.fragment_ranking_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankingUserBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // id is written before each search so that, after a break, it still holds the id that failed.
    // Because the walk stops at the first miss, a layout lacking both tvName2 and viewEmpty
    // reports only tvName2.
    missingId: {
      id = R.id.bg_ranking_1;
      AppCompatImageView bgRanking1 = ViewBindings.findChildViewById(rootView, id);
      if (bgRanking1 == null) {
        break missingId;
      }

      id = R.id.bg_ranking_2;
      AppCompatImageView bgRanking2 = ViewBindings.findChildViewById(rootView, id);
      if (bgRanking2 == null) {
        break missingId;
      }

      id = R.id.bg_ranking_3;
      AppCompatImageView bgRanking3 = ViewBindings.findChildViewById(rootView, id);
      if (bgRanking3 == null) {
        break missingId;
      }

      id = R.id.guideline1;
      // findChildViewById is generic, so a view with this id that is not a Guideline throws a
      // ClassCastException on assignment rather than reaching the null check.
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.ivAvatar1;
      AppCompatImageView ivAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar1 == null) {
        break missingId;
      }

      id = R.id.ivAvatar2;
      AppCompatImageView ivAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar2 == null) {
        break missingId;
      }

      id = R.id.ivAvatar3;
      AppCompatImageView ivAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar3 == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Looked up like any other child; bind does nothing to configure the RecyclerView, which is
      // left to the caller.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvName1;
      AppCompatTextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tvName2;
      AppCompatTextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tvName3;
      AppCompatTextView tvName3 = ViewBindings.findChildViewById(rootView, id);
      if (tvName3 == null) {
        break missingId;
      }

      id = R.id.tvScore1;
      RoundTextView tvScore1 = ViewBindings.findChildViewById(rootView, id);
      if (tvScore1 == null) {
        break missingId;
      }

      id = R.id.tvScore2;
      RoundTextView tvScore2 = ViewBindings.findChildViewById(rootView, id);
      if (tvScore2 == null) {
        break missingId;
      }

      id = R.id.tvScore3;
      RoundTextView tvScore3 = ViewBindings.findChildViewById(rootView, id);
      if (tvScore3 == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      ConstraintLayout viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      // rootView is cast, not searched, so a root of any other class throws a ClassCastException
      // here even after every child was found.
      return new RankingUserBinding2((ConstraintLayout) rootView, bgRanking1, bgRanking2, bgRanking3,
          guideline1, guideline2, ivAvatar1, ivAvatar2, ivAvatar3, ivEmpty, recyclerView, tvName1,
          tvName2, tvName3, tvScore1, tvScore2, tvScore3, viewEmpty);
    }
    // getResourceName gives the package:type/name form; a missing bg_ranking_1, for example,
    // yields a message ending in :id/bg_ranking_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
