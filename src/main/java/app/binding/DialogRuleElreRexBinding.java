/*
 * Binds the dialog_rule_lucky_box layout to typed references for its root RelativeLayout and six
 * child views. Either inflate overload creates the view tree and passes it to bind. bind looks up
 * each required child by id in a fixed order. It returns a binding holding all of them, or throws
 * NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;

public final class DialogRuleElreRexBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView bgImage;

    @NonNull
    public final AppCompatImageView backIcon;

    @NonNull
    public final AppCompatImageView topIcon;

    @NonNull
    public final ProgressLoading loadingView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final AppCompatTextView contentText;

    /**
     * Private, so instances only come from bind, which has already checked every argument for
     * null.
     */
    private DialogRuleElreRexBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView bgImage, @NonNull AppCompatImageView backIcon,
            @NonNull AppCompatImageView topIcon, @NonNull ProgressLoading loadingView,
            @NonNull ScrollView scrollView, @NonNull AppCompatTextView contentText) {
        this.rootView = rootView;
        this.bgImage = bgImage;
        this.backIcon = backIcon;
        this.topIcon = topIcon;
        this.loadingView = loadingView;
        this.scrollView = scrollView;
        this.contentText = contentText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRuleElreRexBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRuleElreRexBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the parent only supplies layout params and
        // addView below does the attaching. Passing attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.dialog_rule_lucky_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRuleElreRexBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing.
        int id;
        // Each step stores the id before its lookup, so a break leaves id pointing at the missing
        // view. For example, if icTop is absent, id holds R.id.icTop and the message names that
        // resource.
        missingId: {
            id = R.id.bg;
            AppCompatImageView bgImage = ViewBindings.findChildViewById(rootView, id);
            if (bgImage == null) {
                break missingId;
            }

            id = R.id.icBack;
            AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.icTop;
            AppCompatImageView topIcon = ViewBindings.findChildViewById(rootView, id);
            if (topIcon == null) {
                break missingId;
            }

            id = R.id.progressLoading;
            ProgressLoading loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.rv;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tvContent;
            AppCompatTextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new DialogRuleElreRexBinding((RelativeLayout) rootView, bgImage, backIcon,
                    topIcon, loadingView, scrollView, contentText);
        }
        // Reached only through a break; the resource name of the failing id is appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
