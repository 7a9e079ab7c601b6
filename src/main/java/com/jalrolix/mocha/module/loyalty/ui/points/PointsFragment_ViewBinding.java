/*
 * Connects PointsFragment to its layout. The constructor looks up the list and no-data views into
 * the fragment's fields. It also attaches debounced click listeners to the back and information
 * icons, and both forward to the fragment's single onClick, which tells them apart by view id.
 * unbind reverses all of this and may run only once.
 */
package com.jalrolix.mocha.module.loyalty.ui.points;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class PointsFragment_ViewBinding implements Unbinder {
    private PointsFragment target;
    /**
     * Both icon views are kept so unbind can detach the listeners attached here.
     */
    private View viewBackToMemberships;
    private View viewGoToInformation;
    @UiThread
    public PointsFragment_ViewBinding(final PointsFragment target, View source) {
        this.target = target;
        View view;
        // The view must be present and of the given type; the quoted text names the field in the
        // error raised when it is not.
        target.rcvPointMember = Utils.findRequiredViewAsType(source, R.id.rcv_point_member, "field 'rcvPointMember'", RecyclerView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNodata, "field 'tvNoData'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.img_back_to_memberships, "method 'onClick'");
        viewBackToMemberships = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_go_to_information, "method 'onClick'");
        viewGoToInformation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        PointsFragment target = this.target;
        // target serves as the bound flag, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rcvPointMember = null;
        target.tvNoData = null;
        viewBackToMemberships.setOnClickListener(null);
        viewBackToMemberships = null;
        viewGoToInformation.setOnClickListener(null);
        viewGoToInformation = null;
    }
}
