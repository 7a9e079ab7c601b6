/*
 * Binds the question fragment's fourteen view fields by id. It also attaches a click listener to
 * each of the three answer boxes that passes the tapped view to onViewClicked, which tells the
 * boxes apart by id. The boxes are also kept in their own fields so unbind can detach the
 * listeners after the fragment's fields are nulled. unbind may run once; a second call throws.
 */
package com.jalrolix.mocha.fragment.viettelIQ;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundLinearLayout;

public class QuestionViettelIQFragment_ViewBinding implements Unbinder {
  private QuestionViettelIQFragment target;

  /**
   * These hold the answer boxes for the listener clean-up, apart from the fragment's fields that
   * unbind clears first.
   */
  private View rootAnswer1View;

  private View rootAnswer2View;

  private View rootAnswer3View;

  @UiThread
  public QuestionViettelIQFragment_ViewBinding(final QuestionViettelIQFragment target, View source) {
    this.target = target;

    View view;
    target.ivStatusQuestion = Utils.findRequiredViewAsType(source, R.id.iv_status_question, "field 'ivStatusQuestion'", ImageView.class);
    target.tvCountDownAnswer = Utils.findRequiredViewAsType(source, R.id.tv_count_down_answer, "field 'tvCountDownAnswer'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvAnswer1 = Utils.findRequiredViewAsType(source, R.id.tv_answer_1, "field 'tvAnswer1'", TextView.class);
    target.tvNumberPlayerSelected1 = Utils.findRequiredViewAsType(source, R.id.tv_number_player_selected_1, "field 'tvNumberPlayerSelected1'", TextView.class);
    // findRequiredView checks that the id exists, and castView then checks the type; each error
    // names the field and the click method.
    view = Utils.findRequiredView(source, R.id.root_answer_1, "field 'rootAnswer1' and method 'onViewClicked'");
    target.rootAnswer1 = Utils.castView(view, R.id.root_answer_1, "field 'rootAnswer1'", RoundLinearLayout.class);
    rootAnswer1View = view;
    // The debouncing listener drops repeat taps posted before the first is handled, and it passes
    // the view itself so the fragment's switch on its id picks the box.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAnswer2 = Utils.findRequiredViewAsType(source, R.id.tv_answer_2, "field 'tvAnswer2'", TextView.class);
    target.tvNumberPlayerSelected2 = Utils.findRequiredViewAsType(source, R.id.tv_number_player_selected_2, "field 'tvNumberPlayerSelected2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_answer_2, "field 'rootAnswer2' and method 'onViewClicked'");
    target.rootAnswer2 = Utils.castView(view, R.id.root_answer_2, "field 'rootAnswer2'", RoundLinearLayout.class);
    rootAnswer2View = view;
    // Same forwarding as the first box; only the view's id differs, and that id is what selects
    // answer index 1.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAnswer3 = Utils.findRequiredViewAsType(source, R.id.tv_answer_3, "field 'tvAnswer3'", TextView.class);
    target.tvNumberPlayerSelected3 = Utils.findRequiredViewAsType(source, R.id.tv_number_player_selected_3, "field 'tvNumberPlayerSelected3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_answer_3, "field 'rootAnswer3' and method 'onViewClicked'");
    target.rootAnswer3 = Utils.castView(view, R.id.root_answer_3, "field 'rootAnswer3'", RoundLinearLayout.class);
    rootAnswer3View = view;
    // Same forwarding for the third box, whose id selects answer index 2.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCountDownNextQuestion = Utils.findRequiredViewAsType(source, R.id.tv_count_down_next_question, "field 'tvCountDownNextQuestion'", TextView.class);
    target.tvStatusPlayer = Utils.findRequiredViewAsType(source, R.id.tv_status_player, "field 'tvStatusPlayer'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionViettelIQFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw.
    this.target = null;

    target.ivStatusQuestion = null;
    target.tvCountDownAnswer = null;
    // Nulling tvQuestion is what makes the fragment's runnables and showAnswerResult return early
    // from then on.
    target.tvQuestion = null;
    target.tvAnswer1 = null;
    target.tvNumberPlayerSelected1 = null;
    target.rootAnswer1 = null;
    target.tvAnswer2 = null;
    target.tvNumberPlayerSelected2 = null;
    target.rootAnswer2 = null;
    target.tvAnswer3 = null;
    target.tvNumberPlayerSelected3 = null;
    target.rootAnswer3 = null;
    target.tvCountDownNextQuestion = null;
    target.tvStatusPlayer = null;

    // Detaching each listener drops the view's reference to the fragment held by its anonymous
    // class.
    rootAnswer1View.setOnClickListener(null);
    rootAnswer1View = null;
    rootAnswer2View.setOnClickListener(null);
    rootAnswer2View = null;
    rootAnswer3View.setOnClickListener(null);
    rootAnswer3View = null;
  }
}
