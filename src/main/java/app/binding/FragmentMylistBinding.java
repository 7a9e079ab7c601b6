/*
 * Binds the fragment_mylist layout to typed references. Its ConstraintLayout root contains text
 * and image buttons, a select-all checkbox, nested layouts, an ad FrameLayout, a
 * MultipleStatusView, a RecyclerView, a Space and a SwipeRefreshLayout. The inflate overloads
 * build the view tree and pass it to bind. bind finds fourteen children by id in a fixed order and
 * returns them with the root, or throws NullPointerException naming the first id not found. The
 * root is held twice, as rootView and as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.MultipleStatusView;

public final class FragmentMylistBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView btnCancel;

    @NonNull
    public final AppCompatImageView btnHistory;

    @NonNull
    public final AppCompatImageView btnSelect;

    /**
     * Looked up by the btn_select_all id.
     */
    @NonNull
    public final AppCompatCheckBox selectAllCheckBox;

    @NonNull
    public final ConstraintLayout actionBarLayout;

    @NonNull
    public final FrameLayout adLayout;

    @NonNull
    public final RelativeLayout loadMoreLayout;

    /**
     * Same object as rootView. bind assigns the root here without a lookup, so this field can
     * never cause the missing-view exception.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RelativeLayout selectLayout;

    @NonNull
    public final MultipleStatusView multiStatusView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Space spaceTop;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final AppCompatTextView loadMoreText;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Private, so only bind creates instances, after every lookup has returned a view. The
     * argument order is the field order.
     */
    private FragmentMylistBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView btnCancel, @NonNull AppCompatImageView btnHistory,
            @NonNull AppCompatImageView btnSelect, @NonNull AppCompatCheckBox selectAllCheckBox,
            @NonNull ConstraintLayout actionBarLayout, @NonNull FrameLayout adLayout,
            @NonNull RelativeLayout loadMoreLayout, @NonNull ConstraintLayout contentLayout,
            @NonNull RelativeLayout selectLayout, @NonNull MultipleStatusView multiStatusView,
            @NonNull RecyclerView recyclerView, @NonNull Space spaceTop,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull AppCompatTextView loadMoreText,
            @NonNull AppCompatTextView titleText) {
        // Every field is final and set once here; the binding holds references only and changes no
        // view.
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnHistory = btnHistory;
        this.btnSelect = btnSelect;
        this.selectAllCheckBox = selectAllCheckBox;
        this.actionBarLayout = actionBarLayout;
        this.adLayout = adLayout;
        this.loadMoreLayout = loadMoreLayout;
        this.contentLayout = contentLayout;
        this.selectLayout = selectLayout;
        this.multiStatusView = multiStatusView;
        this.recyclerView = recyclerView;
        this.spaceTop = spaceTop;
        this.swipeRefresh = swipeRefresh;
        this.loadMoreText = loadMoreText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMylistBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMylistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the parent only supplies layout params and
        // addView below does the attaching. attachToParent true with a null parent throws
        // NullPointerException there.
        View root = inflater.inflate(R.layout.fragment_mylist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMylistBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing.
        int id;
        // Ids are checked in the listed order, so when several views are missing only the first is
        // reported. A view found under an id but of another class fails with ClassCastException at
        // its assignment instead.
        missingId: {
            id = R.id.btn_cancel;
            AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_history;
            AppCompatImageView btnHistory = ViewBindings.findChildViewById(rootView, id);
            if (btnHistory == null) {
                break missingId;
            }

            id = R.id.btn_select;
            AppCompatImageView btnSelect = ViewBindings.findChildViewById(rootView, id);
            if (btnSelect == null) {
                break missingId;
            }

            id = R.id.btn_select_all;
            AppCompatCheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (selectAllCheckBox == null) {
                break missingId;
            }

            id = R.id.layout_action_bar;
            ConstraintLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionBarLayout == null) {
                break missingId;
            }

            id = R.id.layout_ad;
            FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
            if (adLayout == null) {
                break missingId;
            }

            id = R.id.layout_load_more;
            RelativeLayout loadMoreLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLayout == null) {
                break missingId;
            }

            // The root view itself is exposed as the content layout.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // The root assignment above neither sets id nor breaks, so id still holds
            // layout_load_more until this line. Moving that assignment does not change which id
            // gets reported.
            id = R.id.layout_select;
            RelativeLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
            if (selectLayout == null) {
                break missingId;
            }

            // The view under multi_status_view must be a MultipleStatusView, or the assignment
            // throws ClassCastException.
            id = R.id.multi_status_view;
            MultipleStatusView multiStatusView = ViewBindings.findChildViewById(rootView, id);
            if (multiStatusView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.spaceTop;
            Space spaceTop = ViewBindings.findChildViewById(rootView, id);
            if (spaceTop == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.tv_load_more;
            AppCompatTextView loadMoreText = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root was already cast to ConstraintLayout for contentLayout, so this cast cannot
            // fail once reached.
            return new FragmentMylistBinding((ConstraintLayout) rootView, btnCancel, btnHistory,
                    btnSelect, selectAllCheckBox, actionBarLayout, adLayout, loadMoreLayout,
                    contentLayout, selectLayout, multiStatusView, recyclerView, spaceTop,
                    swipeRefresh, loadMoreText, titleText);
        }
        // Reached only via break. For example, if every view before spaceTop was found but
        // spaceTop is not, id is R.id.spaceTop and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
