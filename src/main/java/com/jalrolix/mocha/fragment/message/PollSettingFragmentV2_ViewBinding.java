/*
 * Holds the view bindings for the poll settings fragment: the constructor fills each bound field
 * of the fragment from the inflated layout by resource id, and unbind sets the same fields back to
 * null. The fragment keeps the returned Unbinder and calls unbind when its view is destroyed.
 */
package com.jalrolix.mocha.fragment.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.v5.widget.SwitchButton;

public class PollSettingFragmentV2_ViewBinding implements Unbinder {
  private PollSettingFragmentV2 target;

  @UiThread
  public PollSettingFragmentV2_ViewBinding(PollSettingFragmentV2 target, View source) {
    this.target = target;

    target.llAllowsMultipleOptions = Utils.findRequiredViewAsType(source, R.id.ll_allows_multiple_options, "field 'llAllowsMultipleOptions'", LinearLayout.class);
    target.tbAllowsMultipleOptions = Utils.findRequiredViewAsType(source, R.id.tb_allows_multiple_options, "field 'tbAllowsMultipleOptions'", SwitchButton.class);
    target.tbBallot = Utils.findRequiredViewAsType(source, R.id.tb_ballot, "field 'tbBallot'", SwitchButton.class);
    target.llAllowMoreOptions = Utils.findRequiredViewAsType(source, R.id.ll_allow_more_options, "field 'llAllowMoreOptions'", LinearLayout.class);
    target.tbAllowMoreOptions = Utils.findRequiredViewAsType(source, R.id.tb_allow_more_options, "field 'tbAllowMoreOptions'", SwitchButton.class);
    target.tvInfoAllowMoreOptions = Utils.findRequiredViewAsType(source, R.id.tv_info_allow_more_options, "field 'tvInfoAllowMoreOptions'", TextView.class);
    target.tbSurveyTimeLimits = Utils.findRequiredViewAsType(source, R.id.tb_survey_time_limits, "field 'tbSurveyTimeLimits'", SwitchButton.class);
    target.tvInfoAllowsMultipleOptions = Utils.findRequiredViewAsType(source, R.id.tv_info_allows_multiple_options, "field 'tvInfoAllowsMultipleOptions'", TextView.class);
    target.tvInfoBallot = Utils.findRequiredViewAsType(source, R.id.tv_info_ballot, "field 'tvInfoBallot'", TextView.class);
    target.tvInfoSurveyTimeLimits = Utils.findRequiredViewAsType(source, R.id.tv_info_survey_time_limits, "field 'tvInfoSurveyTimeLimits'", TextView.class);
    target.tbPinSurvey = Utils.findRequiredViewAsType(source, R.id.tb_pin_survey, "field 'tbPinSurvey'", SwitchButton.class);
    target.llPinSurvey = Utils.findRequiredViewAsType(source, R.id.ll_pin_survey, "field 'llPinSurvey'", LinearLayout.class);
    target.tvInfoPinSurvey = Utils.findRequiredViewAsType(source, R.id.tv_info_pin_survey, "field 'tvInfoPinSurvey'", TextView.class);
  }

  @Override
  public void unbind() {
    PollSettingFragmentV2 target = this.target;
    // A second unbind throws, so each binding may be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAllowsMultipleOptions = null;
    target.tbAllowsMultipleOptions = null;
    target.tbBallot = null;
    target.llAllowMoreOptions = null;
    target.tbAllowMoreOptions = null;
    target.tvInfoAllowMoreOptions = null;
    target.tbSurveyTimeLimits = null;
    target.tvInfoAllowsMultipleOptions = null;
    target.tvInfoBallot = null;
    target.tvInfoSurveyTimeLimits = null;
    target.tbPinSurvey = null;
    target.llPinSurvey = null;
    target.tvInfoPinSurvey = null;
  }
}
