/*
 * Sets FilterFragment's annotated fields from the given layout and releases them in unbind,
 * serving as the fragment's ButterKnife Unbinder. The constructor resolves tvCancel,
 * tvDeleteFilter and viewAddress with click listeners that all call onClickView, then the plain
 * required views, and last btnFilter, which is optional. Each view with a listener is kept in its
 * own field so unbind can detach it; unbind also nulls every bound field of the fragment and may
 * run only once.
 */
package com.jalrolix.mocha.fragment.musickeeng;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.v5.widget.SwitchButton;

public class FilterFragment_ViewBinding implements Unbinder {
	private FilterFragment target;

	/**
	 * This and the next three fields hold the views that got click listeners; btnFilterView stays
	 * null if the layout has no btnFilter.
	 */
	private View tvCancelView;

	private View tvDeleteFilterView;

	private View viewAddressView;

	private View btnFilterView;

	@UiThread
	public FilterFragment_ViewBinding(final FilterFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with a message naming the field when the id is absent, so a
		// layout missing any required view cannot be bound.
		view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel'");
		target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", AppCompatTextView.class);
		tvCancelView = view;
		// All the clickable views share onClickView, which tells them apart by id; the debouncing
		// wrapper ignores a repeat click that arrives before it re-enables.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvDeleteFilter, "field 'tvDeleteFilter'");
		target.tvDeleteFilter = Utils.castView(view, R.id.tvDeleteFilter, "field 'tvDeleteFilter'", AppCompatTextView.class);
		tvDeleteFilterView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.viewAddress, "field 'viewAddress'");
		target.viewAddress = view;
		viewAddressView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		target.tvAddressInfor = Utils.findRequiredViewAsType(source, R.id.tvAddressInfor, "field 'tvAddressInfor'", AppCompatTextView.class);
		target.radioGroupGender = Utils.findRequiredViewAsType(source, R.id.radioGroupGender, "field 'radioGroupGender'", RadioGroup.class);
		target.radioGroupAgeOne = Utils.findRequiredViewAsType(source, R.id.radioGroupAgeOne, "field 'radioGroupAgeOne'", RadioGroup.class);
		target.radioGroupAgeTwo = Utils.findRequiredViewAsType(source, R.id.radioGroupAgeTwo, "field 'radioGroupAgeTwo'", RadioGroup.class);
		target.rbAge45_60 = Utils.findRequiredViewAsType(source, R.id.radioAge45_60, "field 'rbAge45_60'", RadioButton.class);
		target.rbAgeOver60 = Utils.findRequiredViewAsType(source, R.id.radioAgeOver60, "field 'rbAgeOver60'", RadioButton.class);
		target.tvAroundSettingTitle = Utils.findRequiredViewAsType(source, R.id.tvAroundTitle, "field 'tvAroundSettingTitle'", AppCompatTextView.class);
		target.tvHideLocation = Utils.findRequiredViewAsType(source, R.id.tvHideAddressTitle, "field 'tvHideLocation'", AppCompatTextView.class);
		target.swHideLocation = Utils.findRequiredViewAsType(source, R.id.toggleHideLocation, "field 'swHideLocation'", SwitchButton.class);
		// A plain findViewById instead of a required lookup, matching the @Optional click binding:
		// a missing button is skipped, not an error.
		view = source.findViewById(R.id.btnFilter);
		if (view != null) {
			btnFilterView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClickView(v);
				}
			});
		}
	}

	@Override
	public void unbind() {
		FilterFragment target = this.target;
		// Throws on a second call; the fragment's onDestroyView nulls its Unbinder after one call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvCancel = null;
		target.tvDeleteFilter = null;
		target.viewAddress = null;
		target.tvAddressInfor = null;
		target.radioGroupGender = null;
		target.radioGroupAgeOne = null;
		target.radioGroupAgeTwo = null;
		target.rbAge45_60 = null;
		target.rbAgeOver60 = null;
		target.tvAroundSettingTitle = null;
		target.tvHideLocation = null;
		target.swHideLocation = null;

		tvCancelView.setOnClickListener(null);
		tvCancelView = null;
		tvDeleteFilterView.setOnClickListener(null);
		tvDeleteFilterView = null;
		viewAddressView.setOnClickListener(null);
		viewAddressView = null;
		// Guarded because btnFilterView is set only when the button was found.
		if (btnFilterView != null) {
			btnFilterView.setOnClickListener(null);
			btnFilterView = null;
		}
	}
}
