/*
 * Connects GameLiveFragment's annotated fields and click handler to the inflated view tree. The
 * constructor looks up each id in source, casts the view to the field's type and assigns it. For
 * the nine clickable views, it also sets a listener that forwards to onViewClicked and keeps the
 * view in a private field. unbind undoes this once: it clears the fragment's view fields, detaches
 * the listeners and drops the kept views, and a second call throws.
 */
package com.jalrolix.mocha.module.gameLive;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

/**
 * One instance is created per bind and handed back to the fragment as its Unbinder.
 */
public class GameLiveFragment_ViewBinding implements Unbinder {
	/**
	 * Stays non-null from construction until unbind, which uses null to mark that the bindings are
	 * already cleared.
	 */
	private GameLiveFragment target;

	/**
	 * Kept separately so that unbind can remove the listeners even after it has nulled the
	 * fragment's fields.
	 */
	private View viewBtnInvite;
	private View viewTvAnswer1;
	private View viewTvAnswer2;
	private View viewTvAnswer3;
	private View viewTvAnswer4;
	private View viewTvGuide;
	private View viewTvGuideWaiting;
	private View viewBtnShare;
	private View viewBtnViewWinner;

	@UiThread
	public GameLiveFragment_ViewBinding(final GameLiveFragment target, View source) {
		this.target = target;

		View view;
		// A required lookup throws if the id is missing from source, and the quoted text names the
		// field in that error. A layout without any of these views therefore fails at bind time.
		target.layout_waiting = Utils.findRequiredView(source, R.id.layout_waiting, "field 'layout_waiting'");
		target.layout_game = Utils.findRequiredViewAsType(source, R.id.layout_game, "field 'layout_game'", RelativeLayout.class);
		target.layout_result = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'layout_result'", RelativeLayout.class);
		target.layout_goal = Utils.findRequiredView(source, R.id.layout_goal, "field 'layout_goal'");
		target.layout_result_bottom = Utils.findRequiredViewAsType(source, R.id.layout_result_bottom, "field 'layout_result_bottom'", RelativeLayout.class);
		target.layout_list_win = Utils.findRequiredView(source, R.id.layout_list_win, "field 'layout_list_win'");
		target.layout_guide = Utils.findRequiredView(source, R.id.layout_guide, "field 'layout_guide'");
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
		target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
		target.imvAnswerFail = Utils.findRequiredViewAsType(source, R.id.imvAnswerFail, "field 'imvAnswerFail'", ImageView.class);
		target.tvAnswerTimer = Utils.findRequiredViewAsType(source, R.id.tvAnswerTimer, "field 'tvAnswerTimer'", TextView.class);
		target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
		// Each clickable view is found once, cast into the fragment field, and kept here. The text
		// names both the field and onViewClicked, so a lookup failure points to both.
		view = Utils.findRequiredView(source, R.id.tvAnswer1, "field 'tvAnswer1' and method 'onViewClicked'");
		target.tvAnswer1 = Utils.castView(view, R.id.tvAnswer1, "field 'tvAnswer1'", TextView.class);
		viewTvAnswer1 = view;
		// ButterKnife's debouncing listener ignores a click that arrives before the previous one
		// has been handled on the main thread, and it forwards the rest to the single
		// onViewClicked switch.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvAnswer2, "field 'tvAnswer2' and method 'onViewClicked'");
		target.tvAnswer2 = Utils.castView(view, R.id.tvAnswer2, "field 'tvAnswer2'", TextView.class);
		viewTvAnswer2 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvAnswer3, "field 'tvAnswer3' and method 'onViewClicked'");
		target.tvAnswer3 = Utils.castView(view, R.id.tvAnswer3, "field 'tvAnswer3'", TextView.class);
		viewTvAnswer3 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvAnswer4, "field 'tvAnswer4' and method 'onViewClicked'");
		target.tvAnswer4 = Utils.castView(view, R.id.tvAnswer4, "field 'tvAnswer4'", TextView.class);
		viewTvAnswer4 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.tvResultTitle = Utils.findRequiredViewAsType(source, R.id.tvResultTitle, "field 'tvResultTitle'", TextView.class);
		target.tvResultContent = Utils.findRequiredViewAsType(source, R.id.tvResultContent, "field 'tvResultContent'", TextView.class);
		target.tvResultGoal = Utils.findRequiredViewAsType(source, R.id.tvResultGoal, "field 'tvResultGoal'", TextView.class);
		target.tvResultSuggest = Utils.findRequiredViewAsType(source, R.id.tvResultSuggest, "field 'tvResultSuggest'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btnInvite, "field 'btnInvite' and method 'onViewClicked'");
		target.btnInvite = Utils.castView(view, R.id.btnInvite, "field 'btnInvite'", TextView.class);
		viewBtnInvite = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvGuide, "field 'tvGuide' and method 'onViewClicked'");
		target.tvGuide = Utils.castView(view, R.id.tvGuide, "field 'tvGuide'", TextView.class);
		viewTvGuide = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvGuideWaiting, "field 'tvGuideWaiting' and method 'onViewClicked'");
		target.tvGuideWaiting = Utils.castView(view, R.id.tvGuideWaiting, "field 'tvGuideWaiting'", TextView.class);
		viewTvGuideWaiting = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// The id and the field name differ here, so the error text uses the field name btnShare.
		view = Utils.findRequiredView(source, R.id.button_share_facebook, "field 'btnShare' and method 'onViewClicked'");
		target.btnShare = Utils.castView(view, R.id.button_share_facebook, "field 'btnShare'", TextView.class);
		viewBtnShare = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.button_view_list_winner, "field 'btnViewWinner' and method 'onViewClicked'");
		target.btnViewWinner = Utils.castView(view, R.id.button_view_list_winner, "field 'btnViewWinner'", TextView.class);
		viewBtnViewWinner = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// The remaining views are display-only and get no listener.
		target.tvWaitingTitle = Utils.findRequiredViewAsType(source, R.id.tvWaitingTitle, "field 'tvWaitingTitle'", TextView.class);
		target.tvWaitingGoal = Utils.findRequiredViewAsType(source, R.id.tvWaitingGoal, "field 'tvWaitingGoal'", TextView.class);
		target.tvTitleCountDown = Utils.findRequiredViewAsType(source, R.id.tv_title_count_down, "field 'tvTitleCountDown'", TextView.class);
		target.tvTimeCountDown = Utils.findRequiredViewAsType(source, R.id.tv_time_count_down, "field 'tvTimeCountDown'", TextView.class);
	}

	/**
	 * Called from the fragment's onDestroyView.
	 */
	@Override
	public void unbind() {
		GameLiveFragment target = this.target;
		// A second call throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Once these are null, the fragment's null checks on layout_game and tvAnswerTimer detect
		// the unbound state.
		target.layout_waiting = null;
		target.layout_game = null;
		target.layout_result = null;
		target.layout_goal = null;
		target.layout_result_bottom = null;
		target.layout_list_win = null;
		target.layout_guide = null;
		target.tvTitle = null;
		target.tvError = null;
		target.imvAnswerFail = null;
		target.tvAnswerTimer = null;
		target.tvQuestion = null;
		target.tvAnswer1 = null;
		target.tvAnswer2 = null;
		target.tvAnswer3 = null;
		target.tvAnswer4 = null;
		target.tvResultTitle = null;
		target.tvResultContent = null;
		target.tvResultGoal = null;
		target.tvResultSuggest = null;
		target.btnInvite = null;
		target.tvGuide = null;
		target.tvGuideWaiting = null;
		target.btnShare = null;
		target.btnViewWinner = null;
		target.tvWaitingTitle = null;
		target.tvWaitingGoal = null;
		target.tvTitleCountDown = null;
		target.tvTimeCountDown = null;

		// Clearing each listener drops the views' references to the fragment through the
		// forwarding listeners, before the kept views are released.
		viewTvAnswer1.setOnClickListener(null);
		viewTvAnswer1 = null;
		viewTvAnswer2.setOnClickListener(null);
		viewTvAnswer2 = null;
		viewTvAnswer3.setOnClickListener(null);
		viewTvAnswer3 = null;
		viewTvAnswer4.setOnClickListener(null);
		viewTvAnswer4 = null;
		viewBtnInvite.setOnClickListener(null);
		viewBtnInvite = null;
		viewTvGuide.setOnClickListener(null);
		viewTvGuide = null;
		viewTvGuideWaiting.setOnClickListener(null);
		viewTvGuideWaiting = null;
		viewBtnShare.setOnClickListener(null);
		viewBtnShare = null;
		viewBtnViewWinner.setOnClickListener(null);
		viewBtnViewWinner = null;
	}
}
