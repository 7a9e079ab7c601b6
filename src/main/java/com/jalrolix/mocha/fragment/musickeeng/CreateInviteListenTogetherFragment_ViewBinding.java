/*
 * Sets the fragment's annotated view fields from the given layout and clears them later, serving
 * as the Unbinder that ButterKnife.bind returns for CreateInviteListenTogetherFragment. The
 * constructor fills each field, failing if a required view is missing, and gives tvCancel a
 * debounced listener that calls onViewClick; unbind reverses this once.
 */
package com.jalrolix.mocha.fragment.musickeeng;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;

public class CreateInviteListenTogetherFragment_ViewBinding implements Unbinder {
	private CreateInviteListenTogetherFragment target;

	/**
	 * Kept so unbind can detach the click listener set in the constructor.
	 */
	private View tvCancelView;

	@UiThread
	public CreateInviteListenTogetherFragment_ViewBinding(final CreateInviteListenTogetherFragment target, View source) {
		this.target = target;

		View view;
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
		target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", AppCompatEditText.class);
		// One lookup serves both the field and the click binding, so the description names both
		// for the missing-view error.
		view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClick'");
		target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", AppCompatTextView.class);
		tvCancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClick(v);
			}
		});
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		target.ivDeleteSearch = Utils.findRequiredViewAsType(source, R.id.icDeleteSearch, "field 'ivDeleteSearch'", AppCompatImageView.class);
	}

	@Override
	public void unbind() {
		CreateInviteListenTogetherFragment target = this.target;
		// A null target means unbind already ran, so a second call fails instead of passing
		// silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tabLayout = null;
		target.edtSearch = null;
		target.tvCancel = null;
		target.viewPager = null;
		target.ivDeleteSearch = null;

		tvCancelView.setOnClickListener(null);
		tvCancelView = null;
	}
}
