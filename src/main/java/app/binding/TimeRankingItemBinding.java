/*
 * Binds the item_time_ranking layout, a FrameLayout root with one text view, to typed final
 * fields. inflate creates the views and calls bind. In bind, the container field is the root
 * itself, so only tv is looked up and only tv can cause a missing-view error.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class TimeRankingItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Refers to the same FrameLayout as rootView. Callers can use either one.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final AppCompatTextView tv;

    /**
     * Receives the root twice, once as rootView and once as container.
     */
    private TimeRankingItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
            @NonNull AppCompatTextView tv) {
        this.rootView = rootView;
        this.container = container;
        this.tv = tv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimeRankingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimeRankingItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so the result is the FrameLayout root. addView needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_time_ranking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimeRankingItemBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            // The root is cast rather than looked up by id, so this step cannot take the
            // missing-view path. A root that is not a FrameLayout throws ClassCastException here.
            FrameLayout container = (FrameLayout) rootView;

            // tv is the only child looked up, so it is the only id the error below can name.
            id = R.id.tv;
            AppCompatTextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            return new TimeRankingItemBinding((FrameLayout) rootView, container, tv);
        }
        // Reached only when tv is not found, so the message always names R.id.tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
