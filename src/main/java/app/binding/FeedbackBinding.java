/*
 * Gives typed access to the views of the fragment_feedback layout. Callers either inflate that
 * layout through one of the two inflate overloads or pass an already inflated root to bind. Both
 * routes end in bind. It looks up fifteen required child views in a fixed order and stops at the
 * first one it cannot find. Six of those children are included layouts, the toolbar and five
 * option rows, and each is wrapped by its own binding class. The resulting object holds no state
 * beyond these references, so one instance stays valid for as long as its root view is in use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundview.RoundFrameLayout;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;

public final class FeedbackBinding implements ViewBinding {
    /**
     * Each of the five IconLabelBinding fields wraps one included option row, so callers reach
     * that row's inner views through the nested binding instead of a raw View.
     */
    public final IconLabelBinding badOption;
    public final RoundFrameLayout sendMailButton;
    public final RoundLinearLayout emailLayout;
    public final AppCompatEditText feedbackInput;
    public final RoundLinearLayout feelLayout;
    public final IconLabelBinding greatOption;
    public final IconLabelBinding neutralOption;
    /**
     * Kept private and exposed only through getRoot, which returns it typed as LinearLayout rather
     * than plain View.
     */
    private final LinearLayout root;
    public final IconLabelBinding satisfiedOption;
    /**
     * Nested binding for the included toolbar, built by ToolbarBackBinding.bind during the lookup
     * in bind.
     */
    public final ToolbarBackBinding appBar;
    public final AppCompatTextView submitButton;
    public final ConstraintLayout statusFeelLayout;
    public final IconLabelBinding unhappyOption;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView emailText;

    /**
     * Private, so bind is the only way to build an instance, and bind calls it only after every
     * lookup succeeded; every public field is therefore non-null. Parameters arrive in lookup
     * order, not field order, and title and title2 land in titleText and subtitleText.
     */
    private FeedbackBinding(LinearLayout rootView, RoundFrameLayout btnSendMail, AppCompatTextView btnSubmit, AppCompatEditText edtFeedback, ToolbarBackBinding layoutAppBar, IconLabelBinding layoutBad, RoundLinearLayout layoutEmail, RoundLinearLayout layoutFeel, IconLabelBinding layoutGreat, IconLabelBinding layoutNeutral, IconLabelBinding layoutSatisfied, ConstraintLayout layoutStatusFeel, IconLabelBinding layoutUnhappy, AppCompatTextView title, AppCompatTextView title2, AppCompatTextView tvEmail) {
        this.root = rootView;
        this.sendMailButton = btnSendMail;
        this.submitButton = btnSubmit;
        this.feedbackInput = edtFeedback;
        this.appBar = layoutAppBar;
        this.badOption = layoutBad;
        this.emailLayout = layoutEmail;
        this.feelLayout = layoutFeel;
        this.greatOption = layoutGreat;
        this.neutralOption = layoutNeutral;
        this.satisfiedOption = layoutSatisfied;
        this.statusFeelLayout = layoutStatusFeel;
        this.unhappyOption = layoutUnhappy;
        this.titleText = title;
        this.subtitleText = title2;
        this.emailText = tvEmail;
    }

    /**
     * Covariant override of ViewBinding.getRoot, so callers get the LinearLayout without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Same as inflating with no parent and no attaching. Without a parent, the inflater cannot
     * build layout params for the root, so the root's own layout_ attributes are not applied until
     * something adds it to a container.
     */
    public static FeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is only used so the inflater can resolve the root's layout params; attachToRoot
     * stays false so that the inflated root itself is returned. When attachToParent is true,
     * parent must be non-null or addView throws a NullPointerException.
     */
    public static FeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the required ids one by one, each nested inside the previous success. A null from
     * findChildViewById falls out of every enclosing block to the throw at the end. A view with
     * the right id but the wrong widget type fails at its cast with a ClassCastException instead.
     */
    public static FeedbackBinding bind(View rootView) {
        // id is reassigned before every lookup, so when a view is missing it still holds that
        // view's id. For example, if btnSendMail and btnSubmit are found but edtFeedback is not,
        // the loop exits with id equal to R.id.edtFeedback, and the exception names that resource.
        int id = R.id.btnSendMail;
        RoundFrameLayout btnSendMail = (RoundFrameLayout) ViewBindings.findChildViewById(rootView, R.id.btnSendMail);
        if (btnSendMail != null) {
            id = R.id.btnSubmit;
            AppCompatTextView btnSubmit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.btnSubmit);
            if (btnSubmit != null) {
                id = R.id.edtFeedback;
                AppCompatEditText edtFeedback = (AppCompatEditText) ViewBindings.findChildViewById(rootView, R.id.edtFeedback);
                if (edtFeedback != null) {
                    id = R.id.layoutAppBar;
                    View layout_app_bar = ViewBindings.findChildViewById(rootView, R.id.layoutAppBar);
                    if (layout_app_bar != null) {
                        // The nested bind runs right away and may throw its own missing-view
                        // exception for the toolbar's inner views, before any of the later ids
                        // here are looked up.
                        ToolbarBackBinding layoutAppBar = ToolbarBackBinding.bind(layout_app_bar);
                        id = R.id.layoutBad;
                        View layout_bad = ViewBindings.findChildViewById(rootView, R.id.layoutBad);
                        if (layout_bad != null) {
                            // The same pattern repeats for the other four option rows. Each
                            // included root is found as a plain View and handed to
                            // IconLabelBinding.bind.
                            IconLabelBinding layoutBad = IconLabelBinding.bind(layout_bad);
                            id = R.id.layoutEmail;
                            RoundLinearLayout layoutEmail = (RoundLinearLayout) ViewBindings.findChildViewById(rootView, R.id.layoutEmail);
                            if (layoutEmail != null) {
                                id = R.id.layoutFeel;
                                RoundLinearLayout layoutFeel = (RoundLinearLayout) ViewBindings.findChildViewById(rootView, R.id.layoutFeel);
                                if (layoutFeel != null) {
                                    id = R.id.layoutGreat;
                                    View layout_great = ViewBindings.findChildViewById(rootView, R.id.layoutGreat);
                                    if (layout_great != null) {
                                        IconLabelBinding layoutGreat = IconLabelBinding.bind(layout_great);
                                        id = R.id.layoutNeutral;
                                        View layout_neutral = ViewBindings.findChildViewById(rootView, R.id.layoutNeutral);
                                        if (layout_neutral != null) {
                                            IconLabelBinding layoutNeutral = IconLabelBinding.bind(layout_neutral);
                                            id = R.id.layoutSatisfied;
                                            View layout_satisfied = ViewBindings.findChildViewById(rootView, R.id.layoutSatisfied);
                                            if (layout_satisfied != null) {
                                                IconLabelBinding layoutSatisfied = IconLabelBinding.bind(layout_satisfied);
                                                id = R.id.layoutStatusFeel;
                                                ConstraintLayout layoutStatusFeel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layoutStatusFeel);
                                                if (layoutStatusFeel != null) {
                                                    id = R.id.layoutUnhappy;
                                                    View layout_unhappy = ViewBindings.findChildViewById(rootView, R.id.layoutUnhappy);
                                                    if (layout_unhappy != null) {
                                                        IconLabelBinding layoutUnhappy = IconLabelBinding.bind(layout_unhappy);
                                                        id = butterknife.R.id.title;
                                                        AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, butterknife.R.id.title);
                                                        if (tvTitle != null) {
                                                            id = R.id.title2;
                                                            AppCompatTextView tv2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.title2);
                                                            if (tv2 != null) {
                                                                id = R.id.tvEmail;
                                                                AppCompatTextView tvEmail = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tvEmail);
                                                                if (tvEmail != null) {
                                                                    // Reached only when all fifteen lookups returned
                                                                    // non-null. The root is cast to LinearLayout, so
                                                                    // binding a root of any other type throws a
                                                                    // ClassCastException here.
                                                                    return new FeedbackBinding((LinearLayout) rootView, btnSendMail, btnSubmit, edtFeedback, layoutAppBar, layoutBad, layoutEmail, layoutFeel, layoutGreat, layoutNeutral, layoutSatisfied, layoutStatusFeel, layoutUnhappy, tvTitle, tv2, tvEmail);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a failed lookup. getResourceName turns the saved id into its full
        // package:type/entry name so the message says which view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
