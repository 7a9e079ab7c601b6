/*
 * Binds the item_watch_history layout: a ConstraintLayout root with two icons, a rounded image, a
 * RecyclerView and three text views. inflate builds the view tree and calls bind. bind looks up
 * each child by id in a fixed order. It returns a binding holding all of them, or throws
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class ItemWatchHistoryBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView cbIcon;

    @NonNull
    public final AppCompatImageView saveIcon;

    @NonNull
    public final RoundedImageView image;

    @NonNull
    public final RecyclerView categoryList;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView episodeText;

    @NonNull
    public final AppCompatTextView watchedTimeText;

    /**
     * Parameter order matches the lookups in bind: cb, icSave, img, rvCate, title, tvEp,
     * watchedTime.
     */
    private ItemWatchHistoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView cbIcon, @NonNull AppCompatImageView saveIcon,
            @NonNull RoundedImageView image, @NonNull RecyclerView categoryList,
            @NonNull AppCompatTextView title, @NonNull AppCompatTextView episodeText,
            @NonNull AppCompatTextView watchedTimeText) {
        this.rootView = rootView;
        this.cbIcon = cbIcon;
        this.saveIcon = saveIcon;
        this.image = image;
        this.categoryList = categoryList;
        this.title = title;
        this.episodeText = episodeText;
        this.watchedTimeText = watchedTimeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWatchHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the parent only supplies layout params and addView
        // attaches. attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_watch_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWatchHistoryBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing.
        int id;
        // If a lookup finds a view of another class, the assignment throws ClassCastException and
        // the missing-id message is never reached.
        missingId: {
            id = R.id.cb;
            AppCompatImageView cbIcon = ViewBindings.findChildViewById(rootView, id);
            if (cbIcon == null) {
                break missingId;
            }

            id = R.id.icSave;
            AppCompatImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
            if (saveIcon == null) {
                break missingId;
            }

            id = R.id.img;
            RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.rvCate;
            RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
            if (categoryList == null) {
                break missingId;
            }

            // This id comes from butterknife.R, not the app's R, so the title view is matched only
            // when its id equals that constant. If it is absent, the exception resolves that id's
            // name through rootView's resources.
            id = butterknife.R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tvEp;
            AppCompatTextView episodeText = ViewBindings.findChildViewById(rootView, id);
            if (episodeText == null) {
                break missingId;
            }

            id = R.id.watchedTime;
            AppCompatTextView watchedTimeText = ViewBindings.findChildViewById(rootView, id);
            if (watchedTimeText == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a ConstraintLayout.
            return new ItemWatchHistoryBinding((ConstraintLayout) rootView, cbIcon, saveIcon, image,
                    categoryList, title, episodeText, watchedTimeText);
        }
        // For example, if rvCate is missing, id was last set to R.id.rvCate and the message ends
        // with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
