/*
 * Binds the layout inflated from item_lucky_box_home into seven typed children: three image views,
 * one button and three text views. bind finds each child by id under the ConstraintLayout root and
 * builds the holder only when all seven exist; otherwise it throws, naming the first missing id.
 * No container field is kept, so the root is reachable only through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class ItemElreRexHomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView bg;
    @NonNull
    public final AppCompatButton btnOpen;
    /**
     * Declared as a text view, so bind requires the view under btnRule to be an AppCompatTextView;
     * btnTurn below has the same type.
     */
    @NonNull
    public final AppCompatTextView btnRule;
    @NonNull
    public final AppCompatTextView btnTurn;
    @NonNull
    public final AppCompatImageView icBox;
    @NonNull
    public final AppCompatImageView img;
    @NonNull
    public final AppCompatTextView tvContent;

    private ItemElreRexHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView bg, @NonNull AppCompatButton btnOpen,
            @NonNull AppCompatTextView btnRule, @NonNull AppCompatTextView btnTurn,
            @NonNull AppCompatImageView icBox, @NonNull AppCompatImageView img,
            @NonNull AppCompatTextView tvContent) {
        this.rootView = rootView;
        this.bg = bg;
        this.btnOpen = btnOpen;
        this.btnRule = btnRule;
        this.btnTurn = btnTurn;
        this.icBox = icBox;
        this.img = img;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemElreRexHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // bind does not check which layout the root came from, only that the seven ids resolve
        // beneath it.
        View root = inflater.inflate(R.layout.item_lucky_box_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemElreRexHomeBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a break reports the missing view.
        int id;
        // A break skips the return and reaches the throw. Lookups run in the order bg, btnOpen,
        // btnRule, btnTurn, icBox, img, tvContent and stop at the first missing one.
        missingId: {
            id = R.id.bg;
            AppCompatImageView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.btnOpen;
            AppCompatButton btnOpen = ViewBindings.findChildViewById(rootView, id);
            if (btnOpen == null) {
                break missingId;
            }

            id = R.id.btnRule;
            AppCompatTextView btnRule = ViewBindings.findChildViewById(rootView, id);
            if (btnRule == null) {
                break missingId;
            }

            id = R.id.btnTurn;
            AppCompatTextView btnTurn = ViewBindings.findChildViewById(rootView, id);
            if (btnTurn == null) {
                break missingId;
            }

            id = R.id.icBox;
            AppCompatImageView icBox = ViewBindings.findChildViewById(rootView, id);
            if (icBox == null) {
                break missingId;
            }

            id = R.id.img;
            AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = R.id.tvContent;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ItemElreRexHomeBinding((ConstraintLayout) rootView, bg, btnOpen, btnRule,
                    btnTurn, icBox, img, tvContent);
        }
        // For example, if bg and icBox are both absent, the first break leaves id at R.id.bg, so
        // the message names only bg.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
